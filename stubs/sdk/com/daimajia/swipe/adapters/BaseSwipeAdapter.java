package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Stand-in for the swipe library's list adapter base: each row is made by generateView and
 * filled by fillValues; getSwipeLayoutResourceId names the row's swipe layout.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

	public abstract int getSwipeLayoutResourceId(int position);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	/** A row made anew for every position (subclasses bind in generateView as well as fillValues). */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = generateView(position, parent);
		fillValues(position, v);
		return v;
	}
}
