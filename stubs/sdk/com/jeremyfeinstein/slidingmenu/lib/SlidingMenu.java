package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the sliding menu library: a frame holding the activity's content above a menu
 * laid out behind it. A drag right from the left margin slides the content aside and shows the
 * menu (its width: this view's width less the behind offset); a tap on the moved content, or a
 * drag back, hides it again.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout menuFrame;
	private final FrameLayout contentFrame;
	/**
	 * Kept but never read: the menu always opens from the left here, while the library also offers
	 * right-hand and two-sided menus.
	 */
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private float fadeDegree;
	private boolean fadeEnabled;
	/**
	 * Stored but never drawn in this stub; the library draws the shadow at the content's edge.
	 */
	private Drawable shadow;
	private boolean menuShowing;
	private float downX;
	private boolean tracking;

	public SlidingMenu(Context context) {
		super(context);
		menuFrame = new FrameLayout(context);
		contentFrame = new FrameLayout(context);
		menuFrame.setVisibility(View.INVISIBLE);
		addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setShadowDrawable(int resId) {
		shadow = getContext().getResources().getDrawable(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getContext().getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	/** Puts the menu layout behind the content. */
	public void setMenu(int layoutId) {
		menuFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, menuFrame, true);
	}

	/** Moves the activity's content into this view and this view into the activity. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored: only the content slides here, whereas the library's window style
		// moves the whole window with its title bar.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			contentFrame.addView(child);
		}
		content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		LayoutParams lp = (LayoutParams) menuFrame.getLayoutParams();
		int menuWidth = Math.max(0, width - behindOffset);
		if (lp.width != menuWidth) {
			lp.width = menuWidth;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void show(boolean showMenu) {
		menuShowing = showMenu;
		menuFrame.setVisibility(showMenu ? View.VISIBLE : View.INVISIBLE);
		menuFrame.setAlpha(fadeEnabled && !showMenu ? 1f - fadeDegree : 1f);
		contentFrame.setTranslationX(showMenu ? menuFrame.getLayoutParams().width : 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			tracking = menuShowing ? downX >= contentFrame.getTranslationX()
					: downX <= (touchModeAbove == TOUCHMODE_MARGIN ? getWidth() / 10f : getWidth());
			return menuShowing && tracking;
		}
		return tracking && ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - downX) > getWidth() / 20f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!tracking) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			if (menuShowing) {
				show(dx > getWidth() / 20f);
			} else {
				show(dx > getWidth() / 5f);
			}
			tracking = false;
		}
		return true;
	}
}
