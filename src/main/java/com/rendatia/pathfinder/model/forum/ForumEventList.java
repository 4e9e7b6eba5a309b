/*
 * Holds one page of activities as ForumEventSubList items; total is a separate int, not computed
 * from data, and data stays null until setData is called.
 */
package com.rendatia.pathfinder.model.forum;

import java.io.Serializable;

/**
 * 活动列表 (forum_2/getActivityList)
 */
public class ForumEventList implements Serializable {
	private static final long serialVersionUID = 1L;
	private int total;
	private java.util.ArrayList<ForumEventSubList> data;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public java.util.ArrayList<ForumEventSubList> getData() {
		return data;
	}

	public void setData(java.util.ArrayList<ForumEventSubList> data) {
		this.data = data;
	}

}
