package com.rendatia.pathfinder.helper;

import cn.bh.test.bean.User;
import com.rendatia.pathfinder.model.BHRequestParams;
import com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity.DietInfoEntity;
import com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity.DiscomfortInfoEntity;
import com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity.PharmacyInfoEntity;
import com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity.SportsInfoEntity;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.loopj.android.http.RequestParams;
import org.json.JSONException;
import org.json.JSONObject;

// Builds the request parameters for health-record and daily-record API calls, covering
// operations, injuries, transfusions, allergies, marriage, fertility, family, diet,
// assessments, sports, discomfort and pharmacy.
public class RequestParamsHelper {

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
            tmpJson.put("fertilityId", id);
            tmpJson.put("userId", userInfo.getAccount());
            tmpJson.put("userPwd", userInfo.getPwd());
            params.put("", tmpJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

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

}
