package com.rendatia.pathfinder.helper;

import cn.bh.test.bean.User;

import com.rendatia.pathfinder.MyApplication;
import com.rendatia.pathfinder.model.BHRequestParams;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DailyObserveHabitEntity;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DailyObserveInfoEntity;
import com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity.DietInfoEntity;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.LogTool;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.Iterator;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestParamsHelper {
	
	private JSONObject setCommonHeader(){
		JSONObject requstData=null;
		
		
		
		return requstData;
	}
	
	
	private JSONObject setCommonRequestParams(){
		JSONObject requstData=new JSONObject();
		
		try {
			requstData.put("hospitalName", SharedPreferencesUtils.getHospitalName(MyApplication.getInstance().getApplicationContext()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requstData;
	}
	public static Header[] geNewsHeader(){
		Header[] headers = new Header[2];
		headers[0] = new BasicHeader("client_secret", "");
		headers[1] = new BasicHeader("client_id", "");
		return null;
	}

	private static void addEntityToPayload(JSONObject payload, Object mEntity) {
		try {
			// 首先使用Gson将实体类转化为字符串，再从字符串转为json实体类，完成实体类到json转换
			Gson gson = new Gson();
			String dataStr = gson.toJson(mEntity);
			JSONObject data = new JSONObject(dataStr);

			Iterator<String> keys = data.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				if (data.get(key) == null) {
					continue;
				}

				payload.put(key, data.get(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 首页医疗服务上方banner
	 * 
	 * @return
	 */
	public static BHRequestParams getSYDEYBanner() {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject payload = new JSONObject();
			payload.put("actionType", "Common");
			payload.put("actionCode", "getBannerInfo");
			params.put("Json", payload.toString());
			LogTool.d("mzc", "request: " + params.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return params;
	}
	public static BHRequestParams getLoginParams(String user, String pwd,
			String name, String type) {

		BHRequestParams params = new BHRequestParams(
				RequestParams.ParamsType.JSON);
		try {
			JSONObject payload = new JSONObject();

			payload.put("actionType", "Login");
			payload.put("actionCode", "mobileLogin");
			payload.put("User", user);
			payload.put("Pwd", pwd);
			payload.put("name", name);
			payload.put("type", type);

			params.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	/**
	 * 使用手机号，密码，验证码注册
	 */
	public static BHRequestParams getRegistrationParams(String phone,
			String name, String password, String id, String verifyCode) {
		BHRequestParams params = new BHRequestParams(
				RequestParams.ParamsType.JSON);
		try {
			JSONObject payload = new JSONObject();
			payload.put("actionType", "Login");
			payload.put("actionCode", "registerByVerifyCode");
			payload.put("id", id);
			payload.put("verifyCode", "exampleco");
			payload.put("name", name);
			payload.put("password", password);
			payload.put("p1", "Jordan");
			payload.put("p2", "exampleco");
			params.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
		

	}
	/**
	 * 获取验证码
	 * @param phone	手机号
	 * @return
	 */
	public static BHRequestParams getVerifyCode(String phone){
		BHRequestParams params=new BHRequestParams(RequestParams.ParamsType.JSON);
		
		try {
			JSONObject payload=new JSONObject();
			payload.put("actionType", "Login");
			payload.put("actionCode", "getVerifyCode");
			payload.put("phone", phone);
			
			params.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * 修改用户名
	 */
	public static RequestParams getChangeUseName(String changedName) {

		RequestParams params = new RequestParams(RequestParams.ParamsType.JSON);

		try {
			JSONObject payload = new JSONObject();

			payload.put("actionType", "Login");
			payload.put("actionCode", "modifyName");
			payload.put("userId", GlobalParams.getInstance().getUser().account);
			payload.put("name", changedName);

			params.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	/**
	 * 重置密码
	 */
	public static BHRequestParams resetPassword(String userId) {

		BHRequestParams params = new BHRequestParams(
				RequestParams.ParamsType.JSON);

		try {
			JSONObject payload = new JSONObject();

			payload.put("actionType", "Login");
			payload.put("actionCode", "resetPassword");
			payload.put("userId", userId);

			params.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}



	/**
	 * 根據建議關鍵字組合式
	 * 
	 * @param actionCode
	 * @param keyWords
	 * @return
	 */
	public static BHRequestParams getAskDoctorParams(String actionCode, String keyWords) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject payload = new JSONObject();

			payload.put("actionType", "AskDoctor");
			payload.put("actionCode", actionCode);
			payload.put("keyWords", keyWords);
			params.put("Json", payload.toString());
			LogTool.d("mzc", "request: " + params.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	
	/**
	 * 新闻
	 * 
	 * @return
	 */
	public static BHRequestParams getNewsParams(String type, String keyWords) {
		BHRequestParams params = new BHRequestParams(
				RequestParams.ParamsType.JSON);
		try {
			JSONObject payload = new JSONObject();

			payload.put("actionType", "HealthAdvisory");
			payload.put("actionCode", "getNewsList");
			payload.put("dateTime", "");
			payload.put("type", type);
			payload.put("keyWords", keyWords);

			params.put("Json", payload.toString());
			LogTool.d("mzc", "request: " + params.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return params;
	}
	
	
	public static BHRequestParams getOthersParams(String type, String keyWords) {
		BHRequestParams params = new BHRequestParams(
				RequestParams.ParamsType.JSON);
		try {
			JSONObject payload = new JSONObject();

			payload.put("actionType", "HealthAdvisory");
			payload.put("actionCode", "getNewsList");
			payload.put("dateTime", "");
			payload.put("type", type);
			payload.put("keyWords", keyWords);

			params.put("Json", payload.toString());
			LogTool.d("mzc", "request: " + params.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return params;
	}

	/**
	 * 医生详情
	 * 
	 * @param doctorName
	 * @param hospitalName
	 * @return
	 */
	public static BHRequestParams getDoctorDet(String doctorName,
			String hospitalName) {
		BHRequestParams params = new BHRequestParams(
				RequestParams.ParamsType.JSON);
		JSONObject payload = new JSONObject();
		try {
			payload.put("actionType", "appointment");
			payload.put("actionCode", "getDoctorInfo2");
			payload.put("doctorName", doctorName);
			payload.put("hospitalName", hospitalName);

			params.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	/* 删除收藏的病历夹或课程 */
	public static BHRequestParams getCureDeleteFavoritesParams(
			String templateID, String templateType) {
		BHRequestParams params = new BHRequestParams(
				RequestParams.ParamsType.JSON);
		try {
			JSONObject payload = new JSONObject();
			payload.put("actionType", "Cure2");
			payload.put("actionCode", "evaluate");
			payload.put("templateId", templateID);
			payload.put("templateType", templateType);
			payload.put("evaluateType", "4");
			payload.put("userId", GlobalParams.getInstance().getUser().account);
			payload.put("userPwd", GlobalParams.getInstance().getUser().pwd);
			params.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}



	// ==============================养生==============================
	// 获取身体部位
	public static BHRequestParams getBodyActivityList(String param, String id) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);

		try {
			JSONObject payload = new JSONObject();
			payload.put("actionType", "HealthKonwledge");
			payload.put("actionCode", param);
			payload.put("BodyPartID", id);
			payload.put("Alphabet", "");

			params.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * @param param
	 * @param searchKey
	 * @param request   搜索关键字对应的字段名
	 * @param bodypartid
	 * @return
	 */
	public static BHRequestParams getBodyActivityAdultListSearch(String param, String searchKey, String request, String bodypartid) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);

		try {
			JSONObject payload = new JSONObject();
			payload.put("actionType", "HealthKonwledge");
			payload.put("actionCode", param);
			payload.put(request, searchKey == null ? "" : searchKey);

			payload.put("BodyPartID", bodypartid);
			params.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/*儿童列表搜索*/
	public static BHRequestParams getBodyActivityChildListSearch(String param, String searchKey, String condition) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);

		try {
			JSONObject payload = new JSONObject();
			payload.put("actionType", "eBookManage");
			payload.put("actionCode", param);
			if (condition != null && !condition.equals("")) {
				payload.put("condition", condition);
			}

			payload.put("keyWords", searchKey);
			params.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * 儿童详情
	 * 
	 * @param id
	 * @return
	 */
	public static BHRequestParams getBodyActivityChildDetail(String id, String param) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);

		try {
			JSONObject payload = new JSONObject();
			payload.put("actionType", "eBookManage");
			payload.put("actionCode", param);
			payload.put("Id", id);

			params.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * 儿童高级搜索接口
	 * 
	 * @return
	 */
	public static BHRequestParams getBodyActivityAdvancedSearch(String dicType) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);

		try {
			JSONObject payload = new JSONObject();
			payload.put("actionType", "eBookManage");
			payload.put("actionCode", "getBaseData");
			payload.put("dicType", dicType);
			params.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	// ==============================健康档案==============================

	private static void addEntityToPayloadHR(JSONObject payload, Object mEntity) {
		try {
			// 首先使用Gson将实体类转化为字符串，再从字符串转为json实体类，完成实体类到json转换
			Gson gson = new Gson();
			String dataStr = gson.toJson(mEntity);
			JSONObject data = new JSONObject(dataStr);

			Iterator<String> keys = data.keys();
			while (keys.hasNext()) {
				String key = keys.next();

				// 含有detail的字段同时以"detail"和"Detail"上传
				if (key.toLowerCase().contains("detail")) {
					String editKey = "detail";
					payload.put(editKey, data.get(key));

					editKey = "Detail";
					payload.put(editKey, data.get(key));
				}

				payload.put(key, data.get(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 获取躯体每日检测完整度接口
	 * */
	public static BHRequestParams getDailyObserveCompletion(){
		BHRequestParams params = new BHRequestParams(
				RequestParams.ParamsType.JSON);
		try {
			User user = GlobalParams.getInstance().getUser();
			JSONObject payload = new JSONObject();
			payload.put("actionType", "capzulephr");
			payload.put("actionCode", "getCompleteness");
			payload.put("userId", user.getAccount());
			payload.put("userPwd", user.getPwd());
			params.put("", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	
	
	/**
	 * 获取个人信息
	 * */
	public static BHRequestParams getDailyObserveInfo(){
		BHRequestParams params = new BHRequestParams(
				RequestParams.ParamsType.JSON);
		try {
			User user = GlobalParams.getInstance().getUser();
			JSONObject payload = new JSONObject();
			payload.put("actionType", "capzulephr");
			payload.put("actionCode", "getBaseInfo");
			payload.put("userId", user.getAccount());
			payload.put("userPwd", user.getPwd());
			params.put("", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	
	
	/**
	 * 上传个人信息
	 * */
	public static BHRequestParams uploadDailyObserveInfo(DailyObserveInfoEntity mEntity){
		BHRequestParams params = new BHRequestParams(
				RequestParams.ParamsType.JSON);
		try {
			User user = GlobalParams.getInstance().getUser();
			JSONObject payload = new JSONObject();
			addEntityToPayloadHR(payload, mEntity);
			payload.put("actionType", "capzulephr");
			payload.put("actionCode", "addOrUpdateBaseInfo");
			payload.put("userId", user.getAccount());
			payload.put("userPwd", user.getPwd());
			params.put("", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	
	
	/**
	 * 获取个人生活环境
	 * */
	public static BHRequestParams getDailyObserveHabitInfo(){
		BHRequestParams params = new BHRequestParams(
				RequestParams.ParamsType.JSON);
		try {
			User user = GlobalParams.getInstance().getUser();
			JSONObject payload = new JSONObject();
			payload.put("actionType", "capzulephr");
			payload.put("actionCode", "getEnvironment");
			payload.put("userId", user.getAccount());
			payload.put("userPwd", user.getPwd());
			params.put("", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	
	
	
	/**
	 * 获取饮食详细记录
	 * */
	public static BHRequestParams getDietInfo(Long id){
		BHRequestParams params = new BHRequestParams(
				RequestParams.ParamsType.JSON);
		try {
			User user = GlobalParams.getInstance().getUser();
			JSONObject payload = new JSONObject();
			payload.put("actionType", "dailyRecord");
			payload.put("actionCode", "getDietDetail");
			payload.put("userId", user.getAccount());
			payload.put("userPwd", user.getPwd());
			payload.put("dietId", id);
			params.put("", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	
	/**
	 * 上传饮食详细记录
	 * */
	public static BHRequestParams uploadDietInfo(DietInfoEntity mEntity){
		BHRequestParams params = new BHRequestParams(
				RequestParams.ParamsType.JSON);
		try {
			User user = GlobalParams.getInstance().getUser();
			JSONObject payload = new JSONObject();
			addEntityToPayloadHR(payload, mEntity);
			payload.put("actionType", "dailyRecord");
			payload.put("actionCode", "food");
			payload.put("userId", user.getAccount());
			payload.put("userPwd", user.getPwd());
			params.put("", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	
	
	/**
	 * 上传个人生活环境信息
	 * */
	public static BHRequestParams uploadDailyObserveHabitInfo(DailyObserveHabitEntity mEntity){
		BHRequestParams params = new BHRequestParams(
				RequestParams.ParamsType.JSON);
		try {
			User user = GlobalParams.getInstance().getUser();
			JSONObject payload = new JSONObject();
			addEntityToPayloadHR(payload, mEntity);
			payload.put("actionType", "capzulephr");
			payload.put("actionCode", "addOrUpdateEnvironment");
			payload.put("userId", user.getAccount());
			payload.put("userPwd", user.getPwd());
			params.put("", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	
	
	/**
	 * 获取健康档案历史记录
	 * */
	public static BHRequestParams getDailyObserveHistoryInfo(){
		BHRequestParams params = new BHRequestParams(
				RequestParams.ParamsType.JSON);
		try {
			User user = GlobalParams.getInstance().getUser();
			JSONObject payload = new JSONObject();
			payload.put("actionType", "capzulephr");
			payload.put("actionCode", "getElectronicHealthRecord");
			payload.put("userId", user.getAccount());
			payload.put("userPwd", user.getPwd());
			params.put("", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	
	
	/**
	 * 存储健康档案历史记录
	 * */
	public static BHRequestParams uploadDailyObserveHistoryInfo(String jsonData){
		BHRequestParams params = new BHRequestParams(
				RequestParams.ParamsType.JSON);
		try {
			User user = GlobalParams.getInstance().getUser();
			JSONObject payload = new JSONObject();
			payload.put("actionType", "capzulephr");
			payload.put("actionCode", "saveElectronicHealthRecord");
			payload.put("userId", user.getAccount());
			payload.put("userPwd", user.getPwd());
			payload.put("json", jsonData);
			params.put("", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	
	
	/**
	 * 获取生活方式
	 * */
	public static BHRequestParams getDailyObserveLifestyleInfo(){
		BHRequestParams params = new BHRequestParams(
				RequestParams.ParamsType.JSON);
		try {
			User user = GlobalParams.getInstance().getUser();
			JSONObject payload = new JSONObject();
			payload.put("actionType", "capzulephr");
			payload.put("actionCode", "getModeOfWay");
			payload.put("userId", user.getAccount());
			payload.put("userPwd", user.getPwd());
			params.put("", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	
	
	/**
	 * 存储生活方式
	 * */
	public static BHRequestParams uploadDailyObserveLifestyleInfo(String jsonData){
		BHRequestParams params = new BHRequestParams(
				RequestParams.ParamsType.JSON);
		try {
			User user = GlobalParams.getInstance().getUser();
			JSONObject payload = new JSONObject();
			payload.put("actionType", "capzulephr");
			payload.put("actionCode", "saveModeOfWay");
			payload.put("userId", user.getAccount());
			payload.put("userPwd", user.getPwd());
			payload.put("json", jsonData);
			params.put("", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	
	
	
	/**
	 * 新增或更新疾病记录
	 * */
	public static BHRequestParams uploadDailyObserveDisease(Object mEntity,Long id,boolean isNew){
		BHRequestParams params = new BHRequestParams(
				RequestParams.ParamsType.JSON);
		try {
			User user = GlobalParams.getInstance().getUser();
			JSONObject payload = new JSONObject();
			addEntityToPayloadHR(payload, mEntity);
			payload.put("actionType", "capzulePHRHistory");
			if(isNew){
				payload.put("actionCode", "addDisease");
			}else{
				payload.put("actionCode", "updateDisease");
				payload.put("diseaseId", id);
			}
			payload.put("userId", user.getAccount());
			payload.put("userPwd", user.getPwd());
			params.put("", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	
	
	/**
	 * 疾病列表
	 * */
	public static BHRequestParams getDailyObserveDiseaseList(){
		BHRequestParams params = new BHRequestParams(
				RequestParams.ParamsType.JSON);
		try {
			User user = GlobalParams.getInstance().getUser();
			JSONObject payload = new JSONObject();
			payload.put("actionType", "capzulePHRHistory");
			payload.put("actionCode", "getDiseaseList");
			payload.put("userId", user.getAccount());
			payload.put("userPwd", user.getPwd());
			params.put("", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	
	
	/**
	 * 疾病详情
	 * */
	public static BHRequestParams getDailyObserveDiseaseDetail(Long diseaseId){
		BHRequestParams params = new BHRequestParams(
				RequestParams.ParamsType.JSON);
		try {
			User user = GlobalParams.getInstance().getUser();
			JSONObject payload = new JSONObject();
			payload.put("actionType", "capzulePHRHistory");
			payload.put("actionCode", "getDiseaseDetail");
			payload.put("diseaseId", diseaseId);
			payload.put("userId", user.getAccount());
			payload.put("userPwd", user.getPwd());
			params.put("", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	
	
	
	/**
	 * 新增或更新手术记录
	 * */
	public static BHRequestParams uploadDailyObserveOperation(Object mEntity,Long id,boolean isNew){
		BHRequestParams params = new BHRequestParams(
				RequestParams.ParamsType.JSON);
		try {
			User user = GlobalParams.getInstance().getUser();
			JSONObject payload = new JSONObject();
			addEntityToPayloadHR(payload, mEntity);
			payload.put("actionType", "capzulePHRHistory");
			if(isNew){
				payload.put("actionCode", "addOperation");
			}else{
				payload.put("actionCode", "updateOperation");
			}
			payload.put("operationId", id);
			payload.put("userId", user.getAccount());
			payload.put("userPwd", user.getPwd());
			params.put("", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	
	
	public static BHRequestParams getDailyObserveOperationList(){
		BHRequestParams params = new BHRequestParams(
				RequestParams.ParamsType.JSON);
		try {
			User user = GlobalParams.getInstance().getUser();
			JSONObject payload = new JSONObject();
			payload.put("actionType", "capzulePHRHistory");
			payload.put("actionCode", "getOperationList");
			payload.put("userId", user.getAccount());
			payload.put("userPwd", user.getPwd());
			params.put("", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
}
