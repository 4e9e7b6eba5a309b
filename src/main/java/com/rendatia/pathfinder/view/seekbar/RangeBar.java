/*
 * Draws a horizontal track of mTickCount evenly spaced ticks and turns touches into tick indices.
 * Touches and setThumbIndices both pass indices through clamp, then repaint and report both
 * indices to the listener. xOf and onTouchEvent use the same inset of half the view height at each
 * end, so a drawn thumb and the index picked from a touch at the same x agree.
 */
package com.rendatia.pathfinder.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar of tickCount ticks with a right thumb and, when mLeft_Thumb_On, a left thumb.
 * Dragging a thumb (or setThumbIndices) tells the listener the two indices.
 */
public class RangeBar extends View {

	public interface OnRangeBarChangeListener {
		void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
	}

	private int mTickCount = 100;
	private int mLeftIndex = 0;
	private int mRightIndex = 0;
	private boolean mLeft_Thumb_On = false;
	private OnRangeBarChangeListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RangeBar(Context context) {
		super(context);
	}

	public RangeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
		mListener = listener;
	}

	public void setTickCount(int tickCount) {
		// At least 2 ticks keeps mTickCount - 1 above zero for the division in xOf and the clamp
		// range; the current indices are re-clamped to the new range.
		mTickCount = Math.max(2, tickCount);
		mLeftIndex = clamp(mLeftIndex);
		mRightIndex = clamp(mRightIndex);
		invalidate();
	}

	public void setmLeft_Thumb_On(boolean on) {
		mLeft_Thumb_On = on;
		invalidate();
	}

	/**
	 * Each index is clamped on its own, and the listener is called on every call, including each
	 * touch move.
	 */
	public void setThumbIndices(int leftThumbIndex, int rightThumbIndex) {
		mLeftIndex = clamp(leftThumbIndex);
		mRightIndex = clamp(rightThumbIndex);
		invalidate();
		if (mListener != null) {
			mListener.onIndexChangeListener(this, mLeftIndex, mRightIndex);
		}
	}

	public int getLeftIndex() {
		return mLeftIndex;
	}

	public int getRightIndex() {
		return mRightIndex;
	}

	private int clamp(int index) {
		return Math.max(0, Math.min(index, mTickCount - 1));
	}

	private float xOf(int index) {
		float pad = getHeight() / 2f;
		// Example: width 200, height 40 gives pad 20; with 5 ticks, index 2 maps to 20 + 160 * 2 /
		// 4 = 100.
		return pad + (getWidth() - 2 * pad) * index / (mTickCount - 1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getWidth() == 0) {
			return false;
		}
		float pad = getHeight() / 2f;
		// Inverse of xOf: with the same numbers, x = 100 gives round(80 * 4 / 160) = 2.
		int index = clamp(Math.round((event.getX() - pad) * (mTickCount - 1) / (getWidth() - 2 * pad)));
		// The nearer thumb moves; on a tie the right thumb moves. The left thumb is held at or
		// below the right one, and the right at or above the left (or 0 with one thumb).
		if (mLeft_Thumb_On && Math.abs(index - mLeftIndex) < Math.abs(index - mRightIndex)) {
			setThumbIndices(Math.min(index, mRightIndex), mRightIndex);
		} else {
			setThumbIndices(mLeftIndex, Math.max(index, mLeft_Thumb_On ? mLeftIndex : 0));
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float y = getHeight() / 2f;
		mPaint.setStrokeWidth(4);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawLine(xOf(0), y, xOf(mTickCount - 1), y, mPaint);
		mPaint.setColor(Color.rgb(0x33, 0x99, 0xcc));
		// The coloured span starts at tick 0 when there is no left thumb.
		canvas.drawLine(xOf(mLeft_Thumb_On ? mLeftIndex : 0), y, xOf(mRightIndex), y, mPaint);
		if (mLeft_Thumb_On) {
			// Thumb radius is 0.6 of half the view height.
			canvas.drawCircle(xOf(mLeftIndex), y, y * 0.6f, mPaint);
		}
		canvas.drawCircle(xOf(mRightIndex), y, y * 0.6f, mPaint);
	}
}
