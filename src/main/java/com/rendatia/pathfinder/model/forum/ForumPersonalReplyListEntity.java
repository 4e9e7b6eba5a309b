/*
 * Serializable holder for a reply list and its total count; the two are set separately, so total
 * is never derived from the list's size.
 */
package com.rendatia.pathfinder.model.forum;

import java.io.Serializable;

/**
 * 回复我的帖子列表
 */
public class ForumPersonalReplyListEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int total;
	private java.util.ArrayList<ForumPersonalReplyListDataEntity> data;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public java.util.ArrayList<ForumPersonalReplyListDataEntity> getData() {
		return data;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, and data stays null until this is called.
	 */
	public void setData(java.util.ArrayList<ForumPersonalReplyListDataEntity> data) {
		this.data = data;
	}

}
