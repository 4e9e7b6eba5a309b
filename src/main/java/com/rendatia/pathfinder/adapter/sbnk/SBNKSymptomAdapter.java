/*
 * Turns a list of types into one row each, using the platform's single-text layout with each
 * type's name.
 */
package com.rendatia.pathfinder.adapter.sbnk;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendatia.pathfinder.model.sbnk.TypeInfo;

/** The types of the symptom self-check template, one name a row. */
public class SBNKSymptomAdapter extends BaseAdapter {

	private final Context context;
	private final List<TypeInfo> data;

	public SBNKSymptomAdapter(Context context, List<TypeInfo> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows and getItem and getView are
		// not reached.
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
		// Inflating against parent without attaching gives the row the parent's layout params, and
		// the list adds the row itself.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(data.get(position)
				.getName());
		return convertView;
	}
}
