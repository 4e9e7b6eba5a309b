package com.rendatia.pathfinder.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;

/**
 * A pull-to-refresh list whose rows carry action buttons: the ids given to setItemActionListener
 * are looked up in every row as it is bound, and a click on one calls
 * OnActionClickListener.onClick(row, button, position).
 */
public class ActionListView extends PullToRefreshListView {

	private int[] buttonIds = null;

	private OnActionClickListener listener;

	private String settingStyle;

	public ActionListView(Context context) {
		super(context);
	}

	public ActionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItemActionListener(OnActionClickListener listener, int... buttonIds) {
		this.listener = listener;
		this.buttonIds = buttonIds;
	}

	/** "show_bottom" or "expansion": how a row's hidden part is shown; kept for the rows. */
	public void setStyle(String style) {
		this.settingStyle = style;
	}


	@Override
	public void setAdapter(ListAdapter adapter, int rowId, int infoId, int arrowId, boolean showArrow) {
		super.setAdapter(new ActionAdapter(adapter), rowId, infoId, arrowId, showArrow);
	}

	public interface OnActionClickListener {
		void onClick(View listView, View buttonView, int position);
	}

	/** Hands every call to the wrapped adapter and attaches the action buttons' handlers. */
	private class ActionAdapter implements ListAdapter {
		private final ListAdapter wrapped;

		ActionAdapter(ListAdapter wrapped) {
			this.wrapped = wrapped;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final View row = wrapped.getView(position, convertView, parent);
			if (buttonIds != null && row != null) {
				for (int id : buttonIds) {
					View button = row.findViewById(id);
					if (button != null)
						button.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (listener != null)
									listener.onClick(row, v, position);
							}
						});
				}
			}
			return row;
		}

		public boolean areAllItemsEnabled() { return wrapped.areAllItemsEnabled(); }
		public boolean isEnabled(int position) { return wrapped.isEnabled(position); }
		public void registerDataSetObserver(DataSetObserver observer) { wrapped.registerDataSetObserver(observer); }
		public void unregisterDataSetObserver(DataSetObserver observer) { wrapped.unregisterDataSetObserver(observer); }
		public int getCount() { return wrapped.getCount(); }
		public Object getItem(int position) { return wrapped.getItem(position); }
		public long getItemId(int position) { return wrapped.getItemId(position); }
		public boolean hasStableIds() { return wrapped.hasStableIds(); }
		public int getItemViewType(int position) { return wrapped.getItemViewType(position); }
		public int getViewTypeCount() { return wrapped.getViewTypeCount(); }
		public boolean isEmpty() { return wrapped.isEmpty(); }
	}
}
