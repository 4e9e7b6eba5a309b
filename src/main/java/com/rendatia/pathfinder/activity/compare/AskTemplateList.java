package com.rendatia.pathfinder.activity.compare;

/**
 * A recommended question-and-answer template of a test result.
 */
public class AskTemplateList {

	private String id;
	private String title;
	private String imagePath;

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

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
