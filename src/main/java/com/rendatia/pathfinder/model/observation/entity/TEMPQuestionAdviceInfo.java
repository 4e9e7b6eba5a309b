/*
 * Maps one advice entry of an observation questionnaire to bh_question_advice, tied to its
 * questionnaire through observationId. Every column is read and written through its getter and
 * setter because of useGetSet = true.
 */
package com.rendatia.pathfinder.model.observation.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 观察问卷的建议
 */
@DatabaseTable(tableName = "bh_question_advice")
public class TEMPQuestionAdviceInfo implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Caller-assigned key (id = true, not generated), so it must be set before the row is created.
	 */
	@DatabaseField(columnName = "id", useGetSet = true, id = true)
	private Long id;
	@DatabaseField(columnName = "observation_id", useGetSet = true)
	private Long observationId;
	@DatabaseField(columnName = "name", useGetSet = true)
	private String name;
	@DatabaseField(columnName = "content", useGetSet = true)
	private String content;
	/**
	 * The field keeps the underscore of its column, so its accessors are getContent_json and
	 * setContent_json; with useGetSet on, ORMLite looks them up from the field name, so renaming
	 * one without the other breaks the mapping.
	 */
	@DatabaseField(columnName = "content_json", useGetSet = true)
	private String content_json;
	/**
	 * importance and ruleUse are kept as free text; nothing here checks their values.
	 */
	@DatabaseField(columnName = "importance", useGetSet = true)
	private String importance;
	@DatabaseField(columnName = "rule_use", useGetSet = true)
	private String ruleUse;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent_json() {
		return content_json;
	}

	public void setContent_json(String content_json) {
		this.content_json = content_json;
	}

	public String getImportance() {
		return importance;
	}

	public void setImportance(String importance) {
		this.importance = importance;
	}

	public String getRuleUse() {
		return ruleUse;
	}

	public void setRuleUse(String ruleUse) {
		this.ruleUse = ruleUse;
	}
}
