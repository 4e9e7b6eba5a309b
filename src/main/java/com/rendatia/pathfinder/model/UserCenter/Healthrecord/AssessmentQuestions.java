/*
 * Carries one lifestyle-assessment question with its id, text, number and nested answers, so
 * headings and questions fit one type and are told apart by questionNumber.
 */
package com.rendatia.pathfinder.model.UserCenter.Healthrecord;

import java.util.List;

/**
 * 生活习惯评估的一道题及其答案。questionNumber 为题号（0 表示分类标题）。
 */
public class AssessmentQuestions {

	private String questionId;
	private String question;
	/**
	 * A primitive int, so a question whose number is never set keeps 0 and therefore reads as a
	 * category heading.
	 */
	private int questionNumber;
	private List<AnswerList> answerList;

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public int getQuestionNumber() {
		return questionNumber;
	}

	public void setQuestionNumber(int questionNumber) {
		this.questionNumber = questionNumber;
	}

	public List<AnswerList> getAnswerList() {
		return answerList;
	}

	public void setAnswerList(List<AnswerList> answerList) {
		this.answerList = answerList;
	}

	/** 一个答案：答案文字与答案ID */
	public static class AnswerList {
		/**
		 * AnswerList has no setters, so its two fields can only be filled by reflection and
		 * otherwise stay null.
		 */
		private String answerId;
		private String answer;

		public String getAnswerId() {
			return answerId;
		}

		public String getAnswer() {
			return answer;
		}
	}
}
