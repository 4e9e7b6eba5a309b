/*
 * Maps one question of a care template to the ORMLite table item, with its text, category and
 * number; answers refer back to it by item_id and by show order.
 */
package com.rendatia.pathfinder.model.observation.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * One question of a care template; type is the category it is asked under, showOrder its number.
 */
@DatabaseTable(tableName = "item")
public class ItemInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The given id is the primary key and is not generated.
	 */
	@DatabaseField(columnName = "id", id = true)
	private Long id;
	@DatabaseField(columnName = "template_id")
	private Long templateId;
	@DatabaseField(columnName = "name")
	private String name;
	@DatabaseField(columnName = "type")
	private String type;
	/**
	 * A primitive int, so an unset number reads 0, the same value AnswerInfo.nextNo uses to end
	 * the questions.
	 */
	@DatabaseField(columnName = "show_order")
	private int showOrder;
	@DatabaseField(columnName = "description")
	private String description;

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

	public int getShowOrder() {
		return showOrder;
	}

	public void setShowOrder(int showOrder) {
		this.showOrder = showOrder;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
