/*
 * Backs a horizontal title strip in which each position is a TextView. Its text comes from the
 * CustomData list, or from the string array when that list is null, and its background marks the
 * selected title. A single click listener reads the position stored in the view's tag, updates the
 * selection and redraws, then notifies the registered OnItemClickListener. Selection is matched by
 * text, not by position.
 */
package com.rendatia.pathfinder.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.sydey.R;

import java.util.List;

public class YsbjSubTitleAdapter extends BaseAdapter {
	private List<CustomData> mCustomDatas;
	private String[] mArrayData;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Any cell whose text equals this gets the selected background, so two identical titles are
	 * both highlighted; "" matches no non-empty title.
	 */
	private String selectedText = "";
	private Drawable selectedDrawble;
	private int normalDrawbleId;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * -1 means nothing has been selected yet.
	 */
	private int selectedPos = -1;
	private View.OnClickListener onClickListener;

	public YsbjSubTitleAdapter(Context context, List<CustomData> values, int sId,
			int nId) {
		mCustomDatas = values;
		mContext = context;
		normalDrawbleId = nId;
		// Loaded once and shared by every selected cell; the normal background is loaded from its
		// id for each cell.
		selectedDrawble = mContext.getResources().getDrawable(sId);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Must run before getView, which attaches the listener it creates.
		init();
	}
 
	private static class Holder {
		public TextView textView;
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			tv = (TextView) LayoutInflater.from(mContext).inflate(
					R.layout.choose_item, parent, false);
		} else {
			tv = (TextView) convertView;
		}
		// The tag carries the position to the shared click listener.
		tv.setTag(position);
		String mString = "";
		if (mCustomDatas != null) {
			if (position < mCustomDatas.size()) {
				mString = mCustomDatas.get(position).getmText();
			} 
		} else if (mArrayData != null) {
			if (position < mArrayData.length) {
				mString  = mArrayData[position];
			}
		}
		
		// A title containing 不限 shows only that word, but the selection check below still compares
		// the full string.
		if(mString.contains("不限")){
			tv.setText("不限");
		} else {
			tv.setText(mString);
		}
		if (selectedText != null && selectedText.equals(mString)) {
			tv.setBackgroundDrawable(selectedDrawble);
		} else {
			tv.setBackgroundDrawable(mContext.getResources().getDrawable(normalDrawbleId));
		}
	
		tv.setPadding(20, 0, 0, 0);
		tv.setOnClickListener(onClickListener);
		return tv;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	private void init() {
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPos = (Integer) v.getTag();
				setSelectedPosition(selectedPos);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, selectedPos);
				}
			}
		};
	}

	/**
	 * A position at or past the end leaves the selection unchanged and skips the redraw.
	 */
	public void setSelectedPosition(int pos) {
		if (mCustomDatas != null && pos < mCustomDatas.size()) {
			selectedPos = pos;
			selectedText = mCustomDatas.get(pos).getmText();
			notifyDataSetChanged();
		} else if (mArrayData != null && pos < mArrayData.length) {
			selectedPos = pos;
			selectedText = mArrayData[pos];
			notifyDataSetChanged();
		}
	}

	/**
	 * Stores pos even when it is out of range, but then leaves selectedText as it was; no redraw
	 * is triggered.
	 */
	public void setSelectedPositionNoNotify(int pos) {
		selectedPos = pos;
		if (mCustomDatas != null && pos < mCustomDatas.size()) {
			selectedText = mCustomDatas.get(pos).getmText();
		} else if (mArrayData != null && pos < mArrayData.length) {
			selectedText = mArrayData[pos];
		}
	}
	@Override
	public int getCount() {
		return mCustomDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * Uses the caller's list directly, so later changes to that list show on the next redraw.
	 */
	public void refresh(List<CustomData> values) {
		mCustomDatas = values;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
