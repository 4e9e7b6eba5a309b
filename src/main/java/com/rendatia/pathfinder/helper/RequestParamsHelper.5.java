package com.rendatia.pathfinder.helper;

import android.text.TextUtils;

import cn.bh.test.bean.User;
import com.rendatia.pathfinder.model.BHRequestParams;
import com.rendatia.pathfinder.model.target.TargetPregnantIspregnantEntity;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.loopj.android.http.RequestParams;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestParamsHelper {

    // 宝宝基本信息
    public static BHRequestParams getChildrenBaseInfo() {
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
		return getTreeModelConditionsBySubjectId(subjectId, 1);
	}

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

			payload.put("uuid", uuid);

			httpParams.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}
	
       public static BHRequestParams getUserCenterTemplate(String type, String illName, String... expertStrings) {

		BHRequestParams httpParams = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject payload = new JSONObject();

			payload.put("actionType", "healthReminder");
			payload.put("actionCode", "getTemplate");
			payload.put("userId", GlobalParams.getInstance().getUser().getAccount());
			payload.put("userPwd", GlobalParams.getInstance().getUser().getPwd());

			payload.put("type", type);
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
			payload.put("type", type);
			payload.put("illName", illname);
			httpParams.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}

       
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
			payload.put("startDate", startDate);
			payload.put("endDate", endDate);
			
			httpParams.put("Json", payload.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpParams;
	}
}
