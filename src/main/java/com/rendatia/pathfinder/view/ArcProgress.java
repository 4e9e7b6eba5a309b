/*
 * Draws a gauge as a 270-degree grey track with a blue arc over it whose length follows progress,
 * plus a centred main text and a smaller text near the bottom. Each setter stores its value and
 * calls invalidate so that onDraw repaints.
 */
package com.rendatia.pathfinder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** An arc gauge (0..100) with a text in the middle and a text below it. */
public class ArcProgress extends View {
	private int progress;
	private String text = "";
	private String bottomText = "";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public ArcProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		// Clamps to 0..100, so 130 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public String getBottomText() {
		return bottomText;
	}

	public void setBottomText(String bottomText) {
		this.bottomText = bottomText;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = 12f;
		// Insets the arc's box by the stroke width so the thick line stays inside the view.
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		// Starts at 135 degrees and sweeps 270, leaving the bottom quarter of the circle open.
		canvas.drawArc(oval, 135, 270, false, paint);
		paint.setColor(Color.rgb(66, 145, 241));
		// The sweep is 270 * progress / 100, so progress 40 gives a 108-degree arc from the same
		// start as the track.
		canvas.drawArc(oval, 135, 270f * progress / 100, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(28f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, getWidth() / 2f, getHeight() / 2f, paint);
		paint.setTextSize(20f);
		canvas.drawText(bottomText, getWidth() / 2f, getHeight() - stroke * 2, paint);
	}
}
