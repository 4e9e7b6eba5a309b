package com.rendatia.pathfinder.model.UserCenter;


/**
 * An expert whose templates cover the chosen illness (healthReminder/getExpertList).
 */
public class ChooseAdvisoryModel {

	private String expertName;
	private String title;
	private String depart;
	private String imagePath;

	public String getExpertName() {
		return expertName;
	}

	public String getTitle() {
		return title;
	}

	public String getDepart() {
		return depart;
	}

	public String getImagePath() {
		return imagePath;
	}

}
