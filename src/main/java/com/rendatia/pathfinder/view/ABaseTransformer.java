package com.rendatia.pathfinder.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the ViewPager page animations: resets a page before onTransform moves it, and hides
 * pages that are wholly off screen.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

	/** Moves the page for its position: 0 is centred, -1 one page left, 1 one page right. */
	protected abstract void onTransform(View view, float position);

	@Override
	public void transformPage(View page, float position) {
		onPreTransform(page, position);
		onTransform(page, position);
	}

	/** Whether the pager still pages by touch while the animation runs. */
	protected boolean isPagingEnabled() {
		return false;
	}

	protected void onPreTransform(View page, float position) {
		final float width = page.getWidth();
		page.setRotationX(0);
		page.setRotationY(0);
		page.setRotation(0);
		page.setScaleX(1);
		page.setScaleY(1);
		page.setPivotX(0);
		page.setPivotY(0);
		page.setTranslationY(0);
		page.setTranslationX(isPagingEnabled() ? 0f : -width * position);
		page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
	}
}
