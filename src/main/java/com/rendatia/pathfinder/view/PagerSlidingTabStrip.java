/*
 * Builds one equal-width text tab per page of a ViewPager from the adapter's page titles and turns
 * tab clicks into page changes. It draws a thin underline across the strip with a thicker
 * indicator under the current tab. setViewPager makes the strip the pager's page-change listener
 * and forwards every callback to the listener given to setOnPageChangeListener, so callers
 * register through the strip. notifyDataSetChanged rebuilds the tabs and must be called again when
 * the adapter's page count or titles change.
 */
package com.rendatia.pathfinder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与 ViewPager 联动的标签栏: 每页一个标题 (adapter.getPageTitle), 点标题翻到该页,
 * 当前页的标题下画指示条.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsContainer;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;
	private final Paint paint = new Paint();
	private int currentPosition = 0;
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int indicatorHeight = 8;
	private int underlineHeight = 2;
	private int textColor = 0xFF666666;
	/**
	 * -1 marks the colour as unset for updateTabStyles.
	 */
	private int activateTextColor = -1;
	private int deactivateTextColor = -1;
	private boolean tabSwitch = false;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the tab container to the scroll view's width, so the weighted tabs share the
		// whole strip when they fit.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; without this the underline and indicator would
		// never be drawn.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Takes the pager's single listener slot, so a listener set directly on the pager
		// afterwards would cut the strip off from page changes.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				updateTabStyles();
				invalidate();
				if (delegatePageListener != null) delegatePageListener.onPageSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (delegatePageListener != null)
					delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (delegatePageListener != null) delegatePageListener.onPageScrollStateChanged(state);
			}
		});
		// Builds the tabs at once, so the pager needs its adapter before this call or the strip
		// stays empty.
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		// Old tabs are removed first, so with no pager or adapter the strip ends up with no tabs
		// rather than stale ones.
		tabsContainer.removeAllViews();
		if (pager == null || pager.getAdapter() == null) return;
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			// Each click listener keeps its own copy of the index, because the loop variable
			// changes.
			final int position = i;
			TextView tab = new TextView(getContext());
			CharSequence title = pager.getAdapter().getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(24, 0, 24, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 splits the container width equally among the tabs.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		}
		// Keeps the indicator and the highlighted tab in step with the pager after a rebuild.
		currentPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	/**
	 * With tabSwitch off, every tab gets textColor. With it on, the current tab gets
	 * activateTextColor if that is set, and otherwise falls through to deactivateTextColor if set.
	 * So with activate unset and deactivate set, every tab, the current one included, shows the
	 * deactivate colour.
	 */
	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			if (tabSwitch && activateTextColor != -1 && i == currentPosition) {
				tab.setTextColor(activateTextColor);
			} else if (tabSwitch && deactivateTextColor != -1) {
				tab.setTextColor(deactivateTextColor);
			} else {
				tab.setTextColor(textColor);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		paint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
		// getChildAt gives null when currentPosition is outside the tabs (for example, no tabs
		// yet), so only the underline is drawn then.
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab != null) {
			paint.setColor(indicatorColor);
			canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, paint);
		}
	}

	/**
	 * Receives every page callback after the strip has updated itself.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorHeight) {
		this.indicatorHeight = indicatorHeight;
		invalidate();
	}

	public void setUnderlineColor(int underlineColor) {
		this.underlineColor = underlineColor;
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeight) {
		this.underlineHeight = underlineHeight;
		invalidate();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabStyles();
	}

	public void setActivateTextColor(int activateTextColor) {
		this.activateTextColor = activateTextColor;
		updateTabStyles();
	}

	public void setDeactivateTextColor(int deactivateTextColor) {
		this.deactivateTextColor = deactivateTextColor;
		updateTabStyles();
	}

	/** 为 true 时当前页标题用 activateTextColor, 其余用 deactivateTextColor */
	public void setTabSwitch(boolean tabSwitch) {
		this.tabSwitch = tabSwitch;
		updateTabStyles();
	}
}
