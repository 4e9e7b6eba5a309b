/*
 * Draws one dot per page of the attached ViewPager and repaints whenever a page is selected.
 * Nothing is drawn until setViewPager is given a pager that has an adapter.
 */
package com.rendatia.pathfinder.view.PageIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager, the current page's dot filled.
 */
public class LinearCirclePageIndicator extends View {

	private ViewPager mViewPager;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LinearCirclePageIndicator(Context context) {
		super(context);
	}

	public LinearCirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager view) {
		mViewPager = view;
		view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				invalidate();
			}
		});
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		// Dots are sized from the view's height: the radius is a quarter of it and centres are
		// four radii apart. For height 40, width 200 and 3 pages: radius 10, step 40, first centre
		// (200 - 80) / 2 = 60, so the centres fall at 60, 100 and 140.
		float radius = getHeight() / 4f;
		float step = radius * 4;
		float x = (getWidth() - step * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			mPaint.setColor(i == mViewPager.getCurrentItem() ? Color.rgb(0x33, 0x99, 0xcc) : Color.LTGRAY);
			canvas.drawCircle(x + i * step, getHeight() / 2f, radius, mPaint);
		}
	}
}
