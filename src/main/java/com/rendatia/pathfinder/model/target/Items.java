/*
 * Maps one item of a check table to target_items_table, with fields accessed directly by ORMLite.
 * name is a plain, non-unique column, so many items can share one name.
 */
package com.rendatia.pathfinder.model.target;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One item of a stored check table.
 */
@DatabaseTable(tableName = "target_items_table")
public class Items {

	/**
	 * Caller-assigned key; 0 until set.
	 */
	@DatabaseField(columnName = "id", id = true)
	private long id;
	@DatabaseField(columnName = "title")
	private String title;
	@DatabaseField(columnName = "content")
	private String content;
	@DatabaseField(columnName = "name")
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
