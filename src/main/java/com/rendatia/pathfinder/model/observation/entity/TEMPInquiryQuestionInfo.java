/*
 * Holds one question while it is being answered: its number, the question entity, its candidate
 * answers and which answer is chosen. It has no ORMLite annotations and is not Serializable, so it
 * lives only in memory.
 */
package com.rendatia.pathfinder.model.observation.entity;

import java.util.List;

/**
 * @category 要项目规程 or 问题指南 问题及答案详情实体类
 * 
 */
public class TEMPInquiryQuestionInfo {

	/** 当前选择的答案index默认是-1 */
	private int selected = -1;

	/** 问题的序号 */
	private int currentNo;

	/** 问题实体 */
	private TEMPQuestionInfo question;
	
	/** 答案列表 */
	private List<TEMPQuestionAnswerInfo> answerList;
	
	/**
	 * Returns -1 until an answer is picked; otherwise it is meant as an index into getAnswerList,
	 * so 2 would point at the third answer.
	 */
	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public int getCurrentNo() {
		return currentNo;
	}

	public void setCurrentNo(int currentNo) {
		this.currentNo = currentNo;
	}

	public TEMPQuestionInfo getQuestion() {
		return question;
	}

	public void setQuestion(TEMPQuestionInfo question) {
		this.question = question;
	}

	public List<TEMPQuestionAnswerInfo> getAnswerList() {
		return answerList;
	}

	public void setAnswerList(List<TEMPQuestionAnswerInfo> answerList) {
		this.answerList = answerList;
	}

}
