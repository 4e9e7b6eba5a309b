/*
 * Pairs one audio url with its title, as two plain serializable strings that stay null until their
 * setters run.
 */
package com.rendatia.pathfinder.activity.observation;


/**
 * 观察项目内容里的一段音频
 */
public class ItemValueMusicInfor implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private String title;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
