/*
 * Holds one common group tag, made of a Long id and its tag name, through plain accessors with no
 * validation.
 */
package com.rendatia.pathfinder.model.community;

import java.io.Serializable;

/**
 * 圈子常用标签 (forum/getCommonTagList)
 */
public class TeamGroupMode implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long id;
	private String tagName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

}
