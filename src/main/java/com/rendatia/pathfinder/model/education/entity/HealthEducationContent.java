/*
 * Maps an article's body text, with its type, to the ORMLite table health_education_content, keyed
 * by the supplied id.
 */
package com.rendatia.pathfinder.model.education.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The text (HTML) of a health-lecture article, cached by EducationOperator by id and type.
 */
@DatabaseTable(tableName = "health_education_content")
public class HealthEducationContent {

	/**
	 * id = true makes this caller-supplied value the only key column, so the table holds at most
	 * one row per id.
	 */
	@DatabaseField(id = true)
	private Long id;
	@DatabaseField
	private String type;
	@DatabaseField
	private String content;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
