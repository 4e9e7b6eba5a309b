package com.roomorama.caldroid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** Stand-in for the calendar library's grid that shows all its rows (for use inside scroll views). */
public class NestedGridview extends GridView {

	public NestedGridview(Context context) {
		super(context);
	}

	public NestedGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NestedGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST));
	}
}
