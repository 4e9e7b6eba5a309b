/*
 * Creates and upgrades a second ORMLite-backed SQLite schema holding eight tables, built from the
 * observation bean classes. onCreate and onUpgrade share one create-if-missing list. An upgrade
 * therefore only adds tables the older database lacks and leaves existing ones unchanged. SQL
 * failures are rethrown unchecked.
 */
package com.rendatia.pathfinder.activity.curecenter.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.rendatia.pathfinder.model.observation.bean.AnswerInfo;
import com.rendatia.pathfinder.model.observation.bean.CureDepartmentEntity;
import com.rendatia.pathfinder.model.observation.bean.CureExpertsEntity;
import com.rendatia.pathfinder.model.observation.bean.HealthCenterDepartmentEntity;
import com.rendatia.pathfinder.model.observation.bean.HealthCenterExpertsEntity;
import com.rendatia.pathfinder.model.observation.bean.ItemInfo;
import com.rendatia.pathfinder.model.observation.bean.ProgramInfo;
import com.rendatia.pathfinder.model.observation.bean.TemplateInfo;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.loopj.android.db.BaseOpenHelper;

import java.sql.SQLException;

/**
 * 治疗中心数据库
 */
public class CureOpenHelper extends BaseOpenHelper {

    /**
     * Hands all arguments to the base helper and logs the version and name under the "mzc" tag.
     */
    public CureOpenHelper(Context context, String databaseName,
            SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
        Log.v("mzc", "诊后指导: databaseVersion = " + databaseVersion);
        Log.v("mzc", "诊后指导: databaseName = " + databaseName);
    }

    @Override
    public void onCreate(SQLiteDatabase database,
            ConnectionSource connectionSource) {
        try {
            // Each call is a no-op for a table that already exists, so the order only matters for
            // which table is attempted first if one fails.
            TableUtils.createTableIfNotExists(connectionSource, CureDepartmentEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, CureExpertsEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, HealthCenterDepartmentEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, HealthCenterExpertsEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, TemplateInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, ItemInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, AnswerInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, ProgramInfo.class);
        } catch (SQLException e) {
            // Rethrown unchecked because the overridden callback cannot declare SQLException; the
            // open fails rather than continuing silently.
            throw new RuntimeException(e);
        }
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase database,
            ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // The version numbers are not consulted, so every upgrade runs the same list regardless of
        // the version it starts from.
        Log.v("mzc", "******治疗中心数据库******");
        try {
            // Only tables that are absent get created, so column changes to existing entities are
            // not carried over. A new entity must be listed here and in onCreate.
            TableUtils.createTableIfNotExists(connectionSource, CureDepartmentEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, CureExpertsEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, HealthCenterDepartmentEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, HealthCenterExpertsEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, TemplateInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, ItemInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, AnswerInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, ProgramInfo.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
