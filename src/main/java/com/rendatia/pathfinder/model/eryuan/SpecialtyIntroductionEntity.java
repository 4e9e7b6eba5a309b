/*
 * Caches one introduction text in an ORMLite table, keyed by a numeric id; each row holds only
 * that id and its content string.
 */
package com.rendatia.pathfinder.model.eryuan;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 特色科室介绍的本地缓存 (DepartmentDoctor/getDepartDetail).
 */
@DatabaseTable(tableName = "bh_specialty_introduction_table")
public class SpecialtyIntroductionEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id = true makes this column the primary key, so each id names at most one cached row.
	 */
	@DatabaseField(columnName = "id", id = true)
	private long id;
	@DatabaseField(columnName = "content")
	private String content;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
