/*
 * Pairs a department name with an image path as two independent strings; either reads null when
 * not set, since neither setter nor getter substitutes a default.
 */
package com.rendatia.pathfinder.model.forum;

import java.io.Serializable;

/**
 * 科室 (forum_2/getDepartmentList)
 */
public class ForumDepartmentListModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String department;
	private String imagepath;

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

}
