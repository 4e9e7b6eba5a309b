package com.rendatia.pathfinder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler for a blood-sugar value (mmol/L, one decimal): dragging it left raises the
 * value by 0.1 for every tick width passed, dragging right lowers it, within 0..33.3.
 */
public class TuneWheel extends View {

	public interface OnValueChangeListener {
		void onValueChange(double value);
	}

	private static final int MAX_TENTHS = 333;
	private static final float TICK = 12f;
	private int tenths = 50;
	private float lastX;
	private float carry;
	private OnValueChangeListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TuneWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextSize(24f);
	}

	public void setValueChangeListener(OnValueChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			carry = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			carry += lastX - event.getX();
			lastX = event.getX();
			int steps = (int) (carry / TICK);
			if (steps != 0) {
				carry -= steps * TICK;
				int next = Math.max(0, Math.min(MAX_TENTHS, tenths + steps));
				if (next != tenths) {
					tenths = next;
					invalidate();
					if (listener != null) {
						listener.onValueChange(tenths / 10.0);
					}
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float mid = getWidth() / 2f;
		int h = getHeight();
		for (int i = -(int) (mid / TICK); i <= (int) (mid / TICK); i++) {
			int t = tenths + i;
			if (t < 0 || t > MAX_TENTHS) continue;
			float x = mid + i * TICK;
			canvas.drawLine(x, 0, x, t % 10 == 0 ? h / 2f : h / 4f, paint);
			if (t % 10 == 0) canvas.drawText(String.valueOf(t / 10), x - 6, h * 0.8f, paint);
		}
		canvas.drawLine(mid, 0, mid, h, paint);
	}
}
