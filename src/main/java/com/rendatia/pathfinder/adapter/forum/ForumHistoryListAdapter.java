/*
 * Shows a list of stored search-history strings, each row with its text and a delete icon, and
 * passes taps to a HistoryItemListener given at construction. The list is held by reference and
 * replaced through setHistoryDatas, which also asks the list view to redraw. Until a list is set,
 * getCount reports zero rows. Row views are recycled through a ViewHolder kept in each view's tag.
 */
package com.rendatia.pathfinder.adapter.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;

import java.util.ArrayList;

public class ForumHistoryListAdapter extends BaseCacheAdapter {
	HistoryItemListener historyListener;
	private ArrayList<String> historyDatas;

	/**
	 * Both callbacks receive only the row position, so the receiver must look the string up in the
	 * same list this adapter shows.
	 */
	public interface HistoryItemListener {
		public void onHistorySearchItemListener(int pos);

		public void onHistoryDeleteItemListener(int pos);
	}

	public ForumHistoryListAdapter(Context context, HistoryItemListener mListener) {
		super(context);
		this.historyListener = mListener;
	}

	public ArrayList<String> getHistoryDatas() {
		return historyDatas;
	}

	public void setHistoryDatas(ArrayList<String> historyDatas) {
		this.historyDatas = historyDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero, so no row is built before data has been
		// set.
		return historyDatas != null && historyDatas.size() != 0 ? historyDatas
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the history string at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and view lookup run only for a fresh row; a recycled view hands its holder
		// back through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.forum_history_listadapter_item, null);
			holder.itemDelete = (ImageView) convertView
					.findViewById(R.id.forum_history_item_delete_tv);
			holder.itemName = (TextView) convertView
					.findViewById(R.id.forum_history_item_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.itemName.setText(historyDatas.get(position));
		// Both listeners are attached again on every bind because a recycled row may have shown
		// another position; the final position captured here is the one reported.
		holder.itemName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				historyListener.onHistorySearchItemListener(position);
			}
		});

		holder.itemDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				historyListener.onHistoryDeleteItemListener(position);
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView itemDelete;
		TextView itemName;
	}

}
