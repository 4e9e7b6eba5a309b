package com.rendatia.pathfinder.model.observation.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * One piece of advice of a care template. ruleUse is the condition on the chosen answer numbers (space = or, comma = and, brackets group) under which it applies.
 */
@DatabaseTable(tableName = "program")
public class ProgramInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(columnName = "id", id = true)
	private Long id;
	@DatabaseField(columnName = "template_id")
	private Long templateId;
	@DatabaseField(columnName = "name")
	private String name;
	@DatabaseField(columnName = "rule_use")
	private String ruleUse;
	@DatabaseField(columnName = "program_json")
	private String program_json;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getTemplateId() {
		return templateId;
	}

	public void setTemplateId(Long templateId) {
		this.templateId = templateId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRuleUse() {
		return ruleUse;
	}

	public void setRuleUse(String ruleUse) {
		this.ruleUse = ruleUse;
	}

	public String getProgram_json() {
		return program_json;
	}

	public void setProgram_json(String program_json) {
		this.program_json = program_json;
	}
}
