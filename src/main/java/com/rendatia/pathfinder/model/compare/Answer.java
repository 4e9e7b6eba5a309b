/*
 * Serializable value holder for one answer record, with no logic beyond its getters and setters.
 * It ties to a question by the numeric questionId and to a following question by the text
 * nextQuestionNo. It also carries a grade and free-text result, guide and abnormal-flag fields.
 */
package com.rendatia.pathfinder.model.compare;

import java.io.Serializable;

public class Answer implements Serializable {

	/**
	 * Fixed at 1, so previously serialized instances stay readable as long as the field layout is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private Integer id;

	/**
	 * Integer, whereas nextQuestionNo and answerNo are Strings. Code that joins them must convert
	 * explicitly.
	 */
	private Integer questionId;

	private String answer;

	private String nextQuestionNo;

	private String classNo;

	/**
	 * Boxed Double, so an ungraded answer can be null. Adding grades as primitives without a null
	 * check throws NullPointerException.
	 */
	private Double grade;

	private Integer templateId;

	private String result;
	
	private String guide;
	
	private String answerNo;
	
	/**
	 * A String rather than a boolean, so callers compare its text with equals.
	 */
	private String isAbnormal;
	
	/**
	 * Free text stored alongside the numeric questionId, so an answer can carry both the
	 * question's wording and its id.
	 */
	private String question;

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswerNo() {
		return answerNo;
	}

	public String getGuide() {
		return guide;
	}

	public void setGuide(String guide) {
		this.guide = guide;
	}

	public void setAnswerNo(String answerNo) {
		this.answerNo = answerNo;
	}

	public String getNextQuestionNo() {
		return nextQuestionNo;
	}

	public void setNextQuestionNo(String nextQuestionNo) {
		this.nextQuestionNo = nextQuestionNo;
	}

	public String getClassNo() {
		return classNo;
	}

	public void setClassNo(String classNo) {
		this.classNo = classNo;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getQuestionId() {
		return questionId;
	}

	public void setQuestionId(Integer questionId) {
		this.questionId = questionId;
	}

	public Double getGrade() {
		return grade;
	}

	public void setGrade(Double grade) {
		this.grade = grade;
	}

	public Integer getTemplateId() {
		return templateId;
	}

	public void setTemplateId(Integer templateId) {
		this.templateId = templateId;
	}

	public String getIsAbnormal() {
		return isAbnormal;
	}

	public void setIsAbnormal(String isAbnormal) {
		this.isAbnormal = isAbnormal;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}
}
