package com.rendatia.pathfinder.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Touch listener that reports a horizontal fling as onSwipeLeft / onSwipeRight. A list or a
 * clickable view still gets its own touches (scrolling, clicks); other views hand the whole
 * gesture to this listener.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

	private final GestureDetector gestureDetector;
	private final int swipeThreshold;
	private final int velocityThreshold;

	public OnSwipeTouchListener(Context context) {
		this(context, 100, 100);
	}

	/** Distance (px) and speed (px/s) a fling must pass to count as a swipe. */
	public OnSwipeTouchListener(Context context, int swipeThreshold, int velocityThreshold) {
		this.swipeThreshold = swipeThreshold;
		this.velocityThreshold = velocityThreshold;
		gestureDetector = new GestureDetector(context, new GestureListener());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return !(v instanceof AdapterView) && !v.isClickable() && !v.isLongClickable();
	}

	public void onSwipeRight() {
	}

	public void onSwipeLeft() {
	}

	private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (e1 == null || e2 == null)
				return false;
			float diffX = e2.getX() - e1.getX();
			float diffY = e2.getY() - e1.getY();
			if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > swipeThreshold
					&& Math.abs(velocityX) > velocityThreshold) {
				if (diffX > 0)
					onSwipeRight();
				else
					onSwipeLeft();
				return true;
			}
			return false;
		}
	}
}
