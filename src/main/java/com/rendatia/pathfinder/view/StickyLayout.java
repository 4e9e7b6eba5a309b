package com.rendatia.pathfinder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A vertical layout holding a header above a list. A downward drag is taken from the list only
 * when the listener gives the touch up (the list is at its top); the header is then shown again.
 */
public class StickyLayout extends LinearLayout {

	public interface OnGiveUpTouchEventListener {
		boolean giveUpTouchEvent(MotionEvent event);
	}

	private OnGiveUpTouchEventListener giveUpTouchEventListener;
	private float lastY;

	public StickyLayout(Context context) {
		super(context);
	}

	public StickyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener listener) {
		giveUpTouchEventListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (event.getY() - lastY > 0 && getChildCount() > 1
					&& getChildAt(0).getVisibility() != VISIBLE
					&& giveUpTouchEventListener != null
					&& giveUpTouchEventListener.giveUpTouchEvent(event)) {
				getChildAt(0).setVisibility(VISIBLE);
				return true;
			}
		}
		return super.onInterceptTouchEvent(event);
	}
}
