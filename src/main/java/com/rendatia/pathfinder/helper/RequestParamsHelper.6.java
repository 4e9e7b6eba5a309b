package com.rendatia.pathfinder.helper;

import android.text.TextUtils;
import android.util.Log;

import cn.bh.test.bean.User;
import com.rendatia.pathfinder.model.BHRequestParams;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.RequestParams.ParamsType;
import org.json.JSONException;
import org.json.JSONObject;

// Static factory methods that build JSON request parameters for specialty departments,
// doctors, consultations, collections, cure templates, and health education or advisory content.
public class RequestParamsHelper {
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
			} else {
				// Fallback account used when no user is logged in
				jsonObject.put("userId", "test.user@mail.example");
				jsonObject.put("userPwd", "PASSWORD_PLACEHOLDER");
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
}
