/*
 * Hosts eight fragment pages, UnwellDisease through UnwellFamily, in a pager with a circle
 * indicator, prev and next arrows, and swiping on the indicator bar. The current page is written
 * to the saved-instance bundle and read back in onCreate before initPagers runs, so a recreated
 * activity reopens on the same page. The screen makes no network request of its own.
 */
package com.rendatia.pathfinder.activity.dailyobserve;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.fragments.dailyobserve.UnwellAllergy;
import com.rendatia.pathfinder.fragments.dailyobserve.UnwellDisease;
import com.rendatia.pathfinder.fragments.dailyobserve.UnwellFamily;
import com.rendatia.pathfinder.fragments.dailyobserve.UnwellInjury;
import com.rendatia.pathfinder.fragments.dailyobserve.UnwellMarriage;
import com.rendatia.pathfinder.fragments.dailyobserve.UnwellOperation;
import com.rendatia.pathfinder.fragments.dailyobserve.UnwellPregnancy;
import com.rendatia.pathfinder.fragments.dailyobserve.UnwellTransfusion;
import com.rendatia.pathfinder.view.NonSwipeableViewPager;
import com.rendatia.pathfinder.view.OnSwipeTouchListener;
import com.rendatia.pathfinder.view.PageIndicator.LinearCirclePageIndicator;

public class DailyObserveUnwell extends BaseActivity {

	/**
	 * Bundle keys used by both onSaveInstanceState and onCreate, so both must agree on them.
	 */
	private static final String KEY_SELECTED_PAGE = "KEY_SELECTED_PAGE";
	private static final String KEY_SELECTED_CLASS = "KEY_SELECTED_CLASS";

	private NonSwipeableViewPager mPager;
	private PageAdapter mAdapter;
	private LinearCirclePageIndicator indicator;
	int selectedPage;
	private int mSelectedItem;

	private ImageView prev;
	private ImageView next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContainer(R.layout.card_layout);

		selectedPage = 0;

		// Restored before initPagers, because setCurrentItem there reads selectedPage.
		if (savedInstanceState != null) {
			mSelectedItem = savedInstanceState.getInt(KEY_SELECTED_CLASS);
			selectedPage = savedInstanceState.getInt(KEY_SELECTED_PAGE);
		}

		initPagers();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_SELECTED_CLASS, mSelectedItem);
		// The page is read from the pager itself, since selectedPage is not updated as the user
		// moves between pages.
		outState.putInt(KEY_SELECTED_PAGE, mPager.getCurrentItem());
	}

	private void initPagers() {
		mAdapter = new PageAdapter(getFragmentManager());

		mPager = (NonSwipeableViewPager) findViewById(R.id.container);
		mPager.setAdapter(mAdapter);
		// The adapter is set first so that the requested page index falls within its count.
		mPager.setCurrentItem(selectedPage);
		mPager.setOffscreenPageLimit(0);
		LinearCirclePageIndicator indicator = (LinearCirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(mPager);

		// The count is fixed at 8, so this branch always runs.
		if (mAdapter.getCount() >= 2) {
			// find the prev button
			prev = (ImageView) findViewById(R.id.prev_page);
			prev.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					prev();
				}

			});

			// find the next button
			next = (ImageView) findViewById(R.id.next_page);
			// The indicator line is made visible only when there is more than one page.
			findViewById(R.id.indicator_line).setVisibility(View.VISIBLE);

			next.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					next();
				}

			});

			findViewById(R.id.indicator_bar).setOnTouchListener(new OnSwipeTouchListener(this, 10, 25) {

				@Override
				public void onSwipeLeft() {
					next();
				}

				@Override
				public void onSwipeRight() {
					prev();
				}

			});
		}
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	private void next() {
		mPager.next();

		// As on the lifestyle screen, both arrows are hidden after the first move and never shown
		// again here.
		next.setVisibility(View.GONE);
		prev.setVisibility(View.GONE);
	}

	private void prev() {
		mPager.previous();

		next.setVisibility(View.GONE);
		prev.setVisibility(View.GONE);
	}

	/**
	 * FragmentPagerAdapter keeps the fragments it creates in the FragmentManager and calls getItem
	 * only for a position it has no fragment for. Creating a new instance in each call here
	 * therefore happens once per page, not on every visit.
	 */
	private static final class PageAdapter extends FragmentPagerAdapter {

		public PageAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment frg1;
			switch (position) {
				case 0:
					frg1 = new UnwellDisease();
					break;
				case 1:
					frg1 = new UnwellOperation();
					break;
				case 2:
					frg1 = new UnwellInjury();
					break;
				case 3:
					frg1 = new UnwellTransfusion();
					break;
				case 4:
					frg1 = new UnwellAllergy();
					break;
				case 5:
					frg1 = new UnwellMarriage();
					break;
				case 6:
					frg1 = new UnwellPregnancy();
					break;
				case 7:
					frg1 = new UnwellFamily();
					break;
				default:
					// Unreachable while getCount returns 8.
					frg1 = null;
					break;
			}
			return frg1;
		}

		@Override
		public int getCount() {
			// Must match the cases 0 to 7 in getItem, or the pager would receive a null fragment.
			return 8;
		}
	}
}
