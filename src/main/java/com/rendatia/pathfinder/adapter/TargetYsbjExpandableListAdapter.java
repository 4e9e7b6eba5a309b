/*
 * Feeds an expandable list in which each group row shows a cycling icon, its title and an expand
 * arrow, and each group that has subtitles opens into one child row. That child row holds a
 * horizontal strip of selectable titles, backed by YsbjSubTitleAdapter, above a LinearLayout of
 * tappable items built by addScrollViewItem. Tapping an item starts
 * TreeModelConditionMatchActivity or TargetYSBJDetailActivity and passes the title, mColor and
 * keywordsId. Each getChildView call overwrites the childEntity, mCustomData, strip and scrollView
 * fields, so those fields describe the row built last.
 */
package com.rendatia.pathfinder.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.target.TargetYSBJDetailActivity;
import com.rendatia.pathfinder.activity.target.TreeModelConditionMatchActivity;
import com.rendatia.pathfinder.fragments.healthrecord.SportsListFragment;
import com.rendatia.pathfinder.model.target.TargetYsbjEntity;
import com.rendatia.pathfinder.model.target.TargetYsbjItemEntity;
import com.rendatia.pathfinder.model.target.TargetYsbjSubtitleEntity;
import com.rendatia.pathfinder.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class TargetYsbjExpandableListAdapter extends BaseExpandableListAdapter {

	/** LOG标签 */
	private static final String TAG = TargetYsbjExpandableListAdapter.class
			.getSimpleName();
	private static final String BAG = "targetpage_ysbjexpandable_adapter";

	private Context context;
	private LayoutInflater inflater;
	private Intent intent;
	/**
	 * Holds the strip title tapped last and stays null until the first tap; the click handler in
	 * addScrollViewItemTwo reads it.
	 */
	private String name = null;

	private TargetYsbjSubtitleEntity childEntity;
	private SportsListFragment.OnSelectListener mOnSelectListener;
	private YsbjSubTitleAdapter mSportArray;
	private HorizontalListView mHlvCustomListWithDividerAndFadingEdge;
	private List<CustomData> mCustomData = new ArrayList<CustomData>();
	private int tEaraPosition = 0;// 一级区域
	private int tBlockPosition = 0;// 二级板块
	/**
	 * Sent as the colour extra to every activity started here.
	 */
	private int mColor;

	/**
	 * Group entities, held by reference, so resetAdapter's clear also empties the caller's list;
	 * getGroupCount treats null as empty, but the other methods index it directly.
	 */
	private ArrayList<TargetYsbjEntity> nvtong_List;
	/**
	 * Only its first element is read, by addScrollViewItemTwo, as tables indexed
	 * [groupPosition][item].
	 */
	private ArrayList<TargetYsbjItemEntity> nvtong_itemList_Two;
	/**
	 * Eight entries made of four icons repeated twice, chosen by group position modulo 8.
	 */
	private int[] groupItemIconLeft = { R.drawable.ysbj_group_left_one,
			R.drawable.ysbj_group_left_two, R.drawable.ysbj_group_left_three,
			R.drawable.ysbj_group_left_four,R.drawable.ysbj_group_left_one,
			R.drawable.ysbj_group_left_two, R.drawable.ysbj_group_left_three,
			R.drawable.ysbj_group_left_four };
	private int[] itemIcon = { R.drawable.targetpage_jqzs_icon1,
			R.drawable.targetpage_jqzs_icon2, R.drawable.targetpage_jqzs_icon3 };
	private HorizontalScrollView target_subtitles;
	/**
	 * Passed through unchanged as the keywordsid_key extra to the activities started here.
	 */
	private String keywordsId;
	private LinearLayout scrollView;
	private String TagColor;

	/**
	 * The second item list is not stored, and the other lists are kept by reference rather than
	 * copied.
	 */
	public TargetYsbjExpandableListAdapter(Context context,
			ArrayList<TargetYsbjEntity> _nvtong_List,
			ArrayList<TargetYsbjItemEntity> _nvtong_itemList,
			ArrayList<TargetYsbjItemEntity> _nvtong_itemList_Two, int color,
			String keywordsId) {
		this.context = context;
		this.TagColor = TagColor;
		this.nvtong_List = _nvtong_List;
		this.nvtong_itemList_Two = _nvtong_itemList_Two;
		this.mColor = color;
		this.keywordsId = keywordsId;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Clears the groups and copies new ones only when both arguments are non-null, so a null in
	 * either leaves zero groups; the item list is checked for null only.
	 */
	public void resetAdapter(ArrayList<TargetYsbjEntity> _nvtong_List,
			ArrayList<TargetYsbjItemEntity> _nvtong_itemList) {
		this.nvtong_List.clear();
		if (_nvtong_List != null && _nvtong_itemList != null) {
			this.nvtong_List.addAll(_nvtong_List);
		}
		this.notifyDataSetChanged();
	}

	// 获取子节点的数据：
	public Object getChild(int groupPosition, int childPosition) {
		return nvtong_List.get(groupPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	// 获取子节点的数量：
	public int getChildrenCount(int groupPosition) {
		TargetYsbjEntity groupEntity = nvtong_List.get(groupPosition);
		ArrayList<TargetYsbjSubtitleEntity> childList = groupEntity
				.getSubTitleList();
		return childList.size() > 0 ? 1 : 0;
	}

	// 获取父节点的数据：
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	// 获取父节点的数量：
	public int getGroupCount() {
		return nvtong_List == null ? 0 : nvtong_List.size();

	}

	// 获取父节点的id：
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	// 获取父节点下的子节点的内容，有多少子节点就会有多少行：
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View contentView, ViewGroup viewgoup) {
 // view starts null, so the block below runs on every call: a new row is inflated and the strip
 // fields are looked up again, and contentView is never reused.
 View view = null;
		
		if (view == null) {
			view = inflater.inflate(R.layout.target_ysbj_adapter, null);
			mHlvCustomListWithDividerAndFadingEdge = (HorizontalListView) view
					.findViewById(R.id.hlvCustomListWithDividerAndFadingEdge);
			target_subtitles = (HorizontalScrollView) view
					.findViewById(R.id.target_subtitles);
			// The two calls run in order, so the strip's selection ends on tEaraPosition.
			mHlvCustomListWithDividerAndFadingEdge.setSelection(tBlockPosition); // 选定当前二级标题
			mHlvCustomListWithDividerAndFadingEdge.setSelection(tEaraPosition); // 保持选定一级标题
		}
		this.notifyDataSetChanged();
		scrollView =(LinearLayout)view.findViewById(R.id.aaaa_adapter_scrollview);
		TargetYsbjEntity groupEntity = nvtong_List.get(groupPosition);
		ArrayList<TargetYsbjSubtitleEntity> childList = groupEntity
				.getSubTitleList();
		// Each strip adapter gets its own list, so an earlier strip keeps its titles.
		mCustomData = new ArrayList<CustomData>();
		// The single child reads its own entry of the subtitle list.
		childEntity = childList.get(childPosition);
		// Final copies are needed because building another row overwrites the childEntity and
		// scrollView fields before this strip is tapped.
		final TargetYsbjSubtitleEntity rowEntity = childEntity;
		final LinearLayout rowView = scrollView;
		// Cleared first so that rebuilding the row does not add its items a second time.
		scrollView.removeAllViews();
		scrollView.refreshDrawableState();
		addScrollViewItem(scrollView, groupPosition, childEntity);
		// One CustomData per title, in the same order, so strip position i matches title i.
		for (int i = 0; i < childEntity.getTitle().size(); i++) {
			CustomData mSubTitle = new CustomData();
			mSubTitle.setmText(childEntity.getTitle().get(i));
			mCustomData.add(mSubTitle);
		}
		mSportArray = new YsbjSubTitleAdapter(context, mCustomData,
				R.drawable.target_ysbj_subtitle_selector,
				R.drawable.choose_plate_item_selector);
		mHlvCustomListWithDividerAndFadingEdge.setAdapter(mSportArray);
		// Sets the selection without a redraw; the adapter was just attached, so its first draw
		// already shows it.
		mSportArray.setSelectedPositionNoNotify(tBlockPosition); // 选定二级标题，不刷新
		mSportArray.setOnItemClickListener(new YsbjSubTitleAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Uses the entity and row of the group this strip was built for. The row is
				// rebuilt from all titles, then the tapped title goes to mOnSelectListener if one
				// is set.
				name = rowEntity.getTitle().get(position).toString();
				 rowView.removeAllViews();
				
				addScrollViewItem(rowView, groupPosition,
						rowEntity);
			
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(name);
				}
			}
		});
		
		return view;
}

	// 获取父节点的界面：
	public View getGroupView(int groupPosition, boolean isExpanded,
			View contentView, ViewGroup viewgoup) {
		// Reuses the recycled group view when one is given and inflates only when none is.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.target_ysbj_group_item,
					null);
		}
		TargetYsbjEntity groupEntity = nvtong_List.get(groupPosition);

		ImageView iv_group_item = (ImageView) contentView
				.findViewById(R.id.iv_ysbj_group_item);
		ImageView iv_group_right_item = (ImageView) contentView
				.findViewById(R.id.iv_ysbj_group_right_item);
		// Group 9, for example, gives 9 % 8 = 1, which picks ysbj_group_left_two.
		iv_group_item
				.setImageResource(groupItemIconLeft[groupPosition % groupItemIconLeft.length]);
		TextView tv_group_item = (TextView) contentView
				.findViewById(R.id.tv_group_item);
		tv_group_item.setText(groupEntity.getTitle().toString());
		// The arrow shows to_top while the group is open and to_right while it is closed.
		if (isExpanded) {
			iv_group_right_item.setImageResource(R.drawable.to_top);
		} else {
			iv_group_right_item.setImageResource(R.drawable.to_right);
		}

		int count = getGroupCount();
		for (int i = 0; i < count; i++) {
		}

		count = getGroupCount();
		return contentView;
	}

	/**
	 * Requires a non-empty subtitle list because it reads entry 0. When that entry has no titles,
	 * it starts the detail activity for the group title and returns true; otherwise it returns
	 * false. It also overwrites the childEntity field.
	 */
	public boolean checkSubTypeEmpty(int groupPosition) {
		TargetYsbjEntity groupEntity = nvtong_List.get(groupPosition);
		ArrayList<TargetYsbjSubtitleEntity> childList = groupEntity
				.getSubTitleList();
		childEntity = childList.get(0);
		ArrayList<String> childTitleList = childEntity.getTitle();
		boolean isSubTypeEmpty = false;
		if (childTitleList.size() == 0) {
			intent = new Intent(context, TargetYSBJDetailActivity.class);
			intent.putExtra("namekey", groupEntity.getTitle().toString());
			intent.putExtra("colorkey", mColor);
			intent.putExtra("keywordsid_key", keywordsId);
			context.startActivity(intent);
			isSubTypeEmpty = true;
		} else {
			isSubTypeEmpty = false;
		}
		return isSubTypeEmpty;
	}

	// ID是否稳定
	public boolean hasStableIds() {
		return true;
	}

	// 子节点是否可选
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// 给HorizontalScrollView多添加一条数据的方法
	private void addScrollViewItem(LinearLayout hsv, final int groupPosition,
			TargetYsbjSubtitleEntity child) {

		for (int i = 0; i < child.getTitle().size(); i++) {
			// 每次添加需重新实例化一个view，否则会报错
			View itemView = LayoutInflater.from(context).inflate(
					R.layout.target_ysbj_child_item, null);
			LinearLayout ll = (LinearLayout) itemView
					.findViewById(R.id.target_ysbj_child_item_ll);
			// Local finals are captured by the listener below, so each item opens with its own
			// title. This local name shadows the name field.
			final String name = child.getTitle().get(i).toString();
			final boolean hasRule = child.getHasRule().get(i);
			Log.d(BAG, TAG + "=========" + name);
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (hasRule) { //判断子标题是否包含条件
						intent = new Intent(context,
								TreeModelConditionMatchActivity.class);
						intent.putExtra("name_key", name);
						intent.putExtra("color_key",mColor);
						intent.putExtra("keywordsid_key", keywordsId);
					} else {//不包含子标题条件的进入指标解析
						intent = new Intent(context,
								TargetYSBJDetailActivity.class);
						intent.putExtra("namekey", name);
						intent.putExtra("colorkey", mColor);
						intent.putExtra("keywordsid_key", keywordsId);
					}
					context.startActivity(intent);
				}
			});
			ImageView target_ysbj_child_item_iv = (ImageView) itemView
					.findViewById(R.id.target_ysbj_child_item_iv);
			// Icons cycle through three: item 4 gets 4 % 3 = 1, which is targetpage_jqzs_icon2.
			target_ysbj_child_item_iv.setImageResource(itemIcon[i % 3]);
			TextView target_ysbj_child_item_tv = (TextView) itemView
					.findViewById(R.id.target_ysbj_child_item_tv);
			if (child.getTitle().size() > 0) {
				target_ysbj_child_item_tv.setText(child.getTitle().get(i)
						.toString());
			}
			hsv.addView(itemView);
		}

	}

	// 给HorizontalScrollView多添加一条数据的方法
	private void addScrollViewItemTwo(LinearLayout hsv,
			final int groupPosition) {

		for (int i = 0; i < 3; i++) {
			// 每次添加需重新实例化一个view，否则会报错
			View itemView = LayoutInflater.from(context).inflate(
					R.layout.target_ysbj_child_item, null);
			LinearLayout ll = (LinearLayout) itemView
					.findViewById(R.id.target_ysbj_child_item_ll);
			ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, TargetYSBJDetailActivity.class);
					intent.putExtra("namekey", name);
					context.startActivity(intent);
				}
			});
			ImageView target_ysbj_child_item_iv = (ImageView) itemView
					.findViewById(R.id.target_ysbj_child_item_iv);
			target_ysbj_child_item_iv
					.setImageResource(nvtong_itemList_Two.get(0).getSubItemIcon()[groupPosition][i]);
			TextView target_ysbj_child_item_tv = (TextView) itemView
					.findViewById(R.id.target_ysbj_child_item_tv);
			target_ysbj_child_item_tv.setText(nvtong_itemList_Two.get(0)
					.getSubItemTitle()[groupPosition][i].toString());
			hsv.addView(itemView);
		}

	}

	private void findView(View contentView, int groupPosition, int childPosition) {

		for (int i = 0; i < 3; i++) {

		}

	}
}
