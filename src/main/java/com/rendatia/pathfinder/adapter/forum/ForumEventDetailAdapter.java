/*
 * Lists the comments on a forum event. Each row shows the commenter, the time and the content in
 * forum_expert_review_content_adapter, the same layout ForumExpertReviewDetailAdapter uses.
 * setEntry takes the reply object, falls back to an empty list when the entry or its data is null,
 * and redraws. The list is empty until the first setEntry call.
 */
package com.rendatia.pathfinder.adapter.forum;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.forum.ForumEventDetailActivity;
import com.rendatia.pathfinder.model.forum.ForumEventDetailReviewEntry;
import com.rendatia.pathfinder.model.forum.ForumGroupReviewListChild;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情的评论: 评论人, 时间, 内容.
 */
public class ForumEventDetailAdapter extends BaseAdapter {

	private final ForumEventDetailActivity mActivity;
	/**
	 * Starts empty, so the list shows nothing before data arrives.
	 */
	private List<ForumGroupReviewListChild> mReviews = new ArrayList<ForumGroupReviewListChild>();

	public ForumEventDetailAdapter(ForumEventDetailActivity activity) {
		this.mActivity = activity;
	}

	public void setEntry(ForumEventDetailReviewEntry entry) {
		// A null entry and a null data list are treated the same way, as no comments.
		mReviews = entry == null || entry.getData() == null ? new ArrayList<ForumGroupReviewListChild>()
				: entry.getData();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mReviews.size();
	}

	@Override
	public Object getItem(int position) {
		return mReviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled row is offered; a recycled row is rebound in place.
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.forum_expert_review_content_adapter, null);
		}
		// The review's fullname, createTime and content fill the author, time and content views.
		ForumGroupReviewListChild review = mReviews.get(position);
		((TextView) convertView.findViewById(R.id.review_author)).setText(review.getFullname());
		((TextView) convertView.findViewById(R.id.creat_time)).setText(review.getCreateTime());
		((TextView) convertView.findViewById(R.id.author_two_tv)).setText(review.getContent());
		return convertView;
	}
}
