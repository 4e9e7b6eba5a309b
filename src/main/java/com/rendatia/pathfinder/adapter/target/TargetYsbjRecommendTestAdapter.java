/*
 * Shows one row per recommended test with its template name. getResource exposes the list so the
 * screen can find the test behind a tapped row.
 */
package com.rendatia.pathfinder.adapter.target;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.target.TreatChildNodesResource;

import java.util.ArrayList;

/**
 * The assessment tests a treatment node recommends, one row per test.
 */
public class TargetYsbjRecommendTestAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<TreatChildNodesResource> resource;

	public TargetYsbjRecommendTestAdapter(Context context, ArrayList<TreatChildNodesResource> resource) {
		this.mContext = context;
		// A null list becomes an empty one. Otherwise the caller's list itself is kept, so
		// getResource returns that same list.
		this.resource = resource == null ? new ArrayList<TreatChildNodesResource>() : resource;
	}

	public ArrayList<TreatChildNodesResource> getResource() {
		return resource;
	}

	@Override
	public int getCount() {
		return resource.size();
	}

	@Override
	public Object getItem(int position) {
		return resource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.target_jktj_listview_adapter, parent, false);
		}
		((TextView) convertView.findViewById(R.id.jktj_title)).setText(resource.get(position).getTemplateName());
		return convertView;
	}
}
