package com.rendatia.pathfinder.adapter.appointment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that shows all its rows (measured at full height), for use inside list rows: a doctor's
 * weekly duty table.
 */
public class GridlistView extends GridView {

	public GridlistView(Context context) {
		super(context);
	}

	public GridlistView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
