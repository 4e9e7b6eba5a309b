package com.rendatia.pathfinder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with pull-to-refresh and load-more: a footer "加载更多" (when load more is enabled) asks
 * the listener for the next page, as does scrolling to the end; the screen calls stopRefresh /
 * stopLoadMore when its answer came.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private boolean mPullLoading;
	private boolean mPullRefreshing;
	private final TextView mFooter;
	private String mRefreshTime = "";

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFooter = new TextView(context);
		mFooter.setText("加载更多");
		mFooter.setPadding(0, 20, 0, 20);
		mFooter.setGravity(android.view.Gravity.CENTER);
		mFooter.setVisibility(View.GONE);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The pull-to-refresh header is row 0, so a tapped row's item is its position less one.
		TextView header = new TextView(context);
		header.setVisibility(View.GONE);
		addHeaderView(header, null, false);
		addFooterView(mFooter, null, false);
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** Refreshes from the first page, as a pull down does. */
	public void startRefresh() {
		if (!mPullRefreshing && mListener != null) {
			mPullRefreshing = true;
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mPullLoading && mListener != null && mFooter.getVisibility() == View.VISIBLE) {
			mPullLoading = true;
			mFooter.setText("正在加载...");
			mListener.onLoadMore();
		}
	}

	public void stopRefresh() {
		mPullRefreshing = false;
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooter.setText("加载更多");
	}

	public void setRefreshTime(String time) {
		mRefreshTime = time;
	}

	public String getRefreshTime() {
		return mRefreshTime;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
