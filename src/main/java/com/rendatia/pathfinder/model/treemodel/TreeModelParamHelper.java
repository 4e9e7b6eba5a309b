/*
 * Holds tree-model request parameters (sub-model type, type, uuid and a TreatChildNodes payload)
 * in one shared static instance. getInstance creates the instance on first use, and
 * releaseInstance drops it so the next call starts with empty fields.
 */
package com.rendatia.pathfinder.model.treemodel;

import com.rendatia.pathfinder.model.target.TreatChildNodes;

public class TreeModelParamHelper {

	private static TreeModelParamHelper mInstance;

	private Integer subModelType;
	private Integer type;
	private String uuid; 
	private TreatChildNodes data;
	
	public TreatChildNodes getData() {
		return data;
	}

	public void setData(TreatChildNodes mData) {
		this.data = mData;
	}

	/**
	 * Every construction overwrites the shared instance, so calling new replaces whatever
	 * getInstance returned before and discards its fields.
	 */
	public TreeModelParamHelper() {
		mInstance = this;
	}

	public static TreeModelParamHelper getInstance() {
		if (mInstance == null) {
			mInstance = new TreeModelParamHelper();
		} 
		return mInstance;
	}

	public static void releaseInstance() {
		mInstance = null;
	}
	public Integer getSubModelType() {
		// An unset or null sub-model type reads as 1; the other getters return null when unset.
		return subModelType == null ? 1 : subModelType;
	}

	public void setSubModelType(Integer subModelType) {
		this.subModelType = subModelType;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
