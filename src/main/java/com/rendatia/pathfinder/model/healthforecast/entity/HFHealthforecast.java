/*
 * Maps one row of bh_assess_healthforcast_table through ORMLite. Each annotated field is a column
 * that is read and written through its getter and setter, because every field sets useGetSet. The
 * columns, their names and their types are the same as those of the template entity; only the
 * table name differs. Two extra lists, of items and of programs, are carried outside the table,
 * and the code that loads a row must fill them itself.
 */
package com.rendatia.pathfinder.model.healthforecast.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 首页缓存实体类
 * </p>
 * 
 */
@DatabaseTable(tableName = "bh_assess_healthforcast_table")
public class HFHealthforecast implements Serializable {
	/**
	 * Fixed at 1, so adding compatible fields does not break reading older serialized instances;
	 * changing it makes those instances fail to deserialize.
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
	/**
	 * Only this count is an Integer; the collect, up and down counts below are Strings and must be
	 * parsed before any arithmetic.
	 */
	@DatabaseField(columnName = "use_count", useGetSet = true)
	private Integer useCount;
	/**
	 * The column name is spelled collect_ount and must stay that way to match tables already on
	 * devices, since createTableIfNotExists never renames a column.
	 */
	@DatabaseField(columnName = "collect_ount", useGetSet = true)
	private String collectCount;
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
	 * A plain Long column with no foreign-key setting, so ORMLite does not resolve it to another
	 * row; any lookup by it is done by the caller.
	 */
	@DatabaseField(columnName = "big_template_id", useGetSet = true)
	private Long bigTemplateId;

	// 需要返回的引用
	private List<HFItemInfo> itemList;
	/**
	 * Like itemList, this has no DatabaseField annotation, so neither list is saved or loaded by
	 * ORMLite; after a query both stay null until set.
	 */
	private List<HFProgramInfo> programList;

	
	
	/**
	 * Because of useGetSet, ORMLite calls these accessors instead of touching the fields. Renaming
	 * or removing the getter or setter of an annotated field breaks that column's mapping.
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

	/**
	 * ORMLite builds the accessor name from the field name imagepath, so this lowercase p must
	 * stay in step with the field.
	 */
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

	/**
	 * No annotation sets id or generatedId, so ORMLite has no identity column here. Id-based DAO
	 * calls such as queryForId or update cannot be used; rows must be found by querying the id
	 * column.
	 */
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
