package com.rendatia.pathfinder.model.encyclopedia;

import java.io.Serializable;

/** One section of an encyclopedia entry: its subtitle and its (HTML) text. */
public class EncyclopediaDetailSubModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String subtitle;
	private String content;

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
