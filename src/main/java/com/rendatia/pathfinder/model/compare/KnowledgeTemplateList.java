package com.rendatia.pathfinder.model.compare;

/**
 * A recommended knowledge article of a test result (id is the article id).
 */
public class KnowledgeTemplateList {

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
