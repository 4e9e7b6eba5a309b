/*
 * Lists every assessment an expert has received. Each row shows the assessor's name, the time and
 * the text in forum_expert_review_content_adapter. resetData replaces the list, turning null into
 * empty, and redraws, so there are no rows until it is called.
 */
package com.rendatia.pathfinder.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.forum.ForumExpertAssessEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 某位专家收到的全部评价: 评价人, 时间, 评价内容.
 */
public class ForumExpertReviewDetailAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * Starts empty, so getCount is 0 until resetData supplies data.
	 */
	private List<ForumExpertAssessEntry> mAssessList = new ArrayList<ForumExpertAssessEntry>();

	public ForumExpertReviewDetailAdapter(Context context) {
		this.mContext = context;
	}

	public void resetData(List<ForumExpertAssessEntry> assessList) {
		// Null becomes an empty list, so getCount never meets null.
		this.mAssessList = assessList == null ? new ArrayList<ForumExpertAssessEntry>() : assessList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mAssessList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAssessList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled row is offered; reused rows are rebound.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.forum_expert_review_content_adapter, null);
		}
		// The entry's consulterName, createTimeStr and assessInfo fill the author, time and
		// content views.
		ForumExpertAssessEntry entry = mAssessList.get(position);
		((TextView) convertView.findViewById(R.id.review_author)).setText(entry.getConsulterName());
		((TextView) convertView.findViewById(R.id.creat_time)).setText(entry.getCreateTimeStr());
		((TextView) convertView.findViewById(R.id.author_two_tv)).setText(entry.getAssessInfo());
		return convertView;
	}
}
