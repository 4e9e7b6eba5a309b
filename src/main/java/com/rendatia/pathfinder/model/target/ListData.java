/*
 * Maps one row of a stored list to target_list_data_table, with fields read and written directly
 * by ORMLite.
 */
package com.rendatia.pathfinder.model.target;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row of a stored list, tagged with the list's type name.
 */
@DatabaseTable(tableName = "target_list_data_table")
public class ListData {

	/**
	 * Key supplied by the caller, not generated.
	 */
	@DatabaseField(columnName = "id", id = true)
	private long id;
	@DatabaseField(columnName = "title")
	private String title;
	@DatabaseField(columnName = "image_path")
	private String imagePath;
	/**
	 * The column is named "typ_name", not "type_name", so queries that name the column must use
	 * "typ_name"; typeName is only the Java field name.
	 */
	@DatabaseField(columnName = "typ_name")
	private String typeName;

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

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
