/*
 * Maps a bh_item row through ORMLite. Each row is one item of an observation under an item type,
 * with a name, description, function type and importance flag. It also holds scheduling data:
 * duration, delay, cycle, cycle value and time. The rest is three append values, a unit and unit
 * id, a memo, factor ids and a display order. Timed amounts come as value and unit column pairs,
 * such as duration with durationUnit. Columns go through the getters and setters under useGetSet,
 * and the caller supplies the id because it is not generated.
 */
package com.rendatia.pathfinder.model.observation.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 就诊项目表
 * 
 */
@DatabaseTable(tableName = "bh_item")
public class TEMPItemInfo implements Serializable {

	/**
	 * Kept at 1; changing it stops items serialized earlier from being read back.
	 */
	private static final long serialVersionUID = 1L;

	/** 附加值1 */
	@DatabaseField(columnName = "append_value", useGetSet = true)
	private String appendValue;

	/** 附加值2 */
	@DatabaseField(columnName = "append_value2", useGetSet = true)
	private String appendValue2;

	/** 附加值3 */
	@DatabaseField(columnName = "append_value3", useGetSet = true)
	private String appendValue3;

	/** 术后天数 */
	@DatabaseField(columnName = "cycle_value", useGetSet = true)
	private Integer cycleValue;
	
	/** 单位 */
	@DatabaseField(columnName = "unit", useGetSet = true)
	private String unit;
	
	/** 备注 */
	@DatabaseField(columnName = "memo", useGetSet = true)
	private String memo;

	/** 内部ID */
	@DatabaseField(columnName = "id", id = true, useGetSet = true)
	private Long id;

	/** 要项目ID */
	@DatabaseField(columnName = "item_type_id", useGetSet = true)
	private Long itemTypeId;

	/** 就诊项ID */
	@DatabaseField(columnName = "observation_id", useGetSet = true)
	private Long observationId;

	/** 功能类型：01，开药（病历项中处理方法的药物信息） 02，处置 */
	@DatabaseField(columnName = "function_type", useGetSet = true)
	private String functionType;

	/** 项目名称 */
	@DatabaseField(columnName = "name", useGetSet = true)
	private String name;

	/** 具体描述 */
	@DatabaseField(columnName = "description", useGetSet = true)
	private String description;

	/** 要点标识 01-要点 00-重点对比 */
	@DatabaseField(columnName = "important_flag", useGetSet = true)
	private String importantFlag;

	/** 持续时间 */
	@DatabaseField(columnName = "duration", useGetSet = true)
	private Long duration;

	/** 持续时长单位 */
	@DatabaseField(columnName = "duration_unit", useGetSet = true)
	private String durationUnit;

	/** 延时 */
	@DatabaseField(columnName = "delay", useGetSet = true)
	private Long delay;

	/** 延时单位 */
	@DatabaseField(columnName = "delay_unit", useGetSet = true)
	private String delayUnit;

	/** 循环 格式：2（01,05,06） */
	@DatabaseField(columnName = "cycle", useGetSet = true)
	private String cycle;

	/** 循环之“时间” */
	@DatabaseField(columnName = "time", useGetSet = true)
	private String time;

	/** 指标id拼接成的字串，格式：1,8,9，多值用逗号分隔 */
	@DatabaseField(columnName = "factor_ids", useGetSet = true)
	private String factorIds;

	/** 排列顺序 　默认是0，1,2,3，-1，－2.....左偏移量　　　右偏移+5. 不用排序 */
	@DatabaseField(columnName = "show_order", useGetSet = true)
	private Integer showOrder;

	/**
	 * An Integer wrapper, so an empty column loads as null rather than 0.
	 */
	public Integer getCycleValue() {
		return cycleValue;
	}

	public void setCycleValue(Integer cycleValue) {
		this.cycleValue = cycleValue;
	}

	public String getAppendValue() {
		return appendValue;
	}

	public void setAppendValue(String appendValue) {
		this.appendValue = appendValue;
	}

	public String getAppendValue2() {
		return appendValue2;
	}

	public void setAppendValue2(String appendValue2) {
		this.appendValue2 = appendValue2;
	}

	public String getAppendValue3() {
		return appendValue3;
	}

	public void setAppendValue3(String appendValue3) {
		this.appendValue3 = appendValue3;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * The key is not generated, so the caller sets it before insert; two items with the same value
	 * map to one row.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getItemTypeId() {
		return itemTypeId;
	}

	public void setItemTypeId(Long itemTypeId) {
		this.itemTypeId = itemTypeId;
	}

	/**
	 * Links the item to its observation by id only. The direction, effect and suggestion tables
	 * use the same observation_id column.
	 */
	public Long getObservationId() {
		return observationId;
	}

	public void setObservationId(Long observationId) {
		this.observationId = observationId;
	}

	/**
	 * Held as a text code, so comparisons must use equals on the string; "01" and "1" are
	 * different values.
	 */
	public String getFunctionType() {
		return functionType;
	}

	public void setFunctionType(String functionType) {
		this.functionType = functionType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImportantFlag() {
		return importantFlag;
	}

	public void setImportantFlag(String importantFlag) {
		this.importantFlag = importantFlag;
	}

	/**
	 * The number is paired with getDurationUnit, and this class does no conversion between units.
	 */
	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public String getDurationUnit() {
		return durationUnit;
	}

	public void setDurationUnit(String durationUnit) {
		this.durationUnit = durationUnit;
	}

	/**
	 * Paired with getDelayUnit in the same way as duration.
	 */
	public Long getDelay() {
		return delay;
	}

	public void setDelay(Long delay) {
		this.delay = delay;
	}

	public String getDelayUnit() {
		return delayUnit;
	}

	public void setDelayUnit(String delayUnit) {
		this.delayUnit = delayUnit;
	}

	/**
	 * Kept as one raw string in the format noted on the field, and this class does not split it
	 * into its parts.
	 */
	public String getCycle() {
		return cycle;
	}

	public void setCycle(String cycle) {
		this.cycle = cycle;
	}

	/**
	 * Backs the unit_id column declared at the end of the class. Where the field sits in the
	 * source does not change what is mapped.
	 */
	public Long getUnitId() {
		return unitId;
	}

	public void setUnitId(Long unitId) {
		this.unitId = unitId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Returns the raw comma-joined string, so "1,8,9" splits into three ids. This class does no
	 * splitting, and callers must handle null or empty values.
	 */
	public String getFactorIds() {
		return factorIds;
	}

	public void setFactorIds(String factorIds) {
		this.factorIds = factorIds;
	}

	/**
	 * A nullable Integer. Nothing here assigns the default of 0 given in the field note, so a new
	 * entity holds null until it is set or loaded.
	 */
	public Integer getShowOrder() {
		return showOrder;
	}

	public void setShowOrder(Integer showOrder) {
		this.showOrder = showOrder;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/** 计量单位ID */
	@DatabaseField(columnName = "unit_id", useGetSet = true)
	private Long unitId;

}
