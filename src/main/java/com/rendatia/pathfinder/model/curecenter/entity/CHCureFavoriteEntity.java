/*
 * Maps one favorite to the ORMLite table bh_cure_favorite_table: which template (by id and type) a
 * given username collected, and when.
 */
package com.rendatia.pathfinder.model.curecenter.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.Date;

/**
 * A template the user collected, kept locally.
 */
@DatabaseTable(tableName = "bh_cure_favorite_table")
public class CHCureFavoriteEntity {

	/**
	 * generatedId = true lets the database assign the key, so the field reads 0 until the row has
	 * been inserted.
	 */
	@DatabaseField(columnName = "id", generatedId = true)
	private int id;
	/**
	 * An int, so an unset template id reads as 0; a template is identified only together with
	 * templateType.
	 */
	@DatabaseField(columnName = "template_id")
	private int templateId;
	@DatabaseField(columnName = "template_type")
	private String templateType;
	@DatabaseField(columnName = "username")
	private String username;
	/**
	 * A java.util.Date that ORMLite stores with its default date handling; it stays null unless a
	 * caller sets it.
	 */
	@DatabaseField(columnName = "create_date")
	private Date createDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTemplateId() {
		return templateId;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
