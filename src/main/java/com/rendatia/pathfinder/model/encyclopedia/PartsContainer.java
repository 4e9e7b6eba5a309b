package com.rendatia.pathfinder.model.encyclopedia;

import java.util.ArrayList;
import java.util.List;

/** The finer parts a body part opens into (id and name of each), offered in a choice list. */
public class PartsContainer {

	private final List<ResultData> list = new ArrayList<ResultData>();

	public void add(String id, String name) {
		ResultData data = new ResultData();
		data.id = id;
		data.name = name;
		list.add(data);
	}

	public void add(ResultData data) {
		list.add(data);
	}

	public List<ResultData> getList() {
		return list;
	}
}
