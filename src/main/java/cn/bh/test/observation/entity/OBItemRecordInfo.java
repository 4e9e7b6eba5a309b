/*
 * Maps one record of an executed item to a row of bh_observation_item_record_table through
 * ORMLite, and marks every persisted field with Gson's @Expose. listFromJson walks a JSON array
 * string and hands each element to initWithJson, which copies the server's keys into a fresh
 * record and sets isUpload to "1". The column-name constants are used both by the annotations and
 * by some of the JSON lookups, so renaming one changes both.
 */
package cn.bh.test.observation.entity;

import com.rendatia.pathfinder.utilities.DateUtil;
import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 执行项目记录Model
 */
@DatabaseTable(tableName = "bh_observation_item_record_table")
public class OBItemRecordInfo implements Serializable{

	/**
	 * ORMLite builds objects from query rows by calling this no-argument constructor and then the
	 * setters, as useGetSet asks, so it must stay.
	 */
	public OBItemRecordInfo(){
		
	}

	public static final String ID = "id";
	/**
	 * generatedId lets the database assign this key on insert, so a record built in memory holds
	 * null here until it is saved; every record from initWithJson is such a record.
	 */
	@Expose
	@DatabaseField(useGetSet = true, columnName = ID, generatedId = true)
	private Long id;

	public static final String ITEM_ID = "item_id";
	@Expose
	@DatabaseField(useGetSet = true, columnName = ITEM_ID)
	private Long itemId;

	public static final String OBSERVATION_ID = "observation_id";
	@Expose
	@DatabaseField(useGetSet = true, columnName = OBSERVATION_ID)
	private Long observationId;
	
	public static final String RECORD_DATE = "record_date";
	/**
	 * DATE_STRING makes ORMLite store this Date as formatted text rather than as a number;
	 * initWithJson fills it from a yyyy-MM-dd string.
	 */
	@Expose
	@DatabaseField(useGetSet = true, dataType=DataType.DATE_STRING, columnName = RECORD_DATE)
	private Date recordDate;
	
	public static final String RECORD_TIME = "record_time";
	@Expose
	@DatabaseField(useGetSet = true, columnName = RECORD_TIME)
	private String recordTime;
	
	public static final String UID = "uid";
	@Expose
	@DatabaseField(useGetSet = true, columnName = UID)
	private String uid;

	public static final String IS_EXECUTED = "is_executed";
	@Expose
	@DatabaseField(useGetSet = true, columnName = IS_EXECUTED)
	private String isExecuted;

	public static final String EXECUTE_TIME = "execute_time";
	@Expose
	@DatabaseField(useGetSet = true, columnName = EXECUTE_TIME)
	private Date executeTime;

	public static final String VALUE = "value";
	@Expose
	@DatabaseField(useGetSet = true, columnName = VALUE)
	private String value;

	public static final String UNIT = "unit";
	@Expose
	@DatabaseField(useGetSet = true, columnName = UNIT)
	private String unit;

	public static final String IS_UPLOAD = "is_upload";
	@Expose
	@DatabaseField(useGetSet = true, columnName = IS_UPLOAD)
	private String isUpload;

	public static final String UPDATE_TIME = "update_time";
	@Expose
	@DatabaseField(useGetSet = true, columnName = UPDATE_TIME)
	private String updateTime;
	
	/**
	 * Holds the server's own id for this record, copied from the JSON key "id", separate from the
	 * locally generated id above.
	 */
	public static final String SERVER_ID = "server_id";
	@Expose
	@DatabaseField(useGetSet = true, columnName = SERVER_ID)
	private String serverID;

	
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

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public Long getObservationId() {
		return observationId;
	}

	public void setObservationId(Long observationId) {
		this.observationId = observationId;
	}
	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getIsExecuted() {
		return isExecuted;
	}

	public void setIsExecuted(String isExecuted) {
		this.isExecuted = isExecuted;
	}

	public Date getExecuteTime() {
		return executeTime;
	}

	public void setExecuteTime(Date executeTime) {
		this.executeTime = executeTime;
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
	
	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	/**
	 * 通过JOSN数据构建记录列表所需要的Model
	 * 
	 * @param obj
	 * @return
	 * @throws JSONException
	 */
	public OBItemRecordInfo initWithJson(JSONObject obj) throws JSONException {
		// Ignores the fields of the instance it is called on and returns a new object, so any
		// instance, even an empty one, can serve as the parser.
		OBItemRecordInfo model = new OBItemRecordInfo();
		model.setExecuteTime(DateUtil.str2Date(obj.getString("execute_time"), "yyyy-MM-dd HH:mm:ss"));
		// Not every JSON key matches a column constant: isExecuted is camel case and value comes
		// from recordvalue. getString and getLong throw JSONException when a key is absent, which
		// aborts this record.
		model.setIsExecuted(obj.getString("isExecuted"));
		// Every record parsed from server data gets "1" in isUpload.
		model.setIsUpload("1");
		// observationId, unit and the local id are never read from JSON here, so they stay null.
		model.setItemId(obj.getLong(ITEM_ID));
		model.setServerID(obj.getString("id"));
		model.setUid(obj.getString("uid"));
		model.setUpdateTime(obj.getString("update_time"));
		model.setValue(obj.getString("recordvalue"));
		model.setRecordDate(DateUtil.str2Date(obj.getString(RECORD_DATE), "yyyy-MM-dd"));
		model.setRecordTime(obj.getString(RECORD_TIME));
		return model;
	}

	/**
	 * 通过JOSN数据构建记录列表集合
	 * 
	 * @param mainString
	 * @return
	 */
	public List<OBItemRecordInfo> listFromJson(String mainString) {
		// Collects records in array order. A JSONException, from malformed text or a missing key,
		// is printed and ends the loop, and the method returns whatever was added before it. For a
		// three-element array whose second element lacks uid, the list holds one record. For an
		// empty or unparsable string it is empty, never null.
		List<OBItemRecordInfo> temp = new ArrayList<OBItemRecordInfo>();

		try {
			JSONArray jsonArray = new JSONArray(mainString);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				temp.add(initWithJson(jsonObj));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return temp;
	}
}
