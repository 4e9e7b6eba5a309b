/*
 * Holds constant keys and status values for appointment orders: intent extra keys for doctor and
 * order details, payment, processing and refund states, record types, and request and result
 * codes.
 */
package com.rendatia.pathfinder.utilities;

public class OldgUtil {
	
	/**
	 * 预约环信医生信息
	 */
	public static final String OLDG_DOCTOR_NAME = "OLDG_DOCTOR_NAME";
	public static final String OLDG_DOCTOR_DEPART = "OLDG_DOCTOR_DEPART";
	public static final String OLDG_DOCTOR_USERID = "OLDG_DOCTOR_USERID";
	
	/**
	 * 预约环信订单信息
	 */
	public static final String OLDG_ORDER_ID = "OLDG_ORDER_ID";
	public static final String OLDG_ORDER_DATAID = "OLDG_ORDER_DATAID";
	public static final String OLDG_ORDER_PRICE = "OLDG_ORDER_PRICE";
	public static final String OLDG_ORDER_STATE = "OLDG_ORDER_STATE";
	public static final String OLDG_ORDER_DATETIME = "OLDG_ORDER_DATETIME";
	public static final String OLDG_ORDER_SUBSCRIBEORDERID = "subscribeOrderId";
	
	/**
	 * 预约环信支付状态
	 */
	public static final String OLDG_PAYSTATUS_FAIL = "OLDG_PAYSTATUS_FAIL";
	public static final String OLDG_PAYSTATUS_PAYING = "OLDG_PAYSTATUS_PAYING";
	public static final String OLDG_PAYSTATUS_SUCCESS = "SUCCESS";//已支付，已退费
	
	/**
	 * 预约次数处理状态
	 */
	public static final String OLDG_DEALSTATUS_INITIAL = "INITIAL";
	public static final String OLDG_DEALSTATUS_PROCESSING = "PROCESSING";
	public static final String OLDG_DEALSTATUS_FINISHED = "FINISHED";
	/**
	 * 预约订单退款状态
	 */
	
	public static final String OLDG_REFUNDSTATUS_REFUSED = "REFUSED";
	public static final String OLDG_REFUNDSTATUS_APPLYING = "APPLYING";
	public static final String OLDG_REFUNDSTATUS_APPROVED = "APPROVED";
	
	
	/**
	 * 记录类型
	 */
	public static final String RECORD_TYPE_text = "text";

	/**
	 * RECORD_TYPE_image has the same value as ImPtUtil.newsType_image, while audio records use
	 * "audio" where ImPtUtil uses "voice".
	 */
	public static final String RECORD_TYPE_image = "image";

	public static final String RECORD_TYPE_audio = "audio";

	
	/**
	 * Shares the value 100 with ImPtUtil.IMPT_REQUESTCODE_FINISH_ASSESS and
	 * ForumUtil.groupMainRequestCode, so a screen that starts more than one of these requests
	 * cannot tell their results apart by code alone.
	 */
	public static final int OLDG_REQUESTCODE = 100;//图文交流评价、退款请求码
	public static final int OLDG_RESULT_APPREF_SUCCESS = 120;
	/**
	 * The result codes 110 and 120 are distinct, so a result handler can branch on them.
	 */
	public static final int OLDG_RESULTCODE = 110;//申请退款返回码

	public static final String OLDG_DOCTOR_INFO = "OLDG_DOCTOR_INFO";//评价和退款医生信息
}
