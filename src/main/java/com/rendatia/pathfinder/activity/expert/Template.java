/*
 * Carries one template row between layers as plain strings, with one getter and setter per field
 * and no logic or checks. Every field, the four counts included, is a String and starts null until
 * set. The class can travel through Java serialization.
 */
package com.rendatia.pathfinder.activity.expert;

import java.io.Serializable;

/**
 * 一个专家模板在模板列表中的一行: 标题, 作者医生 (姓名, 职称, 科室, 医院), 计数与拼音首字母.
 */
public class Template implements Serializable {

	/**
	 * A fixed version id: adding or removing fields keeps it, so an older serialized form still
	 * reads back and any new fields come back null. Changing a field's type breaks reading.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String subtitle;
	/**
	 * name and level are fields of their own, apart from doctorName and doctorLevel; setting one
	 * pair never changes the other.
	 */
	private String name;
	private String level;
	/**
	 * Written by setDepartment but read only through getDoctorDepartment; there is no
	 * getDepartment.
	 */
	private String department;
	private String doctorId;
	private String doctorName;
	private String doctorLevel;
	private String doctorHospital;
	private String imagepath;
	private String updateTime;
	/**
	 * The counts are text, not numbers. A caller that sorts, adds or compares them must parse them
	 * and handle null or non-numeric values itself.
	 */
	private String upCount;
	private String downCount;
	private String collectCount;
	private String useCount;
	/**
	 * Set only from outside. Nothing here derives it from title or doctorName or keeps it in step
	 * with them.
	 */
	private String sortLetters;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/** The author's department, set through setDepartment. */
	public String getDoctorDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDoctorLevel() {
		return doctorLevel;
	}

	public void setDoctorLevel(String doctorLevel) {
		this.doctorLevel = doctorLevel;
	}

	public String getDoctorHospital() {
		return doctorHospital;
	}

	public void setDoctorHospital(String doctorHospital) {
		this.doctorHospital = doctorHospital;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUpCount() {
		return upCount;
	}

	public void setUpCount(String upCount) {
		this.upCount = upCount;
	}

	public String getDownCount() {
		return downCount;
	}

	public void setDownCount(String downCount) {
		this.downCount = downCount;
	}

	public String getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
	}

	public String getUseCount() {
		return useCount;
	}

	public void setUseCount(String useCount) {
		this.useCount = useCount;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
