package com.rendatia.pathfinder.model;

import java.io.Serializable;
import java.util.List;

/** Wraps a list so that it can travel in a Bundle or an Intent as one Serializable. */
public class ListHolder<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<T> data;

	public ListHolder(List<T> data) {
		this.data = data;
	}

	public List<T> getData() {
		return data;
	}
}
