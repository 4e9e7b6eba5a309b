/*
 * Plain bean for a department that can hold child departments of the same type, forming a tree of
 * any depth; it is Serializable, so serializing one department serializes its whole subtree with
 * it.
 */
package com.rendatia.pathfinder.model.specialty;

import java.io.Serializable;
import java.util.List;

/**
 * 特色科室 (DepartmentDoctor/getDepartList), 可带子科室.
 */
public class DepartmentInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	/**
	 * A primitive int, so an absent number reads as 0.
	 */
	private int departNo;
	private String departName;
	private String imagepath;
	private String introduction;
	/**
	 * No initializer: this is null until set, so callers must check for null before walking the
	 * children.
	 */
	private List<DepartmentInfo> subDepartment;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getDepartNo() {
		return departNo;
	}

	public void setDepartNo(int departNo) {
		this.departNo = departNo;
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

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public List<DepartmentInfo> getSubDepartment() {
		return subDepartment;
	}

	public void setSubDepartment(List<DepartmentInfo> subDepartment) {
		this.subDepartment = subDepartment;
	}
}
