/*
 * Lists the last advice lines numbered from 1, each with a type label taken from a parallel list
 * at the same index. The constructor sets only the text list, and refresh replaces both lists and
 * redraws. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.rendatia.pathfinder.adapter.healthforecast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;

import java.util.ArrayList;

public class HealthLastGuide extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<String> mList;
	/**
	 * Set only by refresh. getView reads it at the same position as mList, so it must be at least
	 * as long.
	 */
	private ArrayList<String> mtype;

	public HealthLastGuide(Context context, ArrayList<String> list) {
		mContext = context;
		mList = list;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.health_advice_last_item, null);
			ImageView iconView = (ImageView) convertView
					.findViewById(R.id.health_advice_last);
			TextView result_title = (TextView) convertView
					.findViewById(R.id.health_advice_last_title);
			TextView result_type = (TextView) convertView
					.findViewById(R.id.health_advice_last_type);
			TextView adviceLowtxt = (TextView) convertView
					.findViewById(R.id.health_advice_last_text);
			holder = new ViewHolder();
			holder.iconView = iconView;
			holder.result_title = result_title;
			holder.result_text = adviceLowtxt;
			holder.result_type = result_type;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			ImageView iconView = holder.iconView;
			TextView result_title = holder.result_title;
			TextView result_text = holder.result_text;
			TextView result_type = holder.result_type;
		}
		// Shows the position plus one, so the first row reads "1".
		holder.result_text.setText("" + (position + 1));
		holder.result_title.setText(mList.get(position));
		// A type equal to the text "null" shows as empty. Any other type gets " :" added; for
		// example, "Diet" becomes "Diet :".
		holder.result_type.setText(mtype.get(position).equals("null")?"":mtype.get(position)+" :");
		return convertView;
	}

	public void refresh(ArrayList<String> list, ArrayList<String> type) {
		this.mList = list;
		this.mtype = type;
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView iconView;
		TextView result_title;
		TextView result_type;
		TextView result_text;

	}
}
