/*
 * Binds a list of work models to recycled row views, filling each row with an image, name,
 * description, use count and collect count. A collect icon is chosen from each item's collected
 * flag. setAllDatas swaps in a new list and asks the list view to redraw. Taps on the collect
 * button, the row body and the share button are passed to the listener stored by setmOnListener,
 * with the row position. The collect tap also carries the item's id, its template type and whether
 * it should add or remove the collect. The listener field is read only when a tap happens, so it
 * can be set after rows are bound.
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
import com.rendatia.pathfinder.interfaces.onExpertInfosListener;
import com.rendatia.pathfinder.model.Expert.ExpertWorksModel;
import com.rendatia.pathfinder.utilities.ExpertsUtil;

import java.util.ArrayList;

public class ExpertWorksFragmentAdapter extends BaseCacheAdapter {

	/**
	 * Rows are read from this list on every getView call, so replacing it through setAllDatas is
	 * what changes the shown rows.
	 */
	private ArrayList<ExpertWorksModel> allDatas;
	private onExpertInfosListener mOnListener;
	
	public ExpertWorksFragmentAdapter(Context mContext) {
		super(mContext);
	}

	public ArrayList<ExpertWorksModel> getAllDatas() {
		return allDatas;
	}

	public void setAllDatas(ArrayList<ExpertWorksModel> allDatas) {
		this.allDatas = allDatas;
		// Makes the attached list view query getCount and getView again for the new list.
		notifyDataSetChanged();
	}

	public onExpertInfosListener getmOnListener() {
		return mOnListener;
	}

	public void setmOnListener(onExpertInfosListener mOnListener) {
		this.mOnListener = mOnListener;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report zero rows, so getView is not asked for a row
		// while allDatas is null.
		int count = 0;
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
		
		// A recycled view still shows the previous row's image, text and listeners, so every field
		// below is set again on each call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.expertworks_fragment_item, null);
		}
		
		LinearLayout expertwork_onitem_layout = (LinearLayout) convertView.findViewById(R.id.expertwork_onitem_layout);
		ImageView works_item_photo = (ImageView) convertView.findViewById(R.id.works_item_photo);
		TextView works_item_title = (TextView) convertView.findViewById(R.id.works_item_title);
		TextView works_item_time = (TextView) convertView.findViewById(R.id.works_item_time);
		TextView works_item_content = (TextView) convertView.findViewById(R.id.works_item_content);
		TextView works_item_num = (TextView) convertView.findViewById(R.id.works_item_num);
		TextView works_item_collect = (TextView) convertView.findViewById(R.id.works_item_collect);
		TextView works_item_share = (TextView) convertView.findViewById(R.id.works_item_share);
		
		ImageView works_expert_adapter_hot_icon = (ImageView)convertView.findViewById(R.id.works_expert_adapter_hot_icon);
		// The hot badge is hidden on every bind, including on recycled views that may have shown
		// it.
		works_expert_adapter_hot_icon.setVisibility(View.GONE);
		
		TextView works_item_collect_num = (TextView) convertView.findViewById(R.id.works_item_collect_num);
		TextView works_item_share_num = (TextView) convertView.findViewById(R.id.works_item_share_num);
		
		imageLoader.displayImage(allDatas.get(position).getTemplateImagepath(), works_item_photo,otherOptions);
		works_item_title.setText(allDatas.get(position).getName());
		works_item_content.setText(allDatas.get(position).getDescription());
		works_item_num.setText( ""+allDatas.get(position).getUseCount() );
		works_item_collect_num.setText(""+allDatas.get(position).getCollectCount());
		// The share count is cleared rather than filled, so recycled rows do not keep an old
		// number.
		works_item_share_num.setText("");
		
		Integer evaluateType;
		// Only the exact string "false" counts as not collected and gives the add action with the
		// normal icon. Any other value, such as "true", gives the remove action with the selected
		// icon. A null flag throws a NullPointerException here.
		if( allDatas.get(position).getHasCollect().equals("false")){
			evaluateType = ExpertsUtil.evaluateType_add;
			works_item_collect.setBackgroundResource(R.drawable.expert_mycollect_normal_icon);
		}else{
			evaluateType = ExpertsUtil.evaluateType_del;
			works_item_collect.setBackgroundResource(R.drawable.expert_mycollect_selected_icon);
		}
		String templateId = allDatas.get(position).getId();
		// The template type arrives as a string and is parsed here. For example, "2" becomes 2,
		// and a non-numeric value throws a NumberFormatException.
		Integer templateType = Integer.parseInt(allDatas.get(position).getTemplateType());
		
		// Each bind installs fresh listeners that capture this row's position and values,
		// replacing those left by a recycled view.
		works_item_collect.setOnClickListener(new collectListener(position,templateId,templateType,evaluateType));
		expertwork_onitem_layout.setOnClickListener(new onListItemListener(position));
		
		works_item_share.setOnClickListener(new onShareListener(position));
		works_item_share.setOnClickListener(new onShareListener(position));
		works_item_share.setVisibility(View.VISIBLE);
		
		return convertView;
	}

	/**
	 * Holds the values captured at bind time, so a tap reports the collect state as it was drawn,
	 * not as it is when tapped.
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
			mOnListener.onShareListener(position);
		}
	}
}
