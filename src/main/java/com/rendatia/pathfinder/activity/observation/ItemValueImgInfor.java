/*
 * Pairs one image url with its description text, with plain accessors, no checks, and nulls until
 * set.
 */
package com.rendatia.pathfinder.activity.observation;


/**
 * 观察项目内容里的一张图片
 */
public class ItemValueImgInfor implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private String desc;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
