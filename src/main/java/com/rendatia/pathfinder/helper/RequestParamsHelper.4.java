package com.rendatia.pathfinder.helper;

import android.text.TextUtils;

import cn.bh.test.bean.User;
import com.rendatia.pathfinder.model.BHRequestParams;
import com.rendatia.pathfinder.model.target.ChildrenCzrzBasicInformation;
import com.rendatia.pathfinder.model.target.TargetYsbjCommitBasicInfor;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.loopj.android.http.RequestParams;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Static factory methods that build BHRequestParams JSON payloads for the various API actions.
 */
public class RequestParamsHelper {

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
            param.put("typeList", "");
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


}
