/*
 * Carries one person's full profile page: identity and affiliation strings, two text flags, six
 * Long counters and a single medal object. Each accessor stores or returns its field unchanged, so
 * every defaulting, parsing or formatting choice is left to callers.
 */
package com.rendatia.pathfinder.model.forum;

import java.io.Serializable;

/**
 * 个人资料 (forum_2/getPersonalInfo)
 */
public class ForumExpertActivityEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	private String uid;
	private String fullName;
	private String title;
	private String department;
	private String hospital;
	private String field;
	/**
	 * imagePath and imagePaths are separate fields with no link between them; setting one leaves
	 * the other as it was.
	 */
	private String imagePath;
	private String imagePaths;
	private String introduce;
	private String userType;
	/**
	 * hasUp and hasAttention are flags held as strings, so callers must compare them with equals
	 * against the expected text; a null flag equals no string.
	 */
	private String hasUp;
	private String hasAttention;
	/**
	 * All six counters are boxed Longs that read null when not set; unboxing one into a long
	 * throws NullPointerException.
	 */
	private Long experienceLevel;
	/**
	 * experienceValue and experienceLevel are set separately; nothing here derives the level from
	 * the value.
	 */
	private Long experienceValue;
	private Long fansNumber;
	private Long medalNumber;
	/**
	 * replyNumber and topicNumber are stored as given and are not checked against any list held
	 * here.
	 */
	private Long replyNumber;
	private Long topicNumber;
	private Long upCount;
	/**
	 * Despite its name, medalList holds one ForumExpertActivitySubEntry object, not a collection;
	 * serializing this entry also serializes that object, which fails with
	 * NotSerializableException unless its type implements Serializable.
	 */
	private com.rendatia.pathfinder.model.ForumExpertActivitySubEntry medalList;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImagePaths() {
		return imagePaths;
	}

	public void setImagePaths(String imagePaths) {
		this.imagePaths = imagePaths;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getHasUp() {
		return hasUp;
	}

	public void setHasUp(String hasUp) {
		this.hasUp = hasUp;
	}

	public String getHasAttention() {
		return hasAttention;
	}

	public void setHasAttention(String hasAttention) {
		this.hasAttention = hasAttention;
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

	public Long getFansNumber() {
		return fansNumber;
	}

	public void setFansNumber(Long fansNumber) {
		this.fansNumber = fansNumber;
	}

	public Long getMedalNumber() {
		return medalNumber;
	}

	public void setMedalNumber(Long medalNumber) {
		this.medalNumber = medalNumber;
	}

	public Long getReplyNumber() {
		return replyNumber;
	}

	public void setReplyNumber(Long replyNumber) {
		this.replyNumber = replyNumber;
	}

	public Long getTopicNumber() {
		return topicNumber;
	}

	public void setTopicNumber(Long topicNumber) {
		this.topicNumber = topicNumber;
	}

	public Long getUpCount() {
		return upCount;
	}

	public void setUpCount(Long upCount) {
		this.upCount = upCount;
	}

	public com.rendatia.pathfinder.model.ForumExpertActivitySubEntry getMedalList() {
		return medalList;
	}

	public void setMedalList(com.rendatia.pathfinder.model.ForumExpertActivitySubEntry medalList) {
		this.medalList = medalList;
	}

}
