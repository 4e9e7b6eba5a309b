/*
 * Bundles one assessment test for display and answering: its id, name, description and picture,
 * how often it was used, the author's name, picture, level, department and unit, and three lists.
 * The pre-questions come first, and the answers are a flat list tied to questions by questionId.
 * The getters return the stored lists themselves and the setters keep the reference passed in, so
 * changing a returned list changes this object.
 */
package com.rendatia.pathfinder.model.compare;

import java.io.Serializable;
import java.util.List;

/**
 * An assessment test with its author, its questions and their answers.
 */
public class QuestionData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private String describe;
	private String imagePath;
	/**
	 * A primitive int, so it reads 0 until set and never null.
	 */
	private int useCount;
	/**
	 * These five fields describe the test's author; none of them is required.
	 */
	private String fullName;
	private String headImagePath;
	private String level;
	private String depart;
	private String organizationUnitName;
	/**
	 * Each pre-answer's situationNo picks which entries of questionList apply.
	 */
	private List<PreQuestion> preQuestionList;
	private List<Question> questionList;
	/**
	 * Answers for every question in one list; group them by questionId to get one question's
	 * choices.
	 */
	private List<Answer> answerList;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public int getUseCount() {
		return useCount;
	}

	public void setUseCount(int useCount) {
		this.useCount = useCount;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getHeadImagePath() {
		return headImagePath;
	}

	public void setHeadImagePath(String headImagePath) {
		this.headImagePath = headImagePath;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getDepart() {
		return depart;
	}

	public void setDepart(String depart) {
		this.depart = depart;
	}

	public String getOrganizationUnitName() {
		return organizationUnitName;
	}

	public void setOrganizationUnitName(String organizationUnitName) {
		this.organizationUnitName = organizationUnitName;
	}

	public List<PreQuestion> getPreQuestionList() {
		return preQuestionList;
	}

	public void setPreQuestionList(List<PreQuestion> preQuestionList) {
		this.preQuestionList = preQuestionList;
	}

	public List<Question> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(List<Question> questionList) {
		this.questionList = questionList;
	}

	public List<Answer> getAnswerList() {
		return answerList;
	}

	public void setAnswerList(List<Answer> answerList) {
		this.answerList = answerList;
	}
}
