/*
 * Carries a group's name, id, type, creator, flags and counters as eleven private fields with
 * plain getters and setters. It has the same field names and types as MyGroupEntry, but the two
 * classes share no supertype, so moving data between them means copying each field by hand. The
 * Long fields are boxed and start as null.
 */
package com.rendatia.pathfinder.model.forum;

public class GroupCommunityEntry {

	private String type;
	private Long experienceValue;
	private String groupName;
	private String createUid;
	/**
	 * Flag stored as a String; nothing here restricts its values, so checks against it depend on
	 * whatever strings the producer sends.
	 */
	private String hasUpgrade;
	private String isPass;
	private Long groupId;
	private Long userNumber;
	private Long expertNumber;
	/**
	 * Set independently of experienceValue; no setter derives one from the other, so the two can
	 * disagree.
	 */
	private Long experienceLevel;
	private Long topicNumber;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Long getExperienceValue() {
		return experienceValue;
	}

	public void setExperienceValue(Long experienceValue) {
		this.experienceValue = experienceValue;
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

	public Long getTopicNumber() {
		return topicNumber;
	}

	public void setTopicNumber(Long topicNumber) {
		this.topicNumber = topicNumber;
	}
}
