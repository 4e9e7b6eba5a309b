package com.rendatia.pathfinder.helper;

import com.rendatia.pathfinder.model.BHRequestParams;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.loopj.android.http.RequestParams.ParamsType;
import org.json.JSONException;
import org.json.JSONObject;

// Builds the JSON request parameters sent to the server.
public class RequestParamsHelper {
	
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
 			jsonObject.put("ebookType","糖尿病保健");
 			bhRequestParams.put("Json", jsonObject.toString());
 		} catch (JSONException e) {
 			e.printStackTrace();
 		}
 		
 		return bhRequestParams;
 	}

}
