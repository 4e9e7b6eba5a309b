/*
 * Draws 27 index entries spread evenly down the view's height and turns each touch's Y position
 * into an entry index. Each change of entry is reported to the listener, and a release or cancel
 * is reported by a separate call. The selected index is the only state that onTouchEvent and
 * onDraw share: a touch sets it and invalidates, and drawing colours that entry blue.
 */
package cn.bh.test.activity.expert;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter index (A-Z, #) beside a grouped list: touching a letter reports it, so the
 * list can jump to that letter's group.
 */
public class AssortView extends View {

	public interface OnTouchAssortListener {
		void onTouchAssortListener(String s);

		void onTouchAssortUP();
	}

	static final String[] ASSORT = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z", "#" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchAssortListener listener;
	/**
	 * -1 means nothing is pressed, so onDraw leaves every entry grey.
	 */
	private int selected = -1;

	public AssortView(Context context) {
		this(context, null);
	}

	public AssortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchAssortListener(OnTouchAssortListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each entry gets an equal slice of the height. For example, a height of 540 gives h = 20,
		// a text size of 14 and a baseline for entry i at 20*(i+1) - 4.
		float h = (float) getHeight() / ASSORT.length;
		paint.setTextSize(Math.max(1f, h * 0.7f));
		for (int i = 0; i < ASSORT.length; i++) {
			paint.setColor(i == selected ? Color.BLUE : Color.GRAY);
			canvas.drawText(ASSORT[i], getWidth() / 2f, h * (i + 1) - h * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps Y proportionally onto the 27 slots: y = 100 on a height of 540 gives 100/540*27 =
		// 5.0, which is "F". A zero height would divide by zero, so it falls back to 0.
		int index = getHeight() == 0 ? 0
				: (int) (event.getY() / getHeight() * ASSORT.length);
		// Clamping makes a finger dragged above or below the view still give "A" or "#".
		index = Math.max(0, Math.min(ASSORT.length - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The listener fires only when the entry changes, so moving within one slot reports
			// nothing.
			if (index != selected) {
				selected = index;
				if (listener != null)
					listener.onTouchAssortListener(ASSORT[index]);
				invalidate();
			}
			break;
		// Any other action, such as up or cancel, clears the selection and calls onTouchAssortUP.
		default:
			selected = -1;
			if (listener != null)
				listener.onTouchAssortUP();
			invalidate();
			break;
		}
		// Returning true keeps the view receiving the move and up events of the same gesture.
		return true;
	}
}
