/*
 * Maps one template item to a row of bh_assess_item_table through ORMLite, plus a selected mark
 * that lives only in memory. Column names are spelled out in each annotation, so Java field names
 * can change without touching the table.
 */
package com.rendatia.pathfinder.model.healthforecast.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * One item of a risk assessment template: an answer (grouped into questions by type), or with flag "4" a rule whose name is the expression over answer show orders.
 */
@DatabaseTable(tableName = "bh_assess_item_table")
public class HFItemInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id = true makes the given id the primary key; ORMLite does not generate it, so it must be
	 * set before the row is created.
	 */
	@DatabaseField(columnName = "id", id = true)
	private Long id;
	@DatabaseField(columnName = "template_id")
	private Long templateId;
	@DatabaseField(columnName = "name")
	private String name;
	@DatabaseField(columnName = "type")
	private String type;
	@DatabaseField(columnName = "flag")
	private String flag;
	@DatabaseField(columnName = "property")
	private String property;
	/**
	 * Boxed, so a row with no show order reads null rather than 0.
	 */
	@DatabaseField(columnName = "show_order")
	private Integer showOrder;
	private boolean selected;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public Integer getShowOrder() {
		return showOrder;
	}

	public void setShowOrder(Integer showOrder) {
		this.showOrder = showOrder;
	}

	public boolean getSelected() {
		return selected;
	}

	/**
	 * Returns the value just stored, so a caller can set and test it in one expression.
	 */
	public boolean setSelected(boolean selected) {
		this.selected = selected;
		return selected;
	}
}
