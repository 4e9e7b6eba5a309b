/*
 * Maps the stored text of one type's list to tpnt_type_table.
 */
package com.rendatia.pathfinder.model.target;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The JSON text of one type's list, kept per type name.
 */
@DatabaseTable(tableName = "tpnt_type_table")
public class TPntType {

	/**
	 * generatedId: the database assigns the id when the row is created, and ORMLite writes it back
	 * into this field. type is not unique, so several rows can hold the same type.
	 */
	@DatabaseField(columnName = "id", generatedId = true)
	private long id;
	@DatabaseField(columnName = "type")
	private String type;
	@DatabaseField(columnName = "str")
	private String str;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}
}
