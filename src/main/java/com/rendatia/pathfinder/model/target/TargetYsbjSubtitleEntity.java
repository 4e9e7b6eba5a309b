package com.rendatia.pathfinder.model.target;

import java.util.ArrayList;

/**
 * The titles of one sub group and, for each, whether a condition questionnaire (rule) goes with it.
 */
public class TargetYsbjSubtitleEntity {

	private ArrayList<String> title;
	private ArrayList<Boolean> hasRule;

	public ArrayList<String> getTitle() {
		return title;
	}

	public void setTitle(ArrayList<String> title) {
		this.title = title;
	}

	public ArrayList<Boolean> getHasRule() {
		return hasRule;
	}

	public void setHasRule(ArrayList<Boolean> hasRule) {
		this.hasRule = hasRule;
	}
}
