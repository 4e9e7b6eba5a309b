/*
 * Stores one row of the children check as its content text only; it has no id field, so ORMLite
 * can't look rows up by id.
 */
package com.rendatia.pathfinder.model.Treatment.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 儿童体征检查的一行 (CommonTest/childselect).
 */
@DatabaseTable(tableName = "bh_assess_children_table")
public class ChildrenEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The row's only stored value.
	 */
	@DatabaseField(columnName = "content")
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
