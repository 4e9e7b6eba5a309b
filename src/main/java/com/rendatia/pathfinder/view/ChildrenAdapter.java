package com.rendatia.pathfinder.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendatia.pathfinder.fragments.healthrecord.DietListFragment;

import java.util.LinkedList;

/**
 * The foods of one type in the food picker. The selected row gets selectedResId as background, the others normalResId;
 * a tap selects the row and tells the listener.
 */
public class ChildrenAdapter extends BaseAdapter {

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private final Context mContext;
	private final LinkedList<DietListFragment.foodName> mList;
	private final int mSelectedResId;
	private final int mNormalResId;
	private float mTextSize = 15;
	private int mSelectedPosition = -1;
	private OnItemClickListener mListener;

	public ChildrenAdapter(Context context, LinkedList<DietListFragment.foodName> list, int selectedResId, int normalResId) {
		mContext = context;
		mList = list == null ? new LinkedList<DietListFragment.foodName>() : list;
		mSelectedResId = selectedResId;
		mNormalResId = normalResId;
	}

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
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setPadding(16, 16, 16, 16);
		tv.setTextSize(mTextSize);
		tv.setText(mList.get(position).getFoodName());
		tv.setBackgroundResource(position == mSelectedPosition ? mSelectedResId : mNormalResId);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectedPosition = position;
				notifyDataSetChanged();
				if (mListener != null) {
					mListener.onItemClick(v, position);
				}
			}
		});
		return tv;
	}
}
