/*
 * Holds the three fields one member tile needs: a uid to identify the person, a display name and
 * an image path, all plain strings stored as given.
 */
package com.rendatia.pathfinder.model.forum;

import java.io.Serializable;

/**
 * 圈子成员 (头像格)
 */
public class ForumMainExpertGroupListModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String uid;
	private String fullName;
	private String imagePath;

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

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

}
