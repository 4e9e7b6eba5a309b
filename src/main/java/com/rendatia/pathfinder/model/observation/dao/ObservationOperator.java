/*
 * Stores and reads the app's local observation data through ORMLite DAOs and raw SQLite queries on
 * one shared open helper. The data covers templates and their child tables (items, item answers
 * and guides, questions, question answers and advice, directions, effects, cure results,
 * suggestions, item records), plus department lists, ad templates and health logs. Server payloads
 * arrive as JSON strings, are parsed with Gson or org.json, and are stored by createOrUpdate,
 * createIfNotExists or a keyed update-or-insert; compareTemplateInfos prunes local templates the
 * server no longer lists, deleting child rows before their parents. Upload state lives in the
 * is_upload column: local health-log edits set it to "0", the range queries pick out unsent rows,
 * and the web-id update methods set it to 1 once the server has answered. Most methods catch
 * SQLException, print it and return null, an empty list, false or a partial result instead of
 * throwing.
 */
package com.rendatia.pathfinder.model.observation.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.rendatia.pathfinder.model.healthforecast.entity.SimpleTemplateInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPAdDepartmentTemplateInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPAdTemplateInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPCureResult;
import com.rendatia.pathfinder.model.observation.entity.TEMPDepartment;
import com.rendatia.pathfinder.model.observation.entity.TEMPDirectionInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPEffectInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPHealthLog;
import com.rendatia.pathfinder.model.observation.entity.TEMPItemAnswerInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPItemGuideInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPItemInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPItemRecordInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPOfflineAdDepartmentTemplateInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPOfflineDepartment;
import com.rendatia.pathfinder.model.observation.entity.TEMPQuestionAdviceInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPQuestionAnswerInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPQuestionInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPSuggestionInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPTemplateInfo;
import com.rendatia.pathfinder.utilities.DateUtil;
import com.rendatia.pathfinder.utilities.Debugger;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.GsonConventer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.loopj.android.db.BaseOpenHelper;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the Android lint warning about SimpleDateFormat built without an explicit Locale,
 * which several methods here do.
 */
@SuppressLint("SimpleDateFormat")
public class ObservationOperator {
    /**
     * Static and set by every constructor call, so all instances and the static query methods
     * share whichever helper was passed last. The static methods therefore work only after at
     * least one instance has been constructed.
     */
    static BaseOpenHelper helper;

    private Context mContext;

    /**
     * Overwrites the shared static helper, so constructing a second instance with another helper
     * redirects every existing instance too.
     */
    public ObservationOperator(BaseOpenHelper helper, Context context) {
        ObservationOperator.helper = helper;
        mContext = context;
    }

    /**
     * 获取离线标识
     *
     * @param context
     * @param uid
     * @return
     */
    public List<TEMPOfflineDepartment> getOffLineDepartment(Context context, String uid) {
        List<TEMPOfflineDepartment> data = null;
        try {
            // Reads every offline-department row with no filter; on SQLException the result stays
            // null rather than becoming an empty list.
            Dao<TEMPOfflineDepartment, Integer> templateDao = helper.getDao(TEMPOfflineDepartment.class);
            Log.v("mzc", "dao  = " + templateDao.countOf());
            data = templateDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 保存离线标识
     *
     * @param context
     * @param depart
     */
    public void saveOffLineDepartment(Context context, TEMPOfflineDepartment depart) {
        try {
            Dao<TEMPOfflineDepartment, Integer> templateDao = helper.getDao(TEMPOfflineDepartment.class);
            String dapartment = depart.getDepart();
            // Looks up stored rows whose depart column equals the incoming depart value before
            // deciding whether to write.
            List<TEMPOfflineDepartment> datas = templateDao.queryBuilder().where().eq("depart", dapartment).query();
            if (datas != null && datas.size() > 0) {
                for (TEMPOfflineDepartment departe : datas) {
                    if (departe.getDepart() == null) {
                        templateDao.createOrUpdate(depart);
                    }
                }
            } else {
                // With no stored row for this depart, the incoming record is created, or updated
                // if a row with its id already exists.
                templateDao.createOrUpdate(depart);
            }
            Log.v("mzc", "all size = " + templateDao.queryForAll().size());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<TEMPOfflineAdDepartmentTemplateInfo> getOffLineAdDepartmentTemplates(Context context, String hospitalId,
                                                                                     String pinyin) {
        List<TEMPOfflineAdDepartmentTemplateInfo> data = null;
        try {
            Dao<TEMPOfflineAdDepartmentTemplateInfo, Integer> templateDao = helper
                    .getDao(TEMPOfflineAdDepartmentTemplateInfo.class);
            Log.v("mzc", "dao  = " + templateDao.countOf());
            // Filters only on the doctor_department column matched against the pinyin argument;
            // returns null if the query throws.
            data = templateDao.queryBuilder().where().eq("doctor_department", pinyin).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    public void saveOffLineAdDepartmentTemplateInfos(Context context, TEMPOfflineAdDepartmentTemplateInfo info) {
        try {
            Dao<TEMPOfflineAdDepartmentTemplateInfo, Integer> templateDao = helper
                    .getDao(TEMPOfflineAdDepartmentTemplateInfo.class);
            // Writes one record by id without clearing the table, so repeated calls accumulate
            // rows; an existing id is updated in place.
            templateDao.createOrUpdate(info);
            Log.v("mzc", "all size = " + templateDao.queryForAll().size());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<TEMPAdDepartmentTemplateInfo> getAdDepartmentTemplates(Context context, String hospitalId,
                                                                       String pinyin) {
        List<TEMPAdDepartmentTemplateInfo> data = null;
        try {
            Dao<TEMPAdDepartmentTemplateInfo, Integer> templateDao = helper.getDao(TEMPAdDepartmentTemplateInfo.class);
            Log.v("mzc", "dao  = " + templateDao.countOf());
            data = templateDao.queryBuilder().where().eq("doctor_department", pinyin).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    public void saveAdDepartmentTemplateInfos(Context context, List<TEMPAdDepartmentTemplateInfo> infors) {
        try {
            Dao<TEMPAdDepartmentTemplateInfo, Integer> templateDao = helper.getDao(TEMPAdDepartmentTemplateInfo.class);
            // Empties the whole table first, so after a successful call it holds exactly the given
            // list. An SQLException partway through leaves only the rows written before it.
            templateDao.deleteBuilder().delete();
            for (TEMPAdDepartmentTemplateInfo templateInfo : infors) {
                templateDao.createOrUpdate(templateInfo);
            }
            Log.v("mzc", "all size = " + templateDao.queryForAll().size());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<TEMPDepartment> getAdDepartments(Context context) {
        List<TEMPDepartment> data = null;
        try {
            Dao<TEMPDepartment, Integer> templateDao = helper.getDao(TEMPDepartment.class);
            // Returns all department rows, or null when the DAO or query throws.
            data = templateDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    public void saveAdDepartments(Context context, List<TEMPDepartment> infors) {
        try {
            Dao<TEMPDepartment, Integer> templateDao = helper.getDao(TEMPDepartment.class);
            // Same replace-all pattern as the ad department templates: delete everything, then
            // write each item of the new list.
            templateDao.deleteBuilder().delete();
            for (TEMPDepartment templateInfo : infors) {
                templateDao.createOrUpdate(templateInfo);
            }
            Log.v("mzc", "all size = " + templateDao.queryForAll().size());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<TEMPTemplateInfo> getTemplates(Context context, String uid) {
        List<TEMPTemplateInfo> data = null;
        try {
            Dao<TEMPTemplateInfo, Integer> templateDao = helper.getDao(TEMPTemplateInfo.class);
            // The filter uses the logged-in account from GlobalParams, so only templates stored
            // for the current user come back.
            data = templateDao.queryBuilder().where().eq("uid", GlobalParams.getInstance().getUser().account).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    public List<TEMPAdTemplateInfo> getAdTemplates(Context context, String uid) {
        List<TEMPAdTemplateInfo> data = null;
        try {
            Dao<TEMPAdTemplateInfo, Integer> templateDao = helper.getDao(TEMPAdTemplateInfo.class);
            // Returns every ad template row regardless of user, or null on failure.
            data = templateDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    public void saveTemplateInfos(Context context, List<TEMPAdTemplateInfo> infors) {
        try {
            Dao<TEMPAdTemplateInfo, Integer> templateDao = helper.getDao(TEMPAdTemplateInfo.class);
            // Replaces the ad template table wholesale with the given list, like the other
            // replace-all savers.
            templateDao.deleteBuilder().delete();
            for (TEMPAdTemplateInfo templateInfo : infors) {
                templateDao.createOrUpdate(templateInfo);
            }
            Log.v("mzc", "all size = " + templateDao.queryForAll().size());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<TEMPItemAnswerInfo> getItemAnswers(Context context, Long itemId) {
        List<TEMPItemAnswerInfo> data = null;
        try {
            Dao<TEMPItemAnswerInfo, Integer> itemAnswerDao = helper.getDao(TEMPItemAnswerInfo.class);
            boolean isUpdate = itemAnswerDao.isUpdatable();
            Log.v("mzc", "isUpdate = " + isUpdate);
            // Returns the answers whose item_id matches the given item, or null on SQLException.
            data = itemAnswerDao.queryBuilder().where().eq("item_id", itemId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    public List<TEMPItemGuideInfo> getItemGuides(Context context, Long itemAnswerId) {
        List<TEMPItemGuideInfo> data = null;
        try {
            Dao<TEMPItemGuideInfo, Integer> itemGuideDao = helper.getDao(TEMPItemGuideInfo.class);
            // Guides hang off answers through answer_id, so this returns the guides of a single
            // item answer.
            data = itemGuideDao.queryBuilder().where().eq("answer_id", itemAnswerId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    public List<TEMPQuestionInfo> getQuestions(Context context, String QuestionNO) {
        List<TEMPQuestionInfo> data = new ArrayList<TEMPQuestionInfo>();

        // A null or blank number short-circuits to an empty list without touching the database.
        if (QuestionNO == null || "".equals(QuestionNO.trim())) {
            return data;
        }

        try {
            Dao<TEMPQuestionInfo, Integer> questionDao = helper.getDao(TEMPQuestionInfo.class);

            // Loads every question and filters in memory, because a question's number field can
            // hold several numbers in one string.
            List<TEMPQuestionInfo> questionInfos = questionDao.queryBuilder().query();
            if (questionInfos != null && questionInfos.size() > 0) {
                for (TEMPQuestionInfo q : questionInfos) {
                    String s = q.getQuestionNo();
                    // Questions with no number cannot match and are skipped.
                    if (s == null || "".equals(s.trim())) {
                        continue;
                    }
                    // Turns every space, full-width comma, semicolon and full-width semicolon into
                    // a comma and wraps the result in commas. For example "12 15；20" becomes
                    // ",12,15,20,".
                    s = "," + s.replaceAll(" ", ",").replaceAll("，", ",").replaceAll(";", ",").replaceAll("；", ",")
                            + ",";

                    // Searching for the number wrapped in commas makes the match exact per token:
                    // ",15," is found in ",12,15,20," but ",1," is not, so "1" does not match "12"
                    // or "15".
                    if (s.indexOf("," + QuestionNO.trim() + ",") >= 0) {
                        data.add(q);
                    }
                }
            } else {
                return data;
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 获取指定观察项目的问题
     *
     * @param context
     * @param observationId
     * @return
     */
    public static List<TEMPQuestionInfo> getQuestions(Context context, Long observationId) {
        List<TEMPQuestionInfo> data = new ArrayList<TEMPQuestionInfo>();
        try {
            Dao<TEMPQuestionInfo, Integer> questionDao = helper.getDao(TEMPQuestionInfo.class);
            // Static overload keyed by observation id; it uses the static helper and returns the
            // questions linked to one observation, replacing the pre-built empty list with the
            // query result.
            data = questionDao.queryBuilder().where().eq("observation_id", observationId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 获取问题答案
     *
     * @param context
     * @param questionId
     * @return
     */
    public static List<TEMPQuestionAnswerInfo> getQuestionAnswers(Context context, Long questionId) {
        List<TEMPQuestionAnswerInfo> data = new ArrayList<TEMPQuestionAnswerInfo>();
        try {
            Dao<TEMPQuestionAnswerInfo, Integer> answerDao = helper.getDao(TEMPQuestionAnswerInfo.class);
            // Returns the answers of one question by question_id; an SQLException leaves the
            // initial empty list.
            data = answerDao.queryBuilder().where().eq("question_id", questionId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 获取指定观察项目的反馈建议
     *
     * @param context
     * @param observationId
     * @return
     */
    public static List<TEMPQuestionAdviceInfo> getQuestionAdvices(Context context, Long observationId) {
        List<TEMPQuestionAdviceInfo> data = new ArrayList<TEMPQuestionAdviceInfo>();
        try {
            Dao<TEMPQuestionAdviceInfo, Integer> questionDao = helper.getDao(TEMPQuestionAdviceInfo.class);
            // Advice rows are linked to the observation directly, not to individual questions.
            data = questionDao.queryBuilder().where().eq("observation_id", observationId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    public void createNewDB(Context mContext) {
        // Opens the writable database and immediately closes it, so the only effect is whatever
        // opening the database does through the helper.
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * 判断是否需要重新加载指定模板，依据模板ID和updateTime
     */
    public boolean isNeedReload(Context context, Long templateId, String updateTime) {
        // Defaults to true, so a missing local template or any exception, such as a null
        // updateTime, makes the caller reload.
        boolean isNeed = true;
        try {
            Dao<TEMPTemplateInfo, Integer> templateDao = helper.getDao(TEMPTemplateInfo.class);
            // The template must belong to the current account and have the given id; the first
            // match is compared.
            List<TEMPTemplateInfo> infoList = templateDao.queryBuilder().where()
                    .eq("uid", GlobalParams.getInstance().getUser().account).and().eq("id", templateId).query();

            if (infoList != null && infoList.size() > 0) {
                TEMPTemplateInfo info = infoList.get(0);
                // Reload is skipped only when the stored update time equals the given one exactly
                // as strings.
                if (updateTime.equals(info.getUpdateTime())) {
                    isNeed = false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNeed;
    }

    /**
     * 比较模板信息，并将本地的比服务器端不同或没有的删除
     *
     * @param mainData
     * @return 仍然保留在本地的模板ID串
     */
    public String compareTemplateInfos(Context context, String mainData) {
        String serverTemplate = "";
        try {
            // Every child DAO is fetched up front so the cascade below can delete related rows in
            // one pass per template.
            Dao<TEMPTemplateInfo, Integer> templateDao = helper.getDao(TEMPTemplateInfo.class);
            List<TEMPTemplateInfo> inforr = templateDao.queryForAll();
            Log.v("mzc", "inforr szie = " + inforr.size());
            Dao<TEMPItemInfo, Integer> itemInfoDao = helper.getDao(TEMPItemInfo.class);
            Dao<TEMPItemAnswerInfo, Integer> itemAnswerInfoDao = helper.getDao(TEMPItemAnswerInfo.class);
            Dao<TEMPItemGuideInfo, Integer> itemGuideInfoDao = helper.getDao(TEMPItemGuideInfo.class);
            Dao<TEMPQuestionInfo, Integer> questionInfoDao = helper.getDao(TEMPQuestionInfo.class);
            Dao<TEMPQuestionAnswerInfo, Integer> questionAnswerInfoDao = helper.getDao(TEMPQuestionAnswerInfo.class);
            Dao<TEMPQuestionAdviceInfo, Integer> questionAdviceInfoDao = helper.getDao(TEMPQuestionAdviceInfo.class);
            Dao<TEMPDirectionInfo, Integer> directionInfoDao = helper.getDao(TEMPDirectionInfo.class);
            Dao<TEMPEffectInfo, Integer> effectInfoDao = helper.getDao(TEMPEffectInfo.class);
            Dao<TEMPCureResult, Integer> cureResultDao = helper.getDao(TEMPCureResult.class);
            Dao<TEMPSuggestionInfo, Integer> suggestionInfoDao = helper.getDao(TEMPSuggestionInfo.class);
            helper.getDao(TEMPItemRecordInfo.class);

            // Server entries are parsed as lightweight id/updateTime pairs; the date format
            // applies to any Date fields in them.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
            List<SimpleTemplateInfo> datas = gson.fromJson(mainData, new TypeToken<List<SimpleTemplateInfo>>() {
            }.getType());
            // 遍历当前用户本地数据库的模板，并与服务器列表进行逐一核对，不符合的进行删除处理
            List<TEMPTemplateInfo> infos = templateDao.queryBuilder().where().eq("uid", GlobalParams.getInstance().getUser().account).query();

            Log.v("mzc", "infos szie = " + infos.size());

            // Only the current account's local templates are checked; templates of other accounts
            // are neither kept in the result nor deleted.
            for (int i = 0; i < infos.size(); i++) {
                TEMPTemplateInfo info = infos.get(i);
                boolean isValid = false; // 该本地模板是否仍然有效
                // A null or empty server list leaves isValid false, so every local template of
                // this user is then deleted.
                if (datas != null && datas.size() > 0) {
                    for (SimpleTemplateInfo data : datas) {
                        // A template survives only if the server lists the same id with the same
                        // update time; a changed update time counts as stale and the local copy is
                        // removed.
                        if (info.getId().equals(data.getId()) && info.getUpdateTime().equals(data.getUpdateTime())) {
                            isValid = true;
                            break;
                        }
                    }
                }
                // Kept ids are joined with commas and no trailing comma. For example, local
                // templates 3, 5 and 7 where the server matches 3 and 7 give "3,7", and 5 is
                // deleted.
                if (isValid) { // 需要保留的模板
                    if (serverTemplate.length() > 0) {
                        serverTemplate += "," + info.getId();
                    } else {
                        serverTemplate += info.getId();
                    }
                } else { // 需要将本地模板删除及关联数据

                    // 删除治疗效果记录
                    List<TEMPCureResult> curs = cureResultDao.queryBuilder().where()
                            .eq("observation_id", info.getId()).query();
                    // Result, effect, direction, suggestion and advice rows refer to the template
                    // through observation_id, so they are removed before the template itself.
                    int rows = cureResultDao.delete(curs);
                    System.out.println("1 删除治疗效果记录数 = " + rows);

                    // 删除不良反应记录
                    List<TEMPEffectInfo> efs = effectInfoDao.queryBuilder().where()
                            .eq("observation_id", info.getId()).query();
                    rows = effectInfoDao.delete(efs);
                    System.out.println("2 删除不良反应及处理记录数 = " + rows);

                    // 删除随诊指导记录
                    List<TEMPDirectionInfo> dis = directionInfoDao.queryBuilder().where()
                            .eq("observation_id", info.getId()).query();
                    rows = directionInfoDao.delete(dis);
                    System.out.println("3 删除随诊指导记录数 = " + rows);

                    // 删除预防保健建议
                    List<TEMPSuggestionInfo> sugs = suggestionInfoDao.queryBuilder().where()
                            .eq("observation_id", info.getId()).query();
                    rows = suggestionInfoDao.delete(sugs);
                    System.out.println("4 删除预防保健建议记录数 = " + rows);

                    // 删除干预方案
                    List<TEMPQuestionAdviceInfo> qas = questionAdviceInfoDao.queryBuilder().where()
                            .eq("observation_id", info.getId()).query();
                    rows = questionAdviceInfoDao.delete(qas);
                    System.out.println("5 删除干预方案记录数 = " + rows);

                    // 删除项目结果及指导
                    System.out.println("6 开始删除项目 ... ");

                    // 先删除项目结果指导，再删除项目结果，最后删除项目
                    List<TEMPItemInfo> items = itemInfoDao.queryBuilder().where().eq("observation_id", info.getId())
                            .query();
                    // Deletion goes bottom-up: guides of each answer, then the answers of each
                    // item, then the items, so no guide or answer outlives its parent.
                    if (items != null && items.size() > 0) {
                        for (TEMPItemInfo item : items) {

                            List<TEMPItemAnswerInfo> answerInfos = itemAnswerInfoDao.queryBuilder().where()
                                    .eq("item_id", item.getId()).query();
                            if (answerInfos != null && answerInfos.size() > 0) {
                                for (TEMPItemAnswerInfo a : answerInfos) {

                                    // Guides are looked up per answer because they link to
                                    // answers, not to items or templates.
                                    List<TEMPItemGuideInfo> guides = itemGuideInfoDao.queryBuilder().where()
                                            .eq("answer_id", a.getId()).query();

                                    rows = itemGuideInfoDao.delete(guides);
                                    System.out.println(" ... ... 删除项目结果指导记录数 = " + rows);
                                }
                            }
                            // Runs after the inner guide loop, so an item's answers are deleted
                            // only once their guides are gone.
                            rows = itemAnswerInfoDao.delete(answerInfos);
                            System.out.println(" ... 删除项目结果记录数 = " + rows);

                        }
                    }
                    // Removes all items of the template after their answers and guides have been
                    // handled.
                    rows = itemInfoDao.delete(items);
                    System.out.println("删除项目记录数 = " + rows);

                    System.out.println("7 开始删除问题 ... ");
                    // 删除问题答案
                    List<TEMPQuestionInfo> qs = questionInfoDao.queryBuilder().where()
                            .eq("observation_id", info.getId()).query();
                    // Questions follow the same order as items: answers of each question first,
                    // then the questions.
                    if (qs != null && qs.size() > 0) {
                        for (TEMPQuestionInfo q : qs) {
                            List<TEMPQuestionAnswerInfo> answers = questionAnswerInfoDao.queryBuilder().where()
                                    .eq("question_id", q.getId()).query();

                            rows = questionAnswerInfoDao.delete(answers);
                            System.out.println(" ... 删除问题答案记录数 = " + rows);

                        }
                    }
                    rows = questionInfoDao.delete(qs);
                    System.out.println("删除问题记录数 = " + rows);

                    // The template row goes last, after every table that refers to it has been
                    // cleared.
                    rows = templateDao.delete(info);
                    System.out.println("8 删除模板记录数 = " + rows);

                }
            }

        } catch (Exception e) {
            // Any exception, for example a null update time on a local template, ends the walk
            // early and returns the ids gathered so far.
            e.printStackTrace();
        }
        return serverTemplate;
    }

    public boolean saveBaseDataWithJSON(Context context, String mainData) {
        Debugger.writeToSDCard(mainData);
        try {
            Dao<TEMPTemplateInfo, Integer> templateDao = helper.getDao(TEMPTemplateInfo.class);
            Dao<TEMPItemInfo, Integer> itemInfoDao = helper.getDao(TEMPItemInfo.class);
            Dao<TEMPItemAnswerInfo, Integer> itemAnswerInfoDao = helper.getDao(TEMPItemAnswerInfo.class);
            Dao<TEMPItemGuideInfo, Integer> itemGuideInfoDao = helper.getDao(TEMPItemGuideInfo.class);
            Dao<TEMPQuestionInfo, Integer> questionInfoDao = helper.getDao(TEMPQuestionInfo.class);
            Dao<TEMPQuestionAnswerInfo, Integer> questionAnswerInfoDao = helper.getDao(TEMPQuestionAnswerInfo.class);
            Dao<TEMPQuestionAdviceInfo, Integer> questionAdviceInfoDao = helper.getDao(TEMPQuestionAdviceInfo.class);
            Dao<TEMPDirectionInfo, Integer> directionInfoDao = helper.getDao(TEMPDirectionInfo.class);
            Dao<TEMPEffectInfo, Integer> effectInfoDao = helper.getDao(TEMPEffectInfo.class);
            Dao<TEMPCureResult, Integer> cureResultDao = helper.getDao(TEMPCureResult.class);
            Dao<TEMPSuggestionInfo, Integer> suggestionInfoDao = helper.getDao(TEMPSuggestionInfo.class);
            Dao<TEMPItemRecordInfo, Integer> itemRecordInfoDao = helper.getDao(TEMPItemRecordInfo.class);

            // Returns false for a non-empty payload shorter than 15 characters, and for any
            // exception in the parse or writes, such as one from a null or empty payload. Every
            // other path returns true.
            if (!TextUtils.isEmpty(mainData) && mainData.length() < 15) {
                return false;
            } else {
                // The date format lets Gson read date-only strings into Date fields of the
                // entities.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
                List<TEMPTemplateInfo> data = gson.fromJson(mainData, new TypeToken<List<TEMPTemplateInfo>>() {
                }.getType());
                for (int i = 0; i < data.size(); i++) {
                    // Stamps each incoming template with the current account before saving, which
                    // is what the uid filters in getTemplates, isNeedReload and
                    // compareTemplateInfos match on.
                    data.get(i).setUid(GlobalParams.getInstance().getUser().account);
                    // The template is written first, then each child list in turn; each write is
                    // an insert or an update by id.
                    templateDao.createOrUpdate(data.get(i));
                    // Each child list is read from the parsed template, so a list missing from the
                    // JSON would come back null and its loop would throw into the catch, returning
                    // false.
                    for (int j = 0; j < data.get(i).getItemList().size(); j++) {
                        itemInfoDao.createOrUpdate(data.get(i).getItemList().get(j));
                    }
                    for (int j = 0; j < data.get(i).getItemAnswerList().size(); j++) {
                        itemAnswerInfoDao.createOrUpdate(data.get(i).getItemAnswerList().get(j));
                    }
                    for (int j = 0; j < data.get(i).getItemGuideList().size(); j++) {
                        itemGuideInfoDao.createOrUpdate(data.get(i).getItemGuideList().get(j));
                    }
                    for (int j = 0; j < data.get(i).getQuestionList().size(); j++) {
                        questionInfoDao.createOrUpdate(data.get(i).getQuestionList().get(j));
                    }
                    for (int j = 0; j < data.get(i).getQuestionAnswerList().size(); j++) {
                        questionAnswerInfoDao.createOrUpdate(data.get(i).getQuestionAnswerList().get(j));
                    }
                    for (int j = 0; j < data.get(i).getQuestionAdviceList().size(); j++) {
                        questionAdviceInfoDao.createOrUpdate(data.get(i).getQuestionAdviceList().get(j));
                    }
                    for (int j = 0; j < data.get(i).getDirectionList().size(); j++) {
                        directionInfoDao.createOrUpdate(data.get(i).getDirectionList().get(j));
                    }
                    for (int j = 0; j < data.get(i).getCureResultList().size(); j++) {
                        cureResultDao.createOrUpdate(data.get(i).getCureResultList().get(j));
                    }
                    for (int j = 0; j < data.get(i).getEffectList().size(); j++) {
                        effectInfoDao.createOrUpdate(data.get(i).getEffectList().get(j));
                    }
                    for (int j = 0; j < data.get(i).getSuggestionList().size(); j++) {
                        suggestionInfoDao.createOrUpdate(data.get(i).getSuggestionList().get(j));
                    }
                    // 保存观察记录：已存在同一项目、账号、时间和日期的记录则更新，否则新增
                    for (int j = 0; j < data.get(i).getItemRecordList().size(); j++) {
                        // Item records are copied into a fresh object rather than saved directly,
                        // so the incoming id is not used as the local key.
                        TEMPItemRecordInfo info = data.get(i).getItemRecordList().get(j);

                        TEMPItemRecordInfo newInfo = new TEMPItemRecordInfo();
                        newInfo.setItemId(info.getItemId());// 项目ID号
                        newInfo.setRecordDate(info.getRecordDate());// 观察日期
                        newInfo.setRecordTime(info.getRecordTime());// 观察时间
                        newInfo.setUid(info.getUid());// 账号
                        newInfo.setIsExecuted(info.getIsExecuted());// 是否执行1,0
                        newInfo.setExecuteTime(info.getExecuteTime());// 执行时间
                        newInfo.setValue(info.getValue());// 项目值
                        newInfo.setUnit(info.getUnit());// 单位
                        newInfo.setUpdateTime(info.getUpdateTime());// 本次更新时间
                        // The server's id is kept as text in serverID; for example an incoming id
                        // 42 becomes "42".
                        newInfo.setServerID(info.getId() + "");
                        // Marked as uploaded because the record came from the server.
                        newInfo.setIsUpload("1");

                        // Matches an existing local record by item id, account, record time and
                        // record date; record date uses like, so a pattern in the incoming date
                        // would be honoured.
                        TEMPItemRecordInfo existing = itemRecordInfoDao.queryBuilder().where().eq("item_id", info.getItemId()).and().eq("uid", info.getUid())
                                .and().eq("record_time", info.getRecordTime()).and().like("record_date", info.getRecordDate()).queryForFirst();
                        // No local match means a new row; otherwise the new values take over the
                        // existing row's local id and replace it.
                        if (existing == null) {
                            itemRecordInfoDao.create(newInfo);
                        } else {
                            newInfo.setId(existing.getId());
                            itemRecordInfoDao.update(newInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public String getIDs(Context context, String mainData) {
        String id = null;
        // A null payload skips everything and returns null; any other input returns a string,
        // possibly empty.
        if (mainData != null) {
            List<String> mainIDs = new ArrayList<String>();
            try {
                // Payloads of 15 characters or fewer are treated as carrying no ids, so "[]"
                // yields an empty list and the method returns "".
                if (mainData.length() > 15) {
                    JSONArray array = new JSONArray(mainData);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        // Duplicate ids are kept once, in first-seen order; a JSONException
                        // partway keeps the ids read before it.
                        if (!mainIDs.contains(jsonObject.getString("id"))) {
                            mainIDs.add(jsonObject.getString("id"));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            SQLiteDatabase db = helper.getWritableDatabase();
            // Ids already present as valid observations are removed, leaving only ids the server
            // sent that have no valid local observation.
            Cursor c = db.rawQuery("select id, name from observation  where is_valid = 1 ", null);
            if (c != null) {
                while (c.moveToNext()) {
                    // For example, payload ids "4", "9", "4" give the list 4, 9; if observation 9
                    // is stored with is_valid = 1, only 4 remains.
                    if (mainIDs.contains(c.getString(c.getColumnIndex("id")))) {
                        mainIDs.remove(c.getString(c.getColumnIndex("id")));
                    }
                }
                c.close();
            }

            // format result
            String finalData = "";
            for (int i = 0; i < mainIDs.size(); i++) {
                finalData += mainIDs.get(i) + ",";
            }

            if ("".equals(finalData)) {
                return "";
            } else {
                // Drops the trailing comma added by the loop, so "4,9," becomes "4,9".
                return finalData.substring(0, finalData.length() - 1);
            }
        }
        return id;
    }

    public List<String> getIDList(Context context, String mainData) {
        List<String> mainIDs = null;
        // Same id extraction as getIDs but without the database filter; a null payload returns
        // null rather than an empty list.
        if (mainData != null) {
            mainIDs = new ArrayList<String>();
            try {
                // The same 15-character threshold applies, so short payloads give an empty list.
                if (mainData.length() > 15) {
                    JSONArray array = new JSONArray(mainData);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        if (!mainIDs.contains(jsonObject.getString("id"))) {
                            mainIDs.add(jsonObject.getString("id"));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mainIDs;
    }

    public List<HashMap<String, String>> getBaseData(Context context, String uid) {
        List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
        SQLiteDatabase db = helper.getWritableDatabase();

        String ids = "";
        // Collects the ids of all observations into a comma-joined string.
        Cursor c = db.rawQuery("select id, name from observation ", null);
        if (c != null) {
            while (c.moveToNext()) {
                ids += c.getString(c.getColumnIndex("id")) + ",";
            }
            c.close();
        }

        // Joins items to their observation and keeps only valid observations and items with
        // function_type 1. The start and end times are concatenated in SQL into a label such as
        // "[08:00~09:00]".
        c = db.rawQuery(
                "select a.id, '['||a.start_time ||'~'|| a.end_time||']' as timearea, a.name from  item a, observation b where a.observation_id = b.id and is_valid = 1  and function_type = 1",
                null);
        if (c != null) {
            while (c.moveToNext()) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", c.getString(c.getColumnIndex("id")));
                map.put("name", c.getString(c.getColumnIndex("name")));
                // Each result map carries the item id, the item name and that bracketed time
                // label.
                map.put("timearea", c.getString(c.getColumnIndex("timearea")));
                dataList.add(map);
            }
        }
        c.close();
        return dataList;
    }

    /**
     * 获取观察日志列表
     *
     * @param context
     * @return
     */
    public List<HashMap<String, String>> getHealthLogList(Context context, Date startDate, Date endDate) {

        // Both bounds are rebuilt from formatted strings, so the range runs from 00:00:00 on the
        // start day to 23:59:59 on the end day whatever times the given dates carry.
        Date rangeStart = DateUtil.str2Date(DateUtil.formatDate(startDate, "yyyy-MM-dd 00:00:00"),
                "yyyy-MM-dd hh:mm:ss");
        Date rangeEnd = DateUtil.str2Date(DateUtil.formatDate(endDate, "yyyy-MM-dd 23:59:59"),
                "yyyy-MM-dd hh:mm:ss");

        List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
        try {
            Dao<TEMPHealthLog, Integer> healthLogDao = helper.getDao(TEMPHealthLog.class);
            // Both bounds are inclusive, and only logs of the current account are returned.
            List<TEMPHealthLog> datas = healthLogDao.queryBuilder().where().ge("record_date", rangeStart).and()
                    .le("record_date", rangeEnd).and().eq("uid", GlobalParams.getInstance().getUser().account).query();
            if (null != datas && datas.size() > 0) {
                for (int j = 0; j < datas.size(); j++) {

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", "" + datas.get(j).getId());
                    map.put("name", datas.get(j).getName());
                    map.put("unit", datas.get(j).getUnit());
                    // The date is exposed as a slash-separated day string, dropping the time of
                    // day.
                    map.put("datearea", DateUtil.formatDate(datas.get(j).getRecordDate(), "yyyy/MM/dd"));
                    dataList.add(map);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;

    }

    @SuppressLint("SimpleDateFormat")
    public boolean saveHealthLog(TEMPHealthLog info) {
        try {
            Dao<TEMPHealthLog, Integer> healthLogDao = helper.getDao(TEMPHealthLog.class);
            // Stamps the save moment in 24-hour format so the row carries its own update time.
            info.setUpdateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            // "0" marks the log as not yet uploaded, which is what getHealthLogListForRange
            // selects on.
            info.setIsUpload("0");
            // create returns the number of inserted rows, so any positive count is reported as
            // success.
            int rows = healthLogDao.create(info);
            if (rows > 0) {
                return true;
            } else {
                return false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @param info
     * @return
     */
    public boolean updateHealthLog(TEMPHealthLog info) {
        try {
            Dao<TEMPHealthLog, Integer> healthLogDao = helper.getDao(TEMPHealthLog.class);
            // Every edit refreshes the update time, like saveHealthLog.
            info.setUpdateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            info.setIsUpload("0"); // 本次需要上传
            // update matches on the entity's id; zero rows, for example because that id no longer
            // exists, returns false.
            int rows = healthLogDao.update(info);
            if (rows > 0) {
                return true;
            } else {
                return false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean updateItemRecord(TEMPItemRecordInfo info) {
        try {

            Dao<TEMPItemRecordInfo, Integer> itemRecordDao = helper.getDao(TEMPItemRecordInfo.class);
            // Unlike updateHealthLog this neither stamps a time nor resets is_upload; the caller's
            // values are written as they are.
            int rows = itemRecordDao.update(info);
            System.out.println("观察日历：更新影响行数：" + rows);
            if (rows > 0) {
                return true;
            } else {
                return false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 通过ID获取观察日志信息
     *
     * @param id
     * @return
     */
    public TEMPHealthLog getHealthLogById(String id) {
        TEMPHealthLog data = null;
        try {
            Dao<TEMPHealthLog, Integer> healthLogDao = helper.getDao(TEMPHealthLog.class);
            Where<TEMPHealthLog, Integer> where = healthLogDao.queryBuilder().where();
            where.eq("id", id);
            // Returns the first log whose id equals the given string, or null when none matches or
            // the query throws.
            data = where.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    public boolean createItemRecordInfo(TEMPItemRecordInfo info) {
        try {
            Dao<TEMPItemRecordInfo, Integer> itemRecordDao = helper.getDao(TEMPItemRecordInfo.class);
            // Inserts the record as given, including whatever is_upload value it carries; true
            // means at least one row was inserted.
            int rows = itemRecordDao.create(info);
            System.out.println("观察日历：新增影响行数：" + rows);
            if (rows > 0) {
                return true;
            } else {
                return false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取近三个月的观察日志列表
     *
     * @return
     */
    public List<TEMPHealthLog> getHealthLogs() {
        List<TEMPHealthLog> data = null;
        try {
            Dao<TEMPHealthLog, Integer> healthLogDao = helper.getDao(TEMPHealthLog.class);
            // The window runs from three months before now up to now, for the current account.
            data = healthLogDao
                    .queryBuilder()
                    .where()
                    .between("record_date", DateUtil.minusMonths(new Date(), 3), new Date())
                    .and().eq("uid", GlobalParams.getInstance().getUser().account)
                    .query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 保存观察日历列表
     *
     * @param jsonData
     */
    public void saveCalendarWithJson(String jsonData) {
        GsonConventer<TEMPHealthLog> conventer = new GsonConventer<TEMPHealthLog>();
        // Parses the JSON into a list of logs with the generic converter before any database work.
        List<TEMPHealthLog> datas = conventer.listFromJson(jsonData, TEMPHealthLog.class);
        try {
            Dao<TEMPHealthLog, Integer> healthLogDao = helper.getDao(TEMPHealthLog.class);
            for (TEMPHealthLog healthLog : datas) {
                // Each log is inserted or, when its id already exists, overwritten with the
                // incoming values.
                healthLogDao.createOrUpdate(healthLog);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过日期区间获取观察日志列表，供上传使用
     *
     * @param fromDate
     * @param toDate
     * @return
     */
    public List<TEMPHealthLog> getHealthLogListForRange(Date fromDate, Date toDate) {
        List<TEMPHealthLog> datas = new ArrayList<TEMPHealthLog>();
        try {
            Dao<TEMPHealthLog, Integer> calendarDao = helper.getDao(TEMPHealthLog.class);
            // Picks logs still marked "0" whose record date lies between the two bounds inclusive,
            // with no account filter.
            datas = calendarDao.queryBuilder().where().eq("is_upload", "0").and()
                    .between("record_date", fromDate, toDate).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return datas;
    }

    public String getHealthLogWebIds() {
        List<String> mainIDs = new ArrayList<String>();
        StringBuffer sb = new StringBuffer();
        try {
            Dao<TEMPHealthLog, Integer> calendarDao = helper.getDao(TEMPHealthLog.class);
            // Distinct observation ids other than "0"; rows still at "0" and NULL values both drop
            // out under SQL comparison.
            GenericRawResults<String[]> rawResults = calendarDao.queryBuilder().selectColumns("observation_id")
                    .distinct().where().ne("observation_id", "0").queryRaw();
            List<String[]> results = rawResults.getResults();
            for (int j = 0; j < results.size(); j++) {
                // Each raw result row is an array of the selected columns, so index 0 is
                // observation_id.
                mainIDs.add(results.get(j)[0]);
            }

            for (int i = 0; i < mainIDs.size(); i++) {
                sb.append(mainIDs.get(i) + ",");
            }

            // Removes the trailing comma, so ids 12 and 15 give "12,15"; with no ids the result is
            // "".
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public String getItemRecordWebIds() {
        List<String> mainIDs = new ArrayList<String>();
        StringBuffer sb = new StringBuffer();
        try {
            Dao<TEMPItemRecordInfo, Integer> calendarDao = helper.getDao(TEMPItemRecordInfo.class);
            // Same pattern as getHealthLogWebIds, applied to the server_id column of item records.
            GenericRawResults<String[]> rawResults = calendarDao.queryBuilder().selectColumns("server_id").distinct()
                    .where().ne("server_id", "0").queryRaw();
            List<String[]> results = rawResults.getResults();
            for (int j = 0; j < results.size(); j++) {
                mainIDs.add(results.get(j)[0]);
            }

            for (int i = 0; i < mainIDs.size(); i++) {
                sb.append(mainIDs.get(i) + ",");
            }

            // Trims the trailing comma; an empty result stays "".
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 保存指定日期区间内的观察日志列表
     *
     * @param jsonData
     */
    public void saveHealthLogListWithJson(String jsonData) {
        try {
            Dao<TEMPHealthLog, Integer> healthLogDao = helper.getDao(TEMPHealthLog.class);
            // The entity parses the JSON itself; an exception at any point stops the loop and
            // keeps the rows inserted before it.
            List<TEMPHealthLog> datas = new TEMPHealthLog().listFromJson(jsonData);
            for (TEMPHealthLog data : datas) {
                data.setIsUpload("1"); // 已上传
                // Rows whose id already exists locally are left untouched, so server data never
                // overwrites a local edit here.
                healthLogDao.createIfNotExists(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取未上传的观察记录值列表
     *
     * @param fromDate
     * @param toDate
     * @return
     */
    public List<TEMPItemRecordInfo> getCalendarListForRange(Date fromDate, Date toDate) {
        List<TEMPItemRecordInfo> datas = null;
        try {
            Dao<TEMPItemRecordInfo, Integer> calendarDao = helper.getDao(TEMPItemRecordInfo.class);
            // fromDate 与 toDate 不使用，只按 is_upload 查询未上传的记录
            datas = calendarDao.queryBuilder().where().eq("is_upload", "0").or().isNull("is_upload").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return datas;
    }

    public void saveCalendarListWithJson(String jsonData) {
        try {
            TEMPItemRecordInfo info = new TEMPItemRecordInfo();
            // Parsed records are inserted as given, without setting is_upload.
            List<TEMPItemRecordInfo> infoList = info.listFromJson(jsonData);
            Dao<TEMPItemRecordInfo, Integer> calendarDao = helper.getDao(TEMPItemRecordInfo.class);
            for (int i = 0; i < infoList.size(); i++) {
                // Records whose id already exists locally are skipped rather than updated.
                calendarDao.createIfNotExists(infoList.get(i));
                System.out.println("保存健康日历");
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新观察日志列表为服务器ID号列表
     *
     * @param webIds
     */
    public void updateHealthLogWebIds(String webIds) {

        // 解析本地ID:远程ID对
        String[] ids = webIds.split(",");
        try {

            Dao<TEMPHealthLog, Integer> tempHealthLogDao = helper.getDao(TEMPHealthLog.class);
            UpdateBuilder<TEMPHealthLog, Integer> updateBuilder = tempHealthLogDao.updateBuilder();
            // The input is a comma-separated list of localId:webId pairs. For example
            // "3:101,4:102" sets observation_id to 101 on log 3 and to 102 on log 4, and marks
            // both as uploaded.
            for (int i = 0; i < ids.length; i++) {
                // A pair without a colon throws here, and the catch below abandons that pair and
                // every later one.
                String localId = ids[i].split(":")[0];
                String webId = ids[i].split(":")[1];
                // 注意 需要设置列名属性
                updateBuilder.updateColumnValue("observation_id", webId);
                // 注意 需要设置列名属性
                updateBuilder.updateColumnValue("is_upload", 1);
                Where<TEMPHealthLog, Integer> where = tempHealthLogDao.queryBuilder().where();
                where.eq("id", localId);
                // A fresh where clause is built for each pair and replaces the previous one, so
                // each update touches only the row with the current local id.
                updateBuilder.setWhere(where);
                // Runs the update for this pair straight away, before the builder is reused for
                // the next pair.
                updateBuilder.update();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateCalendarWebIds(String webIds) {
        // 解析本地ID:远程ID对
        String[] ids = webIds.split(",");
        try {

            Dao<TEMPItemRecordInfo, Integer> itemRecordDbDao = helper.getDao(TEMPItemRecordInfo.class);
            UpdateBuilder<TEMPItemRecordInfo, Integer> updateBuilder = itemRecordDbDao.updateBuilder();
            for (int i = 0; i < ids.length; i++) {
                System.out.println("values[i]=" + ids[i]);

                // Same localId:webId parsing as updateHealthLogWebIds; here the web id goes into
                // server_id, which getItemRecordWebIds later reads back.
                String localId = ids[i].split(":")[0];
                String webId = ids[i].split(":")[1];

                // 注意 需要设置列名属性
                updateBuilder.updateColumnValue("server_id", webId);
                // 注意 需要设置列名属性
                updateBuilder.updateColumnValue("is_upload", 1);
                Where<TEMPItemRecordInfo, Integer> where = itemRecordDbDao.queryBuilder().where();
                where.eq("id", localId);
                // Replaces the previous where clause so each pass updates only the row with this
                // local id.
                updateBuilder.setWhere(where);
                updateBuilder.update();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getDoctorCount(Context context) {
        int count = 0;
        try {
            Dao<TEMPTemplateInfo, Integer> templateInfoDao = helper.getDao(TEMPTemplateInfo.class);
            // Grouping by doctor_id returns one row per distinct doctor, so the list size counts
            // the distinct doctors across all stored templates of every account.
            List<TEMPTemplateInfo> distinctTemplates = templateInfoDao.queryBuilder().groupBy("doctor_id").query();
            count = distinctTemplates == null ? 0 : distinctTemplates.size();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        // Both SQLException and any other Throwable leave the count at 0.
        return count;
    }

}
