/*
 * Describes one group the user belongs to: its id, name, picture path, member count, an upgrade
 * flag and a type. Every field is a plain holder with no checks.
 */
package com.rendatia.pathfinder.model.community;

import java.io.Serializable;

/**
 * 我的圈子 (forum/getMyGroup)
 */
public class MyGroupListModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long groupId;
	private String groupName;
	private String imagePath;
	/**
	 * A Long wrapper, so a missing count stays null.
	 */
	private Long userNumber;
	/**
	 * Kept as a String, not a boolean; nothing here limits its values, so callers compare text and
	 * handle null.
	 */
	private String hasUpgrade;
	/**
	 * A free String; no set of allowed types is enforced here.
	 */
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

	public String getHasUpgrade() {
		return hasUpgrade;
	}

	public void setHasUpgrade(String hasUpgrade) {
		this.hasUpgrade = hasUpgrade;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
