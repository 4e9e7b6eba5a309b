package com.rendatia.pathfinder.model.healthforecast.entity;

/**
 * A template's id and last update time, as the server lists a user's templates.
 */
public class SimpleTemplateInfo {

	private Long id;
	private String updateTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
