/*
 * Holds one group as a row of a group list: its id, name, picture path, member count, the viewer's
 * membership flag, introduction and type, each read and written through a plain getter and setter
 * with no checks.
 */
package com.rendatia.pathfinder.model.community;

import java.io.Serializable;

/**
 * 某一分类下的圈子 (forum/getGroupListByType, searchGroupByTagOrKeywords); amIIn "yes"/"no"
 */
public class GroupListByTypeModel implements Serializable {
	/**
	 * Java serialization compares this value when reading, so it must change if the fields change
	 * in a way that older serialized objects cannot match.
	 */
	private static final long serialVersionUID = 1L;
	private Long groupId;
	private String groupName;
	private String imagePath;
	/**
	 * A Long wrapper, so an absent count reads as null rather than 0.
	 */
	private Long userNumber;
	/**
	 * A String rather than a boolean, holding "yes" or "no" per the class comment, so callers
	 * compare text and must allow for null.
	 */
	private String amIIn;
	private String introduction;
	private String type;

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Long getUserNumber() {
		return userNumber;
	}

	public void setUserNumber(Long userNumber) {
		this.userNumber = userNumber;
	}

	public String getAmIIn() {
		return amIIn;
	}

	public void setAmIIn(String amIIn) {
		this.amIIn = amIIn;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
