/*
 * Builds one row per guidance entry from the shared detail-item layout, numbering rows from 1 and
 * showing only a title and the main text.
 */
package com.rendatia.pathfinder.adapter.observation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.observation.entity.TEMPDirectionInfo;

import java.util.List;

/**
 * The doctor's guidance of an observation plan. One numbered row per entry: its title and its text.
 */
public class ADDoctorGuideAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<TEMPDirectionInfo> dataList;

	public ADDoctorGuideAdapter(Context context, List<TEMPDirectionInfo> dataList) {
		mLayoutInflater = LayoutInflater.from(context);
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// The list is used as passed in, so a null list fails here.
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.observation2_other_detail_item, null);
		}
		TEMPDirectionInfo info = dataList.get(position);
		((TextView) convertView.findViewById(R.id.iv_num)).setText(String.valueOf(position + 1));
		String title = info.getItemType();
		((TextView) convertView.findViewById(R.id.tv_title)).setText(
				title == null || "".equals(title.trim()) ? "医生指导" : title);
		String text = info.getDirection();
		((TextView) convertView.findViewById(R.id.tv_show_context)).setText(text == null ? "" : text);
		// The shared layout also carries method and notice texts, which this list hides on every
		// row, including recycled ones.
		convertView.findViewById(R.id.tv_method_context).setVisibility(View.GONE);
		convertView.findViewById(R.id.tv_notice_context).setVisibility(View.GONE);
		return convertView;
	}
}
