/*
 * Holds one questionnaire question as a row of bh_observation_question_table through ORMLite. It
 * records the plan and item the question belongs to, its type, name, unit, a required flag,
 * description, allowed values and display position. Apart from getters and setters it has no
 * behaviour.
 */
package cn.bh.test.observation.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * @description: 问卷Model
 */
@DatabaseTable(tableName = "bh_observation_question_table")
public class OBQuestionInfo implements Serializable{
	
	/**
	 * Primary key given by the caller rather than generated, so it is null until set and must be
	 * set before insert.
	 */
	@DatabaseField(columnName = ID, useGetSet = true, id = true)
	private Long id;

	@DatabaseField(columnName = ITEM_ID, useGetSet = true)
	private Long itemId;

	/**
	 * itemId and observationId hold ids of other records as plain Long columns; ORMLite enforces
	 * no link between them.
	 */
	@DatabaseField(columnName = OBSERVATION_ID, useGetSet = true)
	private Long observationId;

	@DatabaseField(columnName = TYPE, useGetSet = true)
	private String type;

	@DatabaseField(columnName = NAME, useGetSet = true)
	private String name;

	@DatabaseField(columnName = UNIT, useGetSet = true)
	private String unit;

	/**
	 * isNeed and type are free text; no set of values is checked here.
	 */
	@DatabaseField(columnName = IS_NEED, useGetSet = true)
	private String isNeed;

	@DatabaseField(columnName = DESCRIPTION, useGetSet = true)
	private String description;

	/**
	 * Stored as one string that this class never parses, so its format is left to the code that
	 * reads it.
	 */
	@DatabaseField(columnName = VALUE_RANGE, useGetSet = true)
	private String valueRange;

	/**
	 * Integer rather than int, so a row without a position loads as null, and callers that sort by
	 * it must handle that.
	 */
	@DatabaseField(columnName = SHOW_ORDER, useGetSet = true)
	private Integer showOrder;

	public static final String ID = "id";
	public static final String ITEM_ID = "item_id";
	public static final String OBSERVATION_ID = "observation_id";
	public static final String TYPE = "type";
	public static final String NAME = "name";
	public static final String UNIT = "unit";
	public static final String IS_NEED = "is_need";
	public static final String DESCRIPTION = "description";
	public static final String VALUE_RANGE = "value_range";
	public static final String SHOW_ORDER = "show_order";

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public Long getObservationId() {
		return observationId;
	}

	public void setObservationId(Long observationId) {
		this.observationId = observationId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getIsNeed() {
		return isNeed;
	}

	public void setIsNeed(String isNeed) {
		this.isNeed = isNeed;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getValueRange() {
		return valueRange;
	}

	public void setValueRange(String valueRange) {
		this.valueRange = valueRange;
	}

	public Integer getShowOrder() {
		return showOrder;
	}

	public void setShowOrder(Integer showOrder) {
		this.showOrder = showOrder;
	}
}
