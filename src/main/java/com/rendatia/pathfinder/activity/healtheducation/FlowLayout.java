/*
 * Arranges children in rows, left to right. onMeasure walks the non-GONE children, breaking a row
 * when the next child would pass the right padding edge unless it is first in its row, so a child
 * wider than the row sits alone. onLayout repeats the same walk over the measured sizes, but
 * against the final width. Each row is as tall as its tallest child. Child margins are never read.
 */
package com.rendatia.pathfinder.activity.healtheducation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局: 子视图从左到右排列, 一行放不下时换行.
 */
public class FlowLayout extends ViewGroup {

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		// UNSPECIFIED reports size 0, which would push every child after the first onto its own
		// row; Integer.MAX_VALUE keeps them all on one row instead.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) maxWidth = Integer.MAX_VALUE;
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0, usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) continue;
			// Each child may be as wide as the full spec width, with padding not subtracted, and
			// chooses its own height.
			child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Example with no padding and width 100: children of width 60 and 50. The second
			// starts at x=60, and 60+50=110 > 100 with x > 0, so it moves to a new row at y equal
			// to the first row's height.
			if (x + child.getMeasuredWidth() > maxWidth - getPaddingRight() && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth();
			// x starts at the left padding, so usedWidth already includes it; only the right
			// padding is added when the width is chosen.
			usedWidth = Math.max(usedWidth, x);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// An EXACTLY width is kept as given. Otherwise the width is the widest row plus the right
		// padding, which can exceed an AT_MOST limit.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
				: usedWidth + getPaddingRight();
		// resolveSize keeps the content height unless an EXACTLY spec overrides it or an AT_MOST
		// spec caps it.
		setMeasuredDimension(width, resolveSize(y + lineHeight + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) continue;
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (x + w > maxWidth && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
