/*
 * Describes one followed doctor with the same profile fields as ForumCircleExpertListEntity minus
 * hospital and userType; neither class converts to the other, so each is filled on its own.
 */
package com.rendatia.pathfinder.model.forum;

import java.io.Serializable;

/**
 * 我关注的医生 (forum_2/getMyAttentionPersonalList)
 */
public class GroupDoctorEntry implements Serializable {
	/**
	 * Kept at 1; changing it makes instances serialized before the change fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String uid;
	private String fullName;
	private String title;
	private String department;
	private String imagePath;
	private String introduce;
	/**
	 * The four counters are boxed Longs, so each reads null when not set and unboxing it into a
	 * long throws NullPointerException.
	 */
	private Long experienceLevel;
	private Long fansNumber;
	private Long upCount;
	private Long medalNumber;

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

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public Long getExperienceLevel() {
		return experienceLevel;
	}

	public void setExperienceLevel(Long experienceLevel) {
		this.experienceLevel = experienceLevel;
	}

	public Long getFansNumber() {
		return fansNumber;
	}

	public void setFansNumber(Long fansNumber) {
		this.fansNumber = fansNumber;
	}

	public Long getUpCount() {
		return upCount;
	}

	public void setUpCount(Long upCount) {
		this.upCount = upCount;
	}

	public Long getMedalNumber() {
		return medalNumber;
	}

	public void setMedalNumber(Long medalNumber) {
		this.medalNumber = medalNumber;
	}

}
