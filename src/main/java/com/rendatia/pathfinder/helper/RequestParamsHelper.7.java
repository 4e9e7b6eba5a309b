package com.rendatia.pathfinder.helper;

import android.text.TextUtils;
import com.rendatia.pathfinder.model.BHRequestParams;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.loopj.android.http.RequestParams;
import org.json.JSONException;
import org.json.JSONObject;

// Static factory methods that build request parameters for health channel, comments,
// collections, attention, doctors, templates, time shaft and forecast calls.
public class RequestParamsHelper {

	// 健康教育
	// 更新模板使用次数
	public static RequestParams updateTemplateUseCount(String actionCode,
			String id) {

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
	 */
	public static BHRequestParams getHealthChannelSubTypeTopicListDetail(
			String id) {
		BHRequestParams rsl = new BHRequestParams(RequestParams.ParamsType.JSON);
		try {
			JSONObject json = new JSONObject();
			json.put("actionType", "healthchannel");
			json.put("actionCode", "getArticleBySubject");
			json.put("subjectId", id);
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
			json.put("templateId", templateID);
			params.put("Json", json.toString());
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
}
