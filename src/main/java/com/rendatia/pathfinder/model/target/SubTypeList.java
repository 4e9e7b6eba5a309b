package com.rendatia.pathfinder.model.target;

import java.io.Serializable;

/**
 * A sub type of a TypeList: its name and id.
 */
public class SubTypeList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
