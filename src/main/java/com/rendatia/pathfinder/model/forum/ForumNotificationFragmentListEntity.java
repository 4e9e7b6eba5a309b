/*
 * Describes one message with both parties stored side by side: three sender fields and two
 * recipient fields, plus the text, its creation time and a reply id.
 */
package com.rendatia.pathfinder.model.forum;

import java.io.Serializable;

/**
 * 私信 (forum_2/getMyAcceptMessageList, getMySendMessageList 的 data 项)
 */
public class ForumNotificationFragmentListEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * replyId is a boxed Long, null when unset, so unboxing it directly throws
	 * NullPointerException.
	 */
	private Long replyId;
	private String content;
	/**
	 * createTime is text, not a parsed date.
	 */
	private String createTime;
	private String sendUid;
	private String sendFullName;
	private String sendImagePath;
	/**
	 * The recipient has no image field, unlike the sender, so a recipient avatar cannot come from
	 * this object.
	 */
	private String acceptUid;
	private String acceptFullName;

	public Long getReplyId() {
		return replyId;
	}

	public void setReplyId(Long replyId) {
		this.replyId = replyId;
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

	public String getSendUid() {
		return sendUid;
	}

	public void setSendUid(String sendUid) {
		this.sendUid = sendUid;
	}

	public String getSendFullName() {
		return sendFullName;
	}

	public void setSendFullName(String sendFullName) {
		this.sendFullName = sendFullName;
	}

	public String getSendImagePath() {
		return sendImagePath;
	}

	public void setSendImagePath(String sendImagePath) {
		this.sendImagePath = sendImagePath;
	}

	public String getAcceptUid() {
		return acceptUid;
	}

	public void setAcceptUid(String acceptUid) {
		this.acceptUid = acceptUid;
	}

	public String getAcceptFullName() {
		return acceptFullName;
	}

	public void setAcceptFullName(String acceptFullName) {
		this.acceptFullName = acceptFullName;
	}

}
