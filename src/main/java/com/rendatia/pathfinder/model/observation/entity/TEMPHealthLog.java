/*
 * Stores one observation log entry in the ORMLite table bh_health_log and rebuilds lists of
 * entries from a JSON array. Database reads and writes go through the getters and setters because
 * every column sets useGetSet, while listFromJson uses Gson, which fills the fields directly; so
 * field names must match the JSON keys and accessor names must match the fields.
 */
package com.rendatia.pathfinder.model.observation.entity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 观察日志。observationID holds the record's id on the server once uploaded.
 */
@DatabaseTable(tableName = "bh_health_log")
public class TEMPHealthLog implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	@DatabaseField(columnName = "id", useGetSet = true, generatedId = true)
	private Long id;
	@Expose
	@DatabaseField(columnName = "uid", useGetSet = true)
	private String uid;
	@Expose
	@DatabaseField(columnName = "type", useGetSet = true)
	private String type;
	@Expose
	@DatabaseField(columnName = "name", useGetSet = true)
	private String name;
	/**
	 * DATE_STRING keeps the Date as a formatted string in its column rather than as a number.
	 */
	@Expose
	@DatabaseField(columnName = "record_date", useGetSet = true, dataType = DataType.DATE_STRING)
	private Date recordDate;
	@Expose
	@DatabaseField(columnName = "record_time", useGetSet = true, dataType = DataType.DATE_STRING)
	private Date recordTime;
	@Expose
	@DatabaseField(columnName = "value", useGetSet = true)
	private String value;
	@Expose
	@DatabaseField(columnName = "unit", useGetSet = true)
	private String unit;
	@Expose
	@DatabaseField(columnName = "note", useGetSet = true)
	private String note;
	@Expose
	@DatabaseField(columnName = "observation_id", useGetSet = true)
	private String observationID;
	@Expose
	@DatabaseField(columnName = "is_upload", useGetSet = true)
	private String isUpload;
	@Expose
	@DatabaseField(columnName = "update_time", useGetSet = true)
	private String updateTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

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

	public Date getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(Date recordDate) {
		this.recordDate = recordDate;
	}

	public Date getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(Date recordTime) {
		this.recordTime = recordTime;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getObservationID() {
		return observationID;
	}

	public void setObservationID(String observationID) {
		this.observationID = observationID;
	}

	public String getIsUpload() {
		return isUpload;
	}

	public void setIsUpload(String isUpload) {
		this.isUpload = isUpload;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public TEMPHealthLog() {
	}

	/**
	 * Leaves id null so the database assigns it on create, and leaves isUpload and updateTime
	 * null.
	 */
	public TEMPHealthLog(String uid, String type, String name, Date recordDate, Date recordTime, String value,
			String unit, String note, String observationID) {
		this.uid = uid;
		this.type = type;
		this.name = name;
		this.recordDate = recordDate;
		this.recordTime = recordTime;
		this.value = value;
		this.unit = unit;
		this.note = note;
		this.observationID = observationID;
	}

	/** Parses a JSON array of logs; on malformed text the logs parsed so far are returned. */
	public List<TEMPHealthLog> listFromJson(String mainString) {
		List<TEMPHealthLog> data = new ArrayList<TEMPHealthLog>();
		// Gson reads recordDate and recordTime in this pattern; a date in another shape makes
		// fromJson throw, which stops the loop.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		try {
			// Text that is not a JSON array throws here, leaving the list empty.
			JSONArray arr = new JSONArray(mainString);
			for (int i = 0; i < arr.length(); i++) {
				// Each element must be an object: for an array of three whose second element is a
				// number, the list keeps only the first log.
				JSONObject o = arr.getJSONObject(i);
				// The element is turned back into text so Gson can map it onto the class.
				data.add(gson.fromJson(o.toString(), TEMPHealthLog.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Never null; empty when the text held no logs or failed at the first element.
		return data;
	}
}
