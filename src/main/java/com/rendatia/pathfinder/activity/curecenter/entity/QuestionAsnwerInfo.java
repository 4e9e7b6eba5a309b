package com.rendatia.pathfinder.activity.curecenter.entity;

import com.rendatia.pathfinder.model.observation.bean.AnswerInfo;
import com.rendatia.pathfinder.model.observation.bean.ItemInfo;

/**
 * A question of a care template with the answer chosen for it.
 */
public class QuestionAsnwerInfo {

	private ItemInfo question;
	private AnswerInfo answer;

	public ItemInfo getQuestion() {
		return question;
	}

	public void setQuestion(ItemInfo question) {
		this.question = question;
	}

	public AnswerInfo getAnswer() {
		return answer;
	}

	public void setAnswer(AnswerInfo answer) {
		this.answer = answer;
	}
}
