/*
 * Shows a diabetes blood-sugar table in which each row holds a date followed by seven
 * measuring-point values. The row count comes from the dates list alone, and each value list is
 * indexed by the same position. Rows are built in code once and rebound when recycled.
 */
package com.rendatia.pathfinder.adapter.diabetes;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Blood-sugar history: one row a day, the date and the values of the seven measuring points
 * (before/after breakfast, lunch, dinner, before sleep). The lists are the screen's own, so
 * notifyDataSetChanged shows what it appended.
 */
public class DbtBloodSugarHistoryAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> dates;
	/**
	 * Holds list1 to list7 in argument order, which is also the column order after the date.
	 */
	private final List<String>[] values;

	@SuppressWarnings("unchecked")
	public DbtBloodSugarHistoryAdapter(Context context, List<String> dates, List<String> list1,
			List<String> list2, List<String> list3, List<String> list4, List<String> list5,
			List<String> list6, List<String> list7) {
		this.context = context;
		this.dates = dates;
		this.values = new List[] {list1, list2, list3, list4, list5, list6, list7};
	}

	@Override
	public int getCount() {
		// Only dates decides the row count; value lists may be shorter.
		return dates.size();
	}

	@Override
	public Object getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is assumed to be one of the rows built below.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			// Eight cells with zero width share the row by weight: the date gets 2 and each value
			// gets 1, so the date takes 2/9 of the width.
			for (int i = 0; i < 8; i++) {
				TextView tv = new TextView(context);
				tv.setGravity(Gravity.CENTER);
				tv.setPadding(0, 16, 0, 16);
				row.addView(tv, new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.WRAP_CONTENT, i == 0 ? 2 : 1));
			}
		}
		((TextView) row.getChildAt(0)).setText(dates.get(position));
		// For example, with 5 dates and a third list of size 3, rows 3 and 4 show an empty cell in
		// that column.
		for (int i = 0; i < 7; i++) {
			List<String> l = values[i];
			((TextView) row.getChildAt(i + 1)).setText(position < l.size() ? l.get(position) : "");
		}
		return row;
	}
}
