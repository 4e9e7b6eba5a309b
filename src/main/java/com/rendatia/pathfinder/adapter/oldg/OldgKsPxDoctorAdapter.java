/*
 * Shows option strings as plain text rows. The selected index is drawn in the highlight colour and
 * the rest in dark grey, and the screen moves the mark with setSelectedPos.
 */
package com.rendatia.pathfinder.adapter.oldg;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendatia.pathfinder.activity.oldg.OldgDoctorListActivity;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;

import java.util.ArrayList;

/**
 * The department / sort dropdown of the doctor list: one row per option, the one shown in the
 * bar (selectedData) or the one picked last drawn highlighted.
 */
public class OldgKsPxDoctorAdapter extends BaseCacheAdapter {
	private ArrayList<String> datas;
	private int selectedPos;

	public OldgKsPxDoctorAdapter(OldgDoctorListActivity context, ArrayList<String> datas,
			String selectedData) {
		super(context);
		// A null list becomes an empty one, so getCount and indexOf never see null.
		this.datas = datas == null ? new ArrayList<String>() : datas;
		// indexOf returns -1 when selectedData is null or not in the list, and then no row is
		// highlighted. With ["A","B"] and "B", row 1 is highlighted.
		this.selectedPos = this.datas.indexOf(selectedData);
	}

	public int getSelectedPos() {
		return selectedPos;
	}

	public void setSelectedPos(int selectedPos) {
		this.selectedPos = selectedPos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(mContext);
			tv.setPadding(30, 24, 30, 24);
		}
		tv.setText(datas.get(position));
		// The colour is set on every call because a recycled row keeps the colour of the row it
		// showed before.
		tv.setTextColor(position == selectedPos ? Color.rgb(66, 145, 241) : Color.DKGRAY);
		return tv;
	}
}
