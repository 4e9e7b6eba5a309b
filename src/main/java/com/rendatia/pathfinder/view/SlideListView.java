package com.rendatia.pathfinder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/** A ListView whose rows open a hidden part by their toggle button (see SlideListAdapter). */
public class SlideListView extends ListView {
	private String selectStyle;

	public SlideListView(Context context) {
		super(context);
	}

	public SlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSelectStyle(String style) {
		selectStyle = style;
	}

	/**
	 * Shows the adapter's rows; in each, toggle_button_id opens expandable_view_id, turning
	 * expandable_arrow_id; flag false keeps the hidden parts closed.
	 */
	public void setAdapter(ListAdapter adapter, int toggle_button_id, int expandable_view_id,
			int expandable_arrow_id, boolean flag) {
		SlideListAdapter slide = new SlideListAdapter(adapter, toggle_button_id,
				expandable_view_id, expandable_arrow_id, flag);
		slide.setSelectStyle(selectStyle);
		super.setAdapter(slide);
	}
}
