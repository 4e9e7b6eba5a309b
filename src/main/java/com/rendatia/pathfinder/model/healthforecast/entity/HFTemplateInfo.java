/*
 * Maps one row of bh_assess_template_table through ORMLite, with every annotated field accessed
 * through its getter and setter because each sets useGetSet. Its column names and types are
 * identical to the health-forecast entity's, so the two tables hold the same shape of record. The
 * item and program lists are plain fields outside the table: after a query they are null until the
 * loading code sets them. No field is marked as the identity column, so rows are found and changed
 * through queries on the id column rather than id-based DAO calls.
 */
package com.rendatia.pathfinder.model.healthforecast.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 模板实体类
 * </p>
 */
@DatabaseTable(tableName = "bh_assess_template_table")
public class HFTemplateInfo implements Serializable {
	/**
	 * Kept at 1 so compatible field additions do not invalidate instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
	// 主键
	@DatabaseField(columnName = "id", useGetSet = true)
	private Long id;
	// 名称
	@DatabaseField(columnName = "name", useGetSet = true)
	private String name;
	// 症状
	@DatabaseField(columnName = "ill", useGetSet = true)
	private String ill;
	// 分类 1示意图
	@DatabaseField(columnName = "classification", useGetSet = true)
	private String classification;
	@DatabaseField(columnName = "leftOrRight", useGetSet = true)
	private String leftOrRight;
	@DatabaseField(columnName = "use_count", useGetSet = true)
	private Integer useCount;
	/**
	 * Spelled collect_ount on purpose as far as the schema goes: existing tables carry this exact
	 * name, and createTableIfNotExists will not rename it.
	 */
	@DatabaseField(columnName = "collect_ount", useGetSet = true)
	private String collectCount;
	/**
	 * Up and down counts, like the collect count, are stored as text; only useCount is numeric.
	 */
	@DatabaseField(columnName = "up_count", useGetSet = true)
	private String upCount;
	@DatabaseField(columnName = "down_count", useGetSet = true)
	private String downCount;
	@DatabaseField(columnName = "image_path", useGetSet = true)
	private String imagepath;
	@DatabaseField(columnName = "doctor_id", useGetSet = true)
	private String doctorId;
	@DatabaseField(columnName = "doctor_name", useGetSet = true)
	private String doctorName;
	@DatabaseField(columnName = "doctor_department", useGetSet = true)
	private String doctorDepartment;
	@DatabaseField(columnName = "doctor_level", useGetSet = true)
	private String doctorLevel;
	/**
	 * Stored as an ordinary Long; ORMLite does not follow it to any other row.
	 */
	@DatabaseField(columnName = "big_template_id", useGetSet = true)
	private Long bigTemplateId;

	// 需要返回的引用
	private List<HFItemInfo> itemList;
	/**
	 * Not persisted; a template read from the table comes back with both lists null.
	 */
	private List<HFProgramInfo> programList;

	
	
	/**
	 * ORMLite reaches each annotated column only through these accessors, so their names must keep
	 * matching the field names, as in getImagepath for imagepath.
	 */
	public String getLeftOrRight() {
		return leftOrRight;
	}

	public void setLeftOrRight(String leftOrRight) {
		this.leftOrRight = leftOrRight;
	}

	public Integer getUseCount() {
		return useCount;
	}

	public void setUseCount(Integer useCount) {
		this.useCount = useCount;
	}

	public String getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
	}

	public String getUpCount() {
		return upCount;
	}

	public void setUpCount(String upCount) {
		this.upCount = upCount;
	}

	public String getDownCount() {
		return downCount;
	}

	public void setDownCount(String downCount) {
		this.downCount = downCount;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public List<HFItemInfo> getItemList() {
		return itemList;
	}

	public void setItemList(List<HFItemInfo> itemList) {
		this.itemList = itemList;
	}

	public List<HFProgramInfo> getProgramList() {
		return programList;
	}

	public void setProgramList(List<HFProgramInfo> programList) {
		this.programList = programList;
	}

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

	public String getIll() {
		return ill;
	}

	public void setIll(String ill) {
		this.ill = ill;
	}

	public String getClassification() {
		return classification;
	}

	public void setClassification(String classification) {
		this.classification = classification;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDoctorDepartment() {
		return doctorDepartment;
	}

	public void setDoctorDepartment(String doctorDepartment) {
		this.doctorDepartment = doctorDepartment;
	}

	public String getDoctorLevel() {
		return doctorLevel;
	}

	public void setDoctorLevel(String doctorLevel) {
		this.doctorLevel = doctorLevel;
	}

	public Long getBigTemplateId() {
		return bigTemplateId;
	}

	public void setBigTemplateId(Long bigTemplateId) {
		this.bigTemplateId = bigTemplateId;
	}

}
