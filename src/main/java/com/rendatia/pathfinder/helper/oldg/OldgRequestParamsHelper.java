/*
 * Builds the loopj RequestParams form bodies for consultation, doctor lookup, appointment, order,
 * refund and evaluation requests, alongside static relative paths that callers hand to
 * BaseAsyncHttpClient.onBaseUrl, which prefixes BaseNetConfig.BASE_URL. Each builder makes a new
 * RequestParams, so no state is shared between calls. The consultation, subscribe and order
 * builders also add the signed-in user's token, read through token() when the builder runs. The
 * doctor, department and scheduling builders send no token. Integer paging values are sent as
 * decimal strings.
 */
package com.rendatia.pathfinder.helper.oldg;

import com.rendatia.pathfinder.MyApplication;
import com.rendatia.pathfinder.httpclient.BaseNetConfig;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.loopj.android.http.RequestParams;

public class OldgRequestParamsHelper {
	/**
	 * 线上地址
	 */
	public static String APP_ConsultRecords_URL = "/app/auth/consult/records";// 查询咨询记录
	public static String APP_ConsultCommit_URL = "/app/auth/consult/commit";// 提交咨询

	/* 预约挂号 */
	public static String APP_getDoctorInfoList_URL = "/app/doctor/getDoctorInfoList";// 查询医生列表

	public static String APP_getDepartList_URL = "/app/doctor/getDepartList";// 查询科室

	public static String APP_getDoctorInfo_URL = "/app/doctor/getDoctorInfo";// 查询医生信息

	public static String APP_submitSubscribeData_URL = "/app/auth/subscribe/submitSubscribeData";// 提交预约申请

	public static String APP_findDocScheduling_URL = "/app/doctor/findDocScheduling";// 查询医生排班信息

	public static String APP_submitSubscribeOrder_URL = "/app/auth/subscribe/submitSubscribeOrder";// 提交预约订单

	/**
	 * The only absolute address here: BASE_URL is joined in when this class loads, so passing this
	 * value to onBaseUrl would put the base in front twice.
	 */
	public static String APP_alipayNotify_URL = BaseNetConfig.BASE_URL
			+ "/app/subscribePay/notifyPayResult";// 支付结果通知地址

	public static String APP_getOrders_URL = "/app/auth/subscribe/getOrders";// 查询订单列表

	public static String APP_getOrderDetail_URL = "/app/auth/subscribe/getOrder";// 查询订单详情

	public static String APP_cancelSubscribeOrder_URL = "/app/auth/subscribe/cancelSubscribeOrder";// 取消预约

	public static String APP_applyRefund_URL = "/app/auth/subscribe/applyRefund";// 申请退款

	public static String APP_evaluation_URL = "/app/auth/subscribe/evaluation";// 评价

	public static String APP_getEvaluate_URL = "/app/auth/subscribe/getEvaluate";// 查询评价

	public static String APP_getServicePhone = "/app/doctor/getServicePhone";// 获取客服电话

	public static String APP_getTip = "/app/doctor/getTip";// 获取提示

	/**
	 * 咨询记录
	 * 
	 * @param createTime
	 * @param direction
	 * @return
	 */

	public static RequestParams getConsultRecords(String createTime,
			String direction) {
		RequestParams params = new RequestParams();
		params.put("createTime", createTime);
		params.put("direction", direction);
		params.put("token", token());
		return params;
	}

	/**
	 * 查询医生列表
	 * 
	 * @param department
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public static RequestParams getDoctorInfoList(String department, int pageNo,
			int pageSize) {
		RequestParams params = new RequestParams();
		params.put("department", department);
		// Concatenating with an empty string gives the decimal text, e.g. pageNo 3 and pageSize 20
		// are sent as "3" and "20"; no range is checked, so 0 or negative values reach the server
		// unchanged.
		params.put("pageNo", pageNo + "");
		params.put("pageSize", pageSize + "");
		return params;
	}

	/**
	 * 查询科室
	 * 
	 * @return
	 * */
	public static RequestParams getDepartList() {
		RequestParams params = new RequestParams();
		// The hospital name comes from stored preferences through the application instance, so
		// callers pass nothing and the request carries whichever hospital was last saved.
		String hospitalName = SharedPreferencesUtils
				.getHospitalName(MyApplication.getInstance());
		params.put("hospitalName", hospitalName);
		return params;
	}

	/**
	 * 查询医生信息
	 * 
	 * @param doctorInfoId
	 * @param userId
	 * @return
	 */
	public static RequestParams getDoctorInfo(String doctorInfoId, String userId) {
		RequestParams params = new RequestParams();
		params.put("doctorInfoId", doctorInfoId);
		params.put("userId", userId);
		return params;
	}

	/**
	 * 提交预约申请
	 * 
	 * @param patientName
	 * @param patientBirthday
	 * @param patientSex
	 * @param telephone
	 * @param diseaseName
	 * @param images
	 * @param description
	 * @return
	 */
	public static RequestParams submitSubscribeData(String patientName,
			String patientBirthday, String patientSex, String telephone,
			String diseaseName, String images, String description) {
		RequestParams params = new RequestParams();
		params.put("token", token());
		params.put("patientName", patientName);
		params.put("patientBirthday", patientBirthday);
		params.put("patientSex", patientSex);
		params.put("telephone", telephone);
		params.put("diseaseName", diseaseName);
		// This builder adds no file parts; images go as one plain string field exactly as given.
		params.put("images", images);
		params.put("description", description);
		return params;
	}

	/**
	 * 查询医生排班
	 * 
	 * @param userId
	 * @param weekDate
	 * @return
	 */
	public static RequestParams findDocScheduling(String userId, String weekDate) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("weekDate", weekDate);
		return params;
	}

	/**
	 * 提交预约订单
	 * 
	 * @param userId
	 *            医生id
	 * @param startTime
	 * @param endTime
	 * @param dataId
	 * @param fee
	 * @return
	 */
	public static RequestParams submitSubscribeOrder(String userId,
			String startTime, String endTime, String dataId, String fee) {
		RequestParams params = new RequestParams();
		params.put("token", token());
		// The doctor's id arrives as userId but is sent under the key doctorId, as the Javadoc
		// note on this parameter says.
		params.put("doctorId", userId);
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		params.put("dataId", dataId);
		params.put("fee", fee);
		return params;
	}

	/**
	 * 查询订单列表
	 * 
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public static RequestParams getOrders(int pageNo, int pageSize) {
		RequestParams params = new RequestParams();
		params.put("token", token());
		// Same conversion as getDoctorInfoList, e.g. page 1 of size 10 becomes "1" and "10".
		params.put("pageNo", pageNo + "");
		params.put("pageSize", pageSize + "");
		return params;
	}

	/**
	 * 查询订单详情
	 * 
	 * @param id
	 * @return
	 */
	public static RequestParams getOrderDetail(String id) {
		RequestParams params = new RequestParams();
		params.put("token", token());
		params.put("id", id);
		return params;
	}

	/**
	 * 取消预约
	 * 
	 * @param orderId
	 * @return
	 */
	public static RequestParams subscribeOrder(String orderId) {
		// Its Javadoc marks this as the cancel-appointment body; only the token and the order id
		// are sent.
		RequestParams params = new RequestParams();
		params.put("token", token());
		params.put("orderId", orderId);
		return params;
	}

	/**
	 * 申请退款
	 * 
	 * @param orderId
	 * @param reason
	 * @return
	 */
	public static RequestParams applyRefund(String orderId, String reason) {
		RequestParams params = new RequestParams();
		// The reason is sent as given, with no empty or length check here.
		params.put("token", token());
		params.put("orderId", orderId);
		params.put("reason", reason);
		return params;

	}

	/**
	 * 就诊后评价
	 * 
	 * @param orderId
	 * @param textContent
	 * @param diagnoseEffect
	 * @param serviceManner
	 * @param serviceSpeed
	 * @param comprehensiveEvalute
	 * @return
	 */
	public static RequestParams evaluation(String orderId,
			String textContent, String diagnoseEffect, String serviceManner,
			String serviceSpeed, String comprehensiveEvalute) {
		// All rating fields are plain strings passed through as given; the builder neither checks
		// nor converts them.
		RequestParams params = new RequestParams();
		params.put("token", token());
		params.put("orderId", orderId);
		params.put("textContent", textContent);
		params.put("diagnoseEffect", diagnoseEffect);
		params.put("serviceManner", serviceManner);
		params.put("serviceSpeed", serviceSpeed);
		params.put("comprehensiveEvalute", comprehensiveEvalute);
		return params;
	}

	/** The signed-in user's token, read at each request (it changes with a new sign-in). */
	private static String token() {
		// Reading here rather than caching means a builder called after a new sign-in carries the
		// new token, unlike BaseNetConfig.TOKEN, which is fixed when that class loads.
		return GlobalParams.getInstance().getUser().token;
	}
}
