/*
 * Every cell is a centred TextView built in code without a layout file. refresh swaps the list
 * reference and redraws, and a null list counts as empty.
 */
package cn.bh.test.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendatia.pathfinder.adapter.SelfExam;

/** The grid of initial letters: each cell shows a letter and how many entries start with it. */
public class InitialAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Held as given, not copied; refresh replaces the reference.
	 */
	private List<SelfExam> data;

	public InitialAdapter(Context context, ArrayList<SelfExam> data) {
		this.context = context;
		this.data = data;
	}

	public void refresh(ArrayList<SelfExam> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid instead of failing.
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
		// Reuses a recycled TextView when there is one, otherwise builds a new one.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(8, 16, 8, 16);
		SelfExam item = data.get(position);
		// Two lines per cell: key "A" with value 12 shows "A" above "(12)".
		tv.setText(item.getKey() + "\n(" + item.getValue() + ")");
		return tv;
	}
}
