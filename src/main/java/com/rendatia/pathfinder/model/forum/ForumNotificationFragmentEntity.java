/*
 * Holds one page of messages as ForumNotificationFragmentListEntity items; total is an int set
 * apart from data, defaulting to 0, and data stays null until setData is called.
 */
package com.rendatia.pathfinder.model.forum;

import java.io.Serializable;

/**
 * 私信列表
 */
public class ForumNotificationFragmentEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int total;
	private java.util.ArrayList<ForumNotificationFragmentListEntity> data;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public java.util.ArrayList<ForumNotificationFragmentListEntity> getData() {
		return data;
	}

	public void setData(java.util.ArrayList<ForumNotificationFragmentListEntity> data) {
		this.data = data;
	}

}
