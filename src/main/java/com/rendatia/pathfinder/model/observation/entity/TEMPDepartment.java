/*
 * Maps one department of the observation templates to bh_observation_department: its name, a count
 * and an image path.
 */
package com.rendatia.pathfinder.model.observation.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 观察模板科室表
 */
@DatabaseTable(tableName = "bh_observation_department")
public class TEMPDepartment implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * generatedId lets the database assign the id on create, which ORMLite passes back through
	 * setId since useGetSet is on; leave it null before the insert.
	 */
	@DatabaseField(columnName = "id", useGetSet = true, generatedId = true)
	private Long id;
	@DatabaseField(columnName = "depart", useGetSet = true)
	private String depart;
	/**
	 * Boxed, so a department with no count holds null rather than 0.
	 */
	@DatabaseField(columnName = "count", useGetSet = true)
	private Integer count;
	@DatabaseField(columnName = "imagepath", useGetSet = true)
	private String imagepath;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDepart() {
		return depart;
	}

	public void setDepart(String depart) {
		this.depart = depart;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}
}
