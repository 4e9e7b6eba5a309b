/*
 * Shows search results for consultation records, one row per record: the symptom text followed by
 * an ellipsis, the department, a related name and the creation time. The list is replaced through
 * setAllAskToLists, which refreshes the view, and getView reads it by position, setting all four
 * texts again on each call.
 */
package com.rendatia.pathfinder.adapter.im.patient;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;
import com.rendatia.pathfinder.model.im.patient.ImPtAccountAskToListModel;

import java.util.ArrayList;

public class ImPtSearchAdapter extends BaseCacheAdapter {

	
	/**
	 * Starts empty so getCount is 0 before results arrive; a null list set later also counts as
	 * empty.
	 */
	private  ArrayList<ImPtAccountAskToListModel> allAskToLists = new ArrayList<ImPtAccountAskToListModel>();
	
	
	
	/**
	 * 初始化适配器
	 * @param context 上下文
	 */
	public ImPtSearchAdapter(Context context) {
		super(context);
	}
	
	public ArrayList<ImPtAccountAskToListModel> getAllAskToLists() {
		return allAskToLists;
	}

	public void setAllAskToLists(
			ArrayList<ImPtAccountAskToListModel> allAskToLists) {
		this.allAskToLists = allAskToLists;
		this.notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return allAskToLists == null ? 0 : allAskToLists.size();
	}

	@Override
	public Object getItem(int position) {
		return allAskToLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; every text is set below, so nothing from its previous
		// item stays visible.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.im_pt_search_adapter, null);
		}
		TextView im_pt_search_title = (TextView) convertView.findViewById(R.id.im_pt_search_title);
		TextView im_pt_search_keshi = (TextView)convertView.findViewById(R.id.im_pt_search_keshi);
		TextView im_pt_search_name = (TextView)convertView.findViewById(R.id.im_pt_search_name);
		TextView im_pt_search_data = (TextView)convertView.findViewById(R.id.im_pt_search_data);
		
		
		// The ellipsis is appended whatever the length of the text, so "头痛" shows as "头痛...".
		im_pt_search_title.setText(allAskToLists.get(position).getSymptomsDescribed()+"...");
		im_pt_search_keshi.setText(allAskToLists.get(position).getDeptart());
		im_pt_search_name.setText(allAskToLists.get(position).getAsktoRelationName());
		im_pt_search_data.setText(allAskToLists.get(position).getCreateTimeStr());
		
		return convertView;
	}
	


}
