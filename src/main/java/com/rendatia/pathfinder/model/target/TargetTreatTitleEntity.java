package com.rendatia.pathfinder.model.target;

/**
 * One tab title of a treatment plan, with its index and whether it is the selected one.
 */
public class TargetTreatTitleEntity {

	private String title;
	private int curIndex;
	private boolean selected;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCurIndex() {
		return curIndex;
	}

	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
