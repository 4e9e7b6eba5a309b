/*
 * Maps one row of bh_assess_subpregnancy_table through ORMLite, which sets the two annotated
 * fields directly because useGetSet is not turned on.
 */
package com.rendatia.pathfinder.model.Treatment.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 孕期 (CommonTest/yunqi).
 */
@DatabaseTable(tableName = "bh_assess_subpregnancy_table")
public class SubPregnancyEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No field is marked id = true, so id is an ordinary column here.
	 */
	@DatabaseField(columnName = "id")
	private Long id;
	@DatabaseField(columnName = "type")
	private String type;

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
}
