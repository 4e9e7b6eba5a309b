/*
 * Shows one row per title with an icon that depends on selection; setSelected moves the highlight
 * and redraws the list.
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

/**
 * The life-stage menu of the care knowledge screen: one row per stage, the selected row with its
 * coloured icon and the others with their grey one.
 */
public class TargetYsbjTabListviewAdapter extends BaseAdapter {

	private Context mContext;
	private String[] titles;
	private int[] icons;
	private int[] iconsNo;
	/**
	 * Starts at 0, so the first stage is highlighted before any setSelected call.
	 */
	private int selected = 0;

	public TargetYsbjTabListviewAdapter(Context context, String[] titles, int[] icons, int[] iconsNo) {
		this.mContext = context;
		this.titles = titles;
		this.icons = icons;
		this.iconsNo = iconsNo;
	}

	public void setSelected(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return titles == null ? 0 : titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.target_jktj_listview_adapter, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.jktj_icon);
		TextView title = (TextView) convertView.findViewById(R.id.jktj_title);
		title.setText(titles[position]);
		// Selects the coloured set for the selected row and the grey set for the others. With
		// selected 1, row 1 shows icons[1] and row 0 shows iconsNo[0].
		int[] set = position == selected ? icons : iconsNo;
		// A null or short icon array leaves the image view untouched instead of indexing past its
		// end.
		if (set != null && position < set.length) {
			icon.setImageResource(set[position]);
		}
		return convertView;
	}
}
