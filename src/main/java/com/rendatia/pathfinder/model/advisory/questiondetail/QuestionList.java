package com.rendatia.pathfinder.model.advisory.questiondetail;

import java.io.Serializable;
import java.util.List;

/** One question of a template: its number, its text and its answers. */
public class QuestionList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String questionNo;
	private String question;
	private List<AnswerList> answerList;

	public String getQuestionNo() {
		return questionNo;
	}

	public String getQuestion() {
		return question;
	}

	public List<AnswerList> getAnswerList() {
		return answerList;
	}
}
