package cn.bh.test.adapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A SimpleAdapter whose rows can be replaced: each row is a map, the value under from[i] is
 * shown in the view with id to[i] (text for a TextView, a resource id or the checked state where
 * the view takes one). refresh(list) shows a new list.
 */
public class GeneralSimpleAdapter extends BaseAdapter {

	private final Context context;
	private final int resource;
	private final String[] from;
	private final int[] to;
	private List<? extends Map<String, ?>> data;

	public GeneralSimpleAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		this.context = context;
		this.data = data != null ? data : new ArrayList<Map<String, ?>>();
		this.resource = resource;
		this.from = from;
		this.to = to;
	}

	public void refresh(List<? extends Map<String, ?>> data) {
		this.data = data != null ? data : new ArrayList<Map<String, ?>>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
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
		View v = convertView;
		if (v == null)
			v = LayoutInflater.from(context).inflate(resource, parent, false);
		Map<String, ?> row = data.get(position);
		for (int i = 0; i < to.length && i < from.length; i++) {
			View field = v.findViewById(to[i]);
			if (field == null)
				continue;
			Object value = row.get(from[i]);
			if (field instanceof Checkable && value instanceof Boolean) {
				((Checkable) field).setChecked((Boolean) value);
			} else if (field instanceof TextView) {
				((TextView) field).setText(value == null ? "" : value.toString());
			} else if (field instanceof ImageView && value instanceof Integer) {
				((ImageView) field).setImageResource((Integer) value);
			}
		}
		return v;
	}
}
