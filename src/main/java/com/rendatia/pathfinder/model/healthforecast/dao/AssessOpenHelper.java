/*
 * Maps the app's local SQLite schema through ORMLite by passing each of twelve entity classes to
 * TableUtils.createTableIfNotExists, which creates a table only when it is absent. The create and
 * upgrade hooks run the same twelve calls. A fresh database and one upgraded from any earlier
 * version therefore end up with the same set of tables, and running either hook again changes
 * nothing. Neither path drops or alters a table that already exists, so a column added to an
 * entity later does not reach a table created before it.
 */
package com.rendatia.pathfinder.model.healthforecast.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rendatia.pathfinder.model.Expert.entity.DepartmentEntity;
import com.rendatia.pathfinder.model.Expert.entity.ExpertDetailEntity;
import com.rendatia.pathfinder.model.Expert.entity.ExpertEntity;
import com.rendatia.pathfinder.model.Treatment.entity.ChildrenEntity;
import com.rendatia.pathfinder.model.Treatment.entity.MarryEntity;
import com.rendatia.pathfinder.model.Treatment.entity.PregnancyEntity;
import com.rendatia.pathfinder.model.Treatment.entity.SubPregnancyEntity;
import com.rendatia.pathfinder.model.Treatment.entity.VaccineEntity;
import com.rendatia.pathfinder.model.healthforecast.entity.HFHealthforecast;
import com.rendatia.pathfinder.model.healthforecast.entity.HFItemInfo;
import com.rendatia.pathfinder.model.healthforecast.entity.HFProgramInfo;
import com.rendatia.pathfinder.model.healthforecast.entity.HFTemplateInfo;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.loopj.android.db.BaseOpenHelper;

import java.sql.SQLException;

/**
 * Silences Android lint's API-level checks for the whole class; it has no effect at run time.
 */
@SuppressLint("NewApi") 
public class AssessOpenHelper extends BaseOpenHelper {

	/**
	 * Hands all four arguments unchanged to BaseOpenHelper; this class keeps no state of its own.
	 */
	public AssessOpenHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}

	/**
	 * Creates every table for a new database. Each call is idempotent, so a table that already
	 * exists is left untouched and the rest are still created.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			// 创建模板主表
			TableUtils.createTableIfNotExists(connectionSource, HFTemplateInfo.class);
			// 创建模板数据表
			TableUtils.createTableIfNotExists(connectionSource, HFItemInfo.class);
			// 创建模板事件表
			TableUtils.createTableIfNotExists(connectionSource, HFProgramInfo.class);
			// 创建专家列表
			TableUtils.createTableIfNotExists(connectionSource, ExpertEntity.class);
			// 创建专家详情表
			TableUtils.createTableIfNotExists(connectionSource, ExpertDetailEntity.class);
			// 创建专家婚姻信息表
			TableUtils.createTableIfNotExists(connectionSource, MarryEntity.class);
			// 创建专家怀孕信息表
			TableUtils.createTableIfNotExists(connectionSource, PregnancyEntity.class);
			// 创建专家怀孕信息详情表
			TableUtils.createTableIfNotExists(connectionSource, SubPregnancyEntity.class);
			// 创建专家疫苗信息信息详情表
			TableUtils.createTableIfNotExists(connectionSource, VaccineEntity.class);
			// 创建专家儿童信息信息详情表
			TableUtils.createTableIfNotExists(connectionSource, ChildrenEntity.class);
			// 创建问诊表
			TableUtils.createTableIfNotExists(connectionSource, HFHealthforecast.class);
			// 创建专家科室表
			TableUtils.createTableIfNotExists(connectionSource, DepartmentEntity.class);
		} catch (SQLException e) {
			// The overridden signature cannot declare the checked SQLException, so it is wrapped.
			// Tables later in the list are not attempted after the first failure.
			throw new RuntimeException(e);
		}

	}

	/**
	 * Repeats the full creation list instead of stepping from version to version. A database at
	 * any old version gains only the tables it lacks, and the same twelve calls run whatever the
	 * two version numbers are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// A new entity must be added here as well as in onCreate. Otherwise fresh installs get
			// its table while upgraded installs do not.
			TableUtils.createTableIfNotExists(connectionSource, HFTemplateInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, HFItemInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, HFProgramInfo.class);
			// 创建专家列表
			TableUtils.createTableIfNotExists(connectionSource, ExpertEntity.class);
			// 创建专家详情表
			TableUtils.createTableIfNotExists(connectionSource, ExpertDetailEntity.class);
			// 创建专家婚姻信息表
			TableUtils.createTableIfNotExists(connectionSource, MarryEntity.class);
			// 创建专家怀孕信息表
			TableUtils.createTableIfNotExists(connectionSource, PregnancyEntity.class);
			// 创建专家怀孕信息详情表
			TableUtils.createTableIfNotExists(connectionSource, SubPregnancyEntity.class);
			// 创建专家疫苗信息信息详情表
			TableUtils.createTableIfNotExists(connectionSource, VaccineEntity.class);
			// 创建专家儿童信息信息详情表
			TableUtils.createTableIfNotExists(connectionSource, ChildrenEntity.class);
			// 创建问诊表
			TableUtils.createTableIfNotExists(connectionSource, HFHealthforecast.class);
			// 创建专家科室表
			TableUtils.createTableIfNotExists(connectionSource, DepartmentEntity.class);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
