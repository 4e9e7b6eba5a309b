/*
 * Keeps one Matrix that places the drawable in the view and a scale factor relative to the fitted
 * size. fitMatrix sets the matrix so the whole image fits centred; zoomTo multiplies it by the
 * ratio of new to old scale around a focus point; one-finger moves translate it only while zoomed
 * in. A new bitmap or a size change resets scale to 1 and refits, and each change is applied
 * through setImageMatrix.
 */
package com.rendatia.pathfinder.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Full-screen photo view (PhotoViewActivity): the picture can be zoomed with two fingers or a
 * double tap (1x to 4x) and dragged with one finger.
 */
public class DragImageView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private final Matrix matrix = new Matrix();
	/**
	 * Kept within 1 to MAX_SCALE by zoomTo.
	 */
	private float scale = 1f;
	private float lastX, lastY;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector tapDetector;

	public DragImageView(Context context) {
		this(context, null);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With MATRIX the view draws the drawable through the matrix passed to setImageMatrix.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector d) {
						zoomTo(scale * d.getScaleFactor(), d.getFocusX(), d.getFocusY());
						return true;
					}
				});
		tapDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// Any zoom above 1 returns to the fitted size; at 1 it zooms to 2x around
						// the tapped point.
						zoomTo(scale > 1f ? 1f : 2f, e.getX(), e.getY());
						return true;
					}
				});
	}

	/** Shows the picture at its fitted size. */
	public void setBitmap(Bitmap bitmap) {
		if (bitmap == null)
			return;
		setImageBitmap(bitmap);
		scale = 1f;
		fitMatrix();
		setImageMatrix(matrix);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		scale = 1f;
		fitMatrix();
		setImageMatrix(matrix);
	}

	private void fitMatrix() {
		matrix.reset();
		int vw = getWidth() - getPaddingLeft() - getPaddingRight();
		int vh = getHeight() - getPaddingTop() - getPaddingBottom();
		// Without a drawable, a laid-out size or a positive intrinsic size, the matrix stays
		// identity.
		if (getDrawable() == null || vw <= 0 || vh <= 0
				|| getDrawable().getIntrinsicWidth() <= 0 || getDrawable().getIntrinsicHeight() <= 0)
			return;
		// Example: a 1000x500 image in a 500x500 view is scaled by 0.5 to 500x250 and moved down
		// 125 to sit centred.
		matrix.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
				new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
	}

	private void zoomTo(float newScale, float px, float py) {
		newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
		// The ratio makes the matrix end at newScale times the fitted one: from scale 2 to 3 it
		// post-scales by 1.5 about the focus point.
		matrix.postScale(newScale / scale, newScale / scale, px, py);
		scale = newScale;
		// Back at 1 the matrix is rebuilt from scratch, which also removes any drag offset left
		// from zooming in.
		if (scale == 1f)
			fitMatrix();
		setImageMatrix(matrix);
	}

	/** The current zoom factor (1 = fitted). */
	public float getScale() {
		return scale;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		tapDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Drags only while zoomed in, with one finger and outside a pinch; lastX and lastY
			// update on every move so each delta is measured from the previous event.
			if (!scaleDetector.isInProgress() && scale > 1f && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				setImageMatrix(matrix);
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		}
		// Returning true keeps the rest of each gesture coming to this view.
		return true;
	}
}
