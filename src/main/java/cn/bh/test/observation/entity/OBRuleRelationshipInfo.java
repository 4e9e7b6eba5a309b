/*
 * Stores one relationship between rules for an item in a plan, as a row of
 * bh_observation_rule_relationship_table through ORMLite. The relationship kind and both rule id
 * fields are kept as text. The class has getters and setters only and does no parsing.
 */
package cn.bh.test.observation.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * @description: Rule Relationship Model
 */
@DatabaseTable(tableName = "bh_observation_rule_relationship_table")
public class OBRuleRelationshipInfo implements Serializable{

	/**
	 * Primary key assigned by the caller, not generated.
	 */
	@DatabaseField(columnName = ID, useGetSet = true, id = true)
	private Long id;

	@DatabaseField(columnName = ITEM_ID, useGetSet = true)
	private Long itemId;

	@DatabaseField(columnName = OBSERVATION_ID, useGetSet = true)
	private Long observationId;

	/**
	 * Free text naming the kind of relationship; no allowed values are checked here.
	 */
	@DatabaseField(columnName = RULE_RELATIONSHIP_TYPE, useGetSet = true)
	private String ruleRelationshipType;

	/**
	 * relationalRuleIds and ruleIds each keep rule ids as a single string. This class neither
	 * splits nor validates them, so their layout is set by whatever writes them.
	 */
	@DatabaseField(columnName = RELATIONAL_RULE_IDS, useGetSet = true)
	private String relationalRuleIds;

	@DatabaseField(columnName = RULE_IDS, useGetSet = true)
	private String ruleIds;

	public static final String ID = "id";
	public static final String ITEM_ID = "item_id";
	public static final String OBSERVATION_ID = "observation_id";
	public static final String RULE_RELATIONSHIP_TYPE = "rule_relationship_type";
	public static final String RELATIONAL_RULE_IDS = "relational_rule_ids";
	public static final String RULE_IDS = "rule_ids";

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

	public String getRuleRelationshipType() {
		return ruleRelationshipType;
	}

	public void setRuleRelationshipType(String ruleRelationshipType) {
		this.ruleRelationshipType = ruleRelationshipType;
	}

	public String getRelationalRuleIds() {
		return relationalRuleIds;
	}

	public void setRelationalRuleIds(String relationalRuleIds) {
		this.relationalRuleIds = relationalRuleIds;
	}

	public String getRuleIds() {
		return ruleIds;
	}

	public void setRuleIds(String ruleIds) {
		this.ruleIds = ruleIds;
	}
}
