/*
 * Builds the parameter objects for calls to a JSON action API. Nearly every public method creates
 * a BHRequestParams in JSON mode and fills an org.json JSONObject whose actionType and actionCode
 * name the server operation. It then adds that operation's arguments and stores the serialized
 * text as one parameter. The storage key is fixed per method and varies across the class ("Json",
 * "JSON" or the empty string), so a copied builder must keep its key. Most builders read the
 * signed-in user from the GlobalParams singleton, so they must run after a user has been set.
 * Entity uploads go through two private Gson-based helpers that copy the entity's top-level fields
 * into the payload.
 */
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
import com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity.DiscomfortInfoEntity;
import com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity.PharmacyInfoEntity;
import com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity.SportsInfoEntity;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import android.text.TextUtils;
import com.rendatia.pathfinder.model.target.ChildrenCzrzBasicInformation;
import com.rendatia.pathfinder.model.target.TargetYsbjCommitBasicInfor;
import com.rendatia.pathfinder.model.target.TargetPregnantIspregnantEntity;
import android.util.Log;
import com.loopj.android.http.RequestParams.ParamsType;

/**
 * Static factory methods that build the request parameters (BHRequestParams JSON payloads) for the
 * server's API calls: health and daily records (operations, injuries, transfusions, allergies,
 * marriage, fertility, family, diet, assessments, sports, discomfort, pharmacy), menstruation and
 * personal management, specialty departments, doctors, consultations, collections, cure templates,
 * health education and advisory content, the health channel, comments, attention, time shaft,
 * forecast, diabetes records, subjects, forum groups, messages, events and community listings.
 */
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
		return headers;
	}


	/**
	 * Merges the entity into payload by turning it into Gson text, parsing that text into an
	 * org.json object, and copying each top-level key. Gson leaves out null fields by default, so
	 * only fields that are set arrive. Nested objects and lists are copied as nested JSONObject or
	 * JSONArray values. A copied key replaces any payload key with the same name, so whichever the
	 * caller puts last, its own fixed keys or this merge, decides the final value.
	 */
	private static void addEntityToPayload(JSONObject payload, Object mEntity) {
		try {
			// 首先使用Gson将实体类转化为字符串，再从字符串转为json实体类，完成实体类到json转换
			Gson gson = new Gson();
			String dataStr = gson.toJson(mEntity);
			// A null entity is serialized by Gson as the text null, and an entity that serializes
			// to a JSON array gives text starting with a bracket. The JSONObject constructor
			// rejects both, so control jumps to the catch and payload is left exactly as the
			// caller passed it.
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
			// Any failure during the loop stops the copy where it is. Keys already copied stay in
			// payload, and the caller gets no signal other than the printed trace.
			e.printStackTrace();
		}

	}


	/**
	 * 首页医疗服务上方banner
	 * 
	 * @return
	 */
	public static BHRequestParams getSYDEYBanner() {
		// Needs no stored user. The body carries only the Common action pair, and the finished
		// params are written to the debug log under the tag "mzc" before they are returned.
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

	/**
	 * Reads nothing from GlobalParams, so it can be built before any user is signed in. The
	 * credentials go in under the capitalized keys "User" and "Pwd", while name and type keep
	 * lowercase keys. A null argument removes its key instead of sending a JSON null.
	 */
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
		// Like the login builder, this uses no stored user, so it works while logged out. The
		// phone number is the only argument in the body.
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

		// Built as a plain RequestParams rather than a BHRequestParams, and declared to return
		// that base type. The account is read from the User's public account field instead of
		// getAccount(). If no user is set, the resulting NullPointerException leaves the method,
		// because only JSONException is caught.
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

		// The user id comes from the caller rather than GlobalParams, so this builder does not
		// depend on a signed-in user, and no password is placed in the body.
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
		// The caller chooses the actionCode, so one builder serves several AskDoctor operations
		// that each take only keyWords. The result is logged under "mzc", as in the banner
		// builder.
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
		// type and keyWords are passed through unchecked. A null value removes its key, while an
		// empty string is sent as an empty string. The built params are logged under "mzc".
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
	 * For the same arguments this produces a body identical to getNewsParams: same action pair,
	 * same keys, same logging. Changing one without the other makes the two calls diverge.
	 */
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
		// The doctor is identified by name plus hospital name rather than by an id, and no stored
		// user is read, so the body can be built while logged out.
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
		// Shares the Cure2/evaluate action with postTemplateAction, but here evaluateType is the
		// fixed string "4" and templateType is a caller string. postTemplateAction sends both as
		// JSON numbers. Account and password are read through the User's public fields.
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
		// param becomes the actionCode and id is sent as "BodyPartID". JSON keys are
		// case-sensitive, so the capitalization here must match exactly what the server reads.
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
			// The caller names the key: request "keyWords" with searchKey "cough" yields
			// "keyWords":"cough". A null searchKey is turned into an empty string so the key is
			// still sent. bodypartid has no such guard and disappears from the body when it is
			// null.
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
			// condition is put only when it is neither null nor empty. keyWords below has no
			// guard, so an empty search string is sent as "" and a null one drops the key.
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
		// The argument order here is (id, param), the reverse of getBodyActivityList's (param,
		// id), and the id key is "Id" with a capital I. Swapping the two strings at a call site
		// still compiles but sends the wrong values.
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
		// The action code is fixed to getBaseData, so only dicType varies between calls, and no
		// user data is sent.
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
		// Works like addEntityToPayload with two differences. There is no per-key null check, and
		// any key containing "detail" in any letter case is also copied under "detail" and
		// "Detail". Every caller in this class invokes it before putting actionType, actionCode
		// and the credentials, so those fixed keys replace any entity field of the same name.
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
					// Example: an entity field "diseaseDetail":"cough" produces three keys,
					// "detail", "Detail" and "diseaseDetail", all holding "cough". The test
					// lowercases the key first, so "ItemDETAIL" matches too. If two fields both
					// match, the one iterated last decides the values of "detail" and "Detail".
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
		// Opens the capzulephr group. Each builder in the group sends the account and password of
		// the GlobalParams user and stores the body under the empty key. A missing user throws
		// NullPointerException out of the method, because only JSONException is caught.
		BHRequestParams params = new BHRequestParams(
				RequestParams.ParamsType.JSON);
		try {
			User user = GlobalParams.getInstance().getUser();
			JSONObject payload = new JSONObject();
			payload.put("actionType", "capzulephr");
			payload.put("actionCode", "getCompleteness");
			payload.put("userId", user.getAccount());
			payload.put("userPwd", user.getPwd());
			// The empty key used here differs from the "Json" key used by the login and news
			// builders. The key is part of each request as built, so changing it changes what is
			// sent.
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
		// Read counterpart of uploadDailyObserveInfo. It sends the same credentials under the same
		// empty key and takes no further arguments.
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
			// Entity fields go in first so that the action pair and credentials put afterwards
			// take precedence. An entity field named userId, for instance, would be overwritten by
			// the stored account.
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
		// Read counterpart of uploadDailyObserveHabitInfo, with the same credentials and no other
		// arguments.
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
			// dietId is a Long and goes out as a JSON number. A null id removes the key, leaving a
			// request with no dietId.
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
			// Copies every set field of the entity through addEntityToPayloadHR.
			// uploadOrAddDietList uses the same dailyRecord/food action but picks individual
			// fields and converts the food list by hand.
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
			// Same merge-then-override order as uploadDailyObserveInfo: entity fields first, then
			// the fixed keys.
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
		// Read counterpart of uploadDailyObserveHistoryInfo. It carries only credentials, with no
		// date or id to narrow the record.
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
			// jsonData is put as a string, so it travels as one escaped string value under "json".
			// Text such as [1,2] becomes "json":"[1,2]", not a nested array.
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
		// Read counterpart of uploadDailyObserveLifestyleInfo. It carries only the action pair and
		// credentials.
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
			// As with the health record history, the caller's JSON text is nested as a string
			// under "json" and is not parsed here, so malformed text is sent unchanged.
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
			// isNew picks the action code, and only the update path sends diseaseId, so id is
			// ignored when adding. Calling with isNew false and a null id sends updateDisease with
			// no diseaseId key at all.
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
		// Lists the user's disease records. No paging or filter keys are sent.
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
			// diseaseId is a Long and is sent as a JSON number. A null value removes the key.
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
			// Unlike the disease and injury builders, operationId is put on both paths. When
			// adding, a null id leaves the key out. A non-null id is sent even with addOperation.
			payload.put("operationId", id);
			payload.put("userId", user.getAccount());
			payload.put("userPwd", user.getPwd());
			params.put("", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	
	
	/**
	 * Lists the user's operation records, with the same credential-only body shape as the disease
	 * list.
	 */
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


    /**
     * Fetches one operation. The Long id is sent as a JSON number under operationId.
     */
    public static BHRequestParams getDailyObserveOperationDetail(Long operationId) {
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject tmpJson = new JSONObject();
            tmpJson.put("actionType", "capzulePHRHistory");
            tmpJson.put("actionCode", "getOperationDetail");
            tmpJson.put("operationId", operationId);
            tmpJson.put("userId", userInfo.getAccount());
            tmpJson.put("userPwd", userInfo.getPwd());
            params.put("", tmpJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * Same add/update pattern as the disease builder: isAdd selects the code, and injuryId is sent
     * only on the update path.
     */
    public static BHRequestParams uploadDailyObserveInjury(Object obj, Long id, boolean isAdd) {
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject tmpJson = new JSONObject();
            addEntityToPayloadHR(tmpJson, obj);
            tmpJson.put("actionType", "capzulePHRHistory");
            if (isAdd) {
                tmpJson.put("actionCode", "addInjury");
            } else {
                tmpJson.put("actionCode", "updateInjury");
                tmpJson.put("injuryId", id);
            }
            tmpJson.put("userId", userInfo.getAccount());
            tmpJson.put("userPwd", userInfo.getPwd());
            params.put("", tmpJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * 外伤列表
     */
    public static BHRequestParams getDailyObserveInjuryList() {
        // Lists the user's injury records with credentials only.
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put("actionType", "capzulePHRHistory");
            mJsonObject.put("actionCode", "getInjuryList");
            mJsonObject.put("userId", userInfo.getAccount());
            mJsonObject.put("userPwd", userInfo.getPwd());
            params.put("", mJsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }



    /**
     * The parameter is named operationId, like in the operation builder, but its value is sent
     * under the key injuryId.
     */
    public static BHRequestParams getDailyObserveInjuryDetail(Long operationId) {
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject tmpJson = new JSONObject();
            tmpJson.put("actionType", "capzulePHRHistory");
            tmpJson.put("actionCode", "getInjuryDetail");
            tmpJson.put("injuryId", operationId);
            tmpJson.put("userId", userInfo.getAccount());
            tmpJson.put("userPwd", userInfo.getPwd());
            params.put("", tmpJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * Follows the add/update pattern: transfusionId is sent only when isAdd is false.
     */
    public static BHRequestParams uploadDailyObserveTransfusion(Object obj, Long id, boolean isAdd) {
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject tmpJson = new JSONObject();
            addEntityToPayloadHR(tmpJson, obj);
            tmpJson.put("actionType", "capzulePHRHistory");
            if (isAdd) {
                tmpJson.put("actionCode", "addTransfusion");
            } else {
                tmpJson.put("actionCode", "updateTransfusion");
                tmpJson.put("transfusionId", id);
            }
            tmpJson.put("userId", userInfo.getAccount());
            tmpJson.put("userPwd", userInfo.getPwd());
            params.put("", tmpJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * Lists the user's transfusion records with credentials only.
     */
    public static BHRequestParams getDailyObserveTransfusionList() {
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put("actionType", "capzulePHRHistory");
            mJsonObject.put("actionCode", "getTransfusionList");
            mJsonObject.put("userId", userInfo.getAccount());
            mJsonObject.put("userPwd", userInfo.getPwd());
            params.put("", mJsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * The Long argument is sent as transfusionId; a null value drops the key.
     */
    public static BHRequestParams getDailyObserveTransfusionDetail(Long operationId) {
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put("actionType", "capzulePHRHistory");
            mJsonObject.put("actionCode", "getTransfusionDetail");
            mJsonObject.put("transfusionId", operationId);
            mJsonObject.put("userId", userInfo.getAccount());
            mJsonObject.put("userPwd", userInfo.getPwd());
            params.put("", mJsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * Add/update pattern again: allergyId is sent only on the update path, and the entity fields
     * are merged first.
     */
    public static BHRequestParams uploadDailyObserveAllergy(Object obj, Long id, boolean isAdd) {
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject tmpJson = new JSONObject();
            addEntityToPayloadHR(tmpJson, obj);
            tmpJson.put("actionType", "capzulePHRHistory");
            if (isAdd) {
                tmpJson.put("actionCode", "addAllergy");
            } else {
                tmpJson.put("actionCode", "updateAllergy");
                tmpJson.put("allergyId", id);
            }
            tmpJson.put("userId", userInfo.getAccount());
            tmpJson.put("userPwd", userInfo.getPwd());
            params.put("", tmpJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * Lists the user's allergy records with credentials only.
     */
    public static BHRequestParams getDailyObserveAllergyList() {
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put("actionType", "capzulePHRHistory");
            mJsonObject.put("actionCode", "getAllergyList");
            mJsonObject.put("userId", userInfo.getAccount());
            mJsonObject.put("userPwd", userInfo.getPwd());
            params.put("", mJsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * The Long argument is sent as allergyId, as a JSON number.
     */
    public static BHRequestParams getDailyObserveAllergyDetail(Long operationId) {
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject tmpJson = new JSONObject();
            tmpJson.put("actionType", "capzulePHRHistory");
            tmpJson.put("actionCode", "getAllergyDetail");
            tmpJson.put("allergyId", operationId);
            tmpJson.put("userId", userInfo.getAccount());
            tmpJson.put("userPwd", userInfo.getPwd());
            params.put("", tmpJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * marriageId is sent only when updating. The matching read, getDailyObserveMarriageDetail,
     * takes no id.
     */
    public static BHRequestParams uploadDailyObserveMarriage(Object obj, Long id, boolean isAdd) {
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject tmpJson = new JSONObject();
            addEntityToPayloadHR(tmpJson, obj);
            tmpJson.put("actionType", "capzulePHRHistory");
            if (isAdd) {
                tmpJson.put("actionCode", "addMarriage");
            } else {
                tmpJson.put("actionCode", "updateMarriage");
                tmpJson.put("marriageId", id);
            }
            tmpJson.put("userId", userInfo.getAccount());
            tmpJson.put("userPwd", userInfo.getPwd());
            params.put("", tmpJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * Takes no id. The body names only the user, unlike the list-and-detail pairs for diseases or
     * injuries.
     */
    public static BHRequestParams getDailyObserveMarriageDetail() {
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put("actionType", "capzulePHRHistory");
            mJsonObject.put("actionCode", "getMarriageDetail");
            mJsonObject.put("userId", userInfo.getAccount());
            mJsonObject.put("userPwd", userInfo.getPwd());
            params.put("", mJsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams uploadDailyObserveFertility(Object obj, Long id, boolean isAdd) {
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject tmpJson = new JSONObject();
            addEntityToPayloadHR(tmpJson, obj);
            tmpJson.put("actionType", "capzulePHRHistory");
            if (isAdd) {
                tmpJson.put("actionCode", "addFertility");
            } else {
                tmpJson.put("actionCode", "updateFertility");
            }
            // Like the operation builder, fertilityId is put whether adding or updating. A null id
            // drops the key on either path.
            tmpJson.put("fertilityId", id);
            tmpJson.put("userId", userInfo.getAccount());
            tmpJson.put("userPwd", userInfo.getPwd());
            params.put("", tmpJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * Takes no id, like the marriage read. The request identifies the record by user alone.
     */
    public static BHRequestParams getDailyObserveFertilityDetail() {
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put("actionType", "capzulePHRHistory");
            mJsonObject.put("actionCode", "getFertilityDetail");
            mJsonObject.put("userId", userInfo.getAccount());
            mJsonObject.put("userPwd", userInfo.getPwd());
            params.put("", mJsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * familyId is sent only on the update path, matching the disease, injury, transfusion and
     * allergy builders.
     */
    public static BHRequestParams uploadDailyObserveFamily(Object obj, Long id, boolean isAdd) {
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject tmpJson = new JSONObject();
            addEntityToPayloadHR(tmpJson, obj);
            tmpJson.put("actionType", "capzulePHRHistory");
            if (isAdd) {
                tmpJson.put("actionCode", "addFamily");
            } else {
                tmpJson.put("actionCode", "updateFamily");
                tmpJson.put("familyId", id);
            }
            tmpJson.put("userId", userInfo.getAccount());
            tmpJson.put("userPwd", userInfo.getPwd());
            params.put("", tmpJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * Lists the user's family records with credentials only.
     */
    public static BHRequestParams getDailyObserveFamilyList() {
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put("actionType", "capzulePHRHistory");
            mJsonObject.put("actionCode", "getFamilyList");
            mJsonObject.put("userId", userInfo.getAccount());
            mJsonObject.put("userPwd", userInfo.getPwd());
            params.put("", mJsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * The Long argument is sent as familyId.
     */
    public static BHRequestParams getDailyObserveFamilyDetail(Long operationId) {
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject tmpJson = new JSONObject();
            tmpJson.put("actionType", "capzulePHRHistory");
            tmpJson.put("actionCode", "getFamilyDetail");
            tmpJson.put("familyId", operationId);
            tmpJson.put("userId", userInfo.getAccount());
            tmpJson.put("userPwd", userInfo.getPwd());
            params.put("", tmpJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * 获得饮食记录列表
     */
    public static BHRequestParams getDietList(String type) {
        // type is a caller string passed through unchanged. A null type drops the key and sends
        // only credentials.
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject tmpJson = new JSONObject();
            tmpJson.put("actionType", "dailyRecord");
            tmpJson.put("actionCode", "getDietList");
            tmpJson.put("type", type);
            tmpJson.put("userId", userInfo.getAccount());
            tmpJson.put("userPwd", userInfo.getPwd());
            params.put("", tmpJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * 获取科室
     */
    public static BHRequestParams getAdvisoryDepart() {
        // Sends no user data and stores the body under "Json", unlike the surrounding dailyRecord
        // builders, which use the empty key.
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject tmpJson = new JSONObject();
            tmpJson.put("actionType", "AskDoctor");
            tmpJson.put("actionCode", "getDepartByHospiatl");
            params.put("Json", tmpJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * Uses the same dietId as getDietInfo, but asks for getNutritionDetail instead of
     * getDietDetail.
     */
    public static BHRequestParams getDietNutrition(Long mId) {
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject tmpJson = new JSONObject();
            tmpJson.put("actionType", "dailyRecord");
            tmpJson.put("actionCode", "getNutritionDetail");
            tmpJson.put("userId", userInfo.getAccount());
            tmpJson.put("userPwd", userInfo.getPwd());
            tmpJson.put("dietId", mId); // 饮食记录 id当用来读取记录的营养素信息
            params.put("", tmpJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * 获取健康档案完整度
     */
    public static BHRequestParams getHealthRecordCompletion() {
        // Uses dailyRecord/dailyRecordComplete. getDailyObserveCompletion uses
        // capzulephr/getCompleteness, so these are two distinct completeness requests.
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject tmpJson = new JSONObject();
            tmpJson.put("actionType", "dailyRecord");
            tmpJson.put("actionCode", "dailyRecordComplete");
            tmpJson.put("userId", userInfo.getAccount());
            tmpJson.put("userPwd", userInfo.getPwd());
            params.put("", tmpJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * 记录饮食
     */
    public static BHRequestParams uploadOrAddDietList(String foodType, String addOrUpdate, DietInfoEntity entity, Long id) {
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            Gson gson = new GsonBuilder().create();
            JsonArray myCustomArray = null;
            // The fuel list becomes a Gson JsonArray tree. getAsJsonArray throws
            // IllegalStateException if the list does not serialize to an array, and that exception
            // is not caught here. When getFuel is null the array stays null and the "food" key is
            // left out. A null entity throws NullPointerException at this line.
            if (entity.getFuel() != null) {
                myCustomArray = gson.toJsonTree(entity.getFuel()).getAsJsonArray();
            }
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject tmpJson = new JSONObject();
            tmpJson.put("actionType", "dailyRecord");
            tmpJson.put("actionCode", "food");
            tmpJson.put("userId", userInfo.getAccount());
            tmpJson.put("userPwd", userInfo.getPwd());
            tmpJson.put("type", foodType);
            tmpJson.put("startTime", entity.getStartTime());
            tmpJson.put("waterIntake", entity.getWaterIntake());
            tmpJson.put("food",myCustomArray);
            tmpJson.put("foodId", id);
            // The action code is the same for adding and updating. Only addOrUpdate and foodId
            // change between the two kinds of call.
            tmpJson.put("addOrUpdate", addOrUpdate);
            params.put("", tmpJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams getHealthRecordAssessmentQuestions(String type, Integer startIndex, Integer length) {
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject tmpJson = new JSONObject();
            tmpJson.put("actionType", "dailyRecord");
            tmpJson.put("actionCode", "getQuestionListByType");
            tmpJson.put("userId", userInfo.getAccount());
            tmpJson.put("userPwd", userInfo.getPwd());
            tmpJson.put("type", type);
            // length and startIndex are Integer values and go out as JSON numbers. For example,
            // startIndex 10 with length 10 gives "startIndex":10,"length":10. A null value drops
            // the key.
            tmpJson.put("length", length);
            tmpJson.put("startIndex", startIndex);
            params.put("", tmpJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams getHealthRecordAssessmentResult(String type, String answer) {
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject tmpJson = new JSONObject();
            tmpJson.put("actionType", "dailyRecord");
            tmpJson.put("actionCode", "getEvaluateResult");
            tmpJson.put("userId", userInfo.getAccount());
            tmpJson.put("userPwd", userInfo.getPwd());
            tmpJson.put("type", type);
            // The caller's answer string is sent as is under answerIdList. Any list of answer ids
            // must already be joined into one string before this call.
            tmpJson.put("answerIdList", answer);
            params.put("", tmpJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams getHealthRecordAssessmentDetail(String id, String type) {
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject tmpJson = new JSONObject();
            tmpJson.put("actionType", "dailyRecord");
            tmpJson.put("actionCode", "getGoodOrBadHabitDetail");
            tmpJson.put("userId", userInfo.getAccount());
            tmpJson.put("userPwd", userInfo.getPwd());
            // Keys are renamed on the way in: id goes out as habitIdList and type as goodOrBad.
            tmpJson.put("habitIdList", id);
            tmpJson.put("goodOrBad", type);
            params.put("", tmpJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * 获取运动记录列表
     */
    public static BHRequestParams getSportsList() {
        // Fetches the user's sport records with credentials and no filter.
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject tmpJson = new JSONObject();
            tmpJson.put("actionType", "dailyRecord");
            tmpJson.put("actionCode", "getSportList");
            tmpJson.put("userId", userInfo.getAccount());
            tmpJson.put("userPwd", userInfo.getPwd());
            params.put("", tmpJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * 获取运动项目列表
     */
    public static BHRequestParams getYsbjList() {
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            GlobalParams.getInstance().getUser();
            JSONObject tmpJson = new JSONObject();
            // Uses the same action pair as getSportsList, but the body carries no account or
            // password.
            tmpJson.put("actionType", "dailyRecord");
            tmpJson.put("actionCode", "getSportList");
            params.put("", tmpJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * 记录身体不适
     */
    public static BHRequestParams uploadOrAddDiscomfort(String addOrUpdate, DiscomfortInfoEntity entity, Long id) {
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject tmpJson = new JSONObject();
            tmpJson.put("actionType", "dailyRecord");
            tmpJson.put("actionCode", "addOrUpdateSymptom");
            tmpJson.put("userId", userInfo.getAccount());
            tmpJson.put("userPwd", userInfo.getPwd());
            // The caller's id goes out as symptomId. The entity fields are copied one by one, so a
            // new field on DiscomfortInfoEntity is not sent until a put is added here. A null
            // entity throws NullPointerException, which is not caught.
            tmpJson.put("symptomId", id);
            tmpJson.put("name", entity.getName());
            tmpJson.put("detail", entity.getDetail());
            tmpJson.put("date", entity.getDate());
            tmpJson.put("addOrUpdate", addOrUpdate);
            params.put("", tmpJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * 记录用药
     */
    public static BHRequestParams uploadOrAddPharmacy(String addOrUpdate, PharmacyInfoEntity entity, Long id) {
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject tmpJson = new JSONObject();
            tmpJson.put("actionType", "dailyRecord");
            tmpJson.put("actionCode", "addOrUpdateMedicine");
            tmpJson.put("userId", userInfo.getAccount());
            tmpJson.put("userPwd", userInfo.getPwd());
            // id is sent as medicineId, and five entity getters are copied explicitly, so the body
            // has a fixed set of keys whatever else the entity holds.
            tmpJson.put("medicineId", id);
            tmpJson.put("name", entity.getName());
            tmpJson.put("amount", entity.getAmount());
            tmpJson.put("type", entity.getType());
            tmpJson.put("startTime", entity.getStartTime());
            tmpJson.put("frequency", entity.getFrequency());
            tmpJson.put("addOrUpdate", addOrUpdate);
            params.put("", tmpJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * 记录运动
     */
    public static BHRequestParams uploadOrAddSports(String addOrUpdate, SportsInfoEntity entity, Long id) {
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            Gson gson = new GsonBuilder().create();
            JsonArray myCustomArray = null;
            // Same conversion as the diet upload. A null detail list drops "sportList", and a
            // value that does not serialize to an array throws IllegalStateException out of the
            // method.
            if (entity.getDetailList() != null) {
                myCustomArray = gson.toJsonTree(entity.getDetailList()).getAsJsonArray();
            }
            User userInfo = GlobalParams.getInstance().getUser();
            JSONObject tmpJson = new JSONObject();
            tmpJson.put("actionType", "dailyRecord");
            tmpJson.put("actionCode", "sport");
            tmpJson.put("userId", userInfo.getAccount());
            tmpJson.put("userPwd", userInfo.getPwd());
            tmpJson.put("startTime", entity.getStartTime());
            // The heart rate getters are renamed on the wire: getCommonHeartRate becomes
            // "peaceRate" and getSportHeartRate becomes "sportRate".
            tmpJson.put("peaceRate", entity.getCommonHeartRate());
            tmpJson.put("sportRate", entity.getSportHeartRate());
            tmpJson.put("sportList", myCustomArray);
            tmpJson.put("sportId", id);
            tmpJson.put("addOrUpdate", addOrUpdate);
            params.put("", tmpJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    public static BHRequestParams getPharmacyList(String name) {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "dailyRecord");
            jobj.put("actionCode", "getOrSearchMedicineList");
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            // One action code serves both listing and searching. A null name removes the key,
            // while an empty or non-empty string is sent as given.
            jobj.put("name", name);

            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 获取一条用药记录
     */
    public static BHRequestParams getPharmacyDetail(Long medicineId) {
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            JSONObject jobj = new JSONObject();
            jobj.put("actionType", "dailyRecord");
            jobj.put("actionCode", "getMedicineDetail");
            // medicineId is a Long and is sent as a JSON number. The body matches the format that
            // uploadOrAddPharmacy uses for the same key.
            jobj.put("medicineId", medicineId);
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * Lists the user's symptom records with credentials only.
     */
    public static BHRequestParams getDiscomfortList() {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "dailyRecord");
            jobj.put("actionCode", "getSymptomList");
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());

            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams getHealthRecordAssessmentTopic(String group, String name, Integer length, String refreshTime) {
        JSONObject jobj = null;

        // Only the two known groups are sent; anything else means "all groups"
        if (!group.equals("\u4fdd\u5065\u8bdd\u9898") && !group.equals("\u75be\u75c5\u9884\u9632")) {
            // The group checks run before the try and call equals on group, so a null group throws
            // NullPointerException before anything is built.
            group = "";
        }

        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "dailyRecord");
            jobj.put("actionCode", "getLifeHabitList");
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            jobj.put("type", group);
            jobj.put("name", name);
            jobj.put("length", length);
            // startIndex is fixed at 0, so only length controls how much is fetched. refreshTime
            // is sent under the key PVOrTime.
            jobj.put("startIndex", 0);
            jobj.put("PVOrTime", refreshTime);

            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams getHealthRecordAssessmentCondition(Long classId) {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "dailyRecord");
            jobj.put("actionCode", "getMatchList");
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            // The Long classId goes out as lifeHabitId, as a JSON number.
            jobj.put("lifeHabitId", classId);

            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams getHealthRecordAssessmentHabitQuestions(String classId, String condition) {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "dailyRecord");
            jobj.put("actionCode", "getHabitItemList");
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            // classId arrives as a string and is converted here. For example, "12" becomes the
            // number 12. A null or non-numeric string throws NumberFormatException, which the
            // JSONException catch does not handle, so it leaves the method.
            jobj.put("lifeHabitId", Long.valueOf(classId));
            jobj.put("matchCondition", condition);


            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams getHealthRecordAssessmentCareIllResult(String chooseList) {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "dailyRecord");
            jobj.put("actionCode", "getLifeHabitResult");
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            // chooseList is one caller-built string. It is not split or validated here.
            jobj.put("chooseList", chooseList);

            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * Fetches food categories. Only credentials and the action pair are sent.
     */
    public static BHRequestParams getFoodTypeList() {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "dailyRecord");
            jobj.put("actionCode", "getFoodType");
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * Fetches exercise categories with the same credential-only shape as getFoodTypeList.
     */
    public static BHRequestParams getSportTypeList() {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "dailyRecord");
            jobj.put("actionCode", "getExerciseTypeList");
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams getFoodNameList(String type, String keywords, Integer length, Integer start) {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "dailyRecord");
            jobj.put("actionCode", "getFoodList");
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            jobj.put("type", type);
            // keywords is sent as foodName. length and start are Integer values sent as JSON
            // numbers, start under the key startIndex.
            jobj.put("foodName", keywords);
            jobj.put("length", length);
            jobj.put("startIndex", start);
            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams getSportNameList(String type, String keywords, Integer length, Integer start) {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "dailyRecord");
            jobj.put("actionCode", "getExerciseList");
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            // Mirrors getFoodNameList with different key names, exerciseType and exerciseName, for
            // the same roles.
            jobj.put("exerciseType", type);
            jobj.put("exerciseName", keywords);
            jobj.put("length", length);
            jobj.put("startIndex", start);
            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams getDiscomfortDetail(Long discomfortId) {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "dailyRecord");
            jobj.put("actionCode", "getSymptomDetail");
            // The id is converted to a string: 42 becomes "42". A null Long becomes the
            // four-letter string "null" through String.valueOf, so the key is kept rather than
            // dropped.
            jobj.put("id", String.valueOf(discomfortId));
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams getSportDetail(Long sportId) {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "dailyRecord");
            jobj.put("actionCode", "getSportDetail");
            // sportId is sent as a JSON number. getSportGuide builds the same body under a
            // different action code.
            jobj.put("sportId", sportId);
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams getSportGuide(Long sportId) {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "dailyRecord");
            jobj.put("actionCode", "getSportExpertGuide");
            // Same body as getSportDetail except for the action code getSportExpertGuide.
            jobj.put("sportId", sportId);
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams getTopicList(Integer length, Integer start, String groupId, String keyword,
            String hotOrNew, String period, String type) {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "forum");
            jobj.put("actionCode", "getTopicList");
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            // length and start are Integer values sent as numbers. period goes out as dayWeekMonth
            // and keyword as keyWords.
            jobj.put("length", length);
            jobj.put("startIndex", start);
            jobj.put("groupId", groupId);
            jobj.put("keyWords", keyword);
            jobj.put("hotOrNew", hotOrNew);
            jobj.put("dayWeekMonth", period);
            jobj.put("type", type);
            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams getPostDetails(Integer length, Integer start, String topicId) {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "forum");
            jobj.put("actionCode", "getTopicDetail");
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            // Integer paging values go out as numbers here. getTopicDetail_V2 sends the same kind
            // of values as strings under the getTopicDetail2 code.
            jobj.put("length", length);
            jobj.put("startIndex", start);
            jobj.put("topicId", topicId);
            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams getGroupType(String name) {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "forum");
            jobj.put("actionCode", "getGroupType");
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            // The name argument is sent under the key type.
            jobj.put("type", name);
            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams getMyGroup(String endTime) {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "forum");
            jobj.put("actionCode", "getMyGroup");
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            // type is fixed to "forum". The other my-group builders send a comma list of four
            // types instead.
            jobj.put("type", "forum");
            jobj.put("endTime", endTime);
            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams getGroupListByType(String type) {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "forum");
            jobj.put("actionCode", "getGroupListByType");
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            // The caller's type is sent as groupType. getForumCircleListData uses the same action
            // with more filter keys.
            jobj.put("groupType", type);
            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams joinInGroup(String groupId) {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "forum");
            jobj.put("actionCode", "joinInGroup");
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            // joinInGroup and droupOutGroup send the same body shape and differ only in
            // actionCode.
            jobj.put("groupId", groupId);
            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * Fetches common tags with credentials only.
     */
    public static BHRequestParams getCommonTagList() {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "forum");
            jobj.put("actionCode", "getCommonTagList");
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams createTopic(String groupId, String title, String content) {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "forum");
            jobj.put("actionCode", "createTopic");
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            // groupId, title and content pass through unchecked. A null value removes its key.
            jobj.put("groupId", groupId);
            jobj.put("title", title);
            jobj.put("content", content);
            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams createGroup(String groupName, String groupImage, String groupTypeId, String groupDesc,
            String tagList) {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "forum");
            jobj.put("actionCode", "createGroup");
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            jobj.put("groupName", groupName);
            // Keys are renamed: groupImage goes out as imageData, groupTypeId as groupType and
            // groupDesc as about. tagList is one caller-built string.
            jobj.put("imageData", groupImage);
            jobj.put("groupType", groupTypeId);
            jobj.put("about", groupDesc);
            jobj.put("tagList", tagList);
            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams searchGroupByTagOrKeywords(String tag, String key) {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "forum");
            jobj.put("actionCode", "searchGroupByTagOrKeywords");
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            // tag and key are both optional in the body: a null value drops its key, so a search
            // can carry either one, both or neither.
            jobj.put("tag", tag);
            jobj.put("keyWords", key);
            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams droupOutGroup(String groupid) {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "forum");
            jobj.put("actionCode", "droupOutGroup");
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            // Body shape matches joinInGroup; only the action code differs.
            jobj.put("groupId", groupid);
            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams deleteTopic(String topicId) {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "forum");
            jobj.put("actionCode", "deleteTopic");
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            // Deletes by topicId with the signed-in user's credentials.
            jobj.put("topicId", topicId);
            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams replyTopic_v2(String topicId, String content, String floor) {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "forum");
            jobj.put("actionCode", "replyTopic");
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            jobj.put("topicId", topicId);
            jobj.put("content", content);
            // The caller's floor is sent as replyFloor. replyTopic_v1 sends the same body plus an
            // "edition" key.
            jobj.put("replyFloor", floor);
            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams replyTopic_v1(String topicId, String content, String floor) {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            jobj = new JSONObject();
            jobj.put("actionType", "forum");
            jobj.put("actionCode", "replyTopic");
            jobj.put("userId", user.getAccount());
            jobj.put("userPwd", user.getPwd());
            jobj.put("topicId", topicId);
            jobj.put("content", content);
            jobj.put("replyFloor", floor);
            // This extra key is the only difference from replyTopic_v2.
            jobj.put("edition", "1");
            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams getYuejingParams() {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            jobj = new JSONObject();
            jobj.put("actionType", "menstruation");
            jobj.put("actionCode", "getMenstruationInfo");
            // getUser() is called separately for the account and the password. Both calls read the
            // same GlobalParams state, so they agree unless another thread changes the user in
            // between.
            jobj.put("userId", GlobalParams.getInstance().getUser().getAccount());
            jobj.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            params.put("Json", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams saveYuejingParams(String lastytime, int mincycle, int maxcycle, int duration) {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            jobj = new JSONObject();
            jobj.put("actionType", "menstruation");
            jobj.put("actionCode", "saveMenstruationInfo");
            jobj.put("userId", GlobalParams.getInstance().getUser().getAccount());
            jobj.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            // Every value is forced to a string by concatenation. mincycle 28 gives
            // "mincycle":"28", and a null lastytime gives the string "null" instead of removing
            // the key.
            jobj.put("lastStartDate", "" + lastytime);
            jobj.put("mincycle", "" + mincycle);
            jobj.put("maxcycle", "" + maxcycle);
            jobj.put("duration", "" + duration);
            params.put("Json", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams savePrePregParams(String prepreggDate) {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            jobj = new JSONObject();
            jobj.put("actionType", "personalManage");
            jobj.put("actionCode", "addOrUpdatePersonInfo");
            jobj.put("userId", GlobalParams.getInstance().getUser().getAccount());
            jobj.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            jobj.put("forPregnantDate", prepreggDate);
            // In savePrePregParams, savePregParams and savePostPregParams, exactly one of the
            // three stage flags is true. Each method sends only the date key for its own stage.
            jobj.put("forPregnant", true);
            jobj.put("pregnant", false);
            jobj.put("parturition", false);
            params.put("Json", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    public static BHRequestParams savePregParams(String preggDate) {
        JSONObject jobj = null;
        BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            jobj = new JSONObject();
            jobj.put("actionType", "personalManage");
            jobj.put("actionCode", "addOrUpdatePersonInfo");
            jobj.put("userId", GlobalParams.getInstance().getUser().getAccount());
            jobj.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            // The date goes under pregnantDate, and the flags mark the pregnant stage only.
            jobj.put("pregnantDate", preggDate);
            jobj.put("forPregnant", false);
            jobj.put("pregnant", true);
            jobj.put("parturition", false);
            params.put("Json", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * 保存产后日期
     */
    public static BHRequestParams savePostPregParams(String deliverydate) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "personalManage");
            param.put("actionCode", "addOrUpdatePersonInfo");
            param.put("userId", GlobalParams.getInstance().getUser().getAccount());
            param.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            // The date goes under parturitionDate, and only the parturition flag is true.
            param.put("parturitionDate", deliverydate);
            param.put("forPregnant", false);
            param.put("pregnant", false);
            param.put("parturition", true);

            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    /**
     * 查询月经日历页的当前记录日期
     */
    public static BHRequestParams getCurrentMenstruationDate() {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "menstruation");
            // Takes no arguments. The server receives only the action pair and credentials.
            param.put("actionCode", "getCurrentMenstruationDate");
            param.put("userId", GlobalParams.getInstance().getUser().getAccount());
            param.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    /**
     * 计算月经
     */
    public static BHRequestParams calculateDate(String startDate, String endDate) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "menstruation");
            param.put("actionCode", "calculateDate");
            param.put("userId", GlobalParams.getInstance().getUser().getAccount());
            param.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            // Both dates are caller strings, passed unchecked. A null date drops its key.
            param.put("startDate", startDate);
            param.put("endDate", endDate);
            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    /**
     * 根据分类查询推荐文章列表
     */
    public static BHRequestParams getRecommendList2(String ebookType, int startIndex, int length) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "ebookHistory");
            param.put("actionCode", "getRecommendList2");
            param.put("userId", GlobalParams.getInstance().getUser().getAccount());
            param.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            param.put("ebookType", ebookType);
            // Paging ints are sent as strings by concatenation: startIndex 20 becomes "20".
            param.put("length", length + "");
            param.put("startIndex", startIndex + "");
            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    /**
     * 根据分类查询推荐文章列表
     */
    public static BHRequestParams getRecommendList3(String ebookType, int startIndex, int length) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "ebookHistory");
            // Builds exactly the same body as getRecommendList2, including the action code, so the
            // two calls are interchangeable.
            param.put("actionCode", "getRecommendList2");
            param.put("userId", GlobalParams.getInstance().getUser().getAccount());
            param.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            param.put("ebookType", ebookType);
            param.put("length", length + "");
            param.put("startIndex", startIndex + "");
            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    /**
     * 根据分类查询浏览历史
     */
    public static BHRequestParams getBrowerHistory2(String ebookType, int startIndex, int length) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "ebookHistory");
            param.put("actionCode", "getBrowerHistory2");
            param.put("userId", GlobalParams.getInstance().getUser().getAccount());
            param.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            param.put("ebookType", ebookType);
            // Same paging-as-strings convention as the recommend lists, under the
            // getBrowerHistory2 code.
            param.put("length", length + "");
            param.put("startIndex", startIndex + "");
            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    /**
     * 获取所选日期的记录
     */
    public static BHRequestParams getEverydayRecord(String recordDate, int type) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            // This builder catches Exception, not just JSONException, so a missing user's
            // NullPointerException is printed here and the params come back without a body entry.
            // type is sent as a string, for example 3 becomes "3".
            JSONObject param = new JSONObject();
            param.put("actionType", "womenDailyRecord");
            param.put("actionCode", "getDailyRecord");
            param.put("userId", GlobalParams.getInstance().getUser().getAccount());
            param.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            param.put("recordDate", recordDate);
            param.put("type", type + "");
            bhRequestParams.put("Json", param.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    /**
     * 保存用户所选日期的记录
     */
    public static BHRequestParams setEverydayRecord(Object mData, int type) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "womenDailyRecord");
            param.put("actionCode", "saveDailyRecord");
            param.put("userId", GlobalParams.getInstance().getUser().getAccount());
            param.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            param.put("type", type + "");
            // The entity is merged after the fixed keys, so its fields win. If mData has a field
            // named type, its value replaces the string put just above. The catch below takes any
            // Exception and prints nothing.
            addEntityToPayload(param, mData);
            bhRequestParams.put("Json", param.toString());
        } catch (Exception e) {

        }
        return bhRequestParams;
    }


    /**
     * 获得月经备注
     */
    public static BHRequestParams getMenstruationRecord(String date, int type) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "womenDailyRecord");
            param.put("actionCode", "getDailyRecordWordInfo");
            param.put("userId", GlobalParams.getInstance().getUser().getAccount());
            param.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            // Same date and string-type keys as getEverydayRecord, but a different action code.
            // This one catches only JSONException.
            param.put("recordDate", date);
            param.put("type", type + "");
            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    /**
     * 获取健康建议
     */
    public static BHRequestParams getAdvice(String actionType, String actionCode, String date) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            // The caller supplies both actionType and actionCode. The date is sent twice, under
            // queryDate and under date, so either key name is available to the server.
            param.put("actionType", actionType);
            param.put("actionCode", actionCode);
            param.put("userId", GlobalParams.getInstance().getUser().getAccount());
            param.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            param.put("queryDate", date);
            param.put("date", date);

            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    /**
     * 文章详情
     */
    public static BHRequestParams getArticleDetail2(long id) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "ebookHistory");
            param.put("actionCode", "getArticleDetail2");
            param.put("userId", GlobalParams.getInstance().getUser().getAccount());
            param.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            // The long id is sent as a string: 105 becomes "105".
            param.put("id", id + "");
            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    /**
     * 药事必知-获取药事必知分类
     */
    public static BHRequestParams getTargetYSBJList(String keywordsId) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "levdooKmManage");
            param.put("actionCode", "getClassifyByKeyId");
            // Needs no user. The keywordsId argument goes out as keyWordsId, with a capital W.
            param.put("keyWordsId", keywordsId);
            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    /**
     * 获取检查列表
     */
    public static BHRequestParams getTargetCheckList(String type) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "pregnant");
            param.put("actionCode", "checkList");
            // type passes through unchecked alongside the credentials.
            param.put("type", type);
            param.put("userId", GlobalParams.getInstance().getUser().getAccount());
            param.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    /**
     * 获取检查详情
     */
    public static BHRequestParams getTargetCheckDetail(Integer id) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "pregnant");
            param.put("actionCode", "getCheckDetail");
            // The Integer id is sent as a string. A null id becomes the string "null" rather than
            // a missing key.
            param.put("id", String.valueOf(id));
            param.put("userId", GlobalParams.getInstance().getUser().getAccount());
            param.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }



    /**
     * 获取盈养指导
     */
    public static BHRequestParams getTargetYEZDList(String keywordsId) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param;

            param = new JSONObject();

            param.put("actionType", "levdooKmManage");
            param.put("actionCode", "getClassifyByKeyId");
            // The body is identical to getTargetYSBJList for the same argument.
            param.put("keyWordsId", keywordsId);
            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    /**
     * 获取pregnantid
     */
    public static BHRequestParams getPregnancyId() {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "minderPeopleInfoManage");
            param.put("actionCode", "getPregnantCycleWithUserId");
            param.put("userId", GlobalParams.getInstance().getUser().getAccount());
            // Sends the account only, with no password, unlike most user-bound builders here.
            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    /**
     * 药事必知-获取药事必知文章详情
     */
    public static BHRequestParams getTargetYSBJDetail(String subjectName, String keyWordsId) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "levdooKmManage");
            param.put("actionCode", "getScheme");
            param.put("subjectId", "");
            param.put("keyWordsId", keyWordsId);
            // subjectName and keyWordsId carry the request; no user is read.
            param.put("subjectName", subjectName);
            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    /**
     * 获取热量时间轴信息
     */
    public static BHRequestParams getCalorie(String startDate, String endDate, String actionCode) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "dailyRecord");
            // The caller's actionCode is used with the fixed dailyRecord type, so one builder
            // serves several date-range calorie queries.
            param.put("actionCode", actionCode);
            param.put("userId", GlobalParams.getInstance().getUser().getAccount());
            param.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            param.put("startDate", startDate);
            param.put("endDate", endDate);
            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    //-----------------统计Api-------------------

    /**
     * 获取时间轴体重
     */
    public static BHRequestParams getWeight(String startDate, String endDate, Integer type) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "menstruation");
            param.put("actionCode", "getStatisticList");
            param.put("userId", GlobalParams.getInstance().getUser().getAccount());
            param.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            param.put("startDate", startDate);
            param.put("endDate", endDate);
            // Selects which fields the statistics call returns. getStatisticList with param
            // "weight" builds the same body but without userPwd.
            param.put("params", "weight");
            param.put("type", type);
            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    /**
     * 获取经期详情
     */
    public static BHRequestParams getMenstruationParticulars(String startDate, String endDate, Integer type) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "menstruation");
            param.put("actionCode", "getStatisticList");
            param.put("userId", GlobalParams.getInstance().getUser().getAccount());
            param.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            param.put("startDate", startDate);
            param.put("endDate", endDate);
            // Several field names are requested at once as one comma-separated string.
            param.put("params", "flow,dysmenorrhealevel,color,mensesstatus");
            param.put("type", type);
            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    /**
     * 获取时间轴基础体温、避孕详情
     */
    public static BHRequestParams getBBT(String startDate, String endDate, Integer type) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "menstruation");
            param.put("actionCode", "getStatisticList");
            param.put("userId", GlobalParams.getInstance().getUser().getAccount());
            param.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            param.put("startDate", startDate);
            param.put("endDate", endDate);
            // Requests two fields in one call, temperature and contraceptiontype.
            param.put("params", "temperature,contraceptiontype");
            param.put("type", type);
            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    /**
     * 获取时间轴症状分析
     */
    public static BHRequestParams getSymptomAnalyze(String startDate, String endDate, Integer type) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "menstruation");
            param.put("actionCode", "getStatisticList");
            param.put("userId", GlobalParams.getInstance().getUser().getAccount());
            param.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            param.put("startDate", startDate);
            param.put("endDate", endDate);
            // Same statistics call with a single field, symptom. type is an Integer sent as a
            // number.
            param.put("params", "symptom");
            param.put("type", type);
            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    /**
     * 获取健康百科分类列表
     */
    public static BHRequestParams getTargetNXBJList(String keywordsId) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "ebookHistory");
            param.put("actionCode", "getEBookTypeList3");
            param.put("userId", GlobalParams.getInstance().getUser().getAccount());
            param.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            // The argument is named keywordsId but is sent as ebookType.
            param.put("ebookType", keywordsId);
            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    /**
     * 获取健康百科文章列表
     */
    public static BHRequestParams getTargetNVBJDetail(String subjectName) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "ebookHistory");
            param.put("actionCode", "getArticleListByTypeOrSubType");
            param.put("userId", GlobalParams.getInstance().getUser().getAccount());
            param.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            // subjectName goes out as typeList. getTargetCareList uses the same action and adds
            // paging.
            param.put("typeList", subjectName);
            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }



    /**
     * 模板分类列表
     * @actionType:levdooKmManage
     * @actionCode:getTempletGroupList
     * @keyWordsId
     */
    public static BHRequestParams getTargetTemplateGroupList(String... ids) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "levdooKmManage");
            param.put("actionCode", "getTempletGroupList");
            // The ids are joined with commas: ("3","7") becomes "3,7", and a call with no ids
            // sends an empty string.
            param.put("keyWordsId", TextUtils.join(",", ids));
            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    /**
     * 通过uuid获取模板树
     * @actionType:levdooKmManage
     * @actionCode:getMinderTreeByUuid_v2
     * @uuid
     */
    public static BHRequestParams getMinderTreeByUuid(String uuid) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "levdooKmManage");
            param.put("actionCode", "getMinderTreeByUuid_v2");
            // Looks up the tree by uuid alone; no user data is sent.
            param.put("uuid", uuid);
            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    /**
     * 发表模板
     * @actionType:levdooKmManage
     * @actionCode:releaseMinderTemplateInfo
     * @id
     */
    public static BHRequestParams publishMinderTemplate(String id) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "levdooKmManage");
            param.put("actionCode", "releaseMinderTemplateInfo");
            // Publishes by id without any credentials in the body.
            param.put("id", id);
            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    /**
     * 获取健康百科文章列表
     */
    public static BHRequestParams getTargetCareList(String type, int currentPage, int mlengthInPage) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "ebookHistory");
            param.put("actionCode", "getArticleListByTypeOrSubType");
            param.put("typeList", type);
            param.put("length", mlengthInPage);
            // currentPage is sent unchanged as startIndex. No page-to-index arithmetic is done
            // here, so the caller must pass the value the server expects. Both ints go out as JSON
            // numbers.
            param.put("startIndex", currentPage);
            param.put("userId", GlobalParams.getInstance().getUser().getAccount());
            param.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    /**
     * 提交基本信息
     */
    public static BHRequestParams commitYsbjBasicInfo(TargetYsbjCommitBasicInfor mEntity) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            JSONObject param = new JSONObject();
            // One of several builders sharing personalManage/addOrUpdatePersonInfo. The entity is
            // merged first and the fixed keys override it.
            addEntityToPayloadHR(param, mEntity);
            param.put("actionType", "personalManage");
            param.put("actionCode", "addOrUpdatePersonInfo");
            param.put("userId", user.getAccount());
            param.put("userPwd", user.getPwd());
            bhRequestParams.put("", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bhRequestParams;
    }


    /**
     * 获取拇指宝典香橼列表
     */
    public static BHRequestParams getFragmentYetsList() {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "ebookHistory");
            param.put("actionCode", "getEBookTypeList3");
            param.put("userId", GlobalParams.getInstance().getUser().getAccount());
            param.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            // The ebook type is a fixed literal, so this overload always asks for the same
            // category. The String overload below asks for a named category's recommendations
            // instead.
            param.put("ebookType", "儿童保健");
            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    /**
     * 获取拇指宝典香橼列表
     */
    public static BHRequestParams getFragmentYetsList(String name) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            JSONObject param = new JSONObject();
            param.put("actionType", "ebookHistory");
            param.put("actionCode", "getRecommendList2");
            param.put("ebookType", name);
            param.put("userId", GlobalParams.getInstance().getUser().getAccount());
            param.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
            // Unlike getRecommendList2, paging here is fixed and sent as numbers: length 200 and
            // startIndex 0.
            param.put("length", 200);
            param.put("startIndex", 0);
            bhRequestParams.put("Json", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bhRequestParams;
    }


    /**
     * 提交基本信息
     */
    public static BHRequestParams commitChildrenCzrzBasicInfo(ChildrenCzrzBasicInformation mEntity) {
        BHRequestParams bhRequestParams = new BHRequestParams(RequestParams.ParamsType.JSON);
        try {
            User user = GlobalParams.getInstance().getUser();
            JSONObject param = new JSONObject();
            // Same personalManage update as commitYsbjBasicInfo, with a different entity type
            // supplying the fields.
            addEntityToPayloadHR(param, mEntity);
            param.put("actionType", "personalManage");
            param.put("actionCode", "addOrUpdatePersonInfo");
            param.put("userId", user.getAccount());
            param.put("userPwd", user.getPwd());
            bhRequestParams.put("", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bhRequestParams;
    }


    // 宝宝基本信息
    public static BHRequestParams getChildrenBaseInfo() {
		// Reads the personal info record. getDiabetesPersonInfor sends the same action pair but
		// stores it under "Json" instead of the empty key.
		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			User user = GlobalParams.getInstance().getUser();
			JSONObject payload = new JSONObject();

			payload.put("actionType", "personalManage");
			payload.put("actionCode", "getPersonalInfo");
			payload.put("userId", user.getAccount());
			payload.put("userPwd", user.getPwd());

			httpParams.put("", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}

    //获取宝宝年龄
    public static BHRequestParams getAgeInfo() {
		// Asks for age data under the childManage action with credentials only.
		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			User user = GlobalParams.getInstance().getUser();
			JSONObject payload = new JSONObject();

			payload.put("actionType", "childManage");
			payload.put("actionCode", "getAgeInfo");
			payload.put("userId", user.getAccount());
			payload.put("userPwd", user.getPwd());

			httpParams.put("", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}


   
	// 孕周信息
	public static BHRequestParams getPregnancyWeekInfo() {
		// Asks for the pregnancy week with credentials only. getBabyDayInfo uses the same
		// actionType with another code.
		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			User user = GlobalParams.getInstance().getUser();
			JSONObject payload = new JSONObject();

			payload.put("actionType", "pregnant");
			payload.put("actionCode", "getPregnancyWeekInfo");
			payload.put("userId", user.getAccount());
			payload.put("userPwd", user.getPwd());
			httpParams.put("", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}


	// 宝宝天数
	public static BHRequestParams getBabyDayInfo() {
		// Same pregnant actionType as getPregnancyWeekInfo, with the getBabyDayInfo code.
		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			User user = GlobalParams.getInstance().getUser();
			JSONObject payload = new JSONObject();

			payload.put("actionType", "pregnant");
			payload.put("actionCode", "getBabyDayInfo");
			payload.put("userId", user.getAccount());
			payload.put("userPwd", user.getPwd());
			httpParams.put("", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}



	public static BHRequestParams getTargetChildAssessmentList() {
		// Lists assessments under childManage, while the question and submit builders below use
		// the evaluating actionType.
		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {

			JSONObject payload = new JSONObject();

			payload.put("actionType", "childManage");
			payload.put("actionCode", "getEvaluatingList");
			payload.put("userId", GlobalParams.getInstance().getUser().getAccount());
			payload.put("userPwd", GlobalParams.getInstance().getUser().getPwd());

			httpParams.put("Json", payload.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}


	public static BHRequestParams getTargetChildAssessmentQuestion(Integer id) {
		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {

			JSONObject payload = new JSONObject();

			payload.put("actionType", "evaluating");
			payload.put("actionCode", "getEvaluatingDetail");
			payload.put("userId", GlobalParams.getInstance().getUser().getAccount());
			payload.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// The Integer id is sent as a JSON number. A null id drops the key.
			payload.put("id", id);

			// ActionType:evaluating, ActionCode:getEvaluatingDetail

			httpParams.put("Json", payload.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}


	
    // 提交个人信息
	public static BHRequestParams commitPregnantBasicInfo(TargetPregnantIspregnantEntity mEntity) {
		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			User user = GlobalParams.getInstance().getUser();
			JSONObject payload = new JSONObject();

			// Entity merge comes first, as in the other addOrUpdatePersonInfo builders, so the
			// action pair and credentials override same-named entity fields.
			addEntityToPayloadHR(payload, mEntity);

			payload.put("actionType", "personalManage");
			payload.put("actionCode", "addOrUpdatePersonInfo");
			payload.put("userId", user.getAccount());
			payload.put("userPwd", user.getPwd());

			httpParams.put("", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}

	
	public static BHRequestParams getTargetChildAssessmentDetail(String result) {
		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {

			JSONObject payload = new JSONObject();

			payload.put("actionType", "evaluating");
			payload.put("actionCode", "submitResult");
			payload.put("userId", GlobalParams.getInstance().getUser().getAccount());
			payload.put("userPwd", GlobalParams.getInstance().getUser().getPwd());

			// Despite the method name, the action code is submitResult. The caller's result string
			// is sent as is.
			payload.put("result", result);

			// ActionType:evaluating, ActionCode:submitResult

			httpParams.put("Json", payload.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}


	// 备孕保健
	public static BHRequestParams getFragmentByzsList() {
		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {

			JSONObject payload = new JSONObject();

			payload.put("actionType", "ebookHistory");
			payload.put("actionCode", "getEBookTypeList3");
			payload.put("userId", GlobalParams.getInstance().getUser().getAccount());
			payload.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// Fixed category literal. The three sibling builders differ only in this ebookType
			// value.
			payload.put("ebookType","备孕保健");
			httpParams.put("Json", payload.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}


	// 孕期保健
	public static BHRequestParams getFragmentYqzsList() {
		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {

			JSONObject payload = new JSONObject();

			payload.put("actionType", "ebookHistory");
			payload.put("actionCode", "getEBookTypeList3");
			payload.put("userId", GlobalParams.getInstance().getUser().getAccount());
			payload.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// Same request as getFragmentByzsList with a different fixed ebookType.
			payload.put("ebookType","孕期保健");
			httpParams.put("Json", payload.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}


	// 月子保健
	public static BHRequestParams getFragmentYzzsList() {
		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {

			JSONObject payload = new JSONObject();

			payload.put("actionType", "ebookHistory");
			payload.put("actionCode", "getEBookTypeList3");
			payload.put("userId", GlobalParams.getInstance().getUser().getAccount());
			payload.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// Same request again with its own fixed ebookType.
			payload.put("ebookType","月子保健");
			httpParams.put("Json", payload.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}


	//用户中心---选择疾病
	public static BHRequestParams getChooseIllness(String type){
		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject payload = new JSONObject();

			payload.put("actionType", "healthReminder");
			payload.put("actionCode", "getIllList");
			payload.put("userId", GlobalParams.getInstance().getUser().getAccount());
			payload.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// type passes through under the healthReminder actionType.
			payload.put("type", type);

			httpParams.put("Json", payload.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}


	// WebService 树形结构模式使用
	/** Tree model conditions **/
	public static BHRequestParams getTreeModelConditions(String subjectName, String keywordsId) {
		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject payload = new JSONObject();

			payload.put("actionType", "levdooKmManage");
			payload.put("actionCode", "getSchemeByParentIdUtil");
			payload.put("userId", GlobalParams.getInstance().getUser().getAccount());
			payload.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// Looks the subject up by name and keyword id. The overloads below look it up by
			// subject id instead.
			payload.put("subjectName", subjectName);
			payload.put("keyWordsId", keywordsId);

			httpParams.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}


	public static BHRequestParams getTreeModelConditionsBySubjectId(String subjectId, Integer subModelType) {
		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			// subModelType decides the action pair. 2 selects levdooKmManage_v2 with
			// getSchemeByParentIdUtil_v3, and 1 or any other value selects the base pair. A null
			// subModelType throws NullPointerException at the equals call, outside what the catch
			// handles.
			JSONObject payload = new JSONObject();

			// subMinderType 决定传 ActionType，ActionCode 的值

			if (subModelType.equals(2)) {
				payload.put("actionType", "levdooKmManage_v2");
				payload.put("actionCode", "getSchemeByParentIdUtil_v3");
			} else {
				payload.put("actionType", "levdooKmManage");
				payload.put("actionCode", "getSchemeByParentIdUtil");
			}

			payload.put("subMinderType", subModelType);

			payload.put("userId", GlobalParams.getInstance().getUser().getAccount());
			payload.put("userPwd", GlobalParams.getInstance().getUser().getPwd());

			payload.put("subjectId", subjectId);

			httpParams.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}

	
		public static BHRequestParams getTreeModelConditions(String subjectId) {
		// Overload chosen by argument count. A single String delegates with subModelType 1, which
		// takes the base action pair.
		return getTreeModelConditionsBySubjectId(subjectId, 1);
	}


	/**
	 * Overload with a String third argument (keywordsId). A call passing a literal null as the
	 * third argument matches both this and the Integer overload and does not compile without a
	 * cast.
	 */
	public static BHRequestParams getTreeModelConditionsResult(String subjectName, String conditions, String keywordsId) {

		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject payload = new JSONObject();

			payload.put("actionType", "levdooKmManage");
			payload.put("actionCode", "getRuleByCondition");
			payload.put("userId", GlobalParams.getInstance().getUser().getAccount());
			payload.put("userPwd", GlobalParams.getInstance().getUser().getPwd());

			payload.put("conditions", conditions);
			payload.put("subjectName", subjectName);
			payload.put("keyWordsId", keywordsId);

			httpParams.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}


	public static BHRequestParams getTreeModelConditionsResult(String subjectId, String conditions, Integer subModelType) {

		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject payload = new JSONObject();

			// Same selection rule as getTreeModelConditionsBySubjectId. For example, 2 gives
			// getRuleByCondition_v2 and 1 gives getRuleByCondition.
			if (subModelType.equals(2)) {
				payload.put("actionType", "levdooKmManage_v2");
				payload.put("actionCode", "getRuleByCondition_v2");
			} else {
				payload.put("actionType", "levdooKmManage");
				payload.put("actionCode", "getRuleByCondition");
			}

			// subMinderType 决定传 ActionType，ActionCode 的值
			payload.put("subMinderType", subModelType);

			payload.put("userId", GlobalParams.getInstance().getUser().getAccount());
			payload.put("userPwd", GlobalParams.getInstance().getUser().getPwd());

			payload.put("conditions", conditions);

			payload.put("subjectId", subjectId);

			httpParams.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}


	public static BHRequestParams getTreeModelAdviceByUUID(String uuid) {

		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject payload = new JSONObject();

			payload.put("actionType", "levdooKmManage");
			payload.put("actionCode", "getSingleSchemeByUuid");
			payload.put("userId", GlobalParams.getInstance().getUser().getAccount());
			payload.put("userPwd", GlobalParams.getInstance().getUser().getPwd());

			// The uuid is the only lookup key besides the credentials.
			payload.put("uuid", uuid);

			httpParams.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}

	
       /**
        * With exactly three String arguments, Java picks the fixed-arity overload further down,
        * whose order is (illname, expertName, type). This varargs version is reached only with two
        * arguments, four or more, or an explicit String array.
        */
       public static BHRequestParams getUserCenterTemplate(String type, String illName, String... expertStrings) {

		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject payload = new JSONObject();

			payload.put("actionType", "healthReminder");
			payload.put("actionCode", "getTemplate");
			payload.put("userId", GlobalParams.getInstance().getUser().getAccount());
			payload.put("userPwd", GlobalParams.getInstance().getUser().getPwd());

			payload.put("type", type);
			// Example: experts "A","B" become "A,B". With no experts the key holds an empty
			// string.
			payload.put("expertName", TextUtils.join(",", expertStrings));
			payload.put("illName", illName);
			httpParams.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}


       // 获取专家列表
       public static BHRequestParams getUserCenterExpertList(String type,String illname) {

		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject payload = new JSONObject();
			payload.put("actionType", "healthReminder");
			payload.put("actionCode", "getExpertList");
			payload.put("userId", GlobalParams.getInstance().getUser().getAccount());
			payload.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// Same type and illName keys as the template call, with credentials, under
			// getExpertList.
			payload.put("type", type);
			payload.put("illName", illname);
			httpParams.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}


       
       /**
        * Takes its three strings in a different order from the varargs overload and sends no
        * credentials. Swapping arguments between the two overloads changes which value lands under
        * which key.
        */
       public static BHRequestParams getUserCenterTemplate(String illname, String expertName,String type) {

		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject payload = new JSONObject();
			payload.put("actionType", "healthReminder");
			payload.put("actionCode", "getTemplate");
			payload.put("illName", illname);
			payload.put("expertName", expertName);
			payload.put("type", type);
			httpParams.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}


       //用户提交问卷调查
       public static BHRequestParams getUserCentersubmitResult(String templateId, String type, String answerList) {

		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject payload = new JSONObject();

			payload.put("actionType", "healthReminder");
			payload.put("actionCode", "submitResult");
			payload.put("userId", GlobalParams.getInstance().getUser().getAccount());
			payload.put("userPwd", GlobalParams.getInstance().getUser().getPwd());

			// The body is identical to getUserCenterTemplateResult for the same arguments.
			payload.put("templateId",templateId);
			payload.put("type", type);
			payload.put("answerList",answerList);

			httpParams.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}


       //用户中心---用户设置保存提醒
       public static BHRequestParams getUserCenterSaveReminderConfig(String id, String itemName, String itemId, String startDate, String endDate,
                                                                     String templateType, String cycle, String time, String alarm, String beforeAlarm,
                                                                     String finish, String advice, String limitTimes, String limitTimesUnit) {

		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject payload = new JSONObject();

			payload.put("actionType", "healthReminder");
			payload.put("actionCode", "saveReminderConfig");
			payload.put("userId", GlobalParams.getInstance().getUser().getAccount());
			payload.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// Every argument is a caller string passed through unchanged. A null one drops its
			// key, so an update can omit fields.
			payload.put("id",id);
			payload.put("itemName", itemName);
			payload.put("itemId",itemId);
			payload.put("startDate",startDate);
			payload.put("endDate",endDate);
			payload.put("templateType",templateType);
			payload.put("cycle",cycle);
			payload.put("time",time);
			payload.put("alarm",alarm);
			payload.put("beforeAlarm",beforeAlarm);
			payload.put("finish",finish);
			payload.put("advice",advice);
			payload.put("limitTimes",limitTimes);
			payload.put("limitTimesUnit",limitTimesUnit);
			httpParams.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}


       //用户中心----获取提醒配置
       public static BHRequestParams getUserCenterReminderConfig(String id) {

		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject payload = new JSONObject();

			payload.put("actionType", "healthReminder");
			payload.put("actionCode", "getReminderConfig");
			payload.put("userId", GlobalParams.getInstance().getUser().getAccount());
			payload.put("userPwd", GlobalParams.getInstance().getUser().getPwd());

			// Fetches one configuration by the caller's id string.
			payload.put("id",id);

			httpParams.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}


       //获取用户中心的日历列表---选择日期
       public static BHRequestParams getUserCenterReminder(String date) {

		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject payload = new JSONObject();

			payload.put("actionType", "healthReminder");
			payload.put("actionCode", "getReminder");
			payload.put("userId", GlobalParams.getInstance().getUser().getAccount());
			payload.put("userPwd", GlobalParams.getInstance().getUser().getPwd());

			// Queries reminders for one caller-formatted date string.
			payload.put("date",date);

			httpParams.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}


       //提交用户中心添加的提醒纪录
       public static BHRequestParams getUserCenterreminderRecord(String reminderId, String reminderDate, String value1,
                                                                 String value2, String finish) {

		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject payload = new JSONObject();
			payload.put("actionType", "healthReminder");
			payload.put("actionCode", "reminderRecord");
			payload.put("userId", GlobalParams.getInstance().getUser().getAccount());
			payload.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			payload.put("reminderId",reminderId);
			payload.put("reminderDate",reminderDate);
			// equals is called on value1 and value2, so both must be non-null or a
			// NullPointerException leaves the method. An empty string keeps the key out of the
			// body.
			if(!value1.equals("")){
				payload.put("value1",value1);
			}
			if(!value2.equals("")){
				payload.put("value2",value2);
			}
			payload.put("finish",finish);

			httpParams.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}


       // 获取提醒纪录详细
       public static BHRequestParams getUserCenterReminderDetail(String reminderId, String reminderDate) {

		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject payload = new JSONObject();
			payload.put("actionType", "healthReminder");
			payload.put("actionCode", "getReminderRecord");
			payload.put("userId", GlobalParams.getInstance().getUser().getAccount());
			payload.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// Reminder id and date pass through as strings, matching reminderRecord.
			payload.put("reminderId",reminderId);
			payload.put("reminderDate",reminderDate);

			httpParams.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}


       // 删除提醒记录
       public static BHRequestParams getDeleteReminderRecord(String reminderId, String reminderDate) {

		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject payload = new JSONObject();

			payload.put("actionType", "healthReminder");
			payload.put("actionCode", "deleteReminderRecord");
			payload.put("userId", GlobalParams.getInstance().getUser().getAccount());
			payload.put("userPwd", GlobalParams.getInstance().getUser().getPwd());

			// Same keys as the detail request, under deleteReminderRecord.
			payload.put("reminderId",reminderId);
			payload.put("reminderDate",reminderDate);

			httpParams.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}


       //提醒模板处理结果
       public static BHRequestParams getUserCenterTemplateResult(String templateId, String type, String answerList) {

		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject payload = new JSONObject();

			payload.put("actionType", "healthReminder");
			payload.put("actionCode", "submitResult");
			payload.put("userId", GlobalParams.getInstance().getUser().getAccount());
			payload.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// Identical keys and action code to getUserCentersubmitResult. Only the put order
			// differs, which has no effect on the request.
			payload.put("type",type);
			payload.put("answerList", answerList);
			payload.put("templateId",templateId);

			httpParams.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}


       //获取单个提醒的服务器专家建议
       public static BHRequestParams getExpertAdvice(String reminderId, String reminderDate) {
		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject payload = new JSONObject();
		try {
			payload.put("actionType", "healthReminder");
			payload.put("actionCode", "getReminderRecordAdvice");
			payload.put("userId", GlobalParams.getInstance().getUser().getAccount());
			payload.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// reminderId is parsed to a number: "15" becomes 15. A null or non-numeric string
			// throws NumberFormatException, which this catch does not handle.
			payload.put("reminderId", Long.valueOf(reminderId));
			payload.put("reminderDate",reminderDate);
			httpParams.put("Json",payload.toString());
		}catch (JSONException e){
			e.printStackTrace();
		}
		return httpParams;
	}

    
	// 用户指定时间段的提醒列表
	public static BHRequestParams getUserCalendarNotifications(String startDate, String endDate) {
		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject payload = new JSONObject();
		try {
			payload.put("actionType", "healthReminder");
			payload.put("actionCode", "getReminderList");
			payload.put("userId", GlobalParams.getInstance().getUser().getAccount());
			payload.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// Both date strings pass through unchecked, giving the range for getReminderList.
			payload.put("startDate", startDate);
			payload.put("endDate", endDate);
			
			httpParams.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}

	/**
	 * 获取专科列表
	 * */
	public static BHRequestParams getSpecialtyDepartmentList() {
		// Every builder follows this shape: a JSON body with actionType and actionCode is
		// serialized to a string and stored as one parameter. If a put throws JSONException, the
		// trace is printed and params is still returned, possibly without its entry, so callers
		// never receive null from these methods.
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType", "DepartmentDoctor");
			jsonObject.put("actionCode", "getDepartList");
			params.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return params;
	}


	/**
	 * 获取专科详情
	 * */
	public static BHRequestParams getDepartDetail(Long id) {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType", "DepartmentDoctor");
			jsonObject.put("actionCode", "getDepartDetail");
			// A null id makes org.json drop the key, so the body then holds only actionType and
			// actionCode.
			jsonObject.put("id", id);
			params.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return params;
	}


	/**
	 * 获取科室最新消息列表
	 * */
	public static BHRequestParams getSpecialNewsItems(String departName,
			String type, String subDepartment, String subtype) {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType", "HealthEducation");
			jsonObject.put("actionCode", "getTitle");
			// TextUtils.isEmpty is true for both null and "", so empty filters are left out of the
			// body rather than sent as blank strings.
			if (!TextUtils.isEmpty(departName))
				jsonObject.put("departName", departName);
			if (!TextUtils.isEmpty(subDepartment))
				jsonObject.put("subDepartment", subDepartment);

			if (!TextUtils.isEmpty(type))
				jsonObject.put("type", type);
			if (!TextUtils.isEmpty(subtype))
				jsonObject.put("subtype", subtype);
			params.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	/**
	 * 获取体检中心的子type
	 * */
	public static BHRequestParams getPhysicalCenterSubtypes() {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType", "HealthEducation");
			jsonObject.put("actionCode", "getSubType");
			// The type is fixed, so this call always asks for the subtypes of that one category.
			jsonObject.put("type", "健康养生");
			params.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	/**
	 * 平台专家排行
	 * */
	public static BHRequestParams impt_getDoctorList(String departId,
			String departName, String orderStr, String hospitalId,
			String hospitalName, String keywords) {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType", "dPExchangeManage");
			jsonObject.put("actionCode", "getDoctorList");
			// GlobalParams must hold a logged-in user here. A null user throws
			// NullPointerException, which the JSONException catch does not handle, so it reaches
			// the caller.
			jsonObject.put("userId",
					GlobalParams.getInstance().getUser().getAccount());

			jsonObject.put("departmentId", departId);
			jsonObject.put("departmentName", departName);
			jsonObject.put("orderStr", orderStr);
			jsonObject.put("hospitalId", hospitalId);

			jsonObject.put("keywords", keywords);
			params.put("Json", jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	/**
	 * 获取所有科室
	 * */
	public static BHRequestParams impt_getDepart() {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType", "appointment");
			jsonObject.put("actionCode", "getDepart");
			jsonObject.put("userId",
					GlobalParams.getInstance().getUser().getAccount());

			// Both the account and the password of the current user go into the body. The same
			// null-user rule as the other getUser() calls applies.
			jsonObject.put("userPwd", GlobalParams.getInstance().getUser()
					.getPwd());
			params.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	/**
	 * 获取全部科室的接口
	 * */
	public static RequestParams impt_getDepartList() {
		// Built as a BHRequestParams but declared to return RequestParams, so callers needing the
		// subclass must cast.
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType", "dPExchangeManage");
			jsonObject.put("actionCode", "getDepartList");// 获取所有科室的不带条件查询
			params.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	/**
	 * 获取具体某个医生
	 * */
	public static BHRequestParams getSpecificDoctor(String doctorId) {

		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("actionType", "dPExchangeManage");
			jsonObject.put("actionCode", "getDoctorDetail");
			jsonObject.put("doctorId", doctorId);

			params.put("Json", jsonObject.toString());
			// The serialized body is written to logcat under the tag "rp" after it has been stored
			// in params.
			Log.d("rp", jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;

	}


	/**
	 * 获取某个医生得某个时间段
	 * */
	public static BHRequestParams getDoctorTime(String doctorId, String time) {

		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("actionType", "dPExchangeManage");
			jsonObject.put("actionCode", "findPhoneTime");
			jsonObject.put("doctorId", doctorId);
			// A null time removes the "date" key instead of sending an explicit null.
			jsonObject.put("date", time);

			params.put("Json", jsonObject.toString());
			Log.d("rp", jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;

	}


	/**
	 * 获取某个医生得某个时间段（选择后把选择的时间固话)
	 * */
	public static BHRequestParams setselectionTime(String doctorId, String ids,
			String time) {

		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("actionType", "dPExchangeManage");
			// This uses the same action code as getDoctorTime. The two request bodies differ only
			// in the extra "ids" field.
			jsonObject.put("actionCode", "findPhoneTime");
			jsonObject.put("doctorId", doctorId);
			jsonObject.put("ids", ids);// 选择的日期的id
			jsonObject.put("date", time);

			params.put("Json", jsonObject.toString());
			Log.d("rp", jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;

	}


	/**
	 * 发送专家电话列表
	 * */
	public static BHRequestParams getsavePhoneTime(String consultId,
			String consultRealtionDate, String startConsultTime,
			String endConsultTime, String infoVersion) {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("actionType", "dPExchangeManage");
			jsonObject.put("actionCode", "savePhoneTime");
			jsonObject.put("consultId", consultId);
			jsonObject.put("consultRealtionDate", consultRealtionDate);
			jsonObject.put("startConsultTime", startConsultTime);
			jsonObject.put("endConsultTime", endConsultTime);
			// infoSource and infoPlatform are constants, and only infoVersion comes from the
			// caller. impt_sendNews sends the same three fields.
			jsonObject.put("infoSource", "APP");
			jsonObject.put("infoPlatform", "Android");
			jsonObject.put("infoVersion", infoVersion);

			params.put("Json", jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;

	}


	/**
	 * 收藏
	 * */
	public static BHRequestParams impt_saveCollectInfo(
			String collectItemType, String relationItemId) {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("actionType", "dPExchangeManage");
			jsonObject.put("actionCode", "saveCollectInfo");
			jsonObject.put("userId",
					GlobalParams.getInstance().getUser().getAccount());

			jsonObject.put("collectItemType", collectItemType);
			jsonObject.put("relationItemId", relationItemId);

			params.put("Json", jsonObject.toString());
			// The logged body includes the account of the current user.
			Log.d("rp", jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return params;
	}


	/**
	 * 取消收藏
	 * */
	public static BHRequestParams impt_deleteCollectInfo(
			String collectItemType, String relationItemId) {
		// Mirror of impt_saveCollectInfo. The body differs only in actionCode, and it is also
		// logged under "rp".
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("actionType", "dPExchangeManage");
			jsonObject.put("actionCode", "deleteCollectInfo");
			jsonObject.put("userId",
					GlobalParams.getInstance().getUser().getAccount());

			jsonObject.put("collectItemType", collectItemType);
			jsonObject.put("relationItemId", relationItemId);

			params.put("Json", jsonObject.toString());
			Log.d("rp", jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return params;
	}


	/**
	 * 评价服务
	 * */
	public static BHRequestParams commitPhoneWaitRateServeEvaluateInformation(
			String jsonStr) {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		try {
			// The user is read once and reused. A null user still throws NullPointerException at
			// getAccount().
			User user = GlobalParams.getInstance().getUser();

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("actionType", "dPExchangeManage");
			jsonObject.put("actionCode", "saveAssessInfo");
			jsonObject.put("userId", user.getAccount());

			// jsonStr is put as a string, so it is nested as an escaped string, not as an object.
			// For example, {"a":1} is serialized as "jsonStr":"{\"a\":1}".
			jsonObject.put("jsonStr", jsonStr);

			params.put("", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return params;
	}


	/**
	 * 获取评价列表 问题
	 * */
	public static BHRequestParams impt_getAssessList(String assessItemType,
			String relationItemId) {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		try {
			GlobalParams.getInstance().getUser();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("actionType", "dPExchangeManage");
			jsonObject.put("actionCode", "getAssessList");
			jsonObject.put("assessItemType", assessItemType);
			jsonObject.put("relationItemId", relationItemId);

			// Stored under the empty key. getAssessList(String) uses the same action pair under
			// "Json" with a fixed item type.
			params.put("", jsonObject.toString());
			// The body is logged at verbose level under the tag "getAssessList".
			Log.v("getAssessList", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return params;
	}


	/**
	 * 录音，图片上传
	 * */

	public static BHRequestParams getVoicePicture(String fileType,
			String dataToBase64Str) {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType", "dPExchangeManage");
			jsonObject.put("actionCode", "upExchangeFileInfo");
			jsonObject.put("userId",
					GlobalParams.getInstance().getUser().getAccount());

			jsonObject.put("fileType", fileType);
			// The Base64 text is placed in the body as is, so the request grows with the size of
			// the recorded file or image.
			jsonObject.put("dataToBase64", dataToBase64Str);
			params.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	/**
	 * 获取沟通列表
	 * */
	public static BHRequestParams impt_getAskToList(String userType,
			String doctorId, String listType) {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType", "dPExchangeManage");
			jsonObject.put("actionCode", "getAskToList");
			jsonObject.put("userType", userType);
			jsonObject.put("userId",
					GlobalParams.getInstance().getUser().getAccount());
			jsonObject.put("doctorId", doctorId);
			// The key is "ListType" with a capital L, as in impt_getCollectList. JSON keys are
			// case-sensitive, so renaming it changes the request.
			jsonObject.put("ListType", listType);
			params.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	/**
	 * 获取沟通详情
	 * */

	public static BHRequestParams impt_getAskToDetial(String ask_to_id) {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType", "dPExchangeManage");
			jsonObject.put("actionCode", "getAskToDetial");
			// The caller's ask_to_id is sent under the key "consultId".
			jsonObject.put("consultId", ask_to_id);
			params.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	/**
	 * 发送内容
	 * */
	public static BHRequestParams impt_sendNews(String consultId,
			String consultOtherInfo, String newsType, String createUtype,
			String sendInfo, String infoVersion) {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType", "dPExchangeManage");
			jsonObject.put("actionCode", "sendNews");

			jsonObject.put("userId",
					GlobalParams.getInstance().getUser().getAccount());

			// consultId, newsType and the other caller values are not checked. A null value drops
			// its key, and "" is sent as an empty string.
			jsonObject.put("consultId", consultId);// 沟通id
			jsonObject.put("consultOtherInfo", consultOtherInfo);
			jsonObject.put("newsType", newsType);// 发送内容类型
			jsonObject.put("createUtype", createUtype);
			jsonObject.put("sendInfo", sendInfo);
			jsonObject.put("infoSource", "APP");// 信息来源
			jsonObject.put("infoPlatform", "Android");// 信息平台
			jsonObject.put("infoVersion", infoVersion);// app的版本
			params.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	/**
	 * 获取收藏列表
	 * 
	 * @param ListType
	 *            列表类型
	 * @return
	 */
	public static BHRequestParams impt_getCollectList(String ListType) {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType", "dPExchangeManage");
			jsonObject.put("actionCode", "getCollectList");
			jsonObject.put("userId",
					GlobalParams.getInstance().getUser().getAccount());

			// Same capital-L ListType key as impt_getAskToList, with the account as the only
			// credential.
			jsonObject.put("ListType", ListType);
			params.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	/**
	 * 模糊搜索
	 * 
	 * @param keywords
	 *            关键字
	 * @return
	 */
	public static BHRequestParams getFuzzySearch(String keywords) {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType", "dPExchangeManage");
			jsonObject.put("actionCode", "findCollectInfo");
			jsonObject.put("userId",
					GlobalParams.getInstance().getUser().getAccount());

			jsonObject.put("keywords", keywords);// 关键字
			params.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This runs outside the try block, so it logs even after a JSONException, showing whatever
		// keys were put before the failure.
		Log.v("url", jsonObject.toString());
		return params;
	}


	/**
	 * 获取主题分类的接口
	 * */
	public static BHRequestParams getCureHealthGetDepartmentList(
			String keyWordsId) {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType", "levdooKmManage");
			jsonObject.put("actionCode", "getDepartList");
			// Needs no user. keyWordsId alone selects the list.
			jsonObject.put("keyWordsId", keyWordsId);
			params.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	/**
	 * 获取康复，药膳，食疗，按钮数据
	 * */

	public static BHRequestParams getCureHealthTemplateGroupList(
			String keyWordsId, String keyWords, String depart) {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("actionType", "levdooKmManage");
			jsonObject.put("actionCode", "getTemplateTypeList");
			jsonObject.put("keyWordsId", keyWordsId);
			// Unlike getCureGroupList, this filters out empty keyWords and depart, so the server
			// never receives them as "".
			if (!TextUtils.isEmpty(keyWords))
				jsonObject.put("keyWords", keyWords);// 关键字

			if (!TextUtils.isEmpty(depart))
				jsonObject.put("depart", depart);// 科室的名字
			params.put("Json", jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;

	}


	/**
	 * 获取康复，药膳，食疗 子列表数据
	 * */

	public static BHRequestParams getCureGroupList(String templateType,
			String keyWords, String depart, String orderBy) {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("actionType", "Cure2");
			jsonObject.put("actionCode", "getCureTemplates");

			// These puts have no empty check. Null values are omitted from the body, but "" is
			// sent as an empty string. This differs from getCureHealthTemplateGroupList.
			jsonObject.put("templateType", templateType);// 类型

			jsonObject.put("keyWords", keyWords);// 关键字

			jsonObject.put("orderBy", orderBy);

			jsonObject.put("departName", depart);// 科室的名字
			params.put("Json", jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;

	}


	/**
	 * 康复列表，按起始位置和长度分段加载
	 * */
	public static BHRequestParams getCureTemplateList(String depart,
			String diseaseName, Long startIndex, Long length, String id,
			String keywords) {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("actionType", "levdooKmManage");
			jsonObject.put("actionCode", "getListByKeyId");
			// The id parameter is sent as "keyWordsId". depart has no guard, so "" is sent, while
			// a null depart is dropped.
			jsonObject.put("keyWordsId", id);
			jsonObject.put("depart", depart);// 科室名字
			if (!TextUtils.isEmpty(diseaseName))
				jsonObject.put("diseaseName", diseaseName);// 疾病名字

			if (!TextUtils.isEmpty(keywords))
				jsonObject.put("keyWords", keywords);
			// startIndex and length select one segment of the list. For example, a second segment
			// of 20 items is startIndex 20 and length 20. Both are Long, so a null value drops its
			// key and they serialize as JSON numbers.
			jsonObject.put("startIndex", startIndex);
			jsonObject.put("length", length);
			params.put("Json", jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;

	}


	/**
	 * 获取收藏数据
	 * */
	/**
	 * The templates still under review that the signed-in (auditor) account may test.
	 */
	public static BHRequestParams getAuditingTemplates() {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("actionType", "levdooKmManage");
			jsonObject.put("actionCode", "getAuditingTemplates");
			jsonObject.put("userId", GlobalParams.getInstance().getUser()
					.getAccount());
			jsonObject.put("userPwd", GlobalParams.getInstance().getUser()
					.getPwd());
			params.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	public static BHRequestParams getCureTemplateFavoriteList(String keyWordsId) {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("actionType", "levdooKmManage");
			jsonObject.put("actionCode", "getCollectTemplateList");
			jsonObject.put("keyWordsId", keyWordsId);
			// This body includes the current user's password as well as the account and requires a
			// logged-in user.
			jsonObject.put("userId", GlobalParams.getInstance().getUser()
					.getAccount());
			jsonObject.put("userPwd", GlobalParams.getInstance().getUser()
					.getPwd());
			params.put("Json", jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;

	}


	/**
	 * 文章点赞／拍砖
	 * 
	 * @param templateId
	 *            文章ID，如果实验类，药物类填写细分后的ID
	 * @param templateType
	 *            文章类型
	 * @param evaluateType
	 *            评价类型
	 * @return
	 */
	public static BHRequestParams postTemplateAction(String templateId,
			Integer templateType, Integer evaluateType) {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("actionType", "Cure2");
			jsonObject.put("actionCode", "evaluate");
			jsonObject.put("userId", GlobalParams.getInstance().getUser()
					.getAccount());
			jsonObject.put("userPwd", GlobalParams.getInstance().getUser()
					.getPwd());

			jsonObject.put("templateId", templateId);
			// templateType and evaluateType are Integer and go out as JSON numbers. Passing null
			// omits the key.
			jsonObject.put("templateType", templateType);
			jsonObject.put("evaluateType", evaluateType);

			params.put("Json", jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	/**
	 * 文章科室---来源于传递进来的参数
	 * */
	public static BHRequestParams GetCureDepartmentList(String templateType) {

		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("actionType", "Cure2");
			jsonObject.put("actionCode", "getDepart");
			// Only templateType is sent, and no user is read.
			jsonObject.put("templateType", templateType);
			params.put("Json", jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	/**
	 * 测试交互提交数据接口
	 * */
	public static BHRequestParams getSubmitInformation(String jsonStr) {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType", "dPExchangeManage");
			jsonObject.put("actionCode", "submiConsultInfo");
			jsonObject.put("userId",
					GlobalParams.getInstance().getUser().getAccount());
			// As in the evaluation request, jsonStr is nested as an escaped string, not as a
			// parsed object.
			jsonObject.put("jsonStr", jsonStr);
			params.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	
	/**
	 * 获取全部症状数据的接口
	 * */
	public static BHRequestParams getSBNKSymptom() {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		try {
			User user = GlobalParams.getInstance().getUser();
			JSONObject jsonObject = new JSONObject();
			// This is the only builder that checks for a null user. Every other method that reads
			// the user assumes one is present.
			if (user != null) {
				jsonObject.put("userId", user.getAccount());
				jsonObject.put("userPwd", user.getPwd());
			}
			// actionType and actionCode are put after the credentials. JSONObject key order has no
			// effect on how the server parses the body.
			jsonObject.put("actionType", "SymptomManage");
			jsonObject.put("actionCode", "getTemplate");

			params.put("", jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return params;

	}


	/**
	 * 获取全部房分类的的接口
	 * */
	public static BHRequestParams getErYuanJkjyData() {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		try {
			JSONObject jsonObject = new JSONObject();
			// Takes no arguments and reads no user; the action pair is the whole body.
			jsonObject.put("actionType", "HealthEducation");
			jsonObject.put("actionCode", "getHealthEducationType");

			params.put("Json", jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;

	}


	/**
	 * 获取健康教育里面的子专科的接口
	 * */
	public static BHRequestParams getErYuanJkjyFragmentData(String type,
			String keyWords) {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("actionType", "HealthEducation");
			jsonObject.put("actionCode", "getTitle");
			jsonObject.put("type", type);
			// A null keyWords removes the key, and "" is sent as given. getSpecialNewsItems uses
			// the same action code but filters out empty values.
			jsonObject.put("keyWords", keyWords);

			params.put("Json", jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;

	}


	/**
	 * 获取全部分类的的接口-新闻动态
	 * */
	public static BHRequestParams getSbnkXwdtData() {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		try {
			JSONObject jsonObject = new JSONObject();
			// Like getErYuanJkjyData, this body holds only the action pair.
			jsonObject.put("actionType", "HealthAdvisory");
			jsonObject.put("actionCode", "getNewsType");

			params.put("Json", jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;

	}


	/**
	 * 获取动态的子列表的接口
	 * */
	public static BHRequestParams getSbnkXwdtFragmentData(String type,
			String keyWords) {
		BHRequestParams params = new BHRequestParams(ParamsType.JSON);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("actionType", "HealthAdvisory");
			jsonObject.put("actionCode", "getNewsList");
			jsonObject.put("type", type);
			// Like getErYuanJkjyFragmentData, this sends type and keyWords unfiltered. Only null
			// values are left out.
			jsonObject.put("keyWords", keyWords);

			params.put("Json", jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;

	}


	// 健康教育
	// 更新模板使用次数
	public static RequestParams updateTemplateUseCount(String actionCode,
			String id) {

		// Declared to return RequestParams. The caller's actionCode argument is sent under "key",
		// while the real actionCode is fixed to "stat".
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);

		JSONObject json = new JSONObject();

		try {
			json.put("actionType", "Cure2");
			json.put("actionCode", "stat");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			json.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			json.put("key", actionCode);
			json.put("templateId", id);
			
			params.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return params;

	}

	
	/**
	 * 返回所有二级文章类别（包括根类别）
	 */
	public static BHRequestParams getHealthChannelList() {
		BHRequestParams rsl = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject json = new JSONObject();
			// Uses the healthchannel_v2 actionType, while the article builders below use
			// healthchannel.
			json.put("actionType", "healthchannel_v2");
			json.put("actionCode", "getType");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			json.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			rsl.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rsl;
	}


	/**
	 * 返回健康教育 文章主要情况
	 * 
	 * @param type
	 *            第一层
	 */
	public static BHRequestParams getHealthChannelEssayList(String type) {
		BHRequestParams rsl = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject json = new JSONObject();
			json.put("actionType", "healthchannel");
			json.put("actionCode", "getTitle");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			json.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// type is the first-level category. The keyWords value is fixed rather than taken from
			// the caller.
			json.put("type", type);
			json.put("keyWords", "");
			rsl.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rsl;
	}


	/**
	 * 获取二级分类的列表
	 * 
	 * @param subType
	 *            第二层
	 * @param actioncodeString
	 *            actionCode 的键
	 * @param actioncodeContent
	 *            actionCode 的值
	 * @param templateTypeType
	 *            subType 所用的键
	 * @param pageNo
	 *            页数
	 */
	public static BHRequestParams getHealthChannelSubTypeEssayList(
			String subType, String actioncodeString, String actioncodeContent,
			String templateTypeType, int pageNo) {
		BHRequestParams rsl = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject json = new JSONObject();
			json.put("actionType", "healthchannel");
			// The caller names two keys. For example, ("x","actionCode","getTitle","subType",2)
			// gives "actionCode":"getTitle","subType":"x","pageNo":2. A null key name is not
			// guarded here.
			json.put(actioncodeString, actioncodeContent);
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			json.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			json.put(templateTypeType, subType);
			json.put("pageNo", pageNo);
			rsl.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rsl;
	}


	/**
	 * 二级专题分类
	 * 
	 * @param catalog
	 *            专题类别
	 */
	public static BHRequestParams getHealthChannelSubTypeTopicList(String catalog) {
		BHRequestParams rsl = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject json = new JSONObject();
			json.put("actionType", "healthchannel");
			json.put("actionCode", "getSubject");
			// Needs no user. catalog is the only argument.
			json.put("catalog", catalog);
			rsl.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rsl;
	}


	/**
	 * 获得专题列表
	 * 
	 * @param id
	 *            专题 id
	 * @param pageNo
	 *            页数
	 */
	public static BHRequestParams getHealthChannelSubTypeTopicListDetail(
			String id, int pageNo) {
		BHRequestParams rsl = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject json = new JSONObject();
			json.put("actionType", "healthchannel");
			json.put("actionCode", "getArticleBySubject");
			json.put("subjectId", id);
			// id goes out as subjectId and pageNo as a JSON number. No credentials are sent.
			json.put("pageNo", pageNo);
			rsl.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rsl;
	}


	/**
	 * 获得文章详情 根据essay id
	 * 
	 * @param id
	 *            文章id
	 */
	public static BHRequestParams getHealthChannelEssayContentList(int id) {
		BHRequestParams rsl = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject json = new JSONObject();
			json.put("actionType", "healthchannel");
			json.put("actionCode", "getArticleDetail");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			json.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// The int id is sent as a number, and templateType is a fixed string.
			json.put("id", id);
			json.put("templateType", "10");//健康教育
			rsl.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rsl;
	}


	/**
	 * 获得所有评论的回复，区分是哪一个文章
	 *
	 * @param id
	 *            文章id
	 */
	public static BHRequestParams getHealthChannelCommentContentList(String id) {
		BHRequestParams rsl = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject json = new JSONObject();
			json.put("actionType", "NewsReview");
			json.put("actionCode", "getNewsReviewList");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			json.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// type is a fixed string. sendHealthChannelCommentContentList sends the same value, so
			// both address the same review set.
			json.put("type", "3");
			json.put("newsId", id);
			rsl.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rsl;
	}


	/**
	 * 发表文章评论
	 *
	 * @param content
	 *            评论内容
	 * @param id
	 *            文章id
	 */
	public static BHRequestParams sendHealthChannelCommentContentList(
			String content, String id) {
		BHRequestParams rsl = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject json = new JSONObject();
			json.put("actionType", "NewsReview");
			json.put("actionCode", "review");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			json.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			json.put("type", "3");
			// Same fixed type and newsId as the review list, plus the caller's content.
			json.put("newsId", id);
			json.put("content", content);
			rsl.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rsl;
	}


	/**
	 * 添加关注类别
	 * 
	 * @param id
	 *            type
	 * @param specifyId
	 *            subType
	 */
	public static BHRequestParams addTypeHealthChannelTopicClassfiy(String id,
			Long specifyId) {
		BHRequestParams rsl = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject json = new JSONObject();
			json.put("actionType", "attention");
			json.put("actionCode", "addType");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			json.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// specifyId is a Long and goes out as a number. The cancel builder takes a String for
			// the same subType key, so the two send different JSON types.
			json.put("type", id);
			json.put("subType", specifyId);
			rsl.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rsl;
	}

	/**
	 * 取消关注类别
	 */
	public static BHRequestParams cancleTypeHealthChannelTopicClassfiy(
			String id, String specifyId) {
		BHRequestParams rsl = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject json = new JSONObject();
			json.put("actionType", "attention");
			json.put("actionCode", "cancelType");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			json.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// Both values are Strings here, so subType goes out as a JSON string.
			json.put("type", id);
			json.put("subType", specifyId);
			rsl.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rsl;
	}

	/**
	 * 给用户回复点赞
	 *
	 * @param serverId
	 *            回复id
	 */
	public static BHRequestParams sendCommentSupport(String serverId) {
		BHRequestParams rsl = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject json = new JSONObject();
			json.put("actionType", "NewsReview");
			json.put("actionCode", "newsReviewUp");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			json.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// The caller's serverId is sent as reviewId.
			json.put("reviewId", serverId);
			rsl.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rsl;
	}


	/**
	 * 文章点赞
	 * 
	 * @param serverId
	 *            文章id
	 */
	public static BHRequestParams sendEssaySupport(String serverId) {
		BHRequestParams rsl = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject json = new JSONObject();
			json.put("actionType", "healthchannel");
			json.put("actionCode", "up");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			json.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// The article id is sent as a string under id, under the healthchannel "up" code.
			json.put("id", serverId);
			rsl.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rsl;
	}


	/**
	 * 
	 * 根据查询条件获得结果ListRow
	 * 
	 * @param keyWords
	 *            关键字
	 * @param id
	 *            页数
	 */
	public static BHRequestParams getHealthChannelSearchEssayList(
			String keyWords, int id) {
		BHRequestParams rsl = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject json = new JSONObject();
			json.put("actionType", "healthchannel");
			json.put("actionCode", "getTitle");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			json.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// The int argument is named id but is sent as pageNo.
			json.put("keyWords", keyWords);
			json.put("pageNo", id);// 页数
			rsl.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rsl;
	}


	/**
	 * 添加收藏信息 addCollection
	 * 
	 * @param id
	 *            文章id
	 */
	public static BHRequestParams getHealthChannelAddCollectionEssay(Long id) {
		BHRequestParams rsl = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject json = new JSONObject();
			json.put("actionType", "healthchannel");
			json.put("actionCode", "addCollection");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			json.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			json.put("templateType", "10");//健康教育
			// The Long id is sent as templateId with a fixed templateType.
			json.put("templateId", id);
			rsl.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rsl;
	}


	/**
	 * 取消收藏 cancelCollection
	 * 
	 * @param id
	 *            收藏id
	 */
	public static BHRequestParams getHealthChannelCancleCollectionEssay(int id) {
		BHRequestParams rsl = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject json = new JSONObject();
			json.put("actionType", "healthchannel");
			json.put("actionCode", "cancelCollection");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			json.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// The cancel takes an int collection id, not the template id used when adding.
			json.put("collectionId", id);// 收藏的ListRow id
			rsl.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rsl;
	}


	/**
	 * 获取收藏列表 getCollection
	 */
	public static BHRequestParams getHealthChannelCollectionEssayList() {
		BHRequestParams rsl = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject json = new JSONObject();
			json.put("actionType", "healthchannel");
			json.put("actionCode", "getCollection");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			json.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// Fixed templateType with credentials. getHealthChannelCollectionList takes the type
			// from the caller and sends no credentials.
			json.put("templateType", "10");
			rsl.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rsl;
	}

/****************************评估**************************************/
	
	/**
	 * 评估
	 */
	public static BHRequestParams getClassifyList() {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);

		JSONObject json = new JSONObject();
		try {
			json.put("actionType", "evaluating");
			json.put("actionCode", "getEvaluatingListByType");
			json.put("userId", GlobalParams.getInstance().getUser()
					.getAccount());
			json.put("userPwd", GlobalParams.getInstance().getUser()
					.getPwd());

			// This group stores the body under the upper-case key "JSON", unlike the "Json" used
			// nearby.
			params.put("JSON", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return params;
	}

	
	// 获取推荐模板
	public static BHRequestParams getLikeInfo(Long id) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);

		JSONObject json = new JSONObject();
		try {
			json.put("actionType", "evaluating");
			json.put("actionCode", "getRecommend");
			// id is a Long sent as a number, under the "JSON" key like getClassifyList.
			json.put("id", id);
			json.put("userId", GlobalParams.getInstance().getUser()
					.getAccount());
			json.put("userPwd", GlobalParams.getInstance().getUser()
					.getPwd());

			params.put("JSON", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return params;
	}


	public static BHRequestParams getRecommendInfo(String name) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);

		JSONObject json = new JSONObject();
		try {
			json.put("actionType", "evaluating");
			json.put("actionCode", "getRecommendTemplate");
			// name goes out as keyWords, again under "JSON".
			json.put("keyWords", name);
			json.put("userId", GlobalParams.getInstance().getUser()
					.getAccount());
			json.put("userPwd", GlobalParams.getInstance().getUser()
					.getPwd());

			params.put("JSON", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return params;
	}


	//添加疫苗
	public static BHRequestParams setAddVaccine(String date, Long id) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		
		JSONObject json = new JSONObject();
		try{
			json.put("actionType", "timeShaft");
			json.put("actionCode", "recordStartTime");
			json.put("userId", GlobalParams.getInstance().getUser()
					.getAccount());
			// Sends the account only. date goes out as startDate and the Long id as templateId.
			json.put("startDate", date);
			json.put("templateId", id);
			params.put("Json", json.toString());
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
		return params;
	}


	public static BHRequestParams getTimeTemplate(String id, String name) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject json = new JSONObject();
		try{
			json.put("actionType", "timeShaft");
			json.put("actionCode", "getTimeTemplate");
			json.put("userId", GlobalParams.getInstance().getUser()
					.getAccount());
			// Both arguments are strings passed through unchecked.
			json.put("id", id);
			json.put("name", name);
			params.put("Json", json.toString());
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
		return params;
	}


	public static BHRequestParams setTimeScaleFinishState(String tem_id,String item_id) {
		// 提交服务端完成状态
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);

		JSONObject json = new JSONObject();
		try{
			json.put("actionType", "timeShaft");
			json.put("actionCode", "recordUserData");
			json.put("userId", GlobalParams.getInstance().getUser()
					.getAccount());
			// Records one item against one template for the account, with no password sent.
			json.put("templateId", tem_id);// 模板id
			json.put("itemId", item_id);// 项目id
			params.put("Json", json.toString());
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
		return params;
	}


	public static BHRequestParams getTimerShaftInData(String name) {
		BHRequestParams rsl = new BHRequestParams(RequestParams.ParamsType.JSON);//getTimeMessage
		//只传name
		try {
			JSONObject json = new JSONObject();
			json.put("actionType", "timeShaft");
			json.put("actionCode", "getTimeMessage");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			// Only name varies per call. The account is sent with no password.
			json.put("id", "");
			json.put("name", name);
			rsl.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rsl;
	}

 /*****************************专家坐诊*********************************/

	//专家坐诊医生列表
	public static BHRequestParams getDoctor(String departmentName,String doctorName,String subDepartment,String orderBy)
	{
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);

		JSONObject json = new JSONObject();
		try{
			json.put("actionType", "DoctorInfo");
			json.put("actionCode", "getDoctor");
			json.put("userId", GlobalParams.getInstance().getUser()
					.getAccount());
			// Each filter is put only when non-empty, so an unset filter is absent rather than
			// sent as "".
			if(!TextUtils.isEmpty(departmentName)){
				json.put("departmentName", departmentName);
			}
			if(!TextUtils.isEmpty(doctorName)) {
				json.put("doctorName", doctorName);
			}
			if(!TextUtils.isEmpty(subDepartment)) {
				json.put("subDepartment", subDepartment);
			}
			if(!TextUtils.isEmpty(orderBy)){
				json.put("orderBy", orderBy);
			}
			params.put("Json", json.toString());
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
		return params;
		
	}


	//获取专家主页信息
	public static BHRequestParams getDoctorDetailInfo(String doctor_info_id)
	{
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);

		JSONObject json = new JSONObject();
		try{
			json.put("actionType", "DoctorInfo");
			json.put("actionCode", "getDoctorDetailInfo");
			// The doctor id is sent as id alongside the account.
			json.put("id",doctor_info_id);
			json.put("userId", GlobalParams.getInstance().getUser()
					.getAccount());
			params.put("Json", json.toString());
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
		return params;
	}





	//关注医生
	public static BHRequestParams addDoctor(String doctor_uid,String doctor_info_id)
	{
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);

		JSONObject json = new JSONObject();
		try{
			json.put("actionType", "attention");
			json.put("actionCode", "addDoctor");
			// Both ids are put without an empty check, so "" is sent. cancelDoctor skips empty ids
			// instead.
			json.put("doctorUid",doctor_uid);
			json.put("doctorInfoId",doctor_info_id);
			json.put("userId", GlobalParams.getInstance().getUser()
					.getAccount());
			json.put("userPwd", GlobalParams.getInstance().getUser()
					.getPwd());
			params.put("Json", json.toString());
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	//取消关注
	public static BHRequestParams cancelDoctor(String uid, String infoid)
	{
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);

		JSONObject json = new JSONObject();
		try{
			json.put("actionType", "attention");
			json.put("actionCode", "cancelDoctor");
			json.put("userId", GlobalParams.getInstance().getUser()
					.getAccount());
			json.put("userPwd", GlobalParams.getInstance().getUser()
					.getPwd());
			// Either id may be left empty. Only non-empty ids reach the body, so a cancel can name
			// the doctor by one of the two.
			if(!TextUtils.isEmpty(uid))
			json.put("doctorUid",uid);
			if(!TextUtils.isEmpty(infoid))
			json.put("doctorInfoId",infoid);
			params.put("Json", json.toString());
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	//获取我再用列表
	public static BHRequestParams getCollectTemplateList()
	{
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);

		JSONObject json = new JSONObject();
		try{
			json.put("actionType", "attention");
			// Account only, no password, and no filter.
			json.put("actionCode", "getCollectTemplateList");
			json.put("userId", GlobalParams.getInstance().getUser()
					.getAccount());
			params.put("Json", json.toString());
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	//关注医生列表
	public static BHRequestParams getAttentionList()
	{
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);

		JSONObject json = new JSONObject();
		try{
			json.put("actionType", "attention");
			// Account only. The list is not filtered or paged here.
			json.put("actionCode", "getAttentionList");
			json.put("userId", GlobalParams.getInstance().getUser()
					.getAccount());
			params.put("Json", json.toString());
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	//获取专家的执业模板列表
	public static BHRequestParams getTemplateList(String uid,String id,String orderBy)
	{
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);

		JSONObject json = new JSONObject();
		try{
			json.put("actionType", "expert");
			json.put("actionCode", "getTemplateList");
			json.put("userId", GlobalParams.getInstance().getUser()
					.getAccount());

			// doctorId and doctorUid are sent as given; only orderBy has an empty check.
			json.put("doctorId",id);
			json.put("doctorUid",uid);
			if(!TextUtils.isEmpty(orderBy)){
				json.put("orderBy", orderBy);
			}
			params.put("Json", json.toString());
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	//获取是否更新的eTime
	public static BHRequestParams getHasUpgrade(String type,String eTime)
	{
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);

		JSONObject json = new JSONObject();
		try{
			json.put("actionType", type);
			json.put("actionCode", "hasUpgrade");
			// The caller's type becomes the actionType, and userId is left out only for
			// "HealthEducation". A null type throws NullPointerException here, outside what the
			// catch handles.
			if(!type.equals("HealthEducation")){
				json.put("userId", GlobalParams.getInstance().getUser()
					.getAccount());
			}
			json.put("endTime", eTime);
			params.put("Json", json.toString());
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	//是否有关注
	public static  BHRequestParams getisAttention(String doctor_info_id)
	{
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);

		JSONObject json = new JSONObject();
		try{
			json.put("actionType", "attention");
			json.put("actionCode", "isAttention");
			json.put("userId", GlobalParams.getInstance().getUser()
					.getAccount());
			// Only doctorInfoId is checked against the account.
			json.put("doctorInfoId", doctor_info_id);
			params.put("Json", json.toString());
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	//评估
	public static BHRequestParams getForecastTemplate(String templateID){
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);

		JSONObject json = new JSONObject();
		try{
			json.put("actionType", "Assess");
			json.put("actionCode", "getTemplate");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			json.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// templateID passes through under the Assess actionType with full credentials.
			json.put("templateId", templateID);
			params.put("Json", json.toString());
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	
	/**
	 * 获取模板
	 */
	public static BHRequestParams getCureCareTemplate(String templatedId) {
		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType","Cure2");
			jsonObject.put("actionCode","getTemplate");
			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
			jsonObject.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// Same shape as the forecast template call, under Cure2.
			jsonObject.put("templateId", templatedId);

			bhRequestParams.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bhRequestParams;
	}

	
	//获取服药提醒列表
	public static  BHRequestParams getMedicineList(){
		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType","diabetes");
			jsonObject.put("actionCode","getMedicineReminderList");
			// Account only, with no password or filters.
			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
			bhRequestParams.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bhRequestParams;
	}

	
	//添加服药提醒
	public static  BHRequestParams addMedicineRemind(String cycle,String time,String memo,String isClose){
		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType","diabetes");
			jsonObject.put("actionCode","addOrUpdateMedicineReminder");
			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
			// No id is sent, which is the only difference from changeMedicineRemind besides the
			// argument list. Both use addOrUpdateMedicineReminder.
			jsonObject.put("cycle",cycle);
			jsonObject.put("time",time);
			jsonObject.put("memo", memo);
			jsonObject.put("isClose",isClose);
			bhRequestParams.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bhRequestParams;
	}

	
	//编辑服药提醒
	public static  BHRequestParams changeMedicineRemind(String cycle,String time,String memo,String isClose,Long id){
		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType","diabetes");
			jsonObject.put("actionCode","addOrUpdateMedicineReminder");
			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
			jsonObject.put("cycle",cycle);
			jsonObject.put("time",time);
			jsonObject.put("memo", memo);
			// Adding the Long id is what separates this body from an add. A null id drops the key,
			// making it identical to an add.
			jsonObject.put("id",id);
			jsonObject.put("isClose",isClose);
			bhRequestParams.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bhRequestParams;
	}

	
	/*开关服药提醒*/
	public static  BHRequestParams switchMedicineRemind(Long id,String isClose){
		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType","diabetes");
			jsonObject.put("actionCode","addOrUpdateMedicineReminder");
			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
			// Sends only id and isClose with the shared add-or-update code, so the other reminder
			// fields are absent from the body.
			jsonObject.put("id",id);
			jsonObject.put("isClose",isClose);
			bhRequestParams.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bhRequestParams;
	}

	
	/*删除服药提醒*/
	public static  BHRequestParams deleteMedicineRemind(Long id){
		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType","diabetes");
			jsonObject.put("actionCode","deleteMedicineReminder");
			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
			// Deletes by the Long id, with the account as the only credential.
			jsonObject.put("id",id);
			bhRequestParams.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bhRequestParams;
	}

	
	//服药提醒详情
	public static BHRequestParams getMedicineRemindDetail(Long id){
		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType","diabetes");
			jsonObject.put("actionCode","getMedicineReminderDetail");
			// Reads no user at all. Only the id accompanies the action pair.
			jsonObject.put("id", id);
			bhRequestParams.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bhRequestParams;
	}

	
	/*
	 批量获取A1C历史数据
	*/
	public static BHRequestParams getAOneCList(){
		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType","womenDailyRecord");
			jsonObject.put("actionCode","getDailyRecordList");
			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
			// The date range and field list are fixed here, so every call fetches the same fields
			// over the same span. type is the string "6", as in the other records below.
			jsonObject.put("startDate","1014-01-01");
			jsonObject.put("endDate","9020-01-01");
			jsonObject.put("type","6");
			jsonObject.put("params","AIC,AICMemo,AICTime");
			bhRequestParams.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bhRequestParams;
	}

	
	/*添加糖化血红蛋白*/
	public static BHRequestParams addAOneCList(String AIC,String AICMemo,String AICTime,String recordDate){
		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType","womenDailyRecord");
			jsonObject.put("actionCode","saveDailyRecord");
			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
			jsonObject.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			jsonObject.put("recordDate", recordDate);
			jsonObject.put("type","6");	
			// The three values are caller strings sent unchanged. changeAOneCList builds an
			// identical body.
			jsonObject.put("AIC", AIC);
			jsonObject.put("AICTime", AICTime);
			jsonObject.put("AICMemo",AICMemo);
			bhRequestParams.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bhRequestParams;
	}

	
	//删除AIC：把当天的AIC字段置为"NAL"，第二个参数未使用
	public static BHRequestParams deleteAICList(String recordDate,String AIC){
		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType","womenDailyRecord");
			jsonObject.put("actionCode","saveDailyRecord");
			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
			jsonObject.put("type","6");	
			// Clearing is expressed as a save for recordDate in which all three fields hold the
			// same literal marker instead of leaving the keys out. No password is sent, unlike the
			// add call.
			jsonObject.put("AIC", "NAL");
			jsonObject.put("AICTime", "NAL");
			jsonObject.put("AICMemo","NAL");
			jsonObject.put("recordDate", recordDate);
			bhRequestParams.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bhRequestParams;
	}

	
	//编辑糖化血红蛋白
	public static BHRequestParams changeAOneCList(String AIC,String AICMemo,String AICTime,String recordDate){
		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType","womenDailyRecord");
			jsonObject.put("actionCode","saveDailyRecord");
			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
			jsonObject.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			jsonObject.put("recordDate", recordDate);
			jsonObject.put("type","6");	
			// The body is the same as addAOneCList for the same arguments; add and edit share one
			// save call.
			jsonObject.put("AIC", AIC);
			jsonObject.put("AICTime", AICTime);
			jsonObject.put("AICMemo",AICMemo);
			bhRequestParams.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bhRequestParams;
		
	}

	
	//删除A1C
	public static BHRequestParams deleteAOneCList(Long id){
		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType","diabetes");
			// Deletes by id under diabetes/deleteAIC, a different path from deleteAICList, which
			// saves marker values by date.
			jsonObject.put("actionCode","deleteAIC");
			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
			jsonObject.put("id", id);
			bhRequestParams.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bhRequestParams;
	}

	
	//根据id号查询糖化血红蛋白详情
	public static BHRequestParams getAOneCListDetail(Long id){
		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType","diabetes");
			jsonObject.put("actionCode","getAICDetail");
			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());		
			// The Long id is sent as a number with the account.
			jsonObject.put("id", id);
			bhRequestParams.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bhRequestParams;
	}

	
	
	//按关键字查询糖尿病食物列表
	public static BHRequestParams getDiabetesFoodList(String keywords){
		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType","dailyRecord");
			jsonObject.put("actionCode","getDiabetesFoodList");
			// The key is the all-lowercase "keywords", and no user data is sent.
			jsonObject.put("keywords", keywords);		
			bhRequestParams.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bhRequestParams;
	}

	
	/*获取热量建议摄入*/
	public static BHRequestParams getStandardCalori(String type){
		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType","dailyRecord");
			jsonObject.put("actionCode","getStandardCalori");
			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
			// type passes through with the account only.
			jsonObject.put("type", type);		
			bhRequestParams.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bhRequestParams;
	}

	
	/*增加/修改饮食记录*/
	public static BHRequestParams AddUpdateDiabetesDiet(String type,String createTime,Double calori,Double fat,Double CHO,Double protein){
		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType","dailyRecord");
			jsonObject.put("actionCode","addOrUpdateDiabetesDiet");
			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
			jsonObject.put("type", type);
			jsonObject.put("createTime", createTime);
			// The four nutrient values are Doubles sent as JSON numbers. A null drops its key, and
			// a NaN or infinite value makes put throw JSONException, which leaves the params
			// without a body.
			jsonObject.put("calori", calori);
			jsonObject.put("fat", fat);
			jsonObject.put("CHO", CHO);
			jsonObject.put("protein", protein);
			bhRequestParams.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bhRequestParams;
	}

	/*获取指定类型单日的饮食记录*/
	public static BHRequestParams getDiabetesDietDetail(String type,String recordDate){
		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType","dailyRecord");
			jsonObject.put("actionCode","getDiabetesDietDetail");
			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
			jsonObject.put("type", type);
			// type and recordDate select one day's entry for one type.
			jsonObject.put("recordDate", recordDate);		
			bhRequestParams.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bhRequestParams;
	}

	/*按日期获取热量信息*/
	public static BHRequestParams getCaloriInfoByDate(String recordDate){
		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType","dailyRecord");
			jsonObject.put("actionCode","getCaloriInfoByDate");
			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
			// Only the account and the date are sent.
			jsonObject.put("recordDate", recordDate);		
			bhRequestParams.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bhRequestParams;
	}

	//获取指定日期的最高和最低血糖
	public static BHRequestParams getXTData(String data){
		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType","womenDailyRecord");
			jsonObject.put("actionCode","getHighAndLowBloodSugar");
			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
			// The argument named data is sent as recordDate.
			jsonObject.put("recordDate", data);		
			bhRequestParams.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bhRequestParams;
	}

	
	//获取jktj中的XT数据
     public static BHRequestParams getjktj_XTData(String startDate,String endDate){
		
		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType","womenDailyRecord");
			jsonObject.put("actionCode","getBloodSugarDailyRecordByDatePeriod");
			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
			// The caller's two dates bound the blood sugar query.
			jsonObject.put("startDate",startDate);
			jsonObject.put("endDate",endDate);
			bhRequestParams.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bhRequestParams;
	}

     public static BHRequestParams getStatisticList(String startDate,String endDate,Integer type,String param) {
			
			BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("actionType","menstruation");
				jsonObject.put("actionCode","getStatisticList");
				jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
				jsonObject.put("startDate",startDate);
				jsonObject.put("endDate",endDate);
				// Generic form of the statistics call. param is the comma list of fields, for
				// example "weight,weightMemo". No userPwd is sent, unlike getWeight and its
				// siblings.
				jsonObject.put("params", param);
				jsonObject.put("type",type);
				bhRequestParams.put("Json", jsonObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return bhRequestParams;
		}

     
     /**
 	 * 将血压保存到服务器
 	 */
 	public static BHRequestParams addBloodPressureList(int heightBloodPressure, int lowBloodPressure, String Memo,String recordDate) {
 		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
 		JSONObject jsonObject = new JSONObject();
 		try {
 			jsonObject.put("actionType","womenDailyRecord");
 			jsonObject.put("actionCode","saveDailyRecord");
 			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
 			jsonObject.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
 			jsonObject.put("recordDate", recordDate);
 			jsonObject.put("type","6");	
 			// Both pressures are ints and go out as JSON numbers. The delete call sends strings
 			// for the same keys.
 			jsonObject.put("bloodPressureHigh", heightBloodPressure);
 			jsonObject.put("bloodPressureLow", lowBloodPressure);
 			jsonObject.put("bloodPressureMemo",Memo);
 			bhRequestParams.put("Json", jsonObject.toString());
 		} catch (JSONException e) {
 			e.printStackTrace();
 		}
 		return bhRequestParams;
 	}

 	/**
 	 * 获取服务器中血压的列表
 	 */
 	
 	public static BHRequestParams getBloodPressureList(){
 		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType","womenDailyRecord");
			jsonObject.put("actionCode","getDailyRecordList");
			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
			jsonObject.put("startDate","1014-01-01");
			jsonObject.put("endDate","9020-01-01");
			jsonObject.put("type","6");
			// Fixed range and fixed field list, like the A1C list, for the three blood pressure
			// fields.
			jsonObject.put("params","bloodPressureLow,bloodPressureHigh,bloodPressureMemo");
			bhRequestParams.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bhRequestParams;
 	}

 	
 	
 	/*
 	 * 删除血压记录
 	 * */
 	public static BHRequestParams deleteBloodPressureList(String recordDate){
 		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
 		JSONObject jsonObject = new JSONObject();
 		try {
 			jsonObject.put("actionType","womenDailyRecord");
 			jsonObject.put("actionCode","saveDailyRecord");
 			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
 			jsonObject.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			jsonObject.put("recordDate", recordDate);
			jsonObject.put("type","6");
 			// Clearing uses the same save call with a literal marker in all three fields, rather
 			// than a delete action.
 			jsonObject.put("bloodPressureHigh", "NAL");
 			jsonObject.put("bloodPressureLow", "NAL");
 			jsonObject.put("bloodPressureMemo","NAL");
 			bhRequestParams.put("Json", jsonObject.toString());
 		} catch (JSONException e) {
 			e.printStackTrace();
 		}
 		return bhRequestParams;
 	}

 	/*
 	 * 获取体重记录列表
 	 * */
 	public static BHRequestParams getWeightList(){
 		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("actionType","womenDailyRecord");
			jsonObject.put("actionCode","getDailyRecordList");
			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
			// The start of the fixed range here differs from the A1C and blood pressure lists; the
			// end and type match.
			jsonObject.put("startDate","1000-01-01");
			jsonObject.put("endDate","9020-01-01");
			jsonObject.put("type","6");
			jsonObject.put("params","weight,weightMemo");
			bhRequestParams.put("Json", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bhRequestParams;
 	}

 	
 	
 	/*
 	 * 添加新的体重记录
 	 * */
 	public static BHRequestParams addWeightList(Double weight, String weightMemo,String recordDate){
 		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
 		JSONObject jsonObject = new JSONObject();
 		try {
 			jsonObject.put("actionType","womenDailyRecord");
 			jsonObject.put("actionCode","saveDailyRecord");
 			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
 			jsonObject.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			jsonObject.put("recordDate", recordDate);
			jsonObject.put("type","6");
 			// weight is a Double and is sent as a number; a null weight drops the key.
 			jsonObject.put("weight", weight);
 			jsonObject.put("weightMemo", weightMemo);
 			bhRequestParams.put("Json", jsonObject.toString());
 		} catch (JSONException e) {
 			e.printStackTrace();
 		}
 		return bhRequestParams;
 	}

 	/*
 	 * 删除指定体重记录
 	 * */
 	public static BHRequestParams deleteWeightList(String recordDate){
 		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
 		JSONObject jsonObject = new JSONObject();
 		try {
 			jsonObject.put("actionType","womenDailyRecord");
 			jsonObject.put("actionCode","saveDailyRecord");
 			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
			jsonObject.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			jsonObject.put("recordDate", recordDate);
			jsonObject.put("type","6");
			// Same marker convention as the other record deletions, applied to the two weight
			// fields.
			jsonObject.put("weight", "NAL");
 			jsonObject.put("weightMemo", "NAL");
 			bhRequestParams.put("Json", jsonObject.toString());
 		} catch (JSONException e) {
 			e.printStackTrace();
 		}
 		return bhRequestParams;
 	}

 	
 	//保存身高记录
 	public static BHRequestParams addStature(double stature,String recordDate){
 		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
 		JSONObject jsonObject = new JSONObject();
 		try {
 			jsonObject.put("actionType","womenDailyRecord");
 			jsonObject.put("actionCode","saveDailyRecord");
 			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
			jsonObject.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			jsonObject.put("recordDate", recordDate);
			jsonObject.put("type","6");
			// The primitive double is put as a number. NaN or an infinite value makes put throw
			// JSONException, leaving the params without a body.
			jsonObject.put("stature", stature);
 			bhRequestParams.put("Json", jsonObject.toString());
 		} catch (JSONException e) {
 			e.printStackTrace();
 		}
 		return bhRequestParams;
 	}

 	
 	//保存个人信息：糖尿病类型、劳动强度、身高和性别
 	public static BHRequestParams addDiabetesAndSport(String diabetaType,String workingStrength,Float height,int gender){
 		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
 		JSONObject jsonObject = new JSONObject();
 		try {
 			jsonObject.put("actionType","personalManage");
 			jsonObject.put("actionCode","addOrUpdatePersonInfo");
 			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
			jsonObject.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			jsonObject.put("diabetaType", diabetaType);
			jsonObject.put("workingStrength", workingStrength);
			// height is a Float and goes out as a number, while gender is a primitive int, so it
			// is always present.
			jsonObject.put("height", height);
			jsonObject.put("gender", gender);
 			bhRequestParams.put("Json", jsonObject.toString());
 		} catch (JSONException e) {
 			e.printStackTrace();
 		}
 		return bhRequestParams;
 	}

    
 /*	保存日血糖记录 */
 	
 	public static BHRequestParams saveBloodSugarRecord(String value,String period,String recordDate){
 		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
 		JSONObject jsonObject = new JSONObject();
 		try {
 			jsonObject.put("actionType","womenDailyRecord");
 			jsonObject.put("actionCode","saveBloodSugarDailyRecord");
 			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
 			// value and period are strings sent unchanged, with no password in the body.
 			jsonObject.put("value",value);
 			jsonObject.put("period",period);
			jsonObject.put("recordDate", recordDate);
 			bhRequestParams.put("Json", jsonObject.toString());
 		} catch (JSONException e) {
 			e.printStackTrace();
 		}
 		return bhRequestParams;
 	}

 	
 	//按关键字id获取糖尿病相关的列表内容
 	public static BHRequestParams getDMysbj(String keyWordsId){
 		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
 		JSONObject jsonObject = new JSONObject();
 		try {
 			jsonObject.put("actionType","levdooKmManage");
 			jsonObject.put("actionCode","getListByKeyId");
 			jsonObject.put("keyWordsId",keyWordsId);
 			// Adds a fixed isDiabetes flag to the getListByKeyId request that getCureTemplateList
 			// also uses.
 			jsonObject.put("isDiabetes","1");
 			bhRequestParams.put("Json", jsonObject.toString());
 		} catch (JSONException e) {
 			e.printStackTrace();
 		}
 		return bhRequestParams;
 	}

 	
 	/**获取糖尿病保健科目内容**/
 	public static BHRequestParams getDMBJList(){
 		BHRequestParams bhRequestParams = new BHRequestParams(ParamsType.JSON);
 		try {
 			JSONObject jsonObject = new JSONObject();
 			jsonObject.put("actionType","ebookHistory");
 			jsonObject.put("actionCode","getEBookTypeList3");
 			jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
 			jsonObject.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
 			// Fixed category literal, in the same pattern as the other getEBookTypeList3 builders.
 			jsonObject.put("ebookType","糖尿病保健");
 			bhRequestParams.put("Json", jsonObject.toString());
 		} catch (JSONException e) {
 			e.printStackTrace();
 		}
 		
 		return bhRequestParams;
 	}


	/**
	 * get diabetes person infor
	 * 
	 * @return
	 */
	public static BHRequestParams getDiabetesPersonInfor() {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject content = new JSONObject();
		try {
			content.put("actionType", "personalManage");
			content.put("actionCode", "getPersonalInfo");
			// Same action pair as getChildrenBaseInfo, stored under "Json" instead of the empty
			// key.
			content.put("userId", GlobalParams.getInstance().getUser()
					.getAccount());
			content.put("userPwd", GlobalParams.getInstance().getUser()
					.getPwd());
			params.put("Json", content.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	public static BHRequestParams getBloodSugarAdviceByDate(String createTime) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject content = new JSONObject();
		try {
			content.put("actionType", "bloodSugar");
			content.put("actionCode", "getBloodSugarAdviceByDate");
			content.put("userId", GlobalParams.getInstance().getUser()
					.getAccount());
			// The argument named createTime is sent as recordDate.
			content.put("recordDate", createTime);
			params.put("Json", content.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	public static BHRequestParams getSubjectByTopicName(String topicName) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject content = new JSONObject();
		try {
			content.put("actionType", "subject");
			content.put("actionCode", "getSubjectContent");
			// Needs no user. topicName goes out as name.
			content.put("name", topicName);
			params.put("Json", content.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	public static BHRequestParams getSubjectDoctorInfo(String topicName) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject content = new JSONObject();
		try {
			content.put("actionType", "subject");
			content.put("actionCode", "getSubjectDoctorInfo");
			content.put("name", topicName);
			// Reads the account through the public field, without a password.
			content.put("userId", GlobalParams.getInstance().getUser().account);

			params.put("Json", content.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	public static BHRequestParams getHealthChannelClassifyInterestedData() {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject content = new JSONObject();
		try {
			content.put("actionType", "healthchannel_v2");
			// healthchannel_v2 request with the account only.
			content.put("actionCode", "getMyAttention");
			content.put("userId", GlobalParams.getInstance().getUser()
					.getAccount());
			params.put("Json", content.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	public static BHRequestParams getHealthChannelInterestedList(
			String indexString) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject content = new JSONObject();
			content.put("actionType", "healthchannel_v2");
			content.put("actionCode", "getEbookListBySearchIndex");
			// No user is sent. indexString is the only argument.
			content.put("indexString", indexString);
			params.put("Json", content.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	public static BHRequestParams getHealthChannelNewestList() {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject content = new JSONObject();
			// Takes no arguments and reads no user.
			content.put("actionType", "healthchannel_v2");
			content.put("actionCode", "getLastestSubjectAndEbook");
			params.put("Json", content.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	public static BHRequestParams getHealthChannelCollectionList(
			String templateType) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject content = new JSONObject();
			content.put("actionType", "healthchannel");
			content.put("actionCode", "getCollection");
			// The caller supplies templateType, and no credentials are sent.
			content.put("templateType", templateType);
			params.put("Json", content.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	/**
	 * alipay store
	 * 
	 * @param jsonStr
	 * 
	 * @return
	 */
	public static BHRequestParams alipaysStore(String jsonStr) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			new JSONObject();
			// Unlike the other builders, the caller's string is stored directly under the key
			// "jsonStr", with no actionType or actionCode wrapper. Any exception is caught here.
			params.put("jsonStr", jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}


	/**
	 * change password
	 * 
	 * @return
	 */
	public static BHRequestParams changePassWord(String newPass) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject content = new JSONObject();
			content.put("actionType", "Login");
			content.put("actionCode", "editPassword");
			content.put("userId", GlobalParams.getInstance().getUser()
					.getAccount());
			// The stored password is sent as oldPassword, so it must be the current one when this
			// is built.
			content.put("oldPassword", GlobalParams.getInstance().getUser()
					.getPwd());
			content.put("newPassword", newPass);
			params.put("Json", content.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	public static BHRequestParams getForumExpertListData(String orderBy,
			String userType, String name, Long groupId, String department,
			Long startIndex, Long length) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject content = new JSONObject();
			content.put("actionType", "forum_2");
			content.put("actionCode", "getPersonalInfoList");
			content.put("userId", GlobalParams.getInstance().getUser()
					.getAccount());
			// groupId, startIndex and length are Long values sent as numbers. The strings pass
			// through unchecked, and a null drops its key.
			content.put("orderBy", orderBy);
			content.put("userType", userType);
			content.put("name", name);
			content.put("groupId", groupId);
			content.put("department", department);
			content.put("startIndex", startIndex);
			content.put("length", length);
			params.put("Json", content.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	public static BHRequestParams getForumCircleListData(String groupName,
			String type, String groupType, String orderBy) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject content = new JSONObject();
			content.put("actionType", "forum");
			content.put("actionCode", "getGroupListByType");
			content.put("userId", GlobalParams.getInstance().getUser()
					.getAccount());
			content.put("userPwd", GlobalParams.getInstance().getUser()
					.getPwd());
			// Same action as getGroupListByType, with name, type and order filters added.
			content.put("groupName", groupName);
			content.put("type", type);
			content.put("groupType", groupType);
			content.put("orderBy", orderBy);
			params.put("Json", content.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	public static BHRequestParams getForumCircleSearchData(String keyWords) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject content = new JSONObject();
			content.put("actionType", "forum");
			content.put("actionCode", "searchGroupByTagOrKeywords");
			content.put("userId", GlobalParams.getInstance().getUser()
					.getAccount());
			content.put("userPwd", GlobalParams.getInstance().getUser()
					.getPwd());
			// Same action as searchGroupByTagOrKeywords, but with no tag and a fixed type of
			// "forum".
			content.put("keyWords", keyWords);
			content.put("type", "forum");
			params.put("Json", content.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	/**
	 * 通过专家医生的ID号获取专家的信息
	 */
	public static BHRequestParams getForumExpertInfor(String personalUid) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject json = new JSONObject();
		try {
			json.put("actionType", "forum_2");
			json.put("actionCode", "getPersonalInfo");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			// Looks up a person by personalUid with the account only.
			json.put("personalUid", personalUid);
			params.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	
	/**
	 * 关注医生
	 */
	public static BHRequestParams addAttentionDoc(String attentionUid, String type) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject json = new JSONObject();
		try {
			json.put("actionType", "forum_2");
			json.put("actionCode", "addAttentionPersonal");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			// addAttentionDoc and cancelAttentionDoc send the same keys and differ only in
			// actionCode.
			json.put("attentionUid", attentionUid);
			json.put("type", type);
			params.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	
	/**
	 * 取消关注医生
	 */
	public static BHRequestParams cancelAttentionDoc(String attentionUid, String type) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject json = new JSONObject();
		try {
			json.put("actionType", "forum_2");
			json.put("actionCode", "cancelAttentionPersonal");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			// Mirror of addAttentionDoc under cancelAttentionPersonal.
			json.put("attentionUid", attentionUid);
			json.put("type", type);
			params.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	
	/**
	 * 获取我的消息列表
	 * @param type 请求的actionCode
	 * @param startIndex 
	 * @param length 
	 * @param content 
	 */
	public static BHRequestParams getMyMessageList(String type, String startIndex, String length, String content) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject json = new JSONObject();
			json.put("actionType", "forum_2");
			// type is used as the actionCode, and the paging values are strings rather than
			// numbers.
			json.put("actionCode", type);
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			json.put("startIndex", startIndex);
			json.put("length", length);
			json.put("content", content);
			params.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	
	/**
	 * 发送消息
	 * @param content 
	 * @param acceptUid 
	 * @param replyId 
	 */
	public static BHRequestParams sendMessage(String content, String acceptUid, Long replyId) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject json = new JSONObject();
			json.put("actionType", "forum_2");
			json.put("actionCode", "sendMessage");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			json.put("content", content);
			json.put("acceptUid", acceptUid);
			// replyId is a Long. A null value leaves the key out, so a new message and a reply
			// differ by that key.
			json.put("replyId", replyId);
			params.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	
	/**
	 * 获取个人回复列表
	 * @param creatorUid 
	 * @param relateUid 
	 * @param startIndex 
	 * @param length 
	 * @param content 
	 * @param groupType 
	 */
	public static BHRequestParams getPersonalReplyList(String creatorUid,
			String relateUid, Long startIndex, Long length, String groupType, String content) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject json = new JSONObject();
			json.put("actionType", "forum");
			json.put("actionCode", "getPersonalReplyList");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			json.put("creatorUid", creatorUid);
			json.put("relateUid", relateUid);
			// startIndex and length are Long values sent as numbers. The two uid strings pass
			// through as given.
			json.put("startIndex", startIndex);
			json.put("length", length);
			json.put("groupType", groupType);
			json.put("content", content);
			params.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * 获取科室列表
	 * @Title: ForumGetDepartmentList
	 * @return BHRequestParams
	 */
	public static BHRequestParams ForumGetDepartmentList() {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject json = new JSONObject();
		try {
			json.put("actionType", "forum_2");
			json.put("actionCode", "getDepartmentList");
			// Account only, no other filter.
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			params.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	/**
	 * 获取活动列表
	 */
	public static BHRequestParams getEventList(String name, String creatorUid,
			Long startIndex, Long length, String orderBy) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject json = new JSONObject();
		try {
			json.put("actionType", "forum_2");
			json.put("actionCode", "getActivityList");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			json.put("name", name);
			json.put("creatorUid", creatorUid);
			// Long paging values go out as numbers, and name and creatorUid are optional.
			json.put("startIndex", startIndex);
			json.put("length", length);
			json.put("orderBy", orderBy);
			params.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	
	/**
	 * 获取活动的评论列表
	 */
	public static BHRequestParams getEventReviewList(Long id) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject json = new JSONObject();
		try {
			json.put("actionType", "forum_2");
			json.put("actionCode", "getActivityReviewList");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			// The Long id goes out as activityId.
			json.put("activityId", id);
			params.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	
	public static BHRequestParams sendEventReviewContent(Long activityId, String content) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject json = new JSONObject();
		try {
			json.put("actionType", "forum_2");
			json.put("actionCode", "addActivityReview");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			// Same activityId key as the review list, plus the content string.
			json.put("activityId", activityId);
			json.put("content", content);
			params.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	
	public static BHRequestParams getMyJoinGroup(String uid) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject json = new JSONObject();
		try {
			json.put("actionType", "forum");
			json.put("actionCode", "getMyGroup");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			json.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// The viewer's account goes in userId and the caller's uid in userId2, with the same
			// four-type list as the community list.
			json.put("userId2", uid);
			json.put("type", "forum,expert,people,doctor");
			params.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	
	/**
	 * 获取我关注的医生列表
	 * @return
	 * BHRequestParams
	 */
	public static BHRequestParams getMyGroupDoctorList() {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject json = new JSONObject();
		try {
			json.put("actionType", "forum_2");
			// Same action as getMyAttentionDoctorList, without the name filter.
			json.put("actionCode", "getMyAttentionPersonalList");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			params.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	
	/**
	 * 获取我加入的社区列表
	 * @return
	 * BHRequestParams
	 */
	public static BHRequestParams getMyGroupCommunityList() {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject json = new JSONObject();
		try {
			json.put("actionType", "forum");
			json.put("actionCode", "getMyGroup");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			json.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// Same request as getMyJoinGroup, minus userId2.
			json.put("type", "forum,expert,people,doctor");
			params.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	
	/**
	 * 获取医生的评价列表
	 * @param uid 医生的ID
	 * @return
	 * BHRequestParams
	 */
	public static BHRequestParams getAssessList(String uid) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject json = new JSONObject();
		try {
			json.put("actionType", "dPExchangeManage");
			json.put("actionCode", "getAssessList");
			// The same action as impt_getAssessList with assessItemType fixed to "doctor", stored
			// under "Json".
			json.put("relationItemId", uid);
			json.put("assessItemType", "doctor");
			params.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	
	/**
	 * 获取话题的详细信息
	 * @param length 显示长度
	 * @param startIndex 起始位置
	 * @param topicId 话题的ID
	 * @return
	 * BHRequestParams
	 */
	public static BHRequestParams getTopicDetail_V2(String length, String startIndex,
			String topicId) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject json = new JSONObject();
		try {
			json.put("actionType", "forum");
			json.put("actionCode", "getTopicDetail2");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			json.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			// The paging values are strings here, unlike getPostDetails, which sends Integer
			// numbers.
			json.put("length", length);
			json.put("startIndex", startIndex);
			json.put("topicId", topicId);
			params.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	
	/**
	 * 获取社区的点评信息列表
	 * @param userType 用户类型
	 * @param groupId 群组的id
	 * @param orderBy 排序的条件
	 * @param reviewUid 
	 * @param startIndex 开始显示的位置
	 * @param length 
	 * @return
	 * BHRequestParams
	 */
	public static BHRequestParams getGroupReviewList(String userType, Long groupId, String orderBy, String reviewUid,
			Long startIndex, Long length) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject json = new JSONObject();
		try {
			json.put("actionType", "forum_2");
			json.put("actionCode", "getGroupReviewList");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			json.put("userType", userType);
			// groupId, startIndex and length are Longs sent as numbers. The strings are passed
			// unchecked.
			json.put("groupId", groupId);
			json.put("orderBy", orderBy);
			json.put("reviewUid", reviewUid);
			json.put("startIndex", startIndex);
			json.put("length", length);
			params.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	
	/**
	 * 添加群组的点评
	 * @param groupId 群组的id
	 * @param content 点评的内容
	 * @return
	 * BHRequestParams
	 */
	public static BHRequestParams addGroupReview(Long groupId, String content) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject json = new JSONObject();
		try {
			json.put("actionType", "forum_2");
			json.put("actionCode", "addGroupReview");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			// The Long groupId and the content go out with the account.
			json.put("groupId", groupId);
			json.put("content", content);
			params.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	
	/** 
	 * 获取我收到的新消息数目
	 * @param starTime 
	 * @return
	 * BHRequestParams
	 */
	public static BHRequestParams getMyNewAcceptMessageSize(String starTime) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject json = new JSONObject();
		try {
			json.put("actionType", "forum_2");
			json.put("actionCode", "getMyNewAcceptMessageSize");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			// The argument starTime is sent as startTime.
			json.put("startTime", starTime);
			params.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	
	public static BHRequestParams getMyAttentionHasUpgrade(String lastVersion, String groupType,
			String typeList) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject json = new JSONObject();
		try {
			json.put("actionType", "forum_2");
			json.put("actionCode", "getMyAttentionHasUpgrade");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			// Keys are renamed: lastVersion goes out as startTime and typeList as userType.
			json.put("startTime", lastVersion);
			json.put("groupType", groupType);
			json.put("userType", typeList);
			params.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	
	/**
	 * 获取医生的特色服务
	 * @return
	 * BHRequestParams
	 */
	public static BHRequestParams getExpertFeatureServeList(String doctorId) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject json = new JSONObject();
		try {
			json.put("actionType", "expert");
			json.put("actionCode", "getTemplateList");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			// Same expert/getTemplateList action as getTemplateList, with only doctorUid and no
			// ordering.
			json.put("doctorUid", doctorId);
			params.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	
	/**
	 * 搜索我的关注中的医生
	 * @param keywordsString 关键字
	 * @return
	 */
	public static BHRequestParams getMyAttentionDoctorList(String keywordsString) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject json = new JSONObject();
		try {
			json.put("actionType", "forum_2");
			json.put("actionCode", "getMyAttentionPersonalList");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			// Adds a name filter to the getMyAttentionPersonalList request.
			json.put("name", keywordsString);
			params.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	
	/**
	 * 在社区中搜索我的社区
	 * @return
	 */
	public static BHRequestParams getMyGroupCommunitySearchList(String keywords) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject json = new JSONObject();
		try {
			json.put("actionType", "forum");
			json.put("actionCode", "getMyGroup");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			json.put("userPwd", GlobalParams.getInstance().getUser().getPwd());
			json.put("type", "forum,expert,people,doctor");
			// Adds a groupName filter to the my-community request.
			json.put("groupName", keywords);
			params.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	
	/**
	 * 获取我创建的社区
	 * @param createUid
	 * @return
	 */
	public static BHRequestParams getMyCreateCommunityList(String createUid) {
		BHRequestParams params = new BHRequestParams(RequestParams.ParamsType.JSON);
		JSONObject json = new JSONObject();
		try {
			json.put("actionType", "forum");
			json.put("actionCode", "getMyCreateGroup");
			json.put("userId", GlobalParams.getInstance().getUser().getAccount());
			// Uses getMyCreateGroup with the caller's createUid and the same four-type list.
			json.put("createUid", createUid);
			json.put("type", "forum,expert,people,doctor");
			params.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
}
