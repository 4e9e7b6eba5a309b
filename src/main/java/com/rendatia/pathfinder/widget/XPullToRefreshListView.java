/*
 * Adds a hidden header TextView and a footer TextView to a ListView and drives two requests
 * through IXListViewListener. A downward drag longer than mPullDistance that begins while the list
 * shows its top shows the header and calls onRefresh. Tapping the footer, or scrolling to the last
 * row, calls onLoadMore when load-more is enabled. mPullRefreshing and mPullLoading hold back a
 * second request until stopRefresh or stopLoadMore clears them.
 */
package com.rendatia.pathfinder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新 / 上拉加载更多的列表: 顶部下拉松手调 IXListViewListener.onRefresh(),
 * 打开 setPullLoadEnable(true) 后点底部 "查看更多" 或滑到底调 onLoadMore();
 * 数据回来后调用 stopRefresh() / stopLoadMore().
 */
public class XPullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private final TextView mHeaderView;
	private final TextView mFooterView;
	private boolean mPullLoading, mPullRefreshing, mEnablePullLoad;
	private float mDownY = -1;
	private final int mPullDistance;

	public XPullToRefreshListView(Context context) {
		this(context, null);
	}

	public XPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 50 dp in pixels, e.g. 100 px at density 2.
		mPullDistance = (int) (50 * context.getResources().getDisplayMetrics().density);
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setVisibility(GONE);
		// Passing false as the last argument makes the header and footer rows not selectable as
		// list items.
		addHeaderView(mHeaderView, null, false);
		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setText("查看更多");
		mFooterView.setPadding(0, 20, 0, 20);
		mFooterView.setVisibility(GONE);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterView.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setRefreshTime(String time) {
		mHeaderView.setText("最后更新: " + time);
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderView.setVisibility(GONE);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterView.setText("查看更多");
	}

	private void startLoadMore() {
		// No request when load-more is off, one is already running, or no listener is set.
		if (!mEnablePullLoad || mPullLoading || mListener == null) return;
		mPullLoading = true;
		mFooterView.setText("正在加载...");
		mListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull counts only if the list shows its top at finger-down; -1 marks that no pull
			// is being tracked.
			mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// Only the distance from down to up counts, not the path between: at density 2 the
			// finger must end more than 100 px lower.
			if (mDownY >= 0 && ev.getY() - mDownY > mPullDistance && !mPullRefreshing && mListener != null) {
				mPullRefreshing = true;
				mHeaderView.setVisibility(VISIBLE);
				mListener.onRefresh();
			}
			mDownY = -1;
			break;
		default:
			break;
		}
		// Every event still goes to ListView, so scrolling and item clicks work as before.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The footer counts in totalItemCount; a list that fits on one screen never loads more by
		// scrolling. onScroll fires repeatedly at the bottom, and mPullLoading in startLoadMore
		// keeps that to one request.
		if (visibleItemCount > 0 && totalItemCount > visibleItemCount
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
