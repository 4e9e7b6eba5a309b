/*
 * Supplies one plain TextView per string of a titles array to a list view, building a fresh view
 * for every row.
 */
package com.rendatia.pathfinder.activity.emr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;

class mainListAdapter extends BaseCacheAdapter{

	private String[] titles;
	
	public mainListAdapter(Context context, String[] titles) {
		super(context);
		this.titles = titles;
	}

	@Override
	public int getCount() {
		// A null or empty array yields zero rows, so the list asks getView for no position in that
		// case.
		return titles != null && titles.length != 0 ? titles.length : 0;
		
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as the item rather than the title string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so each call allocates a new TextView.
		TextView mTextView = new TextView(mContext);
		mTextView.setText(titles[position]);
		
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// The height stays WRAP_CONTENT, the same as passed to the constructor
		// just above.
		mLayoutParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		mTextView.setLayoutParams(mLayoutParams);
		
		return mTextView;
	}

	

}
