/*
 * Links one reply's text, author and time to the id and title of the topic it was posted under.
 */
package com.rendatia.pathfinder.model.forum;

import java.io.Serializable;

/**
 * 回复我的帖子 (forum/getPersonalReplyList 的 data 项)
 */
public class ForumPersonalReplyListDataEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * topicId is a boxed Long and reads null when unset; unboxing it to open a topic throws
	 * NullPointerException, so check it first.
	 */
	private Long topicId;
	private String topicTitle;
	private String content;
	private String creatorFullName;
	private String creatorImagepath;
	/**
	 * replyTime is kept as text exactly as set.
	 */
	private String replyTime;

	public Long getTopicId() {
		return topicId;
	}

	public void setTopicId(Long topicId) {
		this.topicId = topicId;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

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
