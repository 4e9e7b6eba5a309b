/*
 * Lists fixed titles with optional icons taken from parallel arrays; setSelected stores the
 * highlighted row and redraws the list.
 */
package com.rendatia.pathfinder.adapter.healthrecord;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The category tabs of the lifestyle assessment: an icon and a title per row, the selected row
 * highlighted.
 */
public class TabListviewAdapter extends BaseAdapter {

	private final Activity mContext;
	private final String[] mTitles;
	private final int[] mIcons;
	/**
	 * -1 matches no position, so no row is highlighted until setSelected is called.
	 */
	private int mSelected = -1;

	public TabListviewAdapter(Activity context, String[] titles, int[] icons) {
		mContext = context;
		mTitles = titles;
		mIcons = icons;
	}

	public void setSelected(int position) {
		mSelected = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mTitles.length;
	}

	@Override
	public Object getItem(int position) {
		return mTitles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a TextView is reused. Every property is set again below because a recycled view
		// keeps the previous row's text, icon and background.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setPadding(16, 16, 16, 16);
		tv.setCompoundDrawablePadding(12);
		tv.setText(mTitles[position]);
		// The icon array may be shorter than the titles, and resource 0 leaves the row without an
		// icon. With three titles and two icons, the third row has none.
		tv.setCompoundDrawablesWithIntrinsicBounds(position < mIcons.length ? mIcons[position] : 0, 0, 0, 0);
		tv.setBackgroundColor(position == mSelected ? Color.rgb(0xe0, 0xf0, 0xfa) : Color.TRANSPARENT);
		return tv;
	}
}
