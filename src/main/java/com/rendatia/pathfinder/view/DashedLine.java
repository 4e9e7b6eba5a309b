/*
 * Draws one light-grey dashed stroke across the full width of the view at half its height. The
 * paint is set up once in the constructor and reused on every draw.
 */
package com.rendatia.pathfinder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A horizontal dashed separator line. */
public class DashedLine extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DashedLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.LTGRAY);
		paint.setStyle(Paint.Style.STROKE);
		// Dashes of 6 px followed by gaps of 4 px, starting at phase 0.
		paint.setPathEffect(new DashPathEffect(new float[] {6, 4}, 0));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float y = getHeight() / 2f;
		canvas.drawLine(0, y, getWidth(), y, paint);
	}
}
