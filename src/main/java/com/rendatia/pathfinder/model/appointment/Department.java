/*
 * Serializable tree node for a department listing. Each node carries a display name, an image path
 * and its own list of child departments. Serializing a node also writes its children, provided the
 * list implementation is itself serializable.
 */
package com.rendatia.pathfinder.model.appointment;

import java.io.Serializable;
import java.util.List;

public class Department implements Serializable{

	/**
	 * Fixed at 1, so previously serialized instances keep deserializing as long as the field
	 * layout is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	private List<Department> subDepartment;// 子科室

	private String departName;

	private String imagepath;

	public List<Department> getSubDepartment() {
		return subDepartment;
	}

	public void setSubDepartment(List<Department> subDepartment) {
		this.subDepartment = subDepartment;
	}

	

	public String getDepartName() {
		return departName;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

}
