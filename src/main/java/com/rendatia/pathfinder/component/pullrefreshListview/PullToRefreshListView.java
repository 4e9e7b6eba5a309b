/*
 * Watches its own touches for a pull down from the top and relays its own scroll events. A hidden
 * text header is shown from prepareForRefresh until onRefreshComplete, and mRefreshing allows only
 * one refresh at a time. Scroll events reach the list itself, which passes them to the
 * floating-header callback, to the listener set from outside and to subclasses that override
 * onScroll.
 */
package com.rendatia.pathfinder.component.pullrefreshListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表: 列表在顶部时向下拉过 mHeaderHeight 后松手, 调 OnRefreshListener.onRefresh();
 * 数据回来后调用 onRefreshComplete() 收起头部.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 列表滚动时回调, 供外部让悬浮头部跟随列表 */
	public interface ResetonScrollListener {
		void resetOnScroll();
	}

	/** 刷新头部的高度 (像素) */
	public int mHeaderHeight;
	private final TextView mHeaderView;
	private OnRefreshListener mOnRefreshListener;
	private ResetonScrollListener mResetonScrollListener;
	private OnScrollListener mOnScrollListener;
	private boolean mRefreshing;
	private float mDownY = -1;
	protected int mRowId, mInfoId, mArrowId;
	protected boolean mShowArrow;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts 50 dp to pixels; a density of 2 gives 100.
		mHeaderHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setText("下拉刷新");
		mHeaderView.setVisibility(GONE);
		// The header is added as a non-selectable row with no data, so taps on it are not treated
		// as item clicks.
		addHeaderView(mHeaderView, null, false);
		// Calls the base setter directly because this class's setOnScrollListener only stores an
		// outer listener, and the list must stay its own scroll listener.
		super.setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void resetOnscrollListener(ResetonScrollListener listener) {
		mResetonScrollListener = listener;
	}

	/** 带列表行箭头的形式: 记下行, 说明文字和箭头的 id, 其余同 setAdapter */
	public void setAdapter(ListAdapter adapter, int rowId, int infoId, int arrowId, boolean showArrow) {
		mRowId = rowId;
		mInfoId = infoId;
		mArrowId = arrowId;
		mShowArrow = showArrow;
		setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// The listener is stored rather than registered. The list keeps receiving scroll events
		// and forwards them from onScroll and onScrollStateChanged.
		mOnScrollListener = l;
	}

	/** 开始刷新: 显示头部并通知监听者 */
	public void prepareForRefresh() {
		// A second pull during a refresh does nothing, so the listener gets one onRefresh per
		// onRefreshComplete.
		if (mRefreshing) return;
		mRefreshing = true;
		mHeaderView.setText("正在刷新...");
		mHeaderView.setVisibility(VISIBLE);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeaderView.setText("下拉刷新");
		mHeaderView.setVisibility(GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// -1 marks a touch that began while the first row was not showing; such a gesture
			// cannot start a refresh.
			mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// The finger must move down more than mHeaderHeight, and the first row must still show
			// on release. With a 100px header, down at 200 and up at 320 refreshes, but up at 280
			// does not.
			if (mDownY >= 0 && ev.getY() - mDownY > mHeaderHeight && getFirstVisiblePosition() == 0) {
				prepareForRefresh();
			}
			mDownY = -1;
			break;
		default:
			break;
		}
		// Every event is passed on so the list still scrolls and handles taps.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mResetonScrollListener != null) mResetonScrollListener.resetOnScroll();
		if (mOnScrollListener != null)
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) mOnScrollListener.onScrollStateChanged(view, scrollState);
	}
}
