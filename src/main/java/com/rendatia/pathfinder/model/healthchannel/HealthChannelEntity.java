/*
 * A top-level health channel category together with its list of subcategories, held as plain
 * fields set by deserialization.
 */
package com.rendatia.pathfinder.model.healthchannel;

import java.io.Serializable;

/**
 * 健康频道分类 (healthchannel_v2/getType)
 */
public class HealthChannelEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String type;
	private String name;
	/**
	 * The getter hands back this same list, not a copy, so changing it changes the category; it
	 * stays null until set.
	 */
	private java.util.List<HealthChannelSubEntity> subTypes;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public java.util.List<HealthChannelSubEntity> getSubTypes() {
		return subTypes;
	}

	public void setSubTypes(java.util.List<HealthChannelSubEntity> subTypes) {
		this.subTypes = subTypes;
	}

}
