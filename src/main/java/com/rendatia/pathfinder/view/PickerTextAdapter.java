/*
 * Binds each item of a list to a TextView row built in code and tracks one selected position. A
 * tap marks that row selected, redraws the list so the old selection gets the normal background
 * back, then calls the listener. Subclasses supply only the text of an item.
 */
package com.rendatia.pathfinder.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * One column of the food and exercise pickers: a text row per item (getText). The selected row gets selectedResId as
 * background, the others normalResId; a tap selects the row and tells the listener.
 */
public abstract class PickerTextAdapter<T> extends BaseAdapter {

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private final Context mContext;
	private final LinkedList<T> mList;
	private final int mSelectedResId;
	private final int mNormalResId;
	private float mTextSize = 15;
	/**
	 * -1 selects no row. setSelectedPositionNoNotify only stores the value, so the list shows it
	 * at its next redraw.
	 */
	private int mSelectedPosition = -1;
	private OnItemClickListener mListener;

	protected PickerTextAdapter(Context context, LinkedList<T> list, int selectedResId, int normalResId) {
		mContext = context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		mList = list == null ? new LinkedList<T>() : list;
		mSelectedResId = selectedResId;
		mNormalResId = normalResId;
	}

	/** The text shown for an item. */
	protected abstract String getText(T item);

	public void setTextSize(float textSize) {
		mTextSize = textSize;
	}

	public void setSelectedPositionNoNotify(int position) {
		mSelectedPosition = position;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only if it is a TextView. Text, background and click listener
		// are all set again because the view may have shown another position.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setPadding(16, 16, 16, 16);
		tv.setTextSize(mTextSize);
		tv.setText(getText(mList.get(position)));
		tv.setBackgroundResource(position == mSelectedPosition ? mSelectedResId : mNormalResId);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectedPosition = position;
				// Runs before the listener so every row, and the listener, already see the new
				// selection.
				notifyDataSetChanged();
				if (mListener != null) {
					mListener.onItemClick(v, position);
				}
			}
		});
		return tv;
	}
}
