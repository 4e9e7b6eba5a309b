/*
 * Turns three parallel arrays of drawable ids, titles and body texts into list rows, one row per
 * entry of icon. getView reads the same position from all three arrays, so the arrays are expected
 * to be index-aligned.
 */
package com.rendatia.pathfinder.adapter.target;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;

public class TargetJktjListviewAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private int[]icon;
	private String[]title;
	private String[]text;
	public TargetJktjListviewAdapter(Context context,int []icon,String[]title,String[]text){
		listContainer = LayoutInflater.from(context);
		this.icon = icon;
		this.title = title;
		this.text = text;
	}
	@Override
	public int getCount() {
		// The row count comes from icon alone, so title and text must each hold at least
		// icon.length entries.
		return icon.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when the list has none to recycle. All three views are
			// rebound below on every call, so a recycled row never keeps its old content.
			convertView = listContainer.inflate(R.layout.target_jktj_listview_adapter, null);
		}
		ImageView jktj_icon = (ImageView) convertView.findViewById(R.id.jktj_icon);
		TextView jktj_title = (TextView) convertView.findViewById(R.id.jktj_title);
		TextView jktj_text = (TextView) convertView.findViewById(R.id.jktj_text);
		jktj_icon.setImageResource(icon[position]);
		jktj_title.setText(title[position]);
		jktj_text.setText(text[position]);
		return convertView;
	}
}
