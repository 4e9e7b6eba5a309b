package com.rendatia.pathfinder.model.compare;

import java.io.Serializable;
import java.util.List;

/**
 * A question asked before the test; each answer carries the situationNo that selects the test's questions.
 */
public class PreQuestion implements Serializable {

	private static final long serialVersionUID = 1L;

	private String question;
	private List<PreAnswer> answer;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public List<PreAnswer> getAnswer() {
		return answer;
	}

	public void setAnswer(List<PreAnswer> answer) {
		this.answer = answer;
	}
}
