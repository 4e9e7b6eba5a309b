/*
 * Extends SlideListView so that chosen child views inside each row report clicks together with
 * their row. setAdapter wraps the given adapter. Each time a row view is produced, every id
 * registered through setItemActionListener is looked up in that row and given a click listener.
 * The listener passes the row view, the clicked view and the row position to the
 * OnActionClickListener. The style from setStyle reaches the parent only when setAdapter runs, so
 * setStyle must be called first to take effect.
 */
package com.rendatia.pathfinder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public class ActionHealthLogListView extends SlideListView {

	/**
	 * Ids of the child views to hook in each row; while this is null, rows get no click listeners.
	 */
	private int[] buttonIds = null;

	private OnActionClickListener listener;

	private String settingStyle;

	public void setItemActionListener(
			OnActionClickListener listener, int... buttonIds) {
		this.listener = listener;
		this.buttonIds = buttonIds;
	}

	public ActionHealthLogListView(Context context) {
		super(context);
	}

	public ActionHealthLogListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActionHealthLogListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setStyle(String style) {
		this.settingStyle = style;
	}

	@Override
	public void setAdapter(ListAdapter adapter, int toggle_button_id,
			int expandable_view_id, int expandable_arrow_id, boolean flag) {
		super.setSelectStyle(settingStyle);
		super.setAdapter(new WrapperListAdapterImpl(adapter) {
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
					Log.v("mzc", "position="+position);
				final View listView = wrapped.getView(position, convertView,
						parent);
				// A row with none of the ids comes back unchanged, because ids that are not found
				// are skipped.
				if (buttonIds != null && listView != null) {
					for (int id : buttonIds) {
						View buttonView = listView.findViewById(id);
						if (buttonView != null)
							buttonView.findViewById(id).setOnClickListener(
									new View.OnClickListener() {
										public void onClick(View v) {
											// The listener field is read when the click happens,
											// so replacing it later redirects clicks from rows
											// already built.
											if (listener != null)
												listener.onClick(listView, v,
														position);
										}
									});
					}
				}
				return listView;
			}
		}, toggle_button_id, expandable_view_id, expandable_arrow_id, flag);
	}
	
	public interface OnActionClickListener {
		void onClick(View listView, View buttonView, int position);
	}

}
