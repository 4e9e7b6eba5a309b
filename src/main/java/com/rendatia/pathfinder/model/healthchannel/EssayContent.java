/*
 * Holds one article's detail as plain getter and setter fields, filled by deserializing the reply
 * and read back as is; nothing here checks, converts or links the fields to each other.
 */
package com.rendatia.pathfinder.model.healthchannel;

import java.io.Serializable;

/**
 * 文章正文 (healthchannel/getArticleDetail)
 */
public class EssayContent implements Serializable {
	/**
	 * A fixed serialVersionUID lets Java serialization read older instances after fields are added
	 * or removed; fields missing from the stream come back null.
	 */
	private static final long serialVersionUID = 1L;
	private Long id;
	private String name;
	private String title;
	private String context;
	private String provenance;
	/**
	 * Kept as text, so whatever time format the reply uses passes through unparsed.
	 */
	private String createTime;
	private String type;
	private String subType;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getProvenance() {
		return provenance;
	}

	public void setProvenance(String provenance) {
		this.provenance = provenance;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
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
