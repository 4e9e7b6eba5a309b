/*
 * Each cell is a TextView created in code with 16sp text and 12dp padding, showing the map's
 * "title" entry. A null list gives zero cells.
 */
package cn.bh.test.cure3.activity;

import java.util.HashMap;
import java.util.List;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The choices of a PopGridViewer: each row shows the "title" of its map; getItem gives the map. */
public class PopGridViewAdapter extends BaseAdapter {

	private final Context context;
	private final List<HashMap<String, String>> data;

	public PopGridViewAdapter(Context context, List<HashMap<String, String>> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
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
		// Recycled views are only ever TextViews made here, so the cast holds. Styling is applied
		// once, when a view is first created.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// Converts dp to pixels: at a density of 2.0 the padding is 24 px.
			int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
			tv.setPadding(pad, pad, pad, pad);
		}
		// A map without "title" gives null, which the TextView shows as empty text.
		tv.setText(data.get(position).get("title"));
		return tv;
	}
}
