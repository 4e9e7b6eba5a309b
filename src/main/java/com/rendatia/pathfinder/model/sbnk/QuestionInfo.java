/*
 * Maps a symptom-template question to bh_sbnk_question_table via ORMLite, using the getter and
 * setter for each column. Its answers are not a column: answerList lives only in memory, so a
 * freshly read row starts with an empty list until it is filled.
 */
package com.rendatia.pathfinder.model.sbnk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A question of the symptom template. type holds the id of its TypeInfo as text; its answers are
 * stored in their own table (Answer.itemId = this id).
 */
@DatabaseTable(tableName = "bh_sbnk_question_table")
public class QuestionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Caller-assigned key (id = true), not generated by the database.
	 */
	@DatabaseField(columnName = "id", id = true, useGetSet = true)
	private Long id;
	/**
	 * templateId is an Integer while id is a Long; both read back as null from a row whose column
	 * is empty.
	 */
	@DatabaseField(columnName = "template_id", useGetSet = true)
	private Integer templateId;
	@DatabaseField(columnName = "type", useGetSet = true)
	private String type;
	@DatabaseField(columnName = "name", useGetSet = true)
	private String name;
	@DatabaseField(columnName = "description", useGetSet = true)
	private String description;
	/**
	 * An Integer, so ordering by this column is numeric: 9 comes before 10.
	 */
	@DatabaseField(columnName = "show_order", useGetSet = true)
	private Integer showOrder;

	/**
	 * Not annotated, so ORMLite never stores it. The initializer gives every new instance,
	 * including those ORMLite builds when reading, an empty list, so getAnswerList returns null
	 * only after setAnswerList(null).
	 */
	private List<Answer> answerList = new ArrayList<Answer>();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getTemplateId() {
		return templateId;
	}

	public void setTemplateId(Integer templateId) {
		this.templateId = templateId;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getShowOrder() {
		return showOrder;
	}

	public void setShowOrder(Integer showOrder) {
		this.showOrder = showOrder;
	}

	public List<Answer> getAnswerList() {
		return answerList;
	}

	public void setAnswerList(List<Answer> answerList) {
		this.answerList = answerList;
	}
}
