/*
 * Carries one group category, its Long id, display name and picture path, through plain accessors
 * that do no validation.
 */
package com.rendatia.pathfinder.model.community;

import java.io.Serializable;

/**
 * 圈子分类 (forum/getGroupType)
 */
public class GroupTypeModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A Long wrapper, so an unset id reads as null, not 0.
	 */
	private Long id;
	private String name;
	private String imagePath;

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

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

}
