/*
 * Maps one question of an observation questionnaire to bh_question; observationId ties it to its
 * questionnaire, and its answers point back to it through their questionId. All columns go through
 * the getters and setters (useGetSet = true).
 */
package com.rendatia.pathfinder.model.observation.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 观察问卷的问题
 */
@DatabaseTable(tableName = "bh_question")
public class TEMPQuestionInfo implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Caller-assigned key; a second row with the same id cannot be created.
	 */
	@DatabaseField(columnName = "id", useGetSet = true, id = true)
	private Long id;
	@DatabaseField(columnName = "observation_id", useGetSet = true)
	private Long observationId;
	@DatabaseField(columnName = "question_no", useGetSet = true)
	private String questionNo;
	@DatabaseField(columnName = "question_description", useGetSet = true)
	private String questionDescription;
	/**
	 * showOrder is stored as text, so ordering by this column is by characters: "10" comes before
	 * "9".
	 */
	@DatabaseField(columnName = "show_order", useGetSet = true)
	private String showOrder;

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

	public String getQuestionNo() {
		return questionNo;
	}

	public void setQuestionNo(String questionNo) {
		this.questionNo = questionNo;
	}

	public String getQuestionDescription() {
		return questionDescription;
	}

	public void setQuestionDescription(String questionDescription) {
		this.questionDescription = questionDescription;
	}

	public String getShowOrder() {
		return showOrder;
	}

	public void setShowOrder(String showOrder) {
		this.showOrder = showOrder;
	}
}
