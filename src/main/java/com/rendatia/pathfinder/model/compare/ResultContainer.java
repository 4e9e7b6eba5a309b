package com.rendatia.pathfinder.model.compare;

import java.util.List;

/**
 * The answers of one test run, sent as the evaluating/submitResult result.
 */
public class ResultContainer {

	private int templateId;
	private List<Answer> answer;

	public int getTemplateId() {
		return templateId;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	public List<Answer> getAnswer() {
		return answer;
	}

	public void setAnswer(List<Answer> answer) {
		this.answer = answer;
	}
}
