/*
 * A subcategory entry of a health channel, carrying whether the user follows it.
 */
package com.rendatia.pathfinder.model.healthchannel;

import java.io.Serializable;

/**
 * 健康频道子分类; selected 1 已关注 / 0 未关注
 */
public class HealthChannelSubEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long subType;
	private String name;
	/**
	 * A primitive long, so it reads 0 when never set, the same as not followed.
	 */
	private long selected;

	public Long getSubType() {
		return subType;
	}

	public void setSubType(Long subType) {
		this.subType = subType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getSelected() {
		return selected;
	}

	public void setSelected(long selected) {
		this.selected = selected;
	}

}
