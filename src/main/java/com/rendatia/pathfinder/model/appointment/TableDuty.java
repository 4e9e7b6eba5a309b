/*
 * Duty-roster row persisted with ORMLite in the table bh_assess_tableduty_table. Each column is a
 * nullable String except the Long key. Every field is read and written through its getter and
 * setter, not by direct field access, so each accessor name must match its field.
 */
package com.rendatia.pathfinder.model.appointment;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 值班表
 */
@DatabaseTable(tableName="bh_assess_tableduty_table")
public class TableDuty {
	
	/**
	 * id = true makes this the primary key. Its value comes from the data rather than being
	 * generated, so rows sharing an id address the same record. useGetSet, used on every field
	 * here, makes ORMLite look up getId and setId by name.
	 */
	@DatabaseField(columnName = "id", id = true, useGetSet = true)
	private Long id;
	
	@DatabaseField(columnName = "fullname", useGetSet = true)
    private String fullname;
	
	@DatabaseField(columnName = "department", useGetSet = true)
	private String department;// 科室
	
	@DatabaseField(columnName = "title", useGetSet = true)
	private String title;// 职称
	
	/**
	 * Kept in its own column, separate from schedulingString; nothing in this class derives one
	 * from the other, so each must be set on its own.
	 */
	@DatabaseField(columnName = "scheduling", useGetSet = true)
	private String scheduling;//值班时间
	@DatabaseField(columnName = "hospitalName", useGetSet = true)
	private String hospitalName;//机构名称
	@DatabaseField(columnName = "imgPath", useGetSet = true)
	private String imgPath;//医生头像

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getSchedulingString() {
		return schedulingString;
	}

	public void setSchedulingString(String schedulingString) {
		this.schedulingString = schedulingString;
	}

	/**
	 * Declared after its accessors, but ORMLite maps fields by annotation rather than by position,
	 * so the column order in the class has no effect.
	 */
	@DatabaseField(columnName = "schedulingString", useGetSet = true)
	private String schedulingString;//值班时间字符串

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getScheduling() {
		return scheduling;
	}

	public void setScheduling(String scheduling) {
		this.scheduling = scheduling;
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
