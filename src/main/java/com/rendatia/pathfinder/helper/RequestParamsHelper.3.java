package com.rendatia.pathfinder.helper;

import cn.bh.test.bean.User;
import com.rendatia.pathfinder.model.BHRequestParams;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.loopj.android.http.RequestParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds request parameter objects for the daily-record, forum, menstruation and
 * personal management API calls.
 */
public class RequestParamsHelper {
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
            jobj.put("name", name);

            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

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
            jobj.put("chooseList", chooseList);

            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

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
            jobj.put("groupId", groupId);
            params.put("", jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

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
}
