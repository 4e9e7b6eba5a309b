/*
 * One newest-subject entry of the list reply: its id, name and picture path, with no logic.
 */
package com.rendatia.pathfinder.model.healthchannel;

import java.io.Serializable;

/**
 * 最新专题 (getLastestSubjectAndEbook 的 subjects 项)
 */
public class NewestSubjectsEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A primitive int, so a subject missing its id reads 0.
	 */
	private int id;
	private String name;
	private String imagePath;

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

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

}
