/*
 * Holds one expert template or service row as a Serializable bean filled by its setters.
 * ExpertConcernModel and then MyCollectModel extend it, so its fields are the template part of all
 * three list types. Most fields are strings as the server sends them; only the two counts are
 * numbers.
 */
package com.rendatia.pathfinder.model.Expert;

import java.io.Serializable;

/**
 * 专家的一个作品 (模板) 或特色服务 (expert/getTemplateList).
 */
public class ExpertWorksModel implements Serializable {

	/**
	 * Subclasses declare their own serialVersionUID; changing this one breaks reading serialized
	 * instances.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String uuid;
	private String name;
	private String description;
	private String templateType;
	private String templateImagepath;
	/**
	 * Boxed, so it is null when the reply lacks it; unboxing it then throws a
	 * NullPointerException.
	 */
	private Integer useCount;
	private Integer collectCount;
	/**
	 * Kept as the server's string flag, not a boolean; readers compare its text.
	 */
	private String hasCollect;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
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

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public String getTemplateImagepath() {
		return templateImagepath;
	}

	public void setTemplateImagepath(String templateImagepath) {
		this.templateImagepath = templateImagepath;
	}

	public Integer getUseCount() {
		return useCount;
	}

	public void setUseCount(Integer useCount) {
		this.useCount = useCount;
	}

	public Integer getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(Integer collectCount) {
		this.collectCount = collectCount;
	}

	public String getHasCollect() {
		return hasCollect;
	}

	public void setHasCollect(String hasCollect) {
		this.hasCollect = hasCollect;
	}
}
