/*
 * Maps a bh_item_guide row through ORMLite: a guide question linked by answerId to the answer it
 * belongs to, with a guide type and a question number. The question text is stored both as raw
 * JSON and as plain text, and the two are set independently. With useGetSet on, columns are
 * accessed through the getters and setters.
 */
package com.rendatia.pathfinder.model.observation.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 就诊项目指南问题表
 * 
 */
@DatabaseTable(tableName = "bh_item_guide")
public class TEMPItemGuideInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/** 问题内容 json原字串 */
	@DatabaseField(columnName = "question_content_json", useGetSet = true)
	private String questionContent_json;

	/** 内部ID */
	@DatabaseField(columnName = "id",  id = true, useGetSet=true)
	private Long id;
	
	/** 问题所属的答案 id */
	@DatabaseField(columnName = "answer_id",  useGetSet=true)
   	private Long answerId;

	/** 类型：01.问题指南 02.异常指南 */
	@DatabaseField(columnName = "guide_type", useGetSet = true)
	private String guideType;

	/** 问题内容 */
	@DatabaseField(columnName = "question_content", useGetSet = true)
	private String questionContent;

	/** 问题的序号 */
	@DatabaseField(columnName = "question_no", useGetSet = true)
	private String questionNo;

	public String getQuestionContent_json() {
		return questionContent_json;
	}

	public void setQuestionContent_json(String questionContent_json) {
		this.questionContent_json = questionContent_json;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Holds only the id of the owning answer, not the answer object, so getting the answer itself
	 * takes a separate lookup.
	 */
	public Long getAnswerId() {
		return answerId;
	}

	public void setAnswerId(Long answerId) {
		this.answerId = answerId;
	}

	public String getGuideType() {
		return guideType;
	}

	public void setGuideType(String guideType) {
		this.guideType = guideType;
	}

	public String getQuestionContent() {
		return questionContent;
	}

	public void setQuestionContent(String questionContent) {
		this.questionContent = questionContent;
	}

	/**
	 * Kept as a String, so sorting on this column compares text: "10" comes before "9".
	 */
	public String getQuestionNo() {
		return questionNo;
	}

	public void setQuestionNo(String questionNo) {
		this.questionNo = questionNo;
	}
}
