/*
 * Builds one row per treatment effect from the shared detail-item layout, numbering rows from 1
 * and showing only a title and the description.
 */
package com.rendatia.pathfinder.adapter.observation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.observation.entity.TEMPCureResult;

import java.util.List;

/**
 * The expected effects of an observation plan's treatment. One numbered row per entry: its title and its text.
 */
public class ADTherapeuticEffectAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<TEMPCureResult> dataList;

	public ADTherapeuticEffectAdapter(Context context, List<TEMPCureResult> dataList) {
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
		TEMPCureResult info = dataList.get(position);
		((TextView) convertView.findViewById(R.id.iv_num)).setText(String.valueOf(position + 1));
		String title = info.getName();
		((TextView) convertView.findViewById(R.id.tv_title)).setText(
				title == null || "".equals(title.trim()) ? "治疗效果" : title);
		String text = info.getDescription();
		((TextView) convertView.findViewById(R.id.tv_show_context)).setText(text == null ? "" : text);
		// The shared layout also carries method and notice texts, which this list hides on every
		// row, including recycled ones.
		convertView.findViewById(R.id.tv_method_context).setVisibility(View.GONE);
		convertView.findViewById(R.id.tv_notice_context).setVisibility(View.GONE);
		return convertView;
	}
}
