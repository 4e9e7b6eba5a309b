/*
 * Installs a hidden no-data tip as a ListView's empty view by adding it to the list's parent,
 * which must be a ViewGroup or the cast throws; ListView then shows the tip whenever its adapter
 * is empty.
 */
package com.rendatia.pathfinder.utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bh.sydey.R;

public class EmptyViewer {
	public static void setEmptyView(Context mContext,ListView listView)
	{
		View emptyView = LayoutInflater.from(mContext).inflate(R.layout.no_data_tip, null);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		emptyView.setVisibility(View.GONE);
		((ViewGroup)listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
	}
}
