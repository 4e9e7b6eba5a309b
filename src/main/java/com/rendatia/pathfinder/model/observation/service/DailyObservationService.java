/*
 * Gives static entry points for reading and writing health logs. Each method takes the shared
 * BHOpenHelper instance and wraps it with the caller's Context in a fresh ObservationOperator. It
 * then returns that operator's result unchanged, and the class keeps no state of its own between
 * calls.
 */
package com.rendatia.pathfinder.model.observation.service;

import android.content.Context;

import com.rendatia.pathfinder.db.BHOpenHelper;
import com.rendatia.pathfinder.model.observation.dao.ObservationOperator;
import com.rendatia.pathfinder.model.observation.entity.TEMPHealthLog;
import com.loopj.android.db.BaseOpenHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DailyObservationService {

	/**
	 * 获取时间段内的健康日志列表
	 */
	public static List<HashMap<String, String>> getHealthLogList(Context context, Date startDate, Date endDate){
		// A new operator is created on every call, but all of them sit on the same helper
		// singleton, so every call here uses one database helper.
		BaseOpenHelper an = BHOpenHelper.getInstance();
		ObservationOperator operator = new ObservationOperator(an,context);
		// The context goes both into the operator's constructor and into this call, because the
		// operator's list query takes it as a parameter too.
		return operator.getHealthLogList(context, startDate, endDate);
	}
	
	/**
	 * 更新健康日志
	 */
	public static boolean updateHealthLog(Context context, TEMPHealthLog log){
		BaseOpenHelper an = BHOpenHelper.getInstance();
		ObservationOperator operator = new ObservationOperator(an,context);
		// The operator's boolean comes back as is; this layer adds no retry, logging or error
		// translation.
		return operator.updateHealthLog(log);
	}
	
	/**
	 * 保存健康日志
	 */
	public static boolean saveHealthLog(Context context, TEMPHealthLog log){
		BaseOpenHelper an = BHOpenHelper.getInstance();
		ObservationOperator operator = new ObservationOperator(an,context);
		return operator.saveHealthLog(log);
	}
	
	/**
	 * 按ID获取健康日志
	 */
	public static TEMPHealthLog getHealthLogById(Context context, String id){
		BaseOpenHelper an = BHOpenHelper.getInstance();
		ObservationOperator operator = new ObservationOperator(an,context);
		// The id stays a String here and goes to the operator unconverted.
		return operator.getHealthLogById(id);
	}
}
