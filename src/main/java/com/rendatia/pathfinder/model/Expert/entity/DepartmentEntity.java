/*
 * Stores one expert department, its name and picture path, as an ORMLite row. The class has no
 * ORMLite id field, so rows cannot be looked up or updated by id.
 */
package com.rendatia.pathfinder.model.Expert.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 专家科室 (DoctorInfo/getDepartment).
 */
@DatabaseTable(tableName = "bh_assess_department_table")
public class DepartmentEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Column names are fixed here; renaming a column needs a schema change on existing installs.
	 */
	@DatabaseField(columnName = "department")
	private String department;
	@DatabaseField(columnName = "imagepath")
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
