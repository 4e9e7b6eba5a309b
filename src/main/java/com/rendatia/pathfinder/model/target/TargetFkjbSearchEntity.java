/*
 * Maps cached knowledge-tree entries to target_fkjb_search_table, with fields accessed directly by
 * ORMLite. Since the table key is the generated _id, the template id, type and department are
 * ordinary columns, and a lookup by type and department has to be a query on those columns.
 */
package com.rendatia.pathfinder.model.target;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One disease or template of a knowledge-tree topic list, cached per type (and department).
 */
@DatabaseTable(tableName = "target_fkjb_search_table")
public class TargetFkjbSearchEntity {

	/** The row's own key: the same template may be cached under several types and departments. */
	@DatabaseField(columnName = "_id", generatedId = true)
	private long rowId;
	/**
	 * The template's own id, not unique here; the same value may appear in several rows.
	 */
	@DatabaseField(columnName = "id")
	private long id;
	/**
	 * Stored as an int, so filtering by type is numeric equality.
	 */
	@DatabaseField(columnName = "type")
	private int type;
	/**
	 * depart is text and may be null; a null column only matches an IS NULL condition, not
	 * equality with "".
	 */
	@DatabaseField(columnName = "depart")
	private String depart;
	@DatabaseField(columnName = "name")
	private String name;
	@DatabaseField(columnName = "uuid")
	private String uuid;
	@DatabaseField(columnName = "classify")
	private String classify;
	@DatabaseField(columnName = "icon_url")
	private String iconUrl;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDepart() {
		return depart;
	}

	public void setDepart(String depart) {
		this.depart = depart;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
