/*
 * Maps one advice row of a template to bh_assess_program_table through ORMLite; every field is a
 * column and none is computed. Advice is tied to its template by template_id and to an item by
 * item_id.
 */
package com.rendatia.pathfinder.model.healthforecast.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * One piece of advice of a risk assessment template: the risk level (高/中/低) it belongs to and the factor it answers; number is the show order of the item (or rule) that gives it.
 */
@DatabaseTable(tableName = "bh_assess_program_table")
public class HFProgramInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The given id is the primary key and is not generated, so it must be set before the row is
	 * created.
	 */
	@DatabaseField(columnName = "id", id = true)
	private Long id;
	@DatabaseField(columnName = "template_id")
	private Long templateId;
	@DatabaseField(columnName = "item_id")
	private Long itemId;
	/**
	 * Held as text while HFItemInfo.showOrder is an Integer, so matching needs a conversion: an
	 * item with showOrder 3 pairs with number "3" only after String.valueOf(3) or parsing the
	 * number.
	 */
	@DatabaseField(columnName = "number")
	private String number;
	/**
	 * Text, so picking the advice of one risk level means comparing with equals against the stored
	 * string.
	 */
	@DatabaseField(columnName = "level")
	private String level;
	@DatabaseField(columnName = "program")
	private String program;
	@DatabaseField(columnName = "flag")
	private String flag;
	@DatabaseField(columnName = "factor")
	private String factor;
	@DatabaseField(columnName = "factor_type")
	private String factorType;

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

	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getProgram() {
		return program;
	}

	public void setProgram(String program) {
		this.program = program;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFactor() {
		return factor;
	}

	public void setFactor(String factor) {
		this.factor = factor;
	}

	public String getFactorType() {
		return factorType;
	}

	public void setFactorType(String factorType) {
		this.factorType = factorType;
	}
}
