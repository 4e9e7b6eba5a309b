/*
 * Holds one page of activity reviews, reusing the ForumGroupReviewListChild item type also used by
 * group review pages; total is an int set separately from data and reads 0 if never set.
 */
package com.rendatia.pathfinder.model.forum;

import java.io.Serializable;

/**
 * 活动评论 (forum_2/getActivityReviewList)
 */
public class ForumEventDetailReviewEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	private int total;
	private java.util.ArrayList<ForumGroupReviewListChild> data;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public java.util.ArrayList<ForumGroupReviewListChild> getData() {
		return data;
	}

	public void setData(java.util.ArrayList<ForumGroupReviewListChild> data) {
		this.data = data;
	}

}
