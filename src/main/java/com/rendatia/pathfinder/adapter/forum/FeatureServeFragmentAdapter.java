/*
 * Shows a list of ExpertWorksModel entries as rows that hold only each entry's name. The list
 * passed to the constructor is kept by reference and getAllDatas hands back that same list, so a
 * caller's changes to it show up after the next refresh.
 */
package com.rendatia.pathfinder.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;
import com.rendatia.pathfinder.model.Expert.ExpertWorksModel;

import java.util.List;

public class FeatureServeFragmentAdapter extends BaseCacheAdapter {
	private Context mContext;
	private List<ExpertWorksModel> mAdapterList;

	public List<ExpertWorksModel> getAllDatas() {
		return mAdapterList;
	}

	public FeatureServeFragmentAdapter(Context mContext, List<ExpertWorksModel> mAdapterList) {
		super(mContext);
		this.mContext = mContext;
		this.mAdapterList = mAdapterList;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		// A fresh row is inflated on every call and converView is not reused, so no state carries
		// over between rows.
		View view = LayoutInflater.from(mContext).inflate(R.layout.feature_serve_fragment_adapter, null);
		TextView feature_title_tv = (TextView) view.findViewById(R.id.feature_title_tv);
		feature_title_tv.setText(mAdapterList.get(position).getName());
		return view;
	}

	@Override
	public int getCount() {
		return mAdapterList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
