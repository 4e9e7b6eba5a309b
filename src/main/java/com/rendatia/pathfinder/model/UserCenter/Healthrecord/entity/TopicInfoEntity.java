/*
 * Holds one lifestyle topic, namely its Long id, name, description and image path, as Serializable
 * plain data.
 */
package com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity;


/**
 * 生活习惯主题
 */
public class TopicInfoEntity implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * lifeHabitId is a Long wrapper and stays null until set; unboxing it while it is null throws
	 * NullPointerException.
	 */
	private Long lifeHabitId;
	private String name;
	private String description;
	/**
	 * imagePath is kept as text; nothing here loads it or checks it.
	 */
	private String imagePath;

	public Long getLifeHabitId() {
		return lifeHabitId;
	}

	public void setLifeHabitId(Long lifeHabitId) {
		this.lifeHabitId = lifeHabitId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
