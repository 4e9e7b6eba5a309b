package com.rendatia.pathfinder.component.pullrefreshGridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * A layout that holds one refreshable view and tells its listener when the user asks for a
 * refresh (pulls down while the view shows its first row); onRefreshComplete() ends the refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Told when a refresh (pull down) or a further page (pull up) is asked for. */
	public interface OnRefreshListener {
		void onRefresh();

		default void onLoading() {
		}
	}

	protected T mRefreshableView;
	private OnRefreshListener mOnRefreshListener;
	private boolean mRefreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	private float mDownY;

	/** At the top of its content: a pull down there asks for a refresh. */
	private boolean atTop() {
		if (!(mRefreshableView instanceof AbsListView)) {
			return mRefreshableView.getScrollY() == 0;
		}
		AbsListView list = (AbsListView) mRefreshableView;
		return list.getChildCount() == 0
				|| list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !mRefreshing && atTop()
				&& event.getY() - mDownY > getResources().getDisplayMetrics().density * 60) {
			mRefreshing = true;
			if (mOnRefreshListener != null) {
				mOnRefreshListener.onRefresh();
			}
		}
		return false;
	}

	/** Ends the refresh the listener was told about. */
	public void onRefreshComplete() {
		mRefreshing = false;
	}
}
