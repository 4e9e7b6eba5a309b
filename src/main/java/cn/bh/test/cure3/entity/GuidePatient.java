/*
 * Holds one user's saved search conditions as strings, mapped by ORMLite to a table and marked for
 * Gson. Because of useGetSet, each column is read and written through its getter and setter. Every
 * field starts as an empty string, so a new instance stores empty text rather than null. The
 * username column is the only key the DAO uses to look rows up and update them.
 */
package cn.bh.test.cure3.entity;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The table name and the column names here must match the literals in GuidePatientDao.update,
 * which writes raw SQL rather than going through this mapping.
 */
@DatabaseTable(tableName = "bh_guid_patient_table")
public class GuidePatient implements Serializable {

	/**
	 * Explicit serialization version, so Java does not compute one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	// 数据库列名
	private static final String AGEIDS = "ageIds";
	/**
	 * These constants are static, so neither ORMLite nor Gson treats them as columns or
	 * properties; only the annotated instance fields are mapped.
	 */
	private static final String AGESTRING = "agestring";
	private static final String SEXIDS = "sexIds";
	private static final String SEXSTRING = "sexstring";
	private static final String PROVINCES = "provinces";
	private static final String PROVINCESTRING = "provincestring";
	private static final String CITIES = "cities";
	private static final String CITYSTRING = "citystring";
	private static final String HOSPITALNAMES = "hospitalNames";
	private static final String HOSPITALSTRING = "hospitalstring";
	private static final String DEPARTMENTS = "departments";
	private static final String DEPARTMENTSTRING = "departmentstring";
	private static final String EXPERTNAME = "expertName";
	private static final String SEARCHTEXT = "searchText";

	/**
	 * The annotation declares neither id nor unique, so the mapping itself does not stop two rows
	 * from sharing a username.
	 */
	@Expose
	@DatabaseField(columnName = "username", useGetSet = true)
	private String username = "";
	@Expose
	@DatabaseField(columnName = AGEIDS, useGetSet = true)
	private String ageIds = "";
	@Expose
	@DatabaseField(columnName = AGESTRING, useGetSet = true)
	private String agestring = "";
	@Expose
	@DatabaseField(columnName = SEXIDS, useGetSet = true)
	private String sexIds = "";
	@Expose
	@DatabaseField(columnName = SEXSTRING, useGetSet = true)
	private String sexstring = "";
	@Expose
	@DatabaseField(columnName = PROVINCES, useGetSet = true)
	private String provinces = "";
	@Expose
	@DatabaseField(columnName = PROVINCESTRING, useGetSet = true)
	private String provincestring = "";
	@Expose
	@DatabaseField(columnName = CITIES, useGetSet = true)
	private String cities = "";
	@Expose
	@DatabaseField(columnName = CITYSTRING, useGetSet = true)
	private String citystring = "";
	@Expose
	@DatabaseField(columnName = HOSPITALNAMES, useGetSet = true)
	private String hospitalNames = "";
	@Expose
	@DatabaseField(columnName = HOSPITALSTRING, useGetSet = true)
	private String hospitalstring = "";
	@Expose
	@DatabaseField(columnName = DEPARTMENTS, useGetSet = true)
	private String departments = "";
	@Expose
	@DatabaseField(columnName = DEPARTMENTSTRING, useGetSet = true)
	private String departmentstring = "";
	@Expose
	@DatabaseField(columnName = EXPERTNAME, useGetSet = true)
	private String expertName = "";
	@Expose
	@DatabaseField(columnName = SEARCHTEXT, useGetSet = true)
	private String searchText = "";

	
	
	
	/**
	 * These accessors are plain pass-throughs, but ORMLite calls them when loading and saving, so
	 * any logic added here runs on every database read and write.
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * Accepts null. A null stored here would make the DAO's update match no row, since SQL
	 * equality with NULL is never true.
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	public String getAgeIds() {
		return ageIds;
	}

	public void setAgeIds(String ageIds) {
		this.ageIds = ageIds;
	}

	public String getAgestring() {
		return agestring;
	}

	public void setAgestring(String agestring) {
		this.agestring = agestring;
	}

	public String getSexIds() {
		return sexIds;
	}

	public void setSexIds(String sexIds) {
		this.sexIds = sexIds;
	}

	public String getSexstring() {
		return sexstring;
	}

	public void setSexstring(String sexstring) {
		this.sexstring = sexstring;
	}

	public String getProvinces() {
		return provinces;
	}

	public void setProvinces(String provinces) {
		this.provinces = provinces;
	}

	public String getProvincestring() {
		return provincestring;
	}

	public void setProvincestring(String provincestring) {
		this.provincestring = provincestring;
	}

	public String getCities() {
		return cities;
	}

	public void setCities(String cities) {
		this.cities = cities;
	}

	public String getCitystring() {
		return citystring;
	}

	public void setCitystring(String citystring) {
		this.citystring = citystring;
	}

	public String getHospitalNames() {
		return hospitalNames;
	}

	public void setHospitalNames(String hospitalNames) {
		this.hospitalNames = hospitalNames;
	}

	public String getHospitalstring() {
		return hospitalstring;
	}

	public void setHospitalstring(String hospitalstring) {
		this.hospitalstring = hospitalstring;
	}

	public String getDepartments() {
		return departments;
	}

	public void setDepartments(String departments) {
		this.departments = departments;
	}

	public String getDepartmentstring() {
		return departmentstring;
	}

	public void setDepartmentstring(String departmentstring) {
		this.departmentstring = departmentstring;
	}

	public String getExpertName() {
		return expertName;
	}

	public void setExpertName(String expertName) {
		this.expertName = expertName;
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}
}
