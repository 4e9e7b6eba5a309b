/*
 * Holds one appointment expert's name, department and title as Serializable Strings, each of them
 * null until set.
 */
package com.rendatia.pathfinder.model.appointment;

import java.io.Serializable;

/**
 * 预约专家列表的一组: 姓名、科室与职称.
 */
public class Expert implements Serializable {

	/**
	 * Kept fixed so serialized copies stay readable when fields change.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String department;
	private String title;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
