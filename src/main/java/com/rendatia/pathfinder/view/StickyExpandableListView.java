/*
 * After the list draws its rows, this draws a pinned header over the top of the list for the group
 * of the first visible row. The listener supplies the header view once, when it is set, and fills
 * it in on every draw. The header is measured and laid out by hand because it is never added as a
 * child.
 */
package com.rendatia.pathfinder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * An expandable list that keeps the header of the first visible group pinned at its top: the
 * listener gives the header view once and fills it in for the group on screen.
 */
public class StickyExpandableListView extends ExpandableListView {

	public interface OnHeaderUpdateListener {
		View getPinnedHeader();

		void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
	}

	private OnHeaderUpdateListener headerUpdateListener;
	private View header;

	public StickyExpandableListView(Context context) {
		super(context);
	}

	public StickyExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
		headerUpdateListener = listener;
		header = listener == null ? null : listener.getPinnedHeader();
		requestLayout();
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (header == null || headerUpdateListener == null || getAdapter() == null
				|| getAdapter().getCount() == 0)
			return;
		// The flat position of the first visible row becomes a packed position whose group part is
		// that row's group, whether the row is a group header or a child.
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		int group = getPackedPositionGroup(packed);
		headerUpdateListener.updatePinnedHeader(header, group);
		int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		header.measure(widthSpec, heightSpec);
		header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
		drawChild(canvas, header, getDrawingTime());
	}
}
