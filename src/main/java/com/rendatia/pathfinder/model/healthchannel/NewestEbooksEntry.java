/*
 * One newest-article entry of the list reply, with its picture, points and counters kept as
 * fields; no field is derived from another.
 */
package com.rendatia.pathfinder.model.healthchannel;

import java.io.Serializable;

/**
 * 最新文章 (healthchannel_v2/getLastestSubjectAndEbook 的 ebooks 项)
 */
public class NewestEbooksEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A primitive int, so an entry missing its id reads 0.
	 */
	private int id;
	private String title;
	private String imagePath;
	/**
	 * Points and the three counters below are Strings, so sums or numeric sorting need parsing
	 * first; as text, "10" sorts before "9".
	 */
	private String pointValue;
	private String provenance;
	private String reviewCount;
	private String upCount;
	private String readCount;
	/**
	 * type and subType are Strings here, while HealthChannelSubEntity keeps subType as a Long, so
	 * matching an article to a subcategory needs a conversion, e.g. "12" against 12L.
	 */
	private String type;
	private String subType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getPointValue() {
		return pointValue;
	}

	public void setPointValue(String pointValue) {
		this.pointValue = pointValue;
	}

	public String getProvenance() {
		return provenance;
	}

	public void setProvenance(String provenance) {
		this.provenance = provenance;
	}

	public String getReviewCount() {
		return reviewCount;
	}

	public void setReviewCount(String reviewCount) {
		this.reviewCount = reviewCount;
	}

	public String getUpCount() {
		return upCount;
	}

	public void setUpCount(String upCount) {
		this.upCount = upCount;
	}

	public String getReadCount() {
		return readCount;
	}

	public void setReadCount(String readCount) {
		this.readCount = readCount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

}
