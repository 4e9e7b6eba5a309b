package com.rendatia.pathfinder.model.timescale;

import java.io.Serializable;

/**
 * A template, question or article linked to a timeline item; type 3 is a mind-map template (id is its uuid).
 */
public class ExpertTemplateList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
