package com.rendatia.pathfinder.adapter;

/** An entry filed under an initial letter (a child row of the letters list): its name. */
public class ChildData {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
