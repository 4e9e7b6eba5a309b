/*
 * Adds load-more to the pull-to-refresh list by handling the scroll events the parent class
 * already receives from itself.
 */
package com.rendatia.pathfinder.component.pullrefreshListview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * 下拉刷新 + 滑到底部自动加载下一页: 最后一项露出时调一次 OnLoadMoreListener.onLoadMore(),
 * 直到 onLoadMoreComplete() 之后才会再调.
 */
public class PullRefreshAndLoadMoreListView extends PullToRefreshListView {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener mOnLoadMoreListener;
	/**
	 * True from the onLoadMore call until onLoadMoreComplete, so one page is asked for at a time.
	 */
	private boolean mIsLoadingMore = false;

	public PullRefreshAndLoadMoreListView(Context context) {
		super(context);
	}

	public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	public void onLoadMoreComplete() {
		mIsLoadingMore = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Keeps the parent's relay of scroll events to the outer listeners.
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// Fires when the last row is visible and the rows do not all fit on screen. With 20 rows,
		// the first visible at 12 and 8 visible, 12 + 8 ≥ 20 fires; a list that fits on screen
		// never fires. The flag is set before the call, so scrolls during loading do not ask
		// again.
		if (mOnLoadMoreListener != null && visibleItemCount > 0 && totalItemCount > visibleItemCount
				&& firstVisibleItem + visibleItemCount >= totalItemCount && !mIsLoadingMore) {
			mIsLoadingMore = true;
			mOnLoadMoreListener.onLoadMore();
		}
	}
}
