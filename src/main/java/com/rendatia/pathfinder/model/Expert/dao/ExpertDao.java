/*
 * Generic ORMLite data access over a helper opened on treatment_db.db at schema version 1. It can
 * look up one row by detail_id, insert an entity, and list rows whose date column lies in the last
 * three months. Each call gets the DAO for the given class from the helper. The lookup and the
 * listing print their exceptions and return null instead of throwing.
 */
package com.rendatia.pathfinder.model.Expert.dao;

import android.content.Context;

import cn.bh.test.cure3.BaseEntity;

import com.rendatia.pathfinder.utilities.DateUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class ExpertDao<T> {

    private Context mContext = null;

    private ExpertOpenHelper helper;

    //构造方法
    public ExpertDao(Context context){
        this.mContext = context;
        helper = new ExpertOpenHelper(mContext,"treatment_db.db",null,1);
    }

    /**
     * 根据ID查询
     *
     * @param userId 用户id
     * @return 根据用户id查询到的该用户对象
     */
    public T getExpertDetailById(Class<T> cls , String userId) {
        T t = null;
        try {
            Dao<T, Integer> dao = helper.getDao(cls);
            // Returns the first match only, so further rows with the same detail_id are ignored.
            // Returns null when nothing matches or the query fails. userId is trimmed first and
            // must not be null.
            t = dao.queryBuilder()
                    .where()
                    .eq("detail_id", userId.trim())
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 保存实体
     */
    @SuppressWarnings("unchecked")
    public void save(T object) {
        try {
            Dao<T, Integer> dao = helper.getDao((Class<T>) object.getClass());
            // An insert that fails, such as one with a duplicate id, is logged and rethrown
            // unchecked, so the caller can tell it failed.
            dao.create(object);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取近三个月内的数据
     */
    @SuppressWarnings("unchecked")
    public List<T> getListByClass(Class<? extends BaseEntity> cls) {
        List<T> list = null;
        try {
            // The unchecked cast assumes cls is the class T stands for.
            Dao<T, Integer> dao = helper.getDao((Class<T>) cls);
            Date endDate = new Date();
            Date beginDate = DateUtil.minusMonths(endDate, 3);
            // between is inclusive at both ends, so the window runs from exactly three months
            // before now up to now, and rows dated later than now are left out. The class must
            // have a date column, or the query fails and null is returned.
            list = dao.queryBuilder().where().between("date", beginDate, endDate).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
