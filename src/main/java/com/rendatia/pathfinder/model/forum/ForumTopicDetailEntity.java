/*
 * Describes one floor of a topic: the post itself, its creator and time, its position and the
 * nested replies under it, forming a two-level tree with ForumTopicDetailTwoEntity as the leaves.
 */
package com.rendatia.pathfinder.model.forum;

import java.io.Serializable;

/**
 * 帖子的一层 (forum/getTopicDetail2 的 replyList 项)
 */
public class ForumTopicDetailEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long id;
	private String title;
	private String content;
	private String creatorUid;
	private String creatorFullName;
	private String creatorImagepath;
	private String replyTime;
	/**
	 * floorOrder is stored as given and reads null when unset; the order of floors in a list is
	 * not derived from it here.
	 */
	private Long floorOrder;
	/**
	 * Declared as java.util.List, which is not itself Serializable, so serializing this object
	 * fails with NotSerializableException if the list set here does not implement Serializable; it
	 * is null until set.
	 */
	private java.util.List<ForumTopicDetailTwoEntity> replyList;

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

	public Long getFloorOrder() {
		return floorOrder;
	}

	public void setFloorOrder(Long floorOrder) {
		this.floorOrder = floorOrder;
	}

	public java.util.List<ForumTopicDetailTwoEntity> getReplyList() {
		return replyList;
	}

	public void setReplyList(java.util.List<ForumTopicDetailTwoEntity> replyList) {
		this.replyList = replyList;
	}

}
