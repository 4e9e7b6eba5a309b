/*
 * Stores marriage-check rows, both main items and their sub-items, in one table. A row is a main
 * item or a sub-item depending on whether it fills type or content.
 */
package com.rendatia.pathfinder.model.Treatment.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 婚检项目 (CommonTest/marrytest): 大项目行带 type, 子项行 (AssessDao) 带 content, 同在一表.
 */
@DatabaseTable(tableName = "bh_assess_marray_table")
public class MarryEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A plain column, not an ORMLite id (no id flag), so the caller sets it, and null is allowed.
	 */
	@DatabaseField(columnName = "id")
	private Long id;
	@DatabaseField(columnName = "type")
	private String type;
	@DatabaseField(columnName = "content")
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
