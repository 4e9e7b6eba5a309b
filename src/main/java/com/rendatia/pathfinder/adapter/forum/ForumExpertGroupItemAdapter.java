/*
 * Shows one page of a forum circle's member avatars. The constructor copies up to 8 members for
 * the given page from the full list, and getView shows each member's name and loads their picture.
 * mInflater, imageLoader and forum_user_options come from BaseCacheAdapter.
 */
package com.rendatia.pathfinder.adapter.forum;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;
import com.rendatia.pathfinder.model.forum.ForumCircleExpertListEntity;

import java.util.ArrayList;

/**
 * 圈子资料-成员头像格: 一页 8 人 (4 列 2 行), 第 page 页取 page*8 起的 8 人.
 */
public class ForumExpertGroupItemAdapter extends BaseCacheAdapter {
	/**
	 * Holds this page's members only, taken once in the constructor, so later changes to the full
	 * list do not appear here.
	 */
	private ArrayList<ForumCircleExpertListEntity> itemDatas = new ArrayList<ForumCircleExpertListEntity>();

	public ForumExpertGroupItemAdapter(Activity context, ArrayList<ForumCircleExpertListEntity> allListModel, int page) {
		super(context);
		// With page 2 and 20 members, begin is 16 and the loop takes indices 16 to 19, giving 4
		// cells. A page past the end gives an empty grid.
		int begin = page * 8;
		for (int i = begin; i < allListModel.size() && i < begin + 8; i++) {
			itemDatas.add(allListModel.get(i));
		}
	}

	@Override
	public int getCount() {
		return itemDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return itemDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; otherwise the old row is
			// rebound.
			convertView = mInflater.inflate(R.layout.forum_main_fragment_expertgroup_item, null);
		}
		ImageView itemIcon = (ImageView) convertView.findViewById(R.id.forum_main_expertgroup_item_icon);
		TextView itemName = (TextView) convertView.findViewById(R.id.forum_main_expertgroup_item_name);
		itemName.setText(itemDatas.get(position).getFullName());
		// The avatar loads with the inherited display options, and the load is restarted on each
		// bind.
		imageLoader.displayImage(itemDatas.get(position).getImagePath(), itemIcon, forum_user_options);
		return convertView;
	}
}
