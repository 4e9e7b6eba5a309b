package com.rendatia.pathfinder.view.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

/**
 * A PLA_AdapterView whose listener is asked to refresh or to load more. Scrolling to the end
 * while loading more is enabled asks the listener for more rows.
 */
public class XListView extends PLA_AdapterView<ListAdapter> {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private boolean mPullLoadEnable;
	private boolean mLoadingMore;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
	}

	public void stopRefresh() {
	}

	public void stopLoadMore() {
		mLoadingMore = false;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mPullLoadEnable && !mLoadingMore && mListener != null
				&& t + getHeight() >= mColumn.getHeight() && t > oldt) {
			mLoadingMore = true;
			mListener.onLoadMore();
		}
	}
}
