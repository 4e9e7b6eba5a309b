package com.rendatia.pathfinder.model.advisory.questiondetail;

import java.io.Serializable;

/**
 * One answer of a question: its number, its text and the number of the question it leads to.
 */
public class AnswerList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String answerNo;
	private String answer;
	private String nextQuestionNo;

	public String getAnswerNo() {
		return answerNo;
	}

	public String getAnswer() {
		return answer;
	}

	public String getNextQuestionNo() {
		return nextQuestionNo;
	}
}
