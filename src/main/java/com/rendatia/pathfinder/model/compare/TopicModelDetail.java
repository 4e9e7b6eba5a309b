/*
 * Represents one item of a topic page, whose meaning depends on type. Its counts are primitives
 * that read 0 until set.
 */
package com.rendatia.pathfinder.model.compare;

/**
 * One item of a topic page: type 1 article, 2 template, 3 mind-map template, 9 group.
 */
public class TopicModelDetail {

	private String contentId;
	/**
	 * A String, so callers must compare it with "1", "2", "3" or "9" as text, not as numbers.
	 */
	private String type;
	private String title;
	private String imagePath;
	/**
	 * The ints userCount and upCount cannot be null; an unset count shows as 0.
	 */
	private int userCount;
	private int upCount;

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public int getUpCount() {
		return upCount;
	}

	public void setUpCount(int upCount) {
		this.upCount = upCount;
	}
}
