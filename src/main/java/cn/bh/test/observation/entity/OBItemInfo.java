/*
 * Maps one observation item to an ORMLite table: its name, unit and function type, tied to an
 * observation and a user. Its columns are read and written through the getters and setters.
 */
package cn.bh.test.observation.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 观察项目
 */
@DatabaseTable(tableName = "bh_observation_item_table")
public class OBItemInfo implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Unlike the log table, this id is not generated. The caller must set it before saving, and a
	 * second create with the same id collides with the first.
	 */
	@DatabaseField(columnName = "id", useGetSet = true, id = true)
	private Long id;
	/**
	 * Holds the id of the observation this item belongs to. Nothing here checks that such an
	 * observation exists.
	 */
	@DatabaseField(columnName = "observation_id", useGetSet = true)
	private Long observationId;
	@DatabaseField(columnName = "name", useGetSet = true)
	private String name;
	@DatabaseField(columnName = "unit", useGetSet = true)
	private String unit;
	@DatabaseField(columnName = "function_type", useGetSet = true)
	private String functionType;
	@DatabaseField(columnName = "uid", useGetSet = true)
	private String uid;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getObservationId() {
		return observationId;
	}

	public void setObservationId(Long observationId) {
		this.observationId = observationId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getFunctionType() {
		return functionType;
	}

	public void setFunctionType(String functionType) {
		this.functionType = functionType;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
