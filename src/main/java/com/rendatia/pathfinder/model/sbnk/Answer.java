/*
 * An ORMLite entity for the table bh_sbnk_answer_item_table, one row per questionnaire answer. A
 * row holds the item and template it belongs to, its answer number and text, and the number of the
 * item to go to next. Every column is marked useGetSet, so ORMLite reads and writes the values
 * through the getter and setter pairs below, not through the fields.
 */
package com.rendatia.pathfinder.model.sbnk;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Because of useGetSet, a renamed getter or setter must still match its field's bean name, or
 * ORMLite cannot map that column.
 */
@DatabaseTable(tableName = "bh_sbnk_answer_item_table")
public class Answer implements Serializable{
	/**
	 * 问卷答案数据
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The primary key is set by the caller (id=true, not generatedId), so each answer needs a
	 * distinct id before it is stored.
	 */
	@DatabaseField(columnName = "id", id = true,useGetSet=true)
	private Long id;
	@DatabaseField(columnName = "item_id",useGetSet=true)
	private Integer itemId;
	@DatabaseField(columnName = "template_id",useGetSet=true)
	private Integer templateId;
	@DatabaseField(columnName = "answer_no",useGetSet=true)
	private String answerNo;
	@DatabaseField(columnName = "answer", useGetSet = true)
	private String answer;
	@DatabaseField(columnName = "nextItem_no", useGetSet = true)
	private Integer nextItemNo;
	
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getAnswerNo() {
		return answerNo;
	}
	public void setAnswerNo(String answerNo) {
		this.answerNo = answerNo;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Integer getItemId() {
		return itemId;
	}
	public void setItemId(Integer itemId) {
		this.itemId = itemId;
	}
	public Integer getNextItemNo() {
		return nextItemNo;
	}
	public void setNextItemNo(Integer nextItemNo) {
		this.nextItemNo = nextItemNo;
	}
	public Integer getTemplateId() {
		return templateId;
	}
	public void setTemplateId(Integer templateId) {
		this.templateId = templateId;
	}
}
