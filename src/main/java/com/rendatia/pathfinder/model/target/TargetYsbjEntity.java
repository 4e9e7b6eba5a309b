package com.rendatia.pathfinder.model.target;

import java.util.ArrayList;

/**
 * A life-stage group of the care knowledge list with its sub titles.
 */
public class TargetYsbjEntity {

	private String title;
	private ArrayList<TargetYsbjSubtitleEntity> subTitleList;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<TargetYsbjSubtitleEntity> getSubTitleList() {
		return subTitleList;
	}

	public void setSubTitleList(ArrayList<TargetYsbjSubtitleEntity> subTitleList) {
		this.subTitleList = subTitleList;
	}
}
