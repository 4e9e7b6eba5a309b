/*
 * Adapts a list of advice entries to a ListView, showing each entry's name in one row.
 */
package com.rendatia.pathfinder.activity.curecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendatia.pathfinder.model.observation.bean.ProgramInfo;

import java.util.List;

/**
 * The names of a care template's advice, one row each.
 */
public class CureAdapter extends BaseAdapter {

	private Context mContext;
	private List<ProgramInfo> mData;

	public CureAdapter(Context context, List<ProgramInfo> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		// A null list shows no rows instead of failing.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The built-in simple_list_item_1 layout is a single TextView. That is why the
			// recycled or new view can be cast and filled directly.
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(mData.get(position).getName());
		return convertView;
	}
}
