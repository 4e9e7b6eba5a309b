/*
 * Lists templates from followed experts, each row joining the expert's avatar, name, department
 * and title with a template's picture, name, description, use count and collect count. Data
 * arrives through setAllDatas, which also triggers a redraw; the inflater, image loader, display
 * options and context used in getView are inherited from BaseCacheAdapter. Each clickable area in
 * a row gets a small listener that captures the row position and forwards to the
 * onDoctorInfosListener set by setmOnListener, so the hosting screen carries out the detail,
 * template, share and collect actions.
 */
package com.rendatia.pathfinder.adapter.Experts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.ShareContent;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;
import com.rendatia.pathfinder.interfaces.onDoctorInfosListener;
import com.rendatia.pathfinder.model.Expert.ExpertConcernModel;
import com.rendatia.pathfinder.utilities.CommunityUtil;
import com.rendatia.pathfinder.utilities.ExpertsUtil;
import com.rendatia.pathfinder.utilities.ShareDialog;

import java.util.ArrayList;

public class ExpertConcernFragmentAdapter extends BaseCacheAdapter {

	private Context mycontext;
	private ArrayList<ExpertConcernModel> allDatas;
	private Activity myActivity;
	/**
	 * Must be set through setmOnListener before any row is clicked, because every listener below
	 * calls it without a check.
	 */
	private onDoctorInfosListener mOnDoctorListener; // 监听事件

	private ShareDialog mDialog; // 分享弹出框
	protected ShareContent mContent; // 构造的分享内容对象

	private String url_picture;
	private String title;
	private String synopsis;
	private String url;
	private byte[] bytes = null;
	private Bitmap bitmap = null;

	/**
	 * This constructor leaves mycontext and myActivity unset; getView relies on the inherited
	 * context instead.
	 */
	public ExpertConcernFragmentAdapter(Context context) {
		super(context);
	}

	public ExpertConcernFragmentAdapter(Context context, Activity activity) {
		super(context);
		this.mycontext = context;
		myActivity = activity;

	}

	// 设置监听
	public void setmOnListener(onDoctorInfosListener mOnDoctorListener) {
		this.mOnDoctorListener = mOnDoctorListener;
	}

	public ArrayList<ExpertConcernModel> getAllDatas() {
		return allDatas;
	}

	/**
	 * The list is kept by reference, and notifyDataSetChanged redraws the rows from it.
	 */
	public void setAllDatas(ArrayList<ExpertConcernModel> allDatas) {
		this.allDatas = allDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Both null and empty give zero, so getView only runs for rows that allDatas actually
		// holds.
		return allDatas != null && allDatas.size() != 0 ? allDatas.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// There is no view holder: only the inflated view is recycled, and every bind searches the
		// layout for its children again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.expert_concern_fragment_item, null);
		}

		LinearLayout expert_concern_layout = (LinearLayout) convertView.findViewById(R.id.expert_concern_layout);

		LinearLayout expertwork_onitem_layout = (LinearLayout) convertView.findViewById(R.id.expertwork_onitem_layout);
		LinearLayout expertwork_layout = (LinearLayout) convertView.findViewById(R.id.expertwork_layout);
		// Styling is set on every bind so a recycled row always has the transparent work
		// background and a visible divider.
		expertwork_layout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		View view_line = convertView.findViewById(R.id.expertworks_fragment_line_view);
		view_line.setVisibility(View.VISIBLE);

		ImageView myconcern_item_doctor_icon = (ImageView) convertView.findViewById(R.id.myconcern_item_doctor_icon);
		TextView myconcern_item_doctor_name = (TextView) convertView.findViewById(R.id.myconcern_item_doctor_name);
		TextView myconcern_item_time = (TextView) convertView.findViewById(R.id.myconcern_item_time);
		TextView myconcern_item_doctor_depart_levtl_tv = (TextView) convertView
				.findViewById(R.id.myconcern_item_doctor_depart_levtl_tv);

		ImageView works_item_photo = (ImageView) convertView.findViewById(R.id.works_item_photo);
		ImageView works_expert_adapter_hot_icon = (ImageView) convertView
				.findViewById(R.id.works_expert_adapter_hot_icon);
		TextView works_item_title = (TextView) convertView.findViewById(R.id.works_item_title);
		TextView works_item_time = (TextView) convertView.findViewById(R.id.works_item_time);
		TextView works_item_content = (TextView) convertView.findViewById(R.id.works_item_content);
		TextView works_item_num = (TextView) convertView.findViewById(R.id.works_item_num);
		TextView works_item_collect = (TextView) convertView.findViewById(R.id.works_item_collect);
		TextView works_item_collect_num = (TextView) convertView.findViewById(R.id.works_item_collect_num);
		TextView works_item_share = (TextView) convertView.findViewById(R.id.works_item_share);
		TextView works_item_share_num = (TextView) convertView.findViewById(R.id.works_item_share_num);

		imageLoader.displayImage(allDatas.get(position).getImagePath(), myconcern_item_doctor_icon, doctorOptions);

		imageLoader.displayImage(allDatas.get(position).getTemplateImagepath(), works_item_photo, otherOptions);
		myconcern_item_doctor_name.setText(allDatas.get(position).getFullname());
		myconcern_item_time.setText(CommunityUtil.ChangeDate(allDatas.get(position).getCreateTime()));
		myconcern_item_doctor_depart_levtl_tv.setText(allDatas.get(position).getDepartment() + "  "
				+ allDatas.get(position).getTitle());

		// The hot icon, template time and share count are hidden or blanked on each bind, so a
		// recycled row shows none of them.
		works_expert_adapter_hot_icon.setVisibility(View.GONE);
		works_item_title.setText(allDatas.get(position).getName());
		works_item_time.setVisibility(View.GONE);
		works_item_content.setText(allDatas.get(position).getDescription());
		works_item_num.setText("" + allDatas.get(position).getUseCount());
		works_item_collect_num.setText("" + allDatas.get(position).getCollectCount());
		works_item_share_num.setText("");

		Integer evaluateType;
		// Only the exact string "false" counts as not collected; any other value, such as "true",
		// shows the selected icon and sets the action to removal. The chosen evaluateType travels
		// with the click, so the host gets add or delete without reading state again.
		if (allDatas.get(position).getHasCollect().equals("false")) {
			evaluateType = ExpertsUtil.evaluateType_add;
			works_item_collect.setBackgroundResource(R.drawable.expert_mycollect_normal_icon);
		} else {
			evaluateType = ExpertsUtil.evaluateType_del;
			works_item_collect.setBackgroundResource(R.drawable.expert_mycollect_selected_icon);
		}
		String templateId = allDatas.get(position).getId();
		// The template type must be a decimal integer string, e.g. "2" gives 2; anything else
		// makes parseInt throw NumberFormatException while the row is bound.
		Integer templateType = Integer.parseInt(allDatas.get(position).getTemplateType());

		// The collect listener keeps the add/delete choice made at bind time, so after a toggle
		// the host must update hasCollect and redraw, or the next click repeats the same action.
		works_item_collect.setOnClickListener(new collectListener(position, templateId, templateType, evaluateType));

		expertwork_onitem_layout.setOnClickListener(new onListItemListener(position));

		works_item_share.setOnClickListener(new onShareListener(position));
		works_item_share.setVisibility(View.VISIBLE);

		expert_concern_layout.setOnClickListener(new onConcernListener(position));

		return convertView;
	}

	// 查看专家详情
	class onConcernListener implements View.OnClickListener {
		/**
		 * The expert header area reports this row position for the host to open that expert's
		 * details.
		 */
		int position;

		public onConcernListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View arg0) {
			mOnDoctorListener.onDoctorDetail(position);
		}
	};

	// 查看专家模板
	class onListItemListener implements View.OnClickListener {

		/**
		 * The template body reports its row position for the host to open that template.
		 */
		int position;

		public onListItemListener(int position) {
			this.position = position;

		}

		@Override
		public void onClick(View arg0) {

			mOnDoctorListener.onItemListerner(position);
		}
	}

	// 分享
	class onShareListener implements View.OnClickListener {
		/**
		 * Forwards only the row position to the host's share handler.
		 */
		int position;

		public onShareListener(int position) {
			this.position = position;

		}

		@Override
		public void onClick(View arg0) {
			mOnDoctorListener.onShareListener(position);
		}
	};

	// 收藏
	class collectListener implements View.OnClickListener {
		/**
		 * Carries everything the host needs for a collect request, fixed at the moment the row was
		 * bound.
		 */
		int position;
		String templateId;
		Integer templateType;
		Integer evaluateType;

		public collectListener(int position, String templateId, Integer templateType, Integer evaluateType) {
			this.position = position;
			this.templateId = templateId;
			this.templateType = templateType;
			this.evaluateType = evaluateType;
		}

		@Override
		public void onClick(View v) {
			mOnDoctorListener.onCollectListener(position, templateId, templateType, evaluateType);
		}
	};

}
