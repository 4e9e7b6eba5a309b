/*
 * Maps one row of a stored observation log (who, what kind, name, when, value with unit, note,
 * upload flag and update time) to an ORMLite table. It also builds lists of such rows from server
 * JSON. Each column is read and written through its getter and setter (useGetSet). listFromJson
 * turns a JSON array into instances with Gson.
 */
package cn.bh.test.observation.entity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;

/**
 * 观察日志
 */
@DatabaseTable(tableName = "bh_observation_health_log_table")
public class OBHealthLog implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The database assigns this id on insert (generatedId), so a new log holds null here until it
	 * has been created.
	 */
	@DatabaseField(columnName = "id", useGetSet = true, generatedId = true)
	private Long id;
	@DatabaseField(columnName = "uid", useGetSet = true)
	private String uid;
	@DatabaseField(columnName = "type", useGetSet = true)
	private String type;
	@DatabaseField(columnName = "name", useGetSet = true)
	private String name;
	/**
	 * Stored as formatted text (DATE_STRING), not as epoch milliseconds.
	 */
	@DatabaseField(columnName = "record_date", useGetSet = true, dataType = DataType.DATE_STRING)
	private Date recordDate;
	@DatabaseField(columnName = "record_time", useGetSet = true)
	private String recordTime;
	@DatabaseField(columnName = "value", useGetSet = true)
	private String value;
	@DatabaseField(columnName = "unit", useGetSet = true)
	private String unit;
	@DatabaseField(columnName = "note", useGetSet = true)
	private String note;
	@DatabaseField(columnName = "is_upload", useGetSet = true)
	private String isUpload;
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

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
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

	/** Parses a JSON array of logs; on malformed text the logs parsed so far are returned. */
	public List<OBHealthLog> listFromJson(String mainString) {
		List<OBHealthLog> data = new ArrayList<OBHealthLog>();
		// The date pattern affects only Date fields, and recordDate is the only one. The JSON is
		// therefore expected to carry it as year-month-day text.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
		try {
			JSONArray arr = new JSONArray(mainString);
			for (int i = 0; i < arr.length(); i++) {
				// Each element is turned back into text and handed to Gson, which fills the fields
				// by name. An element that is not an object throws, which ends the loop and keeps
				// the elements before it.
				data.add(gson.fromJson(arr.getJSONObject(i).toString(), OBHealthLog.class));
			}
		} catch (Exception e) {
			// Any exception is only printed. An empty result can mean either an empty array or
			// text that failed at its first element.
			e.printStackTrace();
		}
		return data;
	}
}
