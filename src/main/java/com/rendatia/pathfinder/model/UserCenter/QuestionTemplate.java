/*
 * A read-only holder of a template's id, type and sections; it has no setters, so only reflection
 * fills the fields.
 */
package com.rendatia.pathfinder.model.UserCenter;

import java.util.List;

/**
 * A care-plan template (healthReminder/getTemplate) with its sections.
 */
public class QuestionTemplate {

	private Integer id;
	private String type;
	private List<Type> typeList;

	public Integer getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public List<Type> getTypeList() {
		return typeList;
	}

}
