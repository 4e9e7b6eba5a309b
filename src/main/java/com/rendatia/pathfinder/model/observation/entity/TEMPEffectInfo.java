/*
 * Maps a bh_effect row through ORMLite, extending ExpertTips. For one observation id and item type
 * it stores three texts: an abnormal sign, a response method and an attention note. Each text has
 * a raw JSON column and a plain column, giving six string fields, and nothing in the class derives
 * one column of a pair from the other. With useGetSet on, every column goes through its getter and
 * setter.
 */
package com.rendatia.pathfinder.model.observation.entity;

import com.rendatia.pathfinder.model.ExpertTips;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 就诊注意事项历史表
 * 
 */
@DatabaseTable(tableName = "bh_effect")
public class TEMPEffectInfo extends ExpertTips {

	/**
	 * Kept at 1; any change stops instances serialized earlier from being read back.
	 */
	private static final long serialVersionUID = 1L;
	
	/** 异常现象 */
	@DatabaseField(columnName = "abnormal_show_json", useGetSet = true)
	private String abnormalShow_json;
	
	/** 应对方法 */
	@DatabaseField(columnName = "action_method_json", useGetSet = true)
	private String actionMethod_json;
	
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
	
	/** 异常现象 */
	@DatabaseField(columnName = "abnormal_show", useGetSet = true)
	private String abnormalShow;
	
	/** 应对方法 */
	@DatabaseField(columnName = "action_method", useGetSet = true)
	private String actionMethod;
	
	/** 注意事项 */
	@DatabaseField(columnName = "attention", useGetSet = true)
	private String attention;

	/**
	 * Pairs with getAbnormalShow. Writing either one leaves the other untouched, so both must be
	 * set for the two columns to match.
	 */
	public String getAbnormalShow_json() {
		return abnormalShow_json;
	}

	public void setAbnormalShow_json(String abnormalShow_json) {
		this.abnormalShow_json = abnormalShow_json;
	}

	public String getActionMethod_json() {
		return actionMethod_json;
	}

	public void setActionMethod_json(String actionMethod_json) {
		this.actionMethod_json = actionMethod_json;
	}

	public String getAttention_json() {
		return attention_json;
	}

	public void setAttention_json(String attention_json) {
		this.attention_json = attention_json;
	}

	/**
	 * The key is not generated, so the caller sets it before the row is created. Two entities with
	 * the same value map to the same row.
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

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getAbnormalShow() {
		return abnormalShow;
	}

	public void setAbnormalShow(String abnormalShow) {
		this.abnormalShow = abnormalShow;
	}

	public String getActionMethod() {
		return actionMethod;
	}

	public void setActionMethod(String actionMethod) {
		this.actionMethod = actionMethod;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}
	
}
