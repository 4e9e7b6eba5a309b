/*
 * Describes one group as a flat set of fields stored exactly as given, mixing text and boxed Long
 * values with no conversion between them; the membership flag is kept as text.
 */
package com.rendatia.pathfinder.model.forum;

import java.io.Serializable;

/**
 * 圈子 (forum/getGroupListByType, searchGroupByTagOrKeywords); amIIn "yes"/"no"
 */
public class ForumGroupListEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * groupId is a boxed Long; compare ids with equals, since == on Long objects only matches
	 * reliably for values cached between -128 and 127.
	 */
	private Long groupId;
	private String groupName;
	private String type;
	private String createUid;
	private String imagePath;
	private String introduction;
	/**
	 * userNumber and expertNumber are counts held as strings, unlike topicNumber below, so
	 * arithmetic on them needs parsing, which throws NumberFormatException on non-numeric text,
	 * and sorting them as text puts "10" before "9".
	 */
	private String userNumber;
	private String expertNumber;
	private Long topicNumber;
	private Long experienceLevel;
	private Long experienceValue;
	/**
	 * amIIn is compared as text; a null value, as when the field was never set, equals neither
	 * expected word.
	 */
	private String amIIn;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreateUid() {
		return createUid;
	}

	public void setCreateUid(String createUid) {
		this.createUid = createUid;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getUserNumber() {
		return userNumber;
	}

	public void setUserNumber(String userNumber) {
		this.userNumber = userNumber;
	}

	public String getExpertNumber() {
		return expertNumber;
	}

	public void setExpertNumber(String expertNumber) {
		this.expertNumber = expertNumber;
	}

	public Long getTopicNumber() {
		return topicNumber;
	}

	public void setTopicNumber(Long topicNumber) {
		this.topicNumber = topicNumber;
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

	public String getAmIIn() {
		return amIIn;
	}

	public void setAmIIn(String amIIn) {
		this.amIIn = amIIn;
	}

}
