package com.rendatia.pathfinder.view.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * A scrolling column of the views an adapter makes, rebuilt whenever the adapter's data change;
 * a tap on a row tells the OnItemClickListener.
 */
public class PLA_AdapterView<T extends ListAdapter> extends ScrollView {

	public interface OnItemClickListener {
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}

	protected final LinearLayout mColumn;
	private T mAdapter;
	private OnItemClickListener mOnItemClickListener;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mColumn = new LinearLayout(context);
		mColumn.setOrientation(LinearLayout.VERTICAL);
		addView(mColumn);
	}

	public void setAdapter(T adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		populate();
	}

	public T getAdapter() {
		return mAdapter;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	protected void populate() {
		mColumn.removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int position = i;
			final View row = mAdapter.getView(i, null, mColumn);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(PLA_AdapterView.this, row, position, mAdapter.getItemId(position));
					}
				}
			});
			mColumn.addView(row);
		}
	}
}
