/*
 * Shows the chosen foods or exercises of a daily record as centred TextView cells. Each cell reads
 * the entry's text and amount and ends with the unit fixed at construction. refresh swaps in a new
 * list, and a null list is treated as empty.
 */
package com.rendatia.pathfinder.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen foods or exercises of a daily record as cells "name amount unit".
 */
public class CustomArrayAdapter extends BaseAdapter {

	private final Activity mContext;
	private List<CustomData> mData;
	private final String mUnit;

	public CustomArrayAdapter(Activity context, List<CustomData> data, String unit) {
		mContext = context;
		// A null list becomes an empty one, so getCount and getView never need a null check.
		mData = data == null ? new ArrayList<CustomData>() : data;
		mUnit = unit;
	}

	public void refresh(List<CustomData> data) {
		mData = data == null ? new ArrayList<CustomData>() : data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is a TextView; any other view is replaced with a
		// new one.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(8, 8, 8, 8);
		CustomData d = mData.get(position);
		// The unit is joined to the amount with no space: "Rice", 200 and "g" give "Rice 200g". A
		// null amount gives "Rice g".
		tv.setText(d.getmText() + " " + (d.getDuration() == null ? "" : d.getDuration()) + mUnit);
		return tv;
	}
}
