package com.rendatia.pathfinder.adapter.appointment;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Cells of a doctor's weekly duty table: the header cells ("", 周一..周日, 上午, 下午) as they are,
 * and one cell per half day, "1" meaning on duty (shown as 出诊), anything else off duty (empty).
 */
public class DateGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<String> data;

	public DateGridViewAdapter(Context context, List<String> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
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
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		cell.setGravity(Gravity.CENTER);
		String value = data.get(position);
		if ("1".equals(value)) {
			cell.setText("出诊");
		} else if ("0".equals(value)) {
			cell.setText("");
		} else {
			cell.setText(value);
		}
		return cell;
	}
}
