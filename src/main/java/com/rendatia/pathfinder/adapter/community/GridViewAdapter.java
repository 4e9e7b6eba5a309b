/*
 * Shows the common tags of the group search screen as a grid, one tag name per cell in the
 * grid_view_adapter layout. setList replaces the tags, treating null as empty, and redraws.
 * getList hands back the held list object so the screen can read the tag at a clicked position.
 */
package com.rendatia.pathfinder.adapter.community;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.community.CommunitySearchGroupActivity;
import com.rendatia.pathfinder.model.community.TeamGroupMode;

import java.util.ArrayList;

/**
 * 搜索圈子页的常用标签格: 每格一个标签名 (点击由页面的 OnItemClickListener 处理).
 */
public class GridViewAdapter extends BaseAdapter {

	private final CommunitySearchGroupActivity mActivity;
	/**
	 * Starts as an empty list, so the grid shows no cells until setList is called.
	 */
	private ArrayList<TeamGroupMode> mList = new ArrayList<TeamGroupMode>();
	private final int mType;

	public GridViewAdapter(CommunitySearchGroupActivity activity, int type) {
		this.mActivity = activity;
		this.mType = type;
	}

	/**
	 * Returns the held list itself, not a copy.
	 */
	public ArrayList<TeamGroupMode> getList() {
		return mList;
	}

	public void setList(ArrayList<TeamGroupMode> list) {
		// A null argument becomes an empty list, so getCount stays safe.
		this.mList = list == null ? new ArrayList<TeamGroupMode>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching, so the grid cell's layout parameters
			// are applied.
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.grid_view_adapter, parent, false);
		}
		TextView tagText = (TextView) convertView.findViewById(R.id.tag_content_tv);
		tagText.setText(mList.get(position).getTagName());
		return convertView;
	}
}
