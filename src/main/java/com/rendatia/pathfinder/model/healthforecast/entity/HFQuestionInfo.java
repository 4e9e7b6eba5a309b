/*
 * Pairs one question item with its list of answer items, in memory only, since it has no ORMLite
 * annotations.
 */
package com.rendatia.pathfinder.model.healthforecast.entity;

import java.util.List;

/**
 * <p>问题实体，将问题表和选项表合并</p>
 */
public class HFQuestionInfo {

	private HFItemInfo question;
	private List<HFItemInfo> answers;
	/**
	 * Starts at -1 until setSelected is called.
	 */
	private int selected = -1;

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public HFItemInfo getQuestion() {
		return question;
	}

	public void setQuestion(HFItemInfo question) {
		this.question = question;
	}

	public List<HFItemInfo> getAnswers() {
		return answers;
	}

	public void setAnswers(List<HFItemInfo> answers) {
		this.answers = answers;
	}
}
