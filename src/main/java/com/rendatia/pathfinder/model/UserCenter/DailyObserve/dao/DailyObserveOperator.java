/*
 * Stores and loads daily-observation records through ORMLite. Basic info is saved by
 * create-or-update and looked up by name, a habit record is kept as a single row, and lifestyle
 * rows are read back by the signed-in user's name. All methods are static and share the one
 * BaseOpenHelper that the constructor assigns, so an instance must exist before any call. Each new
 * instance replaces the helper for every caller. SQLExceptions are printed and swallowed, so saves
 * give no error signal and reads return null.
 */
package com.rendatia.pathfinder.model.UserCenter.DailyObserve.dao;

import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DOLifestyleEntity;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DailyObserveHabitEntity;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DailyObserveInfoEntity;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.j256.ormlite.dao.Dao;
import com.loopj.android.db.BaseOpenHelper;

import java.sql.SQLException;

/**
 * Function: Daily observe data saving operations
 */

public class DailyObserveOperator {

    /**
     * Null until the constructor runs. A static call before that throws NullPointerException,
     * which the SQLException handlers do not catch.
     */
    static BaseOpenHelper helper;

    public DailyObserveOperator(BaseOpenHelper helper) {
        DailyObserveOperator.helper = helper;
    }

    public static void saveBasicInfo(DailyObserveInfoEntity personalInfo) {
        try {
            Dao<DailyObserveInfoEntity, String> daoDOInfo = helper
                    .getDao(DailyObserveInfoEntity.class);
            // Inserts when no row has this object's id, otherwise overwrites that row.
            daoDOInfo.createOrUpdate(personalInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static DailyObserveInfoEntity getBasicInfo(String name) {
        DailyObserveInfoEntity daoInfo = null;
        try {
            Dao<DailyObserveInfoEntity, String> daoDOInfo = helper.getDao(DailyObserveInfoEntity.class);
            // Returns the first row whose name column equals name. With several matches, which one
            // comes back depends on the query's unspecified order.
            daoInfo = daoDOInfo.queryBuilder().where().eq("name", name).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return daoInfo;
    }

    public static void saveHabitInfo(DailyObserveHabitEntity doHabit) {
        try {
            Dao<DailyObserveHabitEntity, String> daoDOHabit = helper.getDao(DailyObserveHabitEntity.class);
            // The id is the kitchen answer, so a changed answer would add a second row: the old
            // answers go first, leaving the one row that getHabitInfo reads.
            daoDOHabit.deleteBuilder().delete();
            daoDOHabit.createOrUpdate(doHabit);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static DailyObserveHabitEntity getHabitInfo() {
        DailyObserveHabitEntity habitEntity = null;
        try {
            Dao<DailyObserveHabitEntity, String> daoDOHabitInfo = helper.getDao(DailyObserveHabitEntity.class);
            habitEntity = daoDOHabitInfo.queryBuilder().queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return habitEntity;
    }

    public static void saveLifestyleInfo(DOLifestyleEntity lifestyleEntity) {
        try {
            Dao<DOLifestyleEntity, String> daoLifeStyle = helper.getDao(DOLifestyleEntity.class);

            // Uses the same create-or-update rule, so each id keeps one row and saving again
            // replaces it.
            daoLifeStyle.createOrUpdate(lifestyleEntity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static DOLifestyleEntity getLifestyleInfo() {
        DOLifestyleEntity lifestyleEntity = null;
        try {
            Dao<DOLifestyleEntity, String> daoLifeStyle = helper.getDao(DOLifestyleEntity.class);
            // The signed-in user's row (the user name is the id). Null when there is none or SQL
            // fails.
            lifestyleEntity = daoLifeStyle.queryForId(GlobalParams.getInstance().getUser().getName());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return lifestyleEntity;
    }
}
