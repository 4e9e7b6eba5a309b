/*
 * Draws each cause as a checkable text row. setSelectedPos moves the single check and redraws the
 * list, and getSelectedPos hands the picked index back to the screen.
 */
package com.rendatia.pathfinder.adapter.oldg;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.rendatia.pathfinder.activity.oldg.OldgAPPREFActivity;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;

/** The refund causes: one row per cause, the picked one checked; -1 while none is picked. */
public class OldgAPPREFAdapter extends BaseCacheAdapter {
	private String[] causes;
	private int selectedPos = -1;

	public OldgAPPREFAdapter(OldgAPPREFActivity context, String[] causes) {
		super(context);
		this.causes = causes;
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
		return causes.length;
	}

	@Override
	public Object getItem(int position) {
		return causes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getView only ever returns CheckedTextView rows, so a recycled view can be cast to one.
		CheckedTextView tv = (CheckedTextView) convertView;
		if (tv == null) {
			tv = new CheckedTextView(mContext);
			tv.setPadding(30, 24, 30, 24);
			tv.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
		}
		tv.setText(causes[position]);
		// Both the checked state and the check-mark image are set on every call, since a recycled
		// row keeps the last row's mark. With selectedPos 2, only row 2 shows the checked box.
		tv.setChecked(position == selectedPos);
		tv.setCheckMarkDrawable(position == selectedPos ? android.R.drawable.checkbox_on_background
				: android.R.drawable.checkbox_off_background);
		return tv;
	}
}
