/*
 * Maps a symptom-template type to bh_sbnk_type_table with id, name and picture path, each read and
 * written through its getter and setter. Its question list is held only in memory.
 */
package com.rendatia.pathfinder.model.sbnk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A type (section) of the symptom template: id, name and picture; its questions are stored in
 * their own table and joined back by AssessDao.getSBNKTypeList.
 */
@DatabaseTable(tableName = "bh_sbnk_type_table")
public class TypeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Key assigned by the caller rather than generated.
	 */
	@DatabaseField(columnName = "id", id = true, useGetSet = true)
	private Long id;
	@DatabaseField(columnName = "name", useGetSet = true)
	private String name;
	@DatabaseField(columnName = "imagepath", useGetSet = true)
	private String imagepath;

	private List<QuestionInfo> questionList = new ArrayList<QuestionInfo>();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public List<QuestionInfo> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(List<QuestionInfo> questionList) {
		this.questionList = questionList;
	}
}
