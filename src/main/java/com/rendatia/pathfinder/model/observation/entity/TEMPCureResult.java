/*
 * Maps one treatment-effect entry to the ORMLite table bh_cure_result: a name and a description
 * tied to a row by observation_id.
 */
package com.rendatia.pathfinder.model.observation.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 观察模板的治疗效果
 */
@DatabaseTable(tableName = "bh_cure_result")
public class TEMPCureResult implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * useGetSet makes ORMLite read and write every column through the getters and setters, so
	 * those methods must keep their names; the id is given, not generated.
	 */
	@DatabaseField(columnName = "id", useGetSet = true, id = true)
	private Long id;
	/**
	 * Boxed, so an entry not yet tied to anything holds null.
	 */
	@DatabaseField(columnName = "observation_id", useGetSet = true)
	private Long observationId;
	@DatabaseField(columnName = "name", useGetSet = true)
	private String name;
	@DatabaseField(columnName = "description", useGetSet = true)
	private String description;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getObservationId() {
		return observationId;
	}

	public void setObservationId(Long observationId) {
		this.observationId = observationId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
