/*
 * Holds one page of group reviews; unlike the other paged wrappers, total is a boxed Long, so it
 * reads null rather than 0 when never set and must be null-checked before unboxing.
 */
package com.rendatia.pathfinder.model.forum;

import java.io.Serializable;

/**
 * 圈子评价列表 (forum_2/getGroupReviewList)
 */
public class ForumGroupReviewListModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long total;
	private java.util.ArrayList<ForumGroupReviewListChild> data;

	public Long getTotal() {
		return total;
	}

	public void setTotal(Long total) {
		this.total = total;
	}

	public java.util.ArrayList<ForumGroupReviewListChild> getData() {
		return data;
	}

	public void setData(java.util.ArrayList<ForumGroupReviewListChild> data) {
		this.data = data;
	}

}
