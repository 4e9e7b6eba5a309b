/*
 * One category the user follows, held as id, name and type fields with no logic.
 */
package com.rendatia.pathfinder.model.healthchannel;

import java.io.Serializable;

/**
 * 我关注的分类 (healthchannel_v2/getMyAttention)
 */
public class InterestedClassifyEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A primitive int, so a missing id reads 0 and cannot be told apart from a real id of 0.
	 */
	private int id;
	private String name;
	private String type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
