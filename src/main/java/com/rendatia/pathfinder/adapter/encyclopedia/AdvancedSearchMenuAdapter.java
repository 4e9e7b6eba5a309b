/*
 * Lists the group titles of the advanced search menu from the model's keys and marks one selected
 * group. setSelected stores the index and redraws, so the selected row turns blue with its marker
 * visible, while the other rows turn dark gray with their markers hidden. getSelected lets the
 * screen know which group's choices to show.
 */
package com.rendatia.pathfinder.adapter.encyclopedia;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.encyclopedia.AdvancedSearchModel;

/**
 * The groups of the advanced search (one title per key of the model); the selected group is
 * marked, and its choices are shown beside the menu.
 */
public class AdvancedSearchMenuAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final AdvancedSearchModel data;
	/**
	 * Starts at 0, so the first group is marked before the user makes any choice.
	 */
	private int selected = 0;

	public AdvancedSearchMenuAdapter(Context context, AdvancedSearchModel data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The row count is the length of the model's key array; getItem and getView index that
		// same array.
		return data.getKeys().length;
	}

	@Override
	public Object getItem(int position) {
		return data.getKeys()[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.simple_listview_item_checkable, parent, false);
		String key = data.getKeys()[position];
		String title = data.getTitle(key);
		TextView tv = (TextView) convertView.findViewById(R.id.textview);
		// An empty title falls back to the raw key, so every row shows some text.
		tv.setText(title.length() > 0 ? title : key);
		tv.setTextColor(position == selected ? Color.BLUE : Color.DKGRAY);
		((ImageView) convertView.findViewById(R.id.selector))
				.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
