/*
 * Shows a circle's fan members as rows of avatar and name. Data arrives through setFansDatas, and
 * rows are drawn with the inflater, image loader and display options inherited from
 * BaseCacheAdapter.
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
 * 圈子资料-粉丝成员: 头像和名字.
 */
public class ForumGroupDataFansMembersAdapter extends BaseCacheAdapter {
	/**
	 * Starts empty and is never null, so getCount returns 0 until data arrives.
	 */
	private ArrayList<ForumCircleExpertListEntity> fansDatas = new ArrayList<ForumCircleExpertListEntity>();

	public ForumGroupDataFansMembersAdapter(Activity context) {
		super(context);
	}

	public void setFansDatas(ArrayList<ForumCircleExpertListEntity> fansDatas) {
		// A null list is replaced by an empty one. Otherwise the caller's own list is kept, so
		// later changes to it show at the next notifyDataSetChanged.
		this.fansDatas = fansDatas == null ? new ArrayList<ForumCircleExpertListEntity>() : fansDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fansDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return fansDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when there is none to recycle. Name and image are set on
			// every call because a recycled row still holds another member's values.
			convertView = mInflater.inflate(R.layout.forum_main_fragment_expertgroup_item, null);
		}
		ImageView itemIcon = (ImageView) convertView.findViewById(R.id.forum_main_expertgroup_item_icon);
		TextView itemName = (TextView) convertView.findViewById(R.id.forum_main_expertgroup_item_name);
		itemName.setText(fansDatas.get(position).getFullName());
		imageLoader.displayImage(fansDatas.get(position).getImagePath(), itemIcon, forum_user_options);
		return convertView;
	}
}
