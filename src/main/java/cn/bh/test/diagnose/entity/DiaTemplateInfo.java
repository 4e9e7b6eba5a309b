/*
 * Maps one row of bh_diagnose_template_table through ORMLite, holding a template's name, its
 * illness label and label id, a description, and the owning doctor's id, name, department and
 * level. Only the annotated fields are persisted. The item list, the type list and scale carry no
 * DatabaseField, so they are never read from or written to the table, and callers must fill them
 * after loading. DiaItemInfo has a template_id column of the same Long type as this id.
 */
package cn.bh.test.diagnose.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 诊断模版信息
 */
@DatabaseTable(tableName="bh_diagnose_template_table")
public class DiaTemplateInfo implements Serializable{
	
	//主键
	public static final String ID="id";
	
	//模板名称
	public static final String NAME="name";
	
	//疾病标签ID
	public static final String ILL_ID = "ill_id";

	//疾病标签
	public static final String ILL = "ill";
	
	//描述
	public static final String DESCRIPTION = "description";
	
	//医生ID
	public static final String DOCTOR_ID = "doctor_id";
	
	//医生姓名
	public static final String DOCTOR_NAME = "doctor_name";
	
	//医生科室
	public static final String DOCTOR_DEPARTMENT = "doctor_department";
	
	//医生等级
	public static final String DOCTOR_LEVEL = "doctor_level";
	
	/**
	 * Primary key supplied by the caller. Because useGetSet = true, ORMLite reads and writes each
	 * annotated field through its getter and setter, so those methods must keep their current
	 * names.
	 */
	@DatabaseField(columnName = ID, id = true, useGetSet = true)
	private Long id;
	
	@DatabaseField(columnName = NAME, useGetSet = true)
	private String name;
	
	/**
	 * The illness label id is stored as text, unlike the Long primary key.
	 */
	@DatabaseField(columnName = ILL_ID, useGetSet = true)
	private String illId;
	
	@DatabaseField(columnName = ILL, useGetSet = true)
	private String ill;
	
	@DatabaseField(columnName = DESCRIPTION, useGetSet = true)
	private String description;
	
	/**
	 * The doctor id is text as well, so comparisons must use equals rather than numeric
	 * comparison.
	 */
	@DatabaseField(columnName = DOCTOR_ID, useGetSet = true)
	private String doctorId;
	
	@DatabaseField(columnName = DOCTOR_NAME, useGetSet = true)
	private String doctorName;
	
	@DatabaseField(columnName = DOCTOR_DEPARTMENT, useGetSet = true)
	private String doctorDepartment;
	
	@DatabaseField(columnName = DOCTOR_LEVEL, useGetSet = true)
	private String doctorLevel;
	
	/**
	 * Not a column, so a freshly loaded template has null here until setItemList is called.
	 */
	private List<DiaItemInfo> itemList;
	
	/**
	 * Not a column either, and null until setTypeList is called.
	 */
	private List<DiaTypeInfo> typeList;
	
	/**
	 * Not a database column and defaults to 0.0. It is not transient, so Java serialization still
	 * carries it.
	 */
	private float scale;

	  public float getScale()
	  {
	    return this.scale;
	  }

	  public void setScale(float scale)
	  {
	    this.scale = scale;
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

	public String getIllId() {
		return illId;
	}

	public void setIllId(String illId) {
		this.illId = illId;
	}

	public String getIll() {
		return ill;
	}

	public void setIll(String ill) {
		this.ill = ill;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public List<DiaItemInfo> getItemList() {
		return itemList;
	}

	/**
	 * Stores the caller's list reference without copying it, so later changes to that list show
	 * through getItemList.
	 */
	public void setItemList(List<DiaItemInfo> itemList) {
		this.itemList = itemList;
	}

	public List<DiaTypeInfo> getTypeList() {
		return typeList;
	}

	/**
	 * Also keeps the given reference as is.
	 */
	public void setTypeList(List<DiaTypeInfo> typeList) {
		this.typeList = typeList;
	}

}
