package com.rendatia.pathfinder.model;

/**
 * One banner of the home screen, as the server's Common/getBannerInfo lists them: the picture,
 * its name and the type of entry it opens ("1" = a screen of the app, named by name).
 */
public class SydeyBannerModel {
	private String id;
	private String name;
	private String type;
	private String imagePath;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getImagePath() {
		return imagePath;
	}
}
