/*
 * Shows the choices of a grid spinner as centred text cells and remembers one chosen position.
 * setSelected stores that position and redraws, so only the matching cell is marked selected.
 * getSelected maps the position back to that row's "title", or null when nothing valid is chosen.
 */
package com.rendatia.pathfinder.adapter;

import java.util.HashMap;
import java.util.List;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The choices of a GridSpinner: each cell shows the "title" of its map (its id under "id");
 * getSelected gives the title last chosen.
 */
public class GridSpinnerAdapter extends BaseAdapter {

	private final Context context;
	private final List<HashMap<String, String>> data;
	/**
	 * -1 means no choice yet. getSelected returns null for it, and no cell matches it in getView.
	 */
	private int selected = -1;

	public GridSpinnerAdapter(Context context, List<HashMap<String, String>> data) {
		this.context = context;
		this.data = data;
	}

	public void setSelected(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	public String getSelected() {
		// Any position outside the list gives null; for example, with 3 choices, a stored 5 or -1
		// both return null.
		return selected < 0 || selected >= data.size() ? null : data.get(selected).get("title");
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(4, 12, 4, 12);
		// Set on every bind because a recycled cell may still hold the previous cell's selected
		// state; this lets state-based drawables mark only the chosen cell.
		tv.setSelected(position == selected);
		tv.setText(data.get(position).get("title"));
		return tv;
	}
}
