/*
 * Binds a list of collected-work models to rows that pair an author header with a work block. The
 * header shows an avatar, full name, a formatted creation time, and department and title. The work
 * block shows the image, name, description, use count and collect count. setAllDatas replaces the
 * list and triggers a redraw. Taps go to the listener set by setmOnListener, which is read at
 * click time. The collect button sends position, id, template type and an add or remove action.
 * The work block and share button send the position, and the header sends the position for the
 * author's detail view.
 */
package com.rendatia.pathfinder.adapter.Experts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;
import com.rendatia.pathfinder.interfaces.onDoctorInfosListener;
import com.rendatia.pathfinder.model.Expert.MyCollectModel;
import com.rendatia.pathfinder.utilities.CommunityUtil;
import com.rendatia.pathfinder.utilities.ExpertsUtil;

import java.util.ArrayList;

public class MyCollectTemplateFragmentAdapter extends BaseCacheAdapter{

	/**
	 * Read on every getView call, so setAllDatas swapping this reference is what updates the rows.
	 */
	private ArrayList<MyCollectModel> allDatas;
	private onDoctorInfosListener mOnListener;
	
	public MyCollectTemplateFragmentAdapter(Context mContext) {
		super(mContext);
	}

	public ArrayList<MyCollectModel> getAllDatas() {
		return allDatas;
	}

	public void setAllDatas(ArrayList<MyCollectModel> allDatas) {
		this.allDatas = allDatas;
		notifyDataSetChanged();
	}
	
	public onDoctorInfosListener getmOnListener() {
		return mOnListener;
	}

	public void setmOnListener(onDoctorInfosListener mOnListener) {
		this.mOnListener = mOnListener;
	}

	@Override
	public int getCount() {
		int count = 0;
		// Null and empty lists both give zero rows, so getView is not asked for a row while
		// allDatas is null.
		if (null != allDatas && 0 != allDatas.size()) {
			count = allDatas.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled view keeps the last row's content and listeners, which is why every view
		// below is set again on each bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.expert_concern_fragment_item, null);
		}
		
		LinearLayout expert_concern_layout = (LinearLayout) convertView.findViewById(R.id.expert_concern_layout);
		LinearLayout expertwork_onitem_layout = (LinearLayout) convertView.findViewById(R.id.expertwork_onitem_layout);
		
		LinearLayout expertwork_layout = (LinearLayout) convertView.findViewById(R.id.expertwork_layout);
		// The work block's background is set to the transparent color, and the divider line is
		// shown on every row.
		expertwork_layout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		View work_line = convertView.findViewById(R.id.expertworks_fragment_line_view);
		work_line.setVisibility(View.VISIBLE);
		
		ImageView  myconcern_item_doctor_icon = (ImageView) convertView.findViewById(R.id.myconcern_item_doctor_icon);
		TextView myconcern_item_doctor_name = (TextView) convertView.findViewById(R.id.myconcern_item_doctor_name);
		TextView myconcern_item_time = (TextView) convertView.findViewById(R.id.myconcern_item_time);
		TextView myconcern_item_doctor_depart_levtl_tv = (TextView) convertView.findViewById(R.id.myconcern_item_doctor_depart_levtl_tv);
		
		ImageView works_item_photo = (ImageView) convertView.findViewById(R.id.works_item_photo);
		ImageView works_expert_adapter_hot_icon = (ImageView)convertView.findViewById(R.id.works_expert_adapter_hot_icon);
		TextView works_item_title = (TextView) convertView.findViewById(R.id.works_item_title);
		TextView works_item_time = (TextView) convertView.findViewById(R.id.works_item_time);
		TextView works_item_content = (TextView) convertView.findViewById(R.id.works_item_content);
		TextView works_item_num = (TextView) convertView.findViewById(R.id.works_item_num);
		TextView works_item_collect = (TextView) convertView.findViewById(R.id.works_item_collect);
		TextView works_item_collect_num = (TextView) convertView.findViewById(R.id.works_item_collect_num);
		TextView works_item_share = (TextView) convertView.findViewById(R.id.works_item_share);
		TextView works_item_share_num = (TextView) convertView.findViewById(R.id.works_item_share_num);
		
		// The avatar and the work image are given to the inherited image loader with different
		// display options, doctorOptions and otherOptions.
		imageLoader.displayImage(allDatas.get(position).getImagePath(), myconcern_item_doctor_icon, doctorOptions);
		imageLoader.displayImage(allDatas.get(position).getTemplateImagepath(), works_item_photo,otherOptions);
		
		myconcern_item_doctor_name.setText(allDatas.get(position).getFullname());
		// The raw creation time is passed through CommunityUtil.ChangeDate before display.
		myconcern_item_time.setText( CommunityUtil.ChangeDate(allDatas.get(position).getCreateTime()) );
		// Department and title are joined with two spaces; for example, "A" and "B" give "A  B".
		// Because this is string concatenation, a null part shows as the text "null".
		myconcern_item_doctor_depart_levtl_tv.setText( ""+allDatas.get(position).getDepartment()+"  "+allDatas.get(position).getTitle());
		
		works_expert_adapter_hot_icon.setVisibility(View.GONE);
		works_item_title.setText(allDatas.get(position).getName());
		// The time view of the work block is hidden, and the only time shown is the header's
		// creation time.
		works_item_time.setVisibility(View.GONE);
		works_item_content.setText(allDatas.get(position).getDescription());
		works_item_num.setText( ""+allDatas.get(position).getUseCount() );

		works_item_collect_num.setText(""+allDatas.get(position).getCollectCount());
		// The share count is cleared so a recycled row does not keep an old number.
		works_item_share_num.setText("");
		
		Integer evaluateType;
		// Only the exact string "false" gives the add action with the normal icon. Any other
		// string gives the remove action with the selected icon, and a null flag throws a
		// NullPointerException.
		if( allDatas.get(position).getHasCollect().equals("false")){
			evaluateType = ExpertsUtil.evaluateType_add;
			works_item_collect.setBackgroundResource(R.drawable.expert_mycollect_normal_icon);
		}else{
			evaluateType = ExpertsUtil.evaluateType_del;
			works_item_collect.setBackgroundResource(R.drawable.expert_mycollect_selected_icon);
		}
		String templateId = allDatas.get(position).getId();
		// For example, "1" parses to 1, and a non-numeric template type throws a
		// NumberFormatException during binding.
		Integer templateType = Integer.parseInt(allDatas.get(position).getTemplateType());
		
		works_item_collect.setOnClickListener(new collectListener(position,templateId,templateType,evaluateType));
		expertwork_onitem_layout.setOnClickListener(new onListItemListener(position));
		
		works_item_share.setOnClickListener(new onShareListener(position));
		works_item_share.setOnClickListener(new onShareListener(position));
		works_item_share.setVisibility(View.VISIBLE);
		
		// Tapping the author header goes to onDoctorDetail rather than onItemListerner, so the
		// header and the work block send different events.
		expert_concern_layout.setOnClickListener(new onConcernListener(position));
		
		return convertView;
	}

	/**
	 * Captures position, id, type and action at bind time, so the action matches the icon that was
	 * shown when the row was drawn.
	 */
	class collectListener implements View.OnClickListener{
		int position;
		Integer templateType;
		Integer evaluateType;
		String templateId;
		public collectListener(int position, String templateId,Integer templateType,Integer evaluateType) {
			this.position = position;
			this.templateId = templateId;
			this.templateType = templateType;
			this.evaluateType = evaluateType;
		}

		@Override
		public void onClick(View v) {
			mOnListener.onCollectListener(position, this.templateId,this.templateType,this.evaluateType);
		}
	}
	
	class onListItemListener implements View.OnClickListener{
		int position;
		public onListItemListener(int position) {
			this.position=position;
		}
		@Override
		public void onClick(View paramView) {
			mOnListener.onItemListerner(position);
		}
	}
	
	class onShareListener implements View.OnClickListener{
		int position;
		public onShareListener(int position) {
			this.position=position;
		}
		@Override
		public void onClick(View paramView) {
			mOnListener.onShareListener(position);;
		}
	}
	
	/**
	 * Reports only the row position, so the receiver looks up the author from its own copy of the
	 * list.
	 */
	class onConcernListener implements View.OnClickListener{
		int position;
		public onConcernListener(int position) {
			this.position=position;
		}
		@Override
		public void onClick(View paramView) {
			mOnListener.onDoctorDetail( position);
			
		}
	}
	
}
