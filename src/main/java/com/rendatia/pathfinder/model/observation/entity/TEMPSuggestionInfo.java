/*
 * Maps a bh_suggestion row through ORMLite, extending ExpertTips. For one observation id and item
 * type it stores a suggestion, a prohibition and an attention note. Each is stored twice, as a raw
 * JSON column and as a plain column. The six text fields have separate setters, so nothing keeps a
 * JSON value in step with its plain twin. With useGetSet on, all columns are accessed through the
 * getters and setters.
 */
package com.rendatia.pathfinder.model.observation.entity;

import com.rendatia.pathfinder.model.ExpertTips;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 就诊注意事项历史表
 * 
 */
@DatabaseTable(tableName = "bh_suggestion")
public class TEMPSuggestionInfo extends ExpertTips {

	/**
	 * Kept at 1; changing it stops instances serialized earlier from being read back.
	 */
	private static final long serialVersionUID = 1L;
	
	/** 建议 */
	@DatabaseField(columnName = "suggestion_json", useGetSet = true)
	private String suggestion_json;
	
	/** 禁忌 */
	@DatabaseField(columnName = "prohibition_json", useGetSet = true)
	private String prohibition_json;
	
	/** 注意事项 */
	@DatabaseField(columnName = "attention_json", useGetSet = true)
	private String attention_json;
	
	/** 内部ID */
	@DatabaseField(columnName = "id",  id = true, useGetSet=true)
	private Long id;

	/** 就诊项ID */
	@DatabaseField(columnName = "observation_id", useGetSet = true)
	private Long observationId;

	/** 要项目跟随的规程类型（01：要项目规程；02：问题指南；03：异常指南） */
	@DatabaseField(columnName = "item_type", useGetSet = true)
	private String itemType;
	
	/** 建议 */
	@DatabaseField(columnName = "suggestion", useGetSet = true)
	private String suggestion;
	
	/** 禁忌 */
	@DatabaseField(columnName = "prohibition", useGetSet = true)
	private String prohibition;
	
	/** 注意事项 */
	@DatabaseField(columnName = "attention", useGetSet = true)
	private String attention;

	public String getSuggestion_json() {
		return suggestion_json;
	}

	public void setSuggestion_json(String suggestion_json) {
		this.suggestion_json = suggestion_json;
	}

	public String getProhibition_json() {
		return prohibition_json;
	}

	public void setProhibition_json(String prohibition_json) {
		this.prohibition_json = prohibition_json;
	}

	public String getAttention_json() {
		return attention_json;
	}

	public void setAttention_json(String attention_json) {
		this.attention_json = attention_json;
	}

	/**
	 * The key uses id = true without generation, so ORMLite does not fill it in on create and the
	 * caller supplies it. Reusing a value addresses the existing row.
	 */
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

	/**
	 * Compared as text against codes such as "01", so the leading zero matters.
	 */
	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getSuggestion() {
		return suggestion;
	}

	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}

	public String getProhibition() {
		return prohibition;
	}

	public void setProhibition(String prohibition) {
		this.prohibition = prohibition;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}
	
}
