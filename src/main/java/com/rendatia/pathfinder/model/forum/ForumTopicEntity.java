/*
 * Pairs a Long count with a reply list, each set separately, so count need not match the list size
 * and either may be null.
 */
package com.rendatia.pathfinder.model.forum;

import java.util.List;

/**
 * 帖子详情的返回类
 */
public class ForumTopicEntity {
	
	private Long count;
	private List<ForumTopicDetailEntity> replyList;
	
	public Long getCount() {
		return count;
	}


	public void setCount(Long count) {
		this.count = count;
	}


	public List<ForumTopicDetailEntity> getReplyList() {
		return replyList;
	}


	public void setReplyList(List<ForumTopicDetailEntity> replyList) {
		this.replyList = replyList;
	}
}
