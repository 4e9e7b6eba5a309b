/*
 * Holds one page of expert or user profiles; total is set apart from data, so it is not derived
 * from the list size and reads 0 when never set.
 */
package com.rendatia.pathfinder.model.forum;

import java.io.Serializable;

/**
 * 专家/用户列表 (forum_2/getPersonalInfoList)
 */
public class ForumCircleExpertEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int total;
	private java.util.ArrayList<ForumCircleExpertListEntity> data;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public java.util.ArrayList<ForumCircleExpertListEntity> getData() {
		return data;
	}

	public void setData(java.util.ArrayList<ForumCircleExpertListEntity> data) {
		this.data = data;
	}

}
