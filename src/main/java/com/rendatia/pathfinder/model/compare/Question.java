/*
 * Models one assessment question. Nothing here links it to its answers or to a pre-question;
 * matching by questionId and by situationNo is left to the code that uses it.
 */
package com.rendatia.pathfinder.model.compare;

import java.io.Serializable;

/**
 * One test question; its answers are the Answer rows with the same questionId.
 */
public class Question implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An Integer wrapper, so a question without an id reads as null.
	 */
	private Integer questionId;
	/**
	 * The numbering fields no and classNo are Strings, so they sort and compare as text, where
	 * "10" comes before "2".
	 */
	private String no;
	private String classNo;
	private String question;
	private String questionImage;
	/**
	 * Per the pre-question comment, the situationNo chosen by a pre-answer selects the questions,
	 * so this text must match that value exactly.
	 */
	private String situationNo;

	public Integer getQuestionId() {
		return questionId;
	}

	public void setQuestionId(Integer questionId) {
		this.questionId = questionId;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getClassNo() {
		return classNo;
	}

	public void setClassNo(String classNo) {
		this.classNo = classNo;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getQuestionImage() {
		return questionImage;
	}

	public void setQuestionImage(String questionImage) {
		this.questionImage = questionImage;
	}

	public String getSituationNo() {
		return situationNo;
	}

	public void setSituationNo(String situationNo) {
		this.situationNo = situationNo;
	}
}
