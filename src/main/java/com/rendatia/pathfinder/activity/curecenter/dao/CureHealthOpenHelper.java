/*
 * Creates and upgrades the SQLite schema for nine entity tables through ORMLite's TableUtils.
 * onCreate and onUpgrade run the same list of createTableIfNotExists calls, so a fresh install and
 * a version bump end up with the same tables. On upgrade, only tables missing from the older
 * database are added, and existing tables are left as they are. A failing SQLException is rethrown
 * as a RuntimeException from either callback.
 */
package com.rendatia.pathfinder.activity.curecenter.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.rendatia.pathfinder.model.curecenter.entity.CHAnswerInfo;
import com.rendatia.pathfinder.model.curecenter.entity.CHCureDepartmentEntity;
import com.rendatia.pathfinder.model.curecenter.entity.CHCureExpertsEntity;
import com.rendatia.pathfinder.model.curecenter.entity.CHHealthCenterDepartmentEntity;
import com.rendatia.pathfinder.model.curecenter.entity.CHHealthCenterExpertsEntity;
import com.rendatia.pathfinder.model.curecenter.entity.CHItemInfo;
import com.rendatia.pathfinder.model.curecenter.entity.CHOfflineHealthCureCenterEntity;
import com.rendatia.pathfinder.model.curecenter.entity.CHProgramInfo;
import com.rendatia.pathfinder.model.curecenter.entity.CHTemplateInfo;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.loopj.android.db.BaseOpenHelper;

import java.sql.SQLException;

public class CureHealthOpenHelper extends BaseOpenHelper {
    
    /**
     * Passes every argument straight to the base helper, then logs the version and name under the
     * "mzc" tag.
     */
    public CureHealthOpenHelper(Context context, String databaseName,
            SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
        Log.v("mzc", "保健治疗: databaseVersion = " + databaseVersion);
        Log.v("mzc", "保健治疗: databaseName = " + databaseName);
    }

    @Override
    public void onCreate(SQLiteDatabase database,
            ConnectionSource connectionSource) {
        try {
            // createTableIfNotExists skips tables that already exist, so running this list on a
            // database that already has some of them is harmless.
            TableUtils.createTableIfNotExists(connectionSource, CHCureDepartmentEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, CHCureExpertsEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, CHHealthCenterDepartmentEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, CHHealthCenterExpertsEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, CHTemplateInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, CHItemInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, CHAnswerInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, CHProgramInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, CHOfflineHealthCureCenterEntity.class);
        } catch (SQLException e) {
            // Both callbacks are overrides and cannot declare the checked SQLException, so it is
            // wrapped and rethrown, which stops the open instead of carrying on with a partial
            // schema.
            throw new RuntimeException(e);
        }
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase database,
            ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // oldVersion and newVersion are ignored, so every upgrade step runs the same
        // create-if-missing list no matter which versions are involved.
        Log.v("mzc", "upgrade db");
        try {
            // A column change to an entity whose table already exists is not applied here, because
            // existing tables are skipped. A new entity class has to be added to both this list
            // and the one in onCreate.
            TableUtils.createTableIfNotExists(connectionSource, CHCureDepartmentEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, CHCureExpertsEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, CHHealthCenterDepartmentEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, CHHealthCenterExpertsEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, CHTemplateInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, CHItemInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, CHAnswerInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, CHProgramInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, CHOfflineHealthCureCenterEntity.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
