package com.rendatia.pathfinder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills up to a value, with a title and the value in its centre. COMPLETION wheels
 * take an angle 0..360 and show it as a percentage; DAY_COUNT wheels take a count of days (a full
 * ring is 30 days). incrementProgress() moves the drawn ring one step towards the value and may be
 * called from a background thread.
 */
public class ProgressWheel extends View {

	public static final int COMPLETION = 0;
	public static final int DAY_COUNT = 1;

	public int TYPE = COMPLETION;

	private String mTitle = "";
	private String mText = "";
	private int mTextColor = Color.DKGRAY;
	private int mTarget;
	private volatile int mDrawn;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public ProgressWheel(Context context) {
		super(context);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextTitle(String title) {
		mTitle = title;
		updateDescription();
	}

	public void setTextColor(int color) {
		mTextColor = color;
		invalidate();
	}

	/**
	 * Sets the value the ring fills to. showValue false shows only the title in the centre.
	 */
	public void setProgress(int value, boolean showValue) {
		if (TYPE == DAY_COUNT) {
			mTarget = Math.min(value, 30) * 360 / 30;
			mText = showValue ? value + "天" : "";
		} else {
			mTarget = Math.max(0, Math.min(value, 360));
			mText = showValue ? Math.round(mTarget * 100f / 360) + "%" : "";
		}
		synchronized (this) {
			mDrawn = 0;
		}
		updateDescription();
		invalidate();
	}

	public void setProgress(Integer value, boolean showValue) {
		setProgress(value == null ? 0 : value.intValue(), showValue);
	}

	/** One animation step; safe off the main thread. */
	public synchronized void incrementProgress() {
		if (mDrawn < mTarget) {
			mDrawn++;
		}
		postInvalidate();
	}

	private void updateDescription() {
		setContentDescription(mText.length() > 0 ? mTitle.trim() + " " + mText : mTitle.trim());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = Math.max(4, Math.min(getWidth(), getHeight()) / 12f);
		mRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawArc(mRect, 0, 360, false, mPaint);
		mPaint.setColor(Color.rgb(0x33, 0x99, 0xcc));
		canvas.drawArc(mRect, -90, mDrawn, false, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mTextColor);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(Math.max(12, getHeight() / 7f));
		canvas.drawText(mTitle, getWidth() / 2f, getHeight() / 2f, mPaint);
		canvas.drawText(mText, getWidth() / 2f, getHeight() / 2f + mPaint.getTextSize() * 1.2f, mPaint);
	}
}
