/*
 * Lists review entries with the consulter's name and the creation time, inflating a fresh row on
 * each call. A click listener on the load-more text is attached to every row and opens
 * ForumExpertReviewDetailActivity for that row's entry, but only the row at position 3 is made
 * visible here. resetData swaps in a new list and refreshes, and a null list means zero rows and
 * no binding.
 */
package com.rendatia.pathfinder.adapter.forum;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.forum.ForumExpertReviewDetailActivity;
import com.rendatia.pathfinder.model.forum.ForumExpertAssessEntry;

import java.util.List;

/**
 * 描述: 我的微问诊未读消息下的点评详情listview
 */
public class ForumExpertReviewContentAdapter extends BaseAdapter {

	private Context mContext;
	private List<ForumExpertAssessEntry> mAdapterAssessList;
	
	public ForumExpertReviewContentAdapter(Context mContext,
			List<ForumExpertAssessEntry> mAdapterAssessList) {
		this.mContext = mContext;
		this.mAdapterAssessList = mAdapterAssessList;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.forum_expert_review_content_adapter, null);
		View firstLine = view.findViewById(R.id.view);
		TextView forum_queue_brown = (TextView) view.findViewById(R.id.load_more);
		TextView review_author = (TextView) view
				.findViewById(R.id.review_author);
		TextView creat_time = (TextView) view.findViewById(R.id.creat_time);
		TextView author_two_tv = (TextView) view
				.findViewById(R.id.author_two_tv);
		LinearLayout second_linear = (LinearLayout) view
				.findViewById(R.id.second_linear);
		
		//设置数据
		if(mAdapterAssessList != null) {
			ForumExpertAssessEntry mAdapterEntry = mAdapterAssessList.get(position);
			review_author.setText(mAdapterEntry.getConsulterName());
			creat_time.setText(mAdapterEntry.getCreateTimeStr());
			// Only position 3, the fourth row, is switched to visible; other rows keep whatever
			// visibility the layout declares.
			if(position == 3) {
				forum_queue_brown.setVisibility(View.VISIBLE);
			}
			forum_queue_brown.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent readReviewContentIntent = new Intent(mContext,ForumExpertReviewDetailActivity.class);
					// The row's relation item id is passed under the uid key. The entry is
					// captured per row, so each row opens its own item.
					readReviewContentIntent.putExtra("uid", mAdapterEntry.getRelationItemId());
					// FLAG_ACTIVITY_NEW_TASK lets startActivity run when mContext is not an
					// Activity, which Android otherwise rejects.
					readReviewContentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(readReviewContentIntent);
				}
			});
		}
		return view;
	}

	@Override
	public int getCount() {
		return mAdapterAssessList == null ? 0 : mAdapterAssessList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the list reference and redraws; null is allowed and gives an empty list.
	 */
	public void resetData(List<ForumExpertAssessEntry> mAdapterAssessList) {
		this.mAdapterAssessList = mAdapterAssessList;
		notifyDataSetChanged();
	}
}
