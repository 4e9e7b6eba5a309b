/*
 * Plain Serializable bean for one test of a category list: id, name, description, image path and a
 * use count. It is not a database entity.
 */
package com.rendatia.pathfinder.model.target;

import java.io.Serializable;

/**
 * One assessment test of a category list.
 */
public class ClassifyListEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive, so an unset id is 0 rather than null.
	 */
	private int id;
	private String name;
	private String describe;
	private String imagePath;
	/**
	 * A primitive int: 0 until set, and an absent count reads as 0.
	 */
	private int useCount;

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

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public int getUseCount() {
		return useCount;
	}

	public void setUseCount(int useCount) {
		this.useCount = useCount;
	}
}
