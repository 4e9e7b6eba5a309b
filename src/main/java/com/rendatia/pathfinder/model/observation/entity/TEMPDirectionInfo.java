/*
 * Maps a bh_direction row through ORMLite, extending ExpertTips, and ties a direction text to an
 * observation id and an item type. The direction is stored twice, as a raw JSON string and as
 * plain text. The two setters are independent, so setting one leaves the other unchanged and both
 * columns need filling to agree.
 */
package com.rendatia.pathfinder.model.observation.entity;

import com.rendatia.pathfinder.model.ExpertTips;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 就诊注意事项历史表
 * 
 */
@DatabaseTable(tableName = "bh_direction")
public class TEMPDirectionInfo extends ExpertTips {

	private static final long serialVersionUID = 1L;
	
	/** 注意事项 json原字串 */
	@DatabaseField(columnName = "direction_json", useGetSet = true)
	private String direction_json;
	
	/** 内部ID */
	@DatabaseField(columnName = "id",  id = true, useGetSet=true)
	private Long id;

	/** 就诊项ID */
	@DatabaseField(columnName = "observation_id", useGetSet = true)
	private Long observationId;

	/** 要项目跟随的规程类型（01：要项目规程；02：问题指南；03：异常指南） */
	@DatabaseField(columnName = "item_type", useGetSet = true)
	private String itemType;
	
	
	/** 注意事项 */
	@DatabaseField(columnName = "direction", useGetSet = true)
	private String direction;



	public String getDirection_json() {
		return direction_json;
	}

	public void setDirection_json(String direction_json) {
		this.direction_json = direction_json;
	}

	/**
	 * The key is declared with id = true rather than generatedId, so ORMLite does not fill it in
	 * on create and the caller supplies it; two entities with the same value address one row.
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

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	
}
