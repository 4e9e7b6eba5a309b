/*
 * Renders the alphabet plus # as a vertical strip and turns a touch's vertical position into one
 * of those letters. dispatchTouchEvent updates the chosen index, notifies the listener and shows
 * the letter in the optional dialog text view, while onDraw paints the chosen letter blue. Lifting
 * the finger clears the choice and hides the dialog.
 */
package com.rendatia.pathfinder.view.Experts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z (and #) bar at the side of a sorted list: touching a letter tells the listener, and
 * shows the letter in the text view given by setTextView while the finger is down.
 */
public class PikerSideBar extends View {

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener listener;
	private TextView textDialog;
	private int choose = -1;
	private final Paint paint = new Paint();

	public PikerSideBar(Context context) {
		super(context);
	}

	public PikerSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PikerSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Each of the 27 letters gets an equal slot of height / 27 pixels, rounded down by integer
		// division.
		int single = height / LETTERS.length;
		paint.setAntiAlias(true);
		// Text is 70% of a slot, but never smaller than 10.
		paint.setTextSize(Math.max(10, single * 0.7f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// The baseline of letter i sits at the bottom of slot i.
			canvas.drawText(LETTERS[i], x, single * (i + 1), paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Treats a zero height as 1 so that the division below cannot fail.
		int height = Math.max(1, getHeight());
		// Maps the touch's y to a slot: y 150 on a 540 px bar gives 150 / 540 * 27 = 7.5, so index
		// 7, letter H.
		int c = (int) (event.getY() / height * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			choose = -1;
			if (textDialog != null)
				textDialog.setVisibility(View.INVISIBLE);
			invalidate();
			return true;
		}
		// Only a move into a different in-range slot notifies, so sliding within one letter or
		// past either end does nothing. Every event is consumed.
		if (c != choose && c >= 0 && c < LETTERS.length) {
			choose = c;
			if (listener != null)
				listener.onTouchingLetterChanged(LETTERS[c]);
			if (textDialog != null) {
				textDialog.setText(LETTERS[c]);
				textDialog.setVisibility(View.VISIBLE);
			}
			invalidate();
		}
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
