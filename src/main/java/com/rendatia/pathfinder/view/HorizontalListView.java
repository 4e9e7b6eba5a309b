/*
 * Lays out every adapter view in one horizontal LinearLayout inside a HorizontalScrollView.
 * setAdapter moves the data-set observer to the new adapter, and fill rebuilds all children
 * whenever that adapter reports a change.
 */
package com.rendatia.pathfinder.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/** A list that runs sideways: the adapter's rows side by side in a horizontal scroller. */
public class HorizontalListView extends HorizontalScrollView {
	private final LinearLayout row;
	private ListAdapter adapter;
	/**
	 * Any change or invalidation rebuilds the whole row from scratch.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row);
		setHorizontalScrollBarEnabled(false);
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregisters from the old adapter first so that it stops triggering fill on this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fill();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	private void fill() {
		row.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passes no convertView, so the adapter has no view to reuse on each rebuild.
			row.addView(adapter.getView(i, null, row));
		}
	}

	/** Scrolls so that the row at position shows. */
	public void setSelection(final int position) {
		// Posted so that the scroll runs after layout, when the children's left edges are known.
		// Out-of-range positions are ignored.
		post(new Runnable() {
			@Override
			public void run() {
				if (position >= 0 && position < row.getChildCount()) {
					smoothScrollTo(row.getChildAt(position).getLeft(), 0);
				}
			}
		});
	}
}
