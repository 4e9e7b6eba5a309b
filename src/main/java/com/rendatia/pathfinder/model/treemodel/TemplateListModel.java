/*
 * Holds one row of a template list as a plain bean, filled field by field: ids, display text, an
 * image path, the author's name, department and id, and four counters. Unlike the timeline beans,
 * it does not implement Serializable, so it cannot be put into an Intent extra as a Serializable.
 */
package com.rendatia.pathfinder.model.treemodel;

/**
 * One knowledge-tree template of a disease's list, with its author and its counts.
 */
public class TemplateListModel {

	/**
	 * Every numeric field is boxed, so a value that was never set stays null rather than zero.
	 * Unboxing such a field into an int throws NullPointerException, so check the counters for
	 * null before adding or showing them.
	 */
	private Long id;
	/**
	 * A string key kept apart from the numeric id above; nothing here derives one from the other.
	 */
	private String rootNodeUuid;
	private String name;
	private String title;
	/**
	 * Stored exactly as given; nothing here checks whether it is a full URL or a relative path.
	 */
	private String imagepath;
	private String fullName;
	private String department;
	private String createUserId;
	private Integer useCount;
	private Integer upCount;
	private Integer downCount;
	private Integer collectCount;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getRootNodeUuid() {
		return rootNodeUuid;
	}

	public void setRootNodeUuid(String rootNodeUuid) {
		this.rootNodeUuid = rootNodeUuid;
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

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public Integer getUseCount() {
		return useCount;
	}

	public void setUseCount(Integer useCount) {
		this.useCount = useCount;
	}

	public Integer getUpCount() {
		return upCount;
	}

	public void setUpCount(Integer upCount) {
		this.upCount = upCount;
	}

	public Integer getDownCount() {
		return downCount;
	}

	public void setDownCount(Integer downCount) {
		this.downCount = downCount;
	}

	public Integer getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(Integer collectCount) {
		this.collectCount = collectCount;
	}
}
