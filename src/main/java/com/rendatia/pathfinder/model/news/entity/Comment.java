/*
 * One reader comment on an article, held as String fields set by deserialization, with no logic.
 */
package com.rendatia.pathfinder.model.news.entity;

import java.io.Serializable;

/**
 * A reader's comment on an article (NewsReview/getNewsReviewList).
 */
public class Comment implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Text, so ids compare with equals and sort as strings, not as numbers.
	 */
	private String id;
	private String uid;
	private String fullName;
	private String content;
	/**
	 * Kept as sent, with no date parsing.
	 */
	private String createTime;
	/**
	 * Like count as text; adding one to it means parsing first, and a missing value is null rather
	 * than 0.
	 */
	private String upCount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpCount() {
		return upCount;
	}

	public void setUpCount(String upCount) {
		this.upCount = upCount;
	}

}
