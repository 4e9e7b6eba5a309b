/*
 * Describes one floor of a topic thread: the floor's own title, content, author and creation time,
 * and, in the reply fields, the author, text, time and floor number of the post it answers. All
 * fields are independent holders; times are kept as Strings, so no parsing, ordering or time-zone
 * handling happens in this class.
 */
package com.rendatia.pathfinder.model.community;

import java.io.Serializable;

/**
 * 帖子的一层 (forum/getTopicDetail)
 */
public class PostDetailsMode implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long id;
	private String title;
	private String content;
	/**
	 * The author's id is a String, not a number, so ids are compared as text.
	 */
	private String creatorUid;
	private String creatorFullName;
	private String createTime;
	/**
	 * An Integer wrapper, so a floor without a number reads as null rather than 0.
	 */
	private Integer floorOrder;
	/**
	 * The reply fields are set apart from the creator fields; nothing here keeps replyUid,
	 * replyFullName, replyContent, replyTime and replyFloor consistent with one another.
	 */
	private String replyUid;
	private String replyFullName;
	private String replyContent;
	private String replyTime;
	/**
	 * An Integer so that the absence of a replied-to floor can be told apart from floor 0.
	 */
	private Integer replyFloor;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public Integer getFloorOrder() {
		return floorOrder;
	}

	public void setFloorOrder(Integer floorOrder) {
		this.floorOrder = floorOrder;
	}

	public String getReplyUid() {
		return replyUid;
	}

	public void setReplyUid(String replyUid) {
		this.replyUid = replyUid;
	}

	public String getReplyFullName() {
		return replyFullName;
	}

	public void setReplyFullName(String replyFullName) {
		this.replyFullName = replyFullName;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public Integer getReplyFloor() {
		return replyFloor;
	}

	public void setReplyFloor(Integer replyFloor) {
		this.replyFloor = replyFloor;
	}

}
