/*
 * Persists one rule string against an item and a plan in bh_observation_rule_table through
 * ORMLite, with accessors only.
 */
package cn.bh.test.observation.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * @description: Rule Model
 */
@DatabaseTable(tableName = "bh_observation_rule_table")
public class OBRuleInfo implements Serializable{
	/**
	 * Primary key given by the caller; ORMLite does not generate it.
	 */
	@DatabaseField(columnName = ID, useGetSet = true, id = true)
	private Long id;

	@DatabaseField(columnName = ITEM_ID, useGetSet = true)
	private Long itemId;

	@DatabaseField(columnName = OBSERVATION_ID, useGetSet = true)
	private Long observationId;

	/**
	 * The field is named rule but uses the TYPE constant, whose value is "rule", so the column is
	 * rule; any query on this column must use TYPE.
	 */
	@DatabaseField(columnName = TYPE, useGetSet = true)
	private String rule;

	public static final String ID = "id";
	public static final String ITEM_ID = "item_id";
	public static final String OBSERVATION_ID = "observation_id";
	public static final String TYPE = "rule";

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

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}
}
