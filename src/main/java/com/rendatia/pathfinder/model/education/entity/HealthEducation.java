/*
 * Maps one article row of a health-lecture list to the ORMLite table health_education; every
 * column takes its field's name.
 */
package com.rendatia.pathfinder.model.education.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A health-lecture article of a list (HealthEducation/getTitle), cached by EducationOperator per type.
 */
@DatabaseTable(tableName = "health_education")
public class HealthEducation {

	/**
	 * With id = true the supplied id is the primary key, so storing the same id again targets the
	 * same row.
	 */
	@DatabaseField(id = true)
	private Long id;
	@DatabaseField
	private String title;
	/**
	 * The date is stored as plain text, so ordering by it is a string ordering.
	 */
	@DatabaseField
	private String date;
	@DatabaseField
	private String iconUrl;
	@DatabaseField
	private String type;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
