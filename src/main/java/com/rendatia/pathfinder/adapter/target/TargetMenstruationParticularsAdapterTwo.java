/*
 * Supplies five fixed row labels for the menstruation detail grid. The first four read status,
 * colour, pain and flow, in the same order as the first four bands of the detail adapters. The
 * fifth label is blank, sitting where those adapters show dates.
 */
package com.rendatia.pathfinder.adapter.target;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.sydey.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 女性健康管理 月经详情状态、颜色、痛经、流量适配器
 */
public class TargetMenstruationParticularsAdapterTwo extends BaseAdapter {

	private Context context;
	private List<String>lableList;
	
	private LayoutInflater listContainer;
	
	public TargetMenstruationParticularsAdapterTwo(Context context) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		lableList = new ArrayList<String>();
		lableList.add("状态");
		lableList.add("颜色");
		lableList.add("痛经");
		lableList.add("流量");
		// The empty string still counts as a row, so getCount returns five and the last row shows
		// no text.
		lableList.add("");
	}
	@Override
	public int getCount() {
		return lableList.size();
		
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = listContainer.inflate(
					R.layout.jktj_yjxq_adapter_tv, null);
		}
			TextView tv = (TextView) convertView.findViewById(R.id.jktj_menstruation_adapter_tv);
			// Only the text view of the shared cell layout is bound here. The image view is left
			// as inflated.
			tv.setVisibility(View.VISIBLE);
			tv.setText(lableList.get(position));
			

		return convertView;
		}

}
