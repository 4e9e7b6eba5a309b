package com.rendatia.pathfinder.model.UserCenter;


/**
 * An illness of the care-plan list (healthReminder/getIllList); sortLetters is the pinyin initial the list groups by.
 */
public class ChooseIllModel {

	private String name;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
