/*
 * Backs the comment list under a news article, showing only the first few comments until loadAll
 * expands it. setComments replaces the data and cuts each uid at its @, or substitutes a single
 * placeholder comment with an empty uid when the list is null or empty, and noComments remembers
 * that case. A new comment can be held with queueNewComment and later inserted at the top by
 * moveQueueOntoList, which drops the placeholder first. getView blanks the name line for any
 * comment whose uid is empty.
 */
package com.rendatia.pathfinder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.news.entity.Comment;

import java.util.ArrayList;
import java.util.List;

/*****************************************
 * class CommentsAdapter
 * 
 * An adapter for the news article comments list view.
 *****************************************/

public class CommentsAdapter extends BaseAdapter 
{	
	private LayoutInflater inflater;
	private Context mContext;
	
	private List<Comment> comments;
	private Comment newComment;				// New comment
	private boolean loadAll = false;		// Whether to show all comments
	private boolean noComments;				// Whether to show "No comments"
	private int minShow = 3;				// Minimum default shown comments

	public CommentsAdapter(Context applicationContext, List<Comment> data) 
	{
		this.mContext = applicationContext;
		this.comments = data;
		inflater = LayoutInflater.from(mContext);
	}
	
	public void setComments(List<Comment> data) {
		if (data != null && data.size() != 0) {
			comments = data;
			noComments = false;
			trimEmail();
			this.notifyDataSetChanged();
		}
		else {
			// Create a fake comment object for "No commments"
			Comment c = new Comment();
			c.setContent(mContext.getResources().getString(R.string.no_comments));
			// The empty uid is what makes getView leave the name line blank for this placeholder.
			c.setUid("");
			
			comments = new ArrayList<Comment>();
			comments.add(c);
			noComments = true;
			this.notifyDataSetChanged();
		}
	}
	
	// Strip anything after @ symbol
	private void trimEmail() {
		for (Comment c : comments) {
			String email = c.getUid();
			int atPosition = email.indexOf("@");
			// Don't trim if email does not contain @
			if (atPosition > 0) {
				email = email.substring(0, atPosition);
			}
			c.setUid(email);
		}
	}
	
	public void refresh() {
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Collapsed, 5 comments show as 3 rows; after loadAll all 5 show.
		if (comments == null)
			return 0;
		else if (loadAll)
			return comments.size();
		else
			return comments.size() >= minShow ? minShow : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return (comments == null) ? null : comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class ViewHolder {
		TextView  userName, userComment;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Comment comment = comments.get(position);
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.comments_list_item, parent, false);
			holder.userName = (TextView) convertView.findViewById(R.id.userID);
			holder.userComment = (TextView) convertView.findViewById(R.id.comment);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Real comments need a non-null uid and creation time, since both are dereferenced here.
		if (!comment.getUid().equals("")) {
			// Strip the last three characters unless the time reads "now"
			String time = comment.getCreateTime();
			if (!time.equals(mContext.getResources().getString(R.string.now)))
				time = time.substring(0, time.length()-3);
			holder.userName.setText(comment.getFullName() + " (" + time + "):");
		} else {
			holder.userName.setText("");
		}
		
		holder.userComment.setText(comment.getContent());

		return convertView;
	}
	
	public void queueNewComment(Comment c) {
		if (c != null)
			newComment = c;
	}
	
	public void removeQueue() {
		newComment = null;
	}

	public void moveQueueOntoList() {
		if (newComment != null) {
			// The placeholder list is discarded rather than kept beneath the new comment.
			if (noComments) {
				comments = new ArrayList<Comment>();
				noComments = false;
			}
			
			comments.add(0, newComment);
		}
		
		// If the list grows from 3 to 4 while minShow is 3, minShow becomes 4, so the new top
		// comment does not push an older one out of the collapsed view.
		if (comments.size() == minShow+1) {
			minShow++;
		}
		
		
		this.notifyDataSetChanged();
	}

	public void loadAll() {
		loadAll = true;
		this.notifyDataSetChanged();
	}

	public int size() {
		// Returning -1 lets callers tell a missing list from an empty one.
		return (comments != null) ? comments.size() : -1;
	}
}
