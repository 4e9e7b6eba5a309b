package com.rendatia.pathfinder.model.encyclopedia;

import java.io.Serializable;

/** One choice of an advanced-search category: the code sent to the server and its title. */
public class AdvancedSearchSubModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;

	public AdvancedSearchSubModel(String id, String title) {
		this.id = id;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
