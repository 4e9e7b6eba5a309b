package com.rendatia.pathfinder.model.compare;

import java.io.Serializable;
import java.util.List;
import com.rendatia.pathfinder.model.target.ClassifyListEntity;

/**
 * One tab of the assessment categories: its name and the tests listed under it.
 */
public class CompareData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private List<ClassifyListEntity> classifyList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ClassifyListEntity> getClassifyList() {
		return classifyList;
	}

	public void setClassifyList(List<ClassifyListEntity> classifyList) {
		this.classifyList = classifyList;
	}
}
