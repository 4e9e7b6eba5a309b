/*
 * Describes one activity: identity, text, media paths, creator and two counters, all stored
 * exactly as set with no checks or defaults.
 */
package com.rendatia.pathfinder.model.forum;

import java.io.Serializable;

/**
 * 活动 (forum_2/getActivityList 的 data 项)
 */
public class ForumEventSubList implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * id is a boxed Long and reads null when absent; unboxing it throws NullPointerException, and
	 * two ids must be compared with equals, since == only matches reliably for values in the Long
	 * cache from -128 to 127.
	 */
	private Long id;
	private String name;
	private String introduce;
	private String imagepath;
	/**
	 * The creator is given by both uid and full name, set independently, so nothing keeps the two
	 * matching.
	 */
	private String creatorUid;
	private String creatorFullName;
	/**
	 * createTime is kept as text, not parsed into a date.
	 */
	private String createTime;
	private Long personalNumber;
	private Long reviewNumber;
	private String videoPath;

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

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public String getCreatorUid() {
		return creatorUid;
	}

	public void setCreatorUid(String creatorUid) {
		this.creatorUid = creatorUid;
	}

	public String getCreatorFullName() {
		return creatorFullName;
	}

	public void setCreatorFullName(String creatorFullName) {
		this.creatorFullName = creatorFullName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public Long getPersonalNumber() {
		return personalNumber;
	}

	public void setPersonalNumber(Long personalNumber) {
		this.personalNumber = personalNumber;
	}

	public Long getReviewNumber() {
		return reviewNumber;
	}

	public void setReviewNumber(Long reviewNumber) {
		this.reviewNumber = reviewNumber;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

}
