/*
 * Maps one answer choice of an observation question to bh_question_answer, linked to its question
 * by questionId. nextQuestionNo holds a question number as text, the same type as
 * TEMPQuestionInfo.questionNo, so matching the two is a plain string comparison.
 */
package com.rendatia.pathfinder.model.observation.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 观察问卷问题的答案
 */
@DatabaseTable(tableName = "bh_question_answer")
public class TEMPQuestionAnswerInfo implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key is given by the caller, not generated by the database.
	 */
	@DatabaseField(columnName = "id", useGetSet = true, id = true)
	private Long id;
	@DatabaseField(columnName = "question_id", useGetSet = true)
	private Long questionId;
	/**
	 * answerNo is text, so ordering by it goes by characters: "10" sorts before "2".
	 */
	@DatabaseField(columnName = "answer_no", useGetSet = true)
	private String answerNo;
	@DatabaseField(columnName = "answer", useGetSet = true)
	private String answer;
	@DatabaseField(columnName = "next_question_no", useGetSet = true)
	private String nextQuestionNo;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(Long questionId) {
		this.questionId = questionId;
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

	public String getNextQuestionNo() {
		return nextQuestionNo;
	}

	public void setNextQuestionNo(String nextQuestionNo) {
		this.nextQuestionNo = nextQuestionNo;
	}
}
