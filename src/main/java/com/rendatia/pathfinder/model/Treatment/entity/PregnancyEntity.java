/*
 * Stores prenatal check rows in one table, grouped by the pregnancy stage yqid. Item rows fill
 * type and content rows fill content, so readers filter on yqid and on which of the two is set.
 */
package com.rendatia.pathfinder.model.Treatment.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 产检项目 (CommonTest/yunjian): 孕期 yqid 下的项目行带 type, 检查内容行带 content.
 */
@DatabaseTable(tableName = "bh_assess_pregnancy_table")
public class PregnancyEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A plain column, not an ORMLite id, so the caller sets it; ORMLite neither generates nor
	 * checks it.
	 */
	@DatabaseField(columnName = "id")
	private Long id;
	/**
	 * Kept as a string; queries must compare it as text.
	 */
	@DatabaseField(columnName = "yqid")
	private String yqid;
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

	public String getYqid() {
		return yqid;
	}

	public void setYqid(String yqid) {
		this.yqid = yqid;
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
