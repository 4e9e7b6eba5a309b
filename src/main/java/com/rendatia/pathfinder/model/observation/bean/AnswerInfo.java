/*
 * Maps one answer row to the ORMLite table answer; every field is a column and none is computed.
 * nextNo links an answer to an ItemInfo by show order, which is how the question sequence is
 * encoded.
 */
package com.rendatia.pathfinder.model.observation.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * One answer to a care template question. nextNo is the showOrder of the question that follows it (empty: the next one in order, "0": the end); advice is shown once it is chosen.
 */
@DatabaseTable(tableName = "answer")
public class AnswerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The given id is the primary key and is not generated.
	 */
	@DatabaseField(columnName = "id", id = true)
	private Long id;
	@DatabaseField(columnName = "template_id")
	private Long templateId;
	@DatabaseField(columnName = "item_id")
	private Long itemId;
	@DatabaseField(columnName = "answer_no")
	private String answerNo;
	@DatabaseField(columnName = "answer")
	private String answer;
	/**
	 * Text while ItemInfo.showOrder is an int, so following it needs parsing: nextNo "5" leads to
	 * the item whose showOrder is 5, while empty and "0" must be checked before parsing, as they
	 * mean next in order and end.
	 */
	@DatabaseField(columnName = "next_no")
	private String nextNo;
	@DatabaseField(columnName = "advice")
	private String advice;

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

	public String getAnswerNo() {
		return answerNo;
	}

	public void setAnswerNo(String answerNo) {
		this.answerNo = answerNo;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getNextNo() {
		return nextNo;
	}

	public void setNextNo(String nextNo) {
		this.nextNo = nextNo;
	}

	public String getAdvice() {
		return advice;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}
}
