/*
 * Shows the discomfort record as a single-page, non-swipeable pager with a page indicator.
 * onCreate creates a fresh, empty DiscomfortInfoEntity and builds the pager, and the adapter hands
 * that entity to the one DiscomfortFragment. The arrow navigation code is shared with the other
 * record screens, but the adapter reports only one page, so it is skipped.
 */
package com.rendatia.pathfinder.activity.healthrecord;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.ImageView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.fragments.healthrecord.DiscomfortFragment;
import com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity.DiscomfortInfoEntity;
import com.rendatia.pathfinder.view.NonSwipeableViewPager;
import com.rendatia.pathfinder.view.PageIndicator.LinearCirclePageIndicator;
import com.loopj.android.http.AsyncHttpClient;

public class HealthRecordDiscomfort extends BaseActivity{
	private static final String KEY_SELECTED_CLASS = "KEY_SELECTED_CLASS";
	/**
	 * Static so the static PageAdapter can pass it to the fragment; onCreate replaces it each time
	 * the activity is created.
	 */
	private static DiscomfortInfoEntity mEntity;
	private NonSwipeableViewPager mPager;
	private PageAdapter mAdapter;
	private ImageView prev;
	private ImageView next;
	private int mSelectedItem;
	private AsyncHttpClient mAsyncHttpClient;
	private static final String KEY_SELECTED_PAGE = "KEY_SELECTED_PAGE";
	int selectedPage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.card_layout);
		selectedPage = 0;
		// Restores the page index and the saved class value after recreation; on a fresh start
		// selectedPage stays 0.
		if (savedInstanceState != null) {
			mSelectedItem = savedInstanceState
					.getInt(KEY_SELECTED_CLASS);
			selectedPage = savedInstanceState.getInt(KEY_SELECTED_PAGE);
		}
		mAsyncHttpClient = new AsyncHttpClient();
		mEntity = new DiscomfortInfoEntity();
		initPagers();
	}
	private void initPagers() {
		mAdapter = new PageAdapter(getFragmentManager());
		mPager = (NonSwipeableViewPager) findViewById(R.id.container);
		mPager.setAdapter(mAdapter);
		mPager.setCurrentItem(selectedPage);
		mPager.setOffscreenPageLimit(5);

		final LinearCirclePageIndicator indicator = (LinearCirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(mPager);

		// getCount returns 1, so this block never runs: prev and next stay null and no click
		// listeners are set.
		if (mAdapter.getCount() >= 2) {
			prev = (ImageView) findViewById(R.id.prev_page);
			prev.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					boolean showprev; // 标识是否需要显示:上一页或者下一页

					// 当触发上一页或者下一页时，
					// mpager的index会发生变化，
					// 该方法的返回值标识是否应该展示两按钮
					showprev = mPager.previous();

					// 当当前页 为第一页 或者 前面没有页可以展示的时候，隐藏“上一页”按钮
					if (showprev == true) {
						prev.setVisibility(View.VISIBLE);
					} else {
						prev.setVisibility(View.GONE);
					}

					// 当前页一定可以显示下一页，所以直接显示“下一页”按钮
					next.setVisibility(View.VISIBLE);
				}
			});

			next = (ImageView) findViewById(R.id.next_page);
			next.setVisibility(View.VISIBLE);
			next.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					boolean showNext; // 标识是否需要显示:上一页或者下一页

					// 当触发上一页或者下一页时，
					// mpager的index会发生变化，
					// 该方法的返回值标识是否应该展示两按钮
					showNext = mPager.next();

					// 当当前页为最后一页时 或者 后面没有页可以展示时，隐藏“下一页”按钮
					if (showNext == true) {
						next.setVisibility(View.VISIBLE);
					} else {
						next.setVisibility(View.GONE);
					}

					// 当前页一定可以显示上一页，所以直接显示“上一页”按钮
					prev.setVisibility(View.VISIBLE);
				}

			});

		}

	}
	@Override
	public String getFeedbackTitle() {
		return null;
	}
	private static final class PageAdapter extends FragmentStatePagerAdapter {
		public PageAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			DiscomfortFragment frg = null;
			switch (position) {
			case 0:
				 // Position 0 is the only page; any other position returns null.
				 frg = new DiscomfortFragment().newInstance(mEntity);
				break;
			}
			return frg;
		}

		@Override
		public int getCount() {
			// One page, which is why the arrow setup above is skipped.
			return 1;
		}
	}
}
