package com.rendatia.pathfinder.model.oldg;

/**
 * One message of a consultation chat: disc "w" is the other side, type the message kind, content its text or file name.
 */
public class OldgConsultRecordsDataModel {

	private String disc = "";
	private String type = "";
	private String content = "";
	private Long createTime;

	public String getDisc() {
		return disc;
	}

	public void setDisc(String disc) {
		this.disc = disc;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

}
