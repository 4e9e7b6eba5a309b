/*
 * Describes one group as eleven private fields with plain getters and setters, mirroring
 * GroupCommunityEntry field for field without sharing a type with it. No setter validates or
 * derives anything, and every Long field starts as null until set, so callers must check before
 * unboxing.
 */
package com.rendatia.pathfinder.model.forum;

public class MyGroupEntry {

	/**
	 * Boxed Long, so an entry whose id was never set returns null here rather than zero.
	 */
	private Long groupId;
	private String type;
	private Long userNumber;
	private Long expertNumber;
	/**
	 * Held separately from experienceValue; neither setter updates the other, so they can
	 * disagree.
	 */
	private Long experienceLevel;
	private Long experienceValue;
	private Long topicNumber;
	private String groupName;
	private String createUid;
	/**
	 * Both flags below are Strings, not booleans, and accept any value, including null.
	 */
	private String hasUpgrade;
	private String isPass;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Long getGroupId() {

		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public Long getUserNumber() {
		return userNumber;
	}

	public void setUserNumber(Long userNumber) {
		this.userNumber = userNumber;
	}

	public Long getExpertNumber() {
		return expertNumber;
	}

	public void setExpertNumber(Long expertNumber) {
		this.expertNumber = expertNumber;
	}

	public Long getExperienceLevel() {
		return experienceLevel;
	}

	public void setExperienceLevel(Long experienceLevel) {
		this.experienceLevel = experienceLevel;
	}

	public Long getExperienceValue() {
		return experienceValue;
	}

	public void setExperienceValue(Long experienceValue) {
		this.experienceValue = experienceValue;
	}

	public Long getTopicNumber() {
		return topicNumber;
	}

	public void setTopicNumber(Long topicNumber) {
		this.topicNumber = topicNumber;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getCreateUid() {
		return createUid;
	}

	public void setCreateUid(String createUid) {
		this.createUid = createUid;
	}

	public String getHasUpgrade() {
		return hasUpgrade;
	}

	public void setHasUpgrade(String hasUpgrade) {
		this.hasUpgrade = hasUpgrade;
	}

	public String getIsPass() {
		return isPass;
	}

	public void setIsPass(String isPass) {
		this.isPass = isPass;
	}
}
