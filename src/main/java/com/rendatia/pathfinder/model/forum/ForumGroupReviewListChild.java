/*
 * Describes one review: its id, text, author and vote counts, stored as given; the same type
 * serves as the items of both group and activity review pages.
 */
package com.rendatia.pathfinder.model.forum;

import java.io.Serializable;

/**
 * 圈子评价 (forum_2/getGroupReviewList 的 data 项)
 */
public class ForumGroupReviewListChild implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long id;
	private String content;
	private String createTime;
	private String createUid;
	/**
	 * The author is identified by createUid and named by fullname and imagepath; these are set
	 * separately and nothing here keeps them consistent.
	 */
	private String fullname;
	private String imagepath;
	/**
	 * upCount and downCount are separate boxed Longs; any net score is left to callers, who must
	 * handle null first to avoid NullPointerException on unboxing.
	 */
	private Long upCount;
	private Long downCount;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public String getCreateUid() {
		return createUid;
	}

	public void setCreateUid(String createUid) {
		this.createUid = createUid;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public Long getUpCount() {
		return upCount;
	}

	public void setUpCount(Long upCount) {
		this.upCount = upCount;
	}

	public Long getDownCount() {
		return downCount;
	}

	public void setDownCount(Long downCount) {
		this.downCount = downCount;
	}

}
