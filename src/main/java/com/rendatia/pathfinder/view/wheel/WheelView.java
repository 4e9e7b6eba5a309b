/*
 * Shows a vertical column of TextView rows inside a scroll view: mOffset blank rows, one row per
 * item, then mOffset blank rows again. build recreates every row whenever the items or the offset
 * change and re-applies the current selection. select colours the selected item's row and the rest
 * grey; only a tap on an item row reaches the listener, while setSeletion and build select without
 * notifying.
 */
package com.rendatia.pathfinder.view.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker of strings. offset blank rows pad the list at both ends; tapping a row
 * selects it and tells the listener its row (the item's index plus offset) and its text.
 */
public class WheelView extends ScrollView {

	public static class OnWheelViewListener {
		public void onSelected(int selectedIndex, String item) {
		}
	}

	private final LinearLayout mViews;
	private List<String> mItems = new ArrayList<String>();
	/**
	 * Item i sits at child i + mOffset of mViews, which select relies on.
	 */
	private int mOffset = 1;
	private int mSelectedIndex = 0;
	private OnWheelViewListener mListener;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		mViews = new LinearLayout(context);
		mViews.setOrientation(LinearLayout.VERTICAL);
		addView(mViews);
	}

	public void setOffset(int offset) {
		mOffset = offset;
		build();
	}

	public void setItems(List<String> items) {
		// The copy keeps later changes to the caller's list out of the wheel.
		mItems = new ArrayList<String>(items);
		build();
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		mListener = listener;
	}

	/** Selects the item at position (an index into the items). */
	public void setSeletion(int position) {
		select(position, false);
	}

	public String getSeletedItem() {
		return mItems.isEmpty() ? null : mItems.get(mSelectedIndex);
	}

	private void build() {
		mViews.removeAllViews();
		for (int i = 0; i < mOffset; i++) {
			mViews.addView(row("", -1));
		}
		for (int i = 0; i < mItems.size(); i++) {
			mViews.addView(row(mItems.get(i), i));
		}
		for (int i = 0; i < mOffset; i++) {
			mViews.addView(row("", -1));
		}
		// Keeps the previous selection when it is still in range, else the last item; with no
		// items it asks for 0, which select ignores.
		select(Math.min(mSelectedIndex, Math.max(0, mItems.size() - 1)), false);
	}

	private TextView row(String text, final int index) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 12, 0, 12);
		// Blank padding rows get index -1 and no click handler.
		if (index >= 0) {
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(index, true);
				}
			});
		}
		return tv;
	}

	private void select(int index, boolean notify) {
		// An out-of-range index leaves the selection and colours as they were.
		if (mItems.isEmpty() || index < 0 || index >= mItems.size()) {
			return;
		}
		mSelectedIndex = index;
		for (int i = 0; i < mItems.size(); i++) {
			TextView tv = (TextView) mViews.getChildAt(i + mOffset);
			if (tv != null) {
				tv.setTextColor(i == index ? Color.rgb(0x02, 0x88, 0xce) : Color.GRAY);
			}
		}
		if (notify && mListener != null) {
			// With the default offset of 1, a tap on the first item reports 1, while
			// getSeletedItem and setSeletion use the plain item index.
			mListener.onSelected(index + mOffset, mItems.get(index));
		}
	}
}
