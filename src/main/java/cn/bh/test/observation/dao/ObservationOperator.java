/*
 * Reads and writes the local observation-calendar SQLite file "observation.db" (helper version 3)
 * for the signed-in account. It handles observation plans with their items, questions, rules, rule
 * relationships and restrictions, per-item records, and health logs. Static methods take a Context
 * on each call, while instance methods use the one given to the constructor. Each method that
 * touches the database builds its own helper and mixes ORMLite DAOs with raw SQLiteDatabase
 * access, so the file on disk is the only state they share. Sync runs through a flag cycle: local
 * saves set is_upload to "0", the range queries pick such rows, and the web-id update methods
 * store server ids and set is_upload to 1; some downloads store rows as "1" directly.
 */
package cn.bh.test.observation.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.bh.test.observation.entity.OBHealthLog;
import cn.bh.test.observation.entity.OBItemInfo;
import cn.bh.test.observation.entity.OBItemRecordInfo;
import cn.bh.test.observation.entity.OBObservationInfo;
import cn.bh.test.observation.entity.OBQuestionInfo;
import cn.bh.test.observation.entity.OBRestrictionInfo;
import cn.bh.test.observation.entity.OBRuleInfo;
import cn.bh.test.observation.entity.OBRuleRelationshipInfo;

import com.rendatia.pathfinder.utilities.DateUtil;
import com.rendatia.pathfinder.utilities.Debugger;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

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
 *
 * 观察日历：健康日志的操作
 *
 */
@SuppressLint("SimpleDateFormat")
public class ObservationOperator
{

    /**
     * Context that the instance methods use to open the database. saveDailyObservationHealthLog
     * uses the Context it is passed instead, and getHealthLogList ignores its context argument in
     * favour of this one.
     */
    private Context mContext;

    public ObservationOperator(Context context)
    {
        this.mContext = context;
    }

    /**
     * 得到当前用户的观察列表（按医生分组）
     *
     * @param mContext
     * @return
     */

    public static List<OBObservationInfo> getObservationInfoByDoctorUid(Context mContext, String doctorUid)
    {
        List<OBObservationInfo> list = null;
        try
        {
            ObservationOpenHelper obhelper = new ObservationOpenHelper(mContext,
                    "observation.db", null, 3);
            Dao<OBObservationInfo, Integer> obdao = obhelper.getDao(OBObservationInfo.class);
            // Rows are limited to the signed-in account, then grouped on doctor_id, so one
            // observation row comes back per doctor; no ordering decides which row of a group is
            // kept. On SQLException the result stays null rather than empty, so callers must check
            // for null.
            list = obdao.queryBuilder().groupBy("doctor_id").where().eq("uid", GlobalParams.getInstance().getUser().account).query();
        } catch (SQLException e)
        {

            e.printStackTrace();
        }
        return list;
    }

    /**
     * 创建数据库
     */
    public static void createNewDB(Context mContext)
    {
        ObservationOpenHelper helper = new ObservationOpenHelper(mContext,
                "observation.db", null, 3);
        // Nothing is read or written here. Opening the file for writing lets the helper do
        // whatever setup it performs on open, and the handle is then released at once.
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db != null && db.isOpen())
        {
            db.close();
        }
    }


    /**
     * 保存健康日志
     *
     * @param context           内容
     * @param healthlogHashMap  日志信息
     */

    public boolean saveDailyObservationHealthLog(Context context, HashMap<String, String> healthlogHashMap)
    {
        ObservationOpenHelper helper = new ObservationOpenHelper(context,
                "observation.db", null,
                3);
        SQLiteDatabase db = helper.getWritableDatabase();
        // A key missing from the map puts null into its column, so a partial map still inserts a
        // row with NULLs in those columns.
        ContentValues values = new ContentValues();
        db.beginTransaction();  // 手动设置开始事务
        try
        {
            values.clear();
            values.put("uid", healthlogHashMap.get("uid"));
            values.put("type", healthlogHashMap.get("type"));
            values.put("name", healthlogHashMap.get("name"));
            values.put("record_date", healthlogHashMap.get("record_date"));
            values.put("value", healthlogHashMap.get("value"));
            values.put("unit", healthlogHashMap.get("unit"));
            values.put("note", healthlogHashMap.get("note"));
            // SQLiteDatabase.insert returns -1 on failure instead of throwing, so that outcome
            // returns false without committing.
            if (db.insert("health_log", null, values) == -1)
            {
                return false;
            }


            db.setTransactionSuccessful();  //设置事务成功并提交事务
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        } finally
        {
            // endTransaction commits only if setTransactionSuccessful was reached; the early
            // return and the catch both skip it. The database is closed on every path, including
            // failures.
            db.endTransaction();
            db.close();
        }
        return true;
    }

    /**
     *  保存基本数据：观察信息数据
     *
     * @param context  内容信息
     * @param mainData  主体数据
     */
    public static boolean saveBaseDataWithJSON(Context context, String mainData)
    {

        System.out.println("mainData -----------------> " + mainData);
        Debugger.writeToSDCard(mainData);

        SQLiteDatabase db = null;
        try
        {
            ObservationOpenHelper obhelper = new ObservationOpenHelper(context,
                    "observation.db", null,
                    3);

            Dao<OBObservationInfo, Integer> obdao = obhelper.getDao(OBObservationInfo.class);
            Dao<OBItemInfo, Integer> itemDao = obhelper.getDao(OBItemInfo.class);
            Dao<OBQuestionInfo, Integer> questionDao = obhelper.getDao(OBQuestionInfo.class);
            Dao<OBRuleInfo, Integer> ruleDao = obhelper.getDao(OBRuleInfo.class);
            Dao<OBRuleRelationshipInfo, Integer> ruleRelationshipDao = obhelper.getDao(OBRuleRelationshipInfo.class);
            Dao<OBRestrictionInfo, Integer> restrictionDao = obhelper.getDao(OBRestrictionInfo.class);
            Dao<OBItemRecordInfo, Integer> singleDao = obhelper.getDao(OBItemRecordInfo.class);

            // A non-empty payload shorter than 15 characters is rejected before any table is
            // touched; for example "[]" (2 characters) returns false. A null or empty payload
            // passes this check and goes on to the parse below.
            if (!TextUtils.isEmpty(mainData))
            {
                if (mainData.length() < 15)
                {
                    return false;
                }
            }

            // Sets "yyyy-MM-dd" as the pattern Gson uses for the entities' Date fields.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
            List<OBObservationInfo> observationInfos = gson.fromJson(mainData,
                    new TypeToken<List<OBObservationInfo>>()
                    {
                    }.getType());

            db = obhelper.getWritableDatabase();
            db.beginTransaction();

            // All observation tables are emptied after the payload is checked and parsed, inside
            // the transaction. The OBItemRecordInfo table is not cleared, so
            // its rows survive and are matched further down.
            obdao.deleteBuilder().delete();
            itemDao.deleteBuilder().delete();
            restrictionDao.deleteBuilder().delete();
            ruleRelationshipDao.deleteBuilder().delete();
            questionDao.deleteBuilder().delete();
            ruleDao.deleteBuilder().delete();
            itemDao.deleteBuilder().delete();

            // Observations and items are stamped with the current account's uid, overriding any
            // uid in the payload. Questions, rules, rule relationships and restrictions are stored
            // exactly as parsed. createOrUpdate keys on each entity's id, so when ids repeat
            // within the payload, the last copy wins.
            int sum = observationInfos.size();
            for (int i = 0; i < sum; i++)
            {
                observationInfos.get(i).setUid(GlobalParams.getInstance().getUser().account);
                obdao.createOrUpdate(observationInfos.get(i));

                // Every nested list must be present. A null list throws on size(), and the whole
                // save is abandoned through the catch.
                List<OBItemInfo> itemInfos = observationInfos.get(i).getItemList();
                for (int temp = 0; temp < itemInfos.size(); temp++)
                {
                    itemInfos.get(temp).setUid(GlobalParams.getInstance().getUser().account);
                    itemDao.createOrUpdate(itemInfos.get(temp));
                }

                List<OBQuestionInfo> questionInfos = observationInfos.get(i).getQuestionList();
                for (int temp = 0; temp < questionInfos.size(); temp++)
                {
                    questionDao.createOrUpdate(questionInfos.get(temp));

                }

                List<OBRuleInfo> ruleinfo = observationInfos.get(i).getRuleList();
                for (int temp = 0; temp < ruleinfo.size(); temp++)
                {
                    ruleDao.createOrUpdate(ruleinfo.get(temp));
                }

                List<OBRuleRelationshipInfo> ruleRelationshipInfos = observationInfos.get(i)
                        .getRuleRelationshipList();
                for (int temp = 0; temp < ruleRelationshipInfos.size(); temp++)
                {
                    ruleRelationshipDao.createOrUpdate(ruleRelationshipInfos.get(temp));
                }

                List<OBRestrictionInfo> restrictionInfos = observationInfos.get(i).getRestrictionList();
                for (int temp = 0; temp < restrictionInfos.size(); temp++)
                {
                    restrictionDao.createOrUpdate(restrictionInfos.get(temp));
                }

                List<OBItemRecordInfo> itemRecordInfos = observationInfos.get(i).getItemRecordList();
                for (int temp = 0; temp < itemRecordInfos.size(); temp++)
                {
                    OBItemRecordInfo k = itemRecordInfos.get(temp);
                    // A fresh entity is filled field by field so the payload's id does not become
                    // the row id. That id is kept only as the server id in text form (id 42
                    // becomes "42"), and isUpload "1" marks the record as already on the server.
                    OBItemRecordInfo entity = new OBItemRecordInfo();
                    entity.setItemId(k.getItemId());
                    entity.setRecordDate(k.getRecordDate());
                    entity.setRecordTime(k.getRecordTime());
                    entity.setUid(k.getUid());
                    entity.setIsExecuted(k.getIsExecuted());
                    entity.setExecuteTime(k.getExecuteTime());
                    entity.setValue(k.getValue());
                    entity.setUnit(k.getUnit());
                    entity.setUpdateTime(k.getUpdateTime());

                    entity.setServerID("" + k.getId());
                    entity.setIsUpload("1");

                    System.out.println("setRecordTime = => " + k.getRecordTime());

                    // A stored record matches on item_id, uid, record_time and record_date; LIKE
                    // with no % or _ in the value acts as equality that ignores ASCII case. A
                    // match is updated in place under its existing local id, so downloading the
                    // same records again refreshes them instead of duplicating them. Unmatched
                    // records are inserted.
                    OBItemRecordInfo singleSql = singleDao.queryBuilder()
                            .where().eq("item_id", k.getItemId()).and()
                            .eq("uid", k.getUid()).and()
                            .eq("record_time", k.getRecordTime()).and()
                            .like("record_date", k.getRecordDate()).queryForFirst();
                    if (singleSql == null)
                    {
                        singleDao.create(entity);
                    } else
                    {
                        entity.setId(singleSql.getId());
                        singleDao.update(entity);
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e)
        {
            // Any exception, including one from a null parse result, is printed and the method
            // returns false; the transaction is rolled back, so earlier rows are kept.
            e.printStackTrace();
            return false;
        } finally
        {
            // The transaction is ended only if one was begun. An early return or an exception
            // before beginTransaction, such as the short-payload return, leaves db null and skips
            // this. The database is left open here, unlike in saveDailyObservationHealthLog.
            if (db != null && db.inTransaction())
            {
                db.endTransaction();
            }
        }

        return true;
    }

    /**
     * 得到本地有效观察中不存在的ID
     * @param context 内容信息
     * @param mainData 主体信息
     * @return 以逗号分隔的ID
     */
    public static String getIDs(Context context, String mainData)
    {
        // A null payload returns null, whereas an empty or short payload returns "".
        if (mainData == null)
        {
            return null;
        }
        // Payload ids are collected without repeats, in first-seen order. A payload of 15
        // characters or fewer yields no ids, so the result is "". A JSONException part-way keeps
        // the ids read so far, and the method still goes on to the database step.
        List<String> list = new ArrayList<String>();
        JSONArray jsona = null;
        try
        {
            if (mainData.length() > 15)
            {
                jsona = new JSONArray(mainData);

                for (int i = 0; i < jsona.length(); i++)
                {
                    JSONObject jb = jsona.getJSONObject(i);
                    if (!list.contains(jb.getString("id")))
                    {
                        list.add(jb.getString("id"));
                    }
                }
            }


        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        ObservationOpenHelper ob = new ObservationOpenHelper(context,
                "observation.db", null,
                3);
        SQLiteDatabase db = ob.getWritableDatabase();

        // Ids already held by a local observation with is_valid = 1 are removed from the list,
        // leaving the rest. Example: payload ids 5, 7 and 9, with 7 valid locally, give "5,9".
        Cursor cursor = db.rawQuery("select id, name from observation  where is_valid = 1 ", null);// 获取返回值
        String ids = "";
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                if (list.contains(cursor.getString(cursor.getColumnIndex("id"))))
                {
                    list.remove(cursor.getString(cursor.getColumnIndex("id")));
                }

            }
            cursor.close();
        }
        db.close();

        for (int i = 0; i < list.size(); i++)
        {
            ids += list.get(i) + ",";
        }

        // The trailing comma is cut off; an empty list gives "" rather than failing in substring.
        return "".equals(ids) ? "" : ids.substring(0, ids.length() - 1);

    }


    /**
     * 得到ID列表
     * @param context 内容信息
     * @param mainData 主体数据信息
     * @return 去重重复ID的列表
     */
    public static List<String> getIDList(Context context, String mainData)
    {
        if (mainData == null)
        {
            return null;
        }
        // Same parsing as getIDs but without the database step. It gives distinct "id" values in
        // payload order, empty for payloads of 15 characters or fewer, and partial if a
        // JSONException occurs part-way. Ids are read with getString, so a numeric 5 comes back as
        // "5".
        List<String> list = new ArrayList<String>();
        JSONArray jsona = null;
        try
        {
            if (mainData.length() > 15)
            {
                jsona = new JSONArray(mainData);

                for (int i = 0; i < jsona.length(); i++)
                {
                    JSONObject jb = jsona.getJSONObject(i);
                    if (!list.contains(jb.getString("id")))
                    {
                        list.add(jb.getString("id"));
                    }
                }
            }


        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 获取初始化数据
     * @param context 内容
     * @param doctoruid
     * @return 观察项目的ID、名称和时间段
     */
    public static List<HashMap<String, String>> getBaseData(Context context, String doctoruid)
    {
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        ObservationOpenHelper ob = new ObservationOpenHelper(context,
                "observation.db", null,
                3);
        SQLiteDatabase db = ob.getWritableDatabase();

        Cursor cursor = db.rawQuery("select id, name from observation ", null);// 获取返回值
        String ids = "";
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                ids += cursor.getString(cursor.getColumnIndex("id")) + ",";
            }
            cursor.close();
        }

        // One map per item row joined to its observation on observation_id, kept only where
        // is_valid = 1 and function_type = 1. Each map has the keys id, name and timearea.
        // SQLite's || builds timearea, so a start of 08:00 and an end of 09:00 give
        // "[08:00~09:00]", and a NULL start or end makes timearea null.
        cursor = db.rawQuery("select a.id, '['||a.start_time ||'~'|| a.end_time||']' as timearea, a.name from  item a, observation b where a.observation_id = b.id and is_valid = 1  and function_type = 1", null);// 获取返回值
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", cursor.getString(cursor.getColumnIndex("id")));
                map.put("name", cursor.getString(cursor.getColumnIndex("name")));
                map.put("timearea", cursor.getString(cursor.getColumnIndex("timearea")));
                list.add(map);
            }

        }
        cursor.close();
        db.close();

        return list;
    }


    /**
     * 获取开始日期当天的日志列表
     *
     * @param context 内容信息
     * @param startDate
     * @param endDate
     * @return 日志列表
     */
    public List<HashMap<String, String>> getHealthLogList(Context context, Date startDate, Date endDate)
    {
        // Formatting then parsing drops the time of day. The pattern keeps year, month and day and
        // writes zeros for the rest, so a start of 15:42 becomes 00:00:00 of that day. record_date
        // is then matched with eq, so only the current account's logs stored with exactly that
        // midnight value are returned.
        String startDtetSight = DateUtil.formatDate(startDate, "yyyy-MM-dd 00:00:00.000000");
        startDate = DateUtil.str2Date(startDtetSight, "yyyy-MM-dd 00:00:00.000000");

        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        ObservationOpenHelper ob = new ObservationOpenHelper(mContext,
                "observation.db", null,
                3);

        try
        {
            Dao<OBHealthLog, Integer> healthLogDao = ob.getDao(OBHealthLog.class);
            List<OBHealthLog> healthLogs = healthLogDao.queryBuilder().where().eq("record_date", startDate).and()
                    .eq("uid", GlobalParams.getInstance().getUser().account).query();
            if (healthLogs != null && healthLogs.size() > 0)
            {
                for (int i = 0; i < healthLogs.size(); i++)
                {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Each map carries the id as text, the name, the unit, and the record date
                    // reformatted as "yyyy/MM/dd" under datearea. On any exception the error is
                    // printed and the maps built so far are returned.
                    map.put("id", healthLogs.get(i).getId() + "");
                    map.put("name", healthLogs.get(i).getName());
                    map.put("unit",healthLogs.get(i).getUnit());
                    map.put("datearea", DateUtil.formatDate(healthLogs.get(i).getRecordDate(), "yyyy/MM/dd"));
                    list.add(map);
                }
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 添加DB的日志数据
     * @param healthLog  健康日志
     * @return TRUE：成功  FALSE:失败
     */
    @SuppressLint("SimpleDateFormat")
    public boolean saveHealthLog(OBHealthLog healthLog)
    {
        boolean flag = false;
        try
        {
            ObservationOpenHelper ob = new ObservationOpenHelper(mContext,
                    "observation.db", null,
                    3);
            Dao<OBHealthLog, Integer> healthLogDao = ob.getDao(OBHealthLog.class);

            // "HH" is the 24-hour clock, so 15:30 and 03:30 give different
            // text.
            String updatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            healthLog.setUpdateTime(updatetime);
            // "0" marks the log as not yet uploaded, which is the value getHealthLogListForRange
            // selects. create returns the number of inserted rows, so 1 gives true, and a failed
            // insert ends in the SQLException catch with false.
            healthLog.setIsUpload("0");
            int temp = healthLogDao.create(healthLog);
            if (temp > 0)
            {
                flag = true;
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
        }

        return flag;
    }


    public boolean updateHealthLog(OBHealthLog healthLog)
    {
        boolean flag = false;
        try
        {
            ObservationOpenHelper ob = new ObservationOpenHelper(mContext,
                    "observation.db", null,
                    3);
            Dao<OBHealthLog, Integer> healthLogDao = ob.getDao(OBHealthLog.class);

            String updatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            healthLog.setUpdateTime(updatetime);
            // Same stamping as saveHealthLog, so any edit puts the log back among pending uploads.
            // update matches on the entity's id; an id with no row updates 0 rows and returns
            // false.
            healthLog.setIsUpload("0");
            int temp = healthLogDao.update(healthLog);
            if (temp > 0)
            {
                flag = true;
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * 更新观察记录：
     *
     * @param itemRecord
     * @return
     */
    public boolean updateItemRecord(OBItemRecordInfo itemRecord)
    {
        boolean flag = false;
        try
        {
            ObservationOpenHelper ob = new ObservationOpenHelper(mContext,
                    "observation.db", null,
                    3);
            Dao<OBItemRecordInfo, Integer> itemRecordDao = ob.getDao(OBItemRecordInfo.class);

            // The entity's fields are written by id and is_upload is not changed here, so the
            // caller decides whether the record needs uploading again. Zero affected rows, as with
            // an unknown id, gives false.
            int temp = itemRecordDao.update(itemRecord);
            System.out.println("观察日历：更新影响行数：" + temp);
            if (temp > 0)
            {
                flag = true;
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
        }

        return flag;
    }


    public OBHealthLog getHealthLogById(String id)
    {
        OBHealthLog healthLog = null;
        try
        {
            ObservationOpenHelper ob = new ObservationOpenHelper(mContext,
                    "observation.db", null,
                    3);


            Dao<OBHealthLog, Integer> modelDao = ob.getDao(OBHealthLog.class);
            QueryBuilder<OBHealthLog, Integer> builder = modelDao.queryBuilder();
            Where<OBHealthLog, Integer> where = builder.where();
            where.eq("id", id);

            // The id text is compared against the id column, and the first match is returned. The
            // result is null when nothing matches or the query throws.
            healthLog = where.queryForFirst();

        } catch (SQLException e)
        {
            e.printStackTrace();
        }

        return healthLog;
    }


    /**
     * 创建观察记录
     *
     * @param itemRecordInfo 观察记录
     * @return
     */
    public boolean createItemRecordInfo(OBItemRecordInfo itemRecordInfo)
    {
        boolean flag = false;
        try
        {
            ObservationOpenHelper ob = new ObservationOpenHelper(mContext,
                    "observation.db", null,
                    3);
            Dao<OBItemRecordInfo, Integer> itemRecordDao = ob.getDao(OBItemRecordInfo.class);
            // The record is inserted as given, with no upload flag set here. A NULL is_upload
            // still counts as pending for getCalendarListForRange.
            int temp = itemRecordDao.create(itemRecordInfo);
            System.out.println("观察日历：新增影响行数：" + temp);
            if (temp > 0)
            {
                flag = true;
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * 得到健康日志列表
     *
     * @return 返回健康日志列表
     */

    public List<OBHealthLog> getHealthLogs()
    {
        List<OBHealthLog> healthLogs = null;
        ObservationOpenHelper ob = new ObservationOpenHelper(mContext,
                "observation.db", null,
                3);
        try
        {
            Dao<OBHealthLog, Integer> healthLogDao = ob.getDao(OBHealthLog.class);
            Date date = new Date();
            Date startDate = DateUtil.minusMonths(date, 3);
            // Covers the last three months up to now for the current account. Returns null if the
            // query fails.
            healthLogs = healthLogDao.queryBuilder().where().between("record_date", startDate, date).and()
                    .eq("uid", GlobalParams.getInstance().getUser().account).query();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return healthLogs;
    }

    public void saveCalendarWithJson(String jsonString)
    {
        List<OBHealthLog> healthLogs = new OBHealthLog().listFromJson(jsonString);
        ObservationOpenHelper ob = new ObservationOpenHelper(mContext,
                "observation.db", null,
                3);
        try
        {
            Dao<OBHealthLog, Integer> healthLogDao = ob.getDao(OBHealthLog.class);
            for (OBHealthLog h : healthLogs)
            {
                // createOrUpdate uses each log's id: a log whose id exists overwrites that row,
                // and any other is inserted. The upload flag is stored as parsed, unlike
                // saveHealthLogListWithJson, which forces "1". A SQLException stops the loop, and
                // logs already written stay written.
                healthLogDao.createOrUpdate(h);
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 使用日期区间查询健康日志列表
     *
     * @param from
     * @param to
     * @return
     */
    public List<OBHealthLog> getHealthLogListForRange(Date from, Date to)
    {
        ObservationOpenHelper ob = new ObservationOpenHelper(mContext,
                "observation.db", null,
                3);
        List<OBHealthLog> result = null;
        try
        {
            Dao<OBHealthLog, Integer> healthLogDao = ob.getDao(OBHealthLog.class);
            // Returns logs of every account still marked "0" whose record_date lies between from
            // and to, both ends included. On SQLException an empty list comes back, whereas
            // getCalendarListForRange returns null.
            result = healthLogDao.queryBuilder().where().eq("is_upload", "0").and().between("record_date", from, to).query();
        } catch (SQLException e)
        {
            e.printStackTrace();
            result = new ArrayList<OBHealthLog>();
        }
        return result;
    }

    /**
     * 得到健康日志的服务器ID，以逗号分隔
     *
     * @return
     */
    public String getHealthLogWebIds()
    {
        List<String> ids = new ArrayList<String>();
        StringBuffer sb = new StringBuffer();
        ObservationOpenHelper ob = new ObservationOpenHelper(mContext,
                "observation.db", null,
                3);
        try
        {
            Dao<OBHealthLog, Integer> healthLogDao = ob.getDao(OBHealthLog.class);
            // Reads distinct observation_id values other than "0"; a NULL observation_id also
            // fails the <> test in SQL and is left out. Example: stored values 12, 12, 0 and 15
            // give "12,15". On SQLException the result is "".
            GenericRawResults<String[]> results = healthLogDao.queryBuilder().selectColumns("observation_id").distinct().where().ne("observation_id", "0").queryRaw();
            List<String[]> s = results.getResults();
            for (int i = 0; i < s.size(); i++)
            {
                ids.add(s.get(i)[0]);
            }
            for (int i = 0; i < ids.size(); i++)
            {
                sb.append(ids.get(i) + ",");
            }
            if (sb.length() > 0)
            {
                sb.deleteCharAt(sb.length() - 1);
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        return sb.toString();

    }

    /**
     * 获取观察记录的服务器ID，以逗号分隔
     *
     * @return
     */
    public String getItemRecordWebIds()
    {
        List<String> ids = new ArrayList<String>();
        StringBuffer sb = new StringBuffer();
        ObservationOpenHelper ob = new ObservationOpenHelper(mContext,
                "observation.db", null,
                3);
        try
        {
            Dao<OBItemRecordInfo, Integer> itemRecordDao = ob.getDao(OBItemRecordInfo.class);
            // Same as getHealthLogWebIds but over server_id. Records saved by saveBaseDataWithJSON
            // carry the payload's id there, so they are included unless that id was 0.
            GenericRawResults<String[]> results = itemRecordDao.queryBuilder().selectColumns("server_id").distinct().where().ne("server_id", "0").queryRaw();
            List<String[]> s = results.getResults();
            for (int i = 0; i < s.size(); i++)
            {
                ids.add(s.get(i)[0]);
            }
            for (int i = 0; i < ids.size(); i++)
            {
                sb.append(ids.get(i) + ",");
            }
            if (sb.length() > 0)
            {
                sb.deleteCharAt(sb.length() - 1);
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        return sb.toString();

    }

    /**
     * 保存日志记录
     *
     * @param jsonString 内容信息
     */
    public void saveHealthLogListWithJson(String jsonString)
    {
        ObservationOpenHelper ob = new ObservationOpenHelper(mContext,
                "observation.db", null,
                3);
        try
        {
            Dao<OBHealthLog, Integer> healthLogDao = ob.getDao(OBHealthLog.class);
            List<OBHealthLog> healthLogs = new OBHealthLog().listFromJson(jsonString);
            for (OBHealthLog h : healthLogs)
            {
                // Logs from this payload are marked "1" so they are not treated as pending
                // uploads. createIfNotExists checks each id first and skips rows that exist, so
                // local edits to those rows are kept. Any exception ends the loop, and earlier
                // inserts are kept.
                h.setIsUpload("1");
                healthLogDao.createIfNotExists(h);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 得到未上传的观察日历
     *
     * @param from
     * @param to
     * @return
     */
    public List<OBItemRecordInfo> getCalendarListForRange(Date from, Date to)
    {

        ObservationOpenHelper ob = new ObservationOpenHelper(mContext,
                "observation.db", null,
                3);
        List<OBItemRecordInfo> result = null;
        try
        {
            Dao<OBItemRecordInfo, Integer> itemRecordDao = ob.getDao(OBItemRecordInfo.class);
            // Returns every record whose is_upload is "0" or NULL, so rows inserted without a flag
            // count as pending. Returns null if the query throws.
            result = itemRecordDao.queryBuilder().where().eq("is_upload", "0").or().isNull("is_upload").query();
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 通过JSON对象保存观察日历
     *
     * @param jsonString 观察日历JSON
     */
    public void saveCalendarListWithJson(String jsonString)
    {
        try
        {
            List<OBItemRecordInfo> itemRecordInfos = new OBItemRecordInfo().listFromJson(jsonString);
            ObservationOpenHelper ob = new ObservationOpenHelper(mContext,
                    "observation.db", null,
                    3);
            Dao<OBItemRecordInfo, Integer> itemRecordDao = ob.getDao(OBItemRecordInfo.class);
            for (int i = 0; i < itemRecordInfos.size(); i++)
            {
                // Rows whose id already exists are left untouched and new ones are inserted, with
                // the upload flag stored as parsed. A SQLException stops the loop, and earlier
                // inserts are kept.
                itemRecordDao.createIfNotExists(itemRecordInfos.get(i));
                System.out.println("保存健康日历");
            }

        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 更新健康日志ID
     *
     * @param jsonString
     */
    public void updateHealthLogWebIds(String jsonString)
    {
        // Input is a comma-separated list of "localId:serverId" pairs. For example, "3:101,4:102"
        // sets row 3's observation_id to 101 and row 4's to 102, both with is_upload 1, so they
        // leave the pending set. Each pair is a separate update outside any transaction. An entry
        // without a colon throws ArrayIndexOutOfBoundsException, which is printed; earlier pairs
        // stay applied and later ones are skipped.
        String ids[] = jsonString.split(",");
        try
        {
            ObservationOpenHelper ob = new ObservationOpenHelper(mContext,
                    "observation.db", null,
                    3);
            Dao<OBHealthLog, Integer> healthLogDao = ob.getDao(OBHealthLog.class);
            UpdateBuilder<OBHealthLog, Integer> ub = healthLogDao.updateBuilder();
            for (int i = 0; i < ids.length; i++)
            {
                String id = ids[i].split(":")[0];
                String web_id = ids[i].split(":")[1];
                ub.updateColumnValue("observation_id", web_id);
                ub.updateColumnValue("is_upload", 1);
                // setWhere replaces the previous pair's where clause, so each update reaches only
                // the row with that local id.
                ub.setWhere(healthLogDao.queryBuilder().where().eq("id", id));
                ub.update();
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 更新观察日历的WEBID
     *
     * @param jsonString
     */
    public void updateCalendarWebIds(String jsonString)
    {

        // Same pair format and failure behaviour as updateHealthLogWebIds, but it writes
        // server_id. For example, "7:300" stores server id 300 on record 7 and sets is_upload to
        // 1, and getItemRecordWebIds then reports that id.
        String ids[] = jsonString.split(",");
        try
        {
            ObservationOpenHelper ob = new ObservationOpenHelper(mContext,
                    "observation.db", null,
                    3);
            Dao<OBItemRecordInfo, Integer> itemRecordDao = ob.getDao(OBItemRecordInfo.class);
            UpdateBuilder<OBItemRecordInfo, Integer> ub = itemRecordDao.updateBuilder();
            for (int i = 0; i < ids.length; i++)
            {
                System.out.println("values[i]=" + ids[i]);
                String id = ids[i].split(":")[0];
                String web_id = ids[i].split(":")[1];
                ub.updateColumnValue("server_id", web_id);
                ub.updateColumnValue("is_upload", 1);
                ub.setWhere(itemRecordDao.queryBuilder().where().eq("id", id));
                ub.update();
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 更新本地数据
     *
     * @param newids
     */
    public static void updateLocalData(Context mContext, List<String> newids)
    {
        System.out.println("ids==>" + newids);
        try
        {
            ObservationOpenHelper obhelper = new ObservationOpenHelper(mContext,
                    "observation.db", null,
                    3);
            Dao<OBObservationInfo, Integer> obdao = obhelper.getDao(OBObservationInfo.class);
            // Every stored observation, across all accounts, is checked. One whose valid flag is
            // "1" and whose uid is not in newids is set to "0" and updated. Rows are never deleted
            // or set back to valid here. A null valid flag throws, is printed, and ends the pass,
            // keeping the updates already made.
            List<OBObservationInfo> list = obdao.queryForAll();
            for (int i = 0; i < list.size(); i++)
            {
                OBObservationInfo info = list.get(i);
                System.out.println("info.getUid() --> " + info.getUid());
                if (info.getIsValid().equals("1")
                        && !newids.contains(info.getUid()))
                {
                    info.setIsValid("0");
                    obdao.update(info);
                }

            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 得到观察列表中的医生数量
     *
     * @param mContext
     * @return
     */
    public static int getDoctorCount(Context mContext)
    {
        int temp = 0;
        // The outer catch swallows any Throwable, including failures while the helper is built, so
        // the method never throws and returns the count reached or 0.
        try
        {
            try
            {
                ObservationOpenHelper obhelper = new ObservationOpenHelper(mContext,
                        "observation.db", null,
                        3);
                Dao<OBObservationInfo, Integer> obdao = obhelper.getDao(OBObservationInfo.class);

                // Counts doctor_id groups over all accounts, with no uid filter, unlike
                // getObservationInfoByDoctorUid. All rows with a NULL doctor_id form one group of
                // their own.
                List<OBObservationInfo> list = obdao.queryBuilder()
                        .groupBy("doctor_id").query();

                if (list == null)
                {
                    return 0;
                }
                temp = list.size();

            } catch (SQLException e)
            {
                e.printStackTrace();
            }


        } catch (Throwable e)
        {
        }

        return temp;
    }
}
