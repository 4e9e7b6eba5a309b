/*
 * Carries the text shown on one popular-group card; every field, counts included, is a String, so
 * the values are shown as set and never computed here.
 */
package com.rendatia.pathfinder.model.forum;

import java.io.Serializable;

/**
 * 首页热门圈子卡片
 */
public class ForumMainHotGroupListModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String groupName;
	private String groupInfo;
	/**
	 * groupCount and groupExpertCount hold numbers as text; adding or comparing them needs parsing
	 * first, which throws NumberFormatException on non-numeric text.
	 */
	private String groupCount;
	private String groupExpertCount;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupInfo() {
		return groupInfo;
	}

	public void setGroupInfo(String groupInfo) {
		this.groupInfo = groupInfo;
	}

	public String getGroupCount() {
		return groupCount;
	}

	public void setGroupCount(String groupCount) {
		this.groupCount = groupCount;
	}

	public String getGroupExpertCount() {
		return groupExpertCount;
	}

	public void setGroupExpertCount(String groupExpertCount) {
		this.groupExpertCount = groupExpertCount;
	}

}
