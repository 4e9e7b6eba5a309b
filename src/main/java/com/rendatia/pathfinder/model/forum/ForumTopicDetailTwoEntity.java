/*
 * Describes one nested reply within a floor: only text, author name, author image and time, with
 * no id or uid, so a nested reply cannot be addressed or linked to its author from this object
 * alone.
 */
package com.rendatia.pathfinder.model.forum;

import java.io.Serializable;

/**
 * 楼中回复
 */
public class ForumTopicDetailTwoEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;
	private String creatorFullName;
	private String creatorImagepath;
	/**
	 * replyTime is plain text as set.
	 */
	private String replyTime;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatorFullName() {
		return creatorFullName;
	}

	public void setCreatorFullName(String creatorFullName) {
		this.creatorFullName = creatorFullName;
	}

	public String getCreatorImagepath() {
		return creatorImagepath;
	}

	public void setCreatorImagepath(String creatorImagepath) {
		this.creatorImagepath = creatorImagepath;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

}
