package com.rendatia.pathfinder.helper;

import com.rendatia.pathfinder.model.BHRequestParams;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.loopj.android.http.RequestParams;
import org.json.JSONException;
import org.json.JSONObject;

// Builds the JSON request parameters for server calls covering diabetes records, subjects,
// health channel, forum groups, messages, events and community listings.
public class RequestParamsHelper {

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
			json.put("createUid", createUid);
			json.put("type", "forum,expert,people,doctor");
			params.put("Json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
}
