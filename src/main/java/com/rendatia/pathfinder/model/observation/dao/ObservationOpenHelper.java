/*
 * Builds the observation database schema with ORMLite. onCreate and onUpgrade both call
 * createTableIfNotExists for the same 18 entity classes in the same order, so whichever path runs,
 * each table that did not exist is created. Neither path drops or alters an existing table, and a
 * SQLException is printed, not thrown. executeSql runs raw statements one by one against a given
 * SQLiteDatabase.
 */
package com.rendatia.pathfinder.model.observation.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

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
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.loopj.android.db.BaseOpenHelper;

import java.sql.SQLException;

@SuppressLint("NewApi")
public class ObservationOpenHelper extends BaseOpenHelper {

	/**
	 * The constructor passes all four arguments unchanged to BaseOpenHelper.
	 */
	public ObservationOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		// All 18 calls share one try block, so the first failure skips every table after it. If
		// TEMPItemInfo fails, the 13 classes listed after it are not created.
		try {
			// createTableIfNotExists leaves an existing table untouched, so running this on a
			// database that already has some tables only fills in the absent ones.
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPAdTemplateInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPTemplateInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPDepartment.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPAdDepartmentTemplateInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPItemInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPItemAnswerInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPItemGuideInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPQuestionInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPQuestionAnswerInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPQuestionAdviceInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPDirectionInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPEffectInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPCureResult.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPSuggestionInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPItemRecordInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPHealthLog.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPOfflineAdDepartmentTemplateInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPOfflineDepartment.class);
		} catch (SQLException e) {
			// The exception is only printed, so the caller of onCreate sees normal completion even
			// with a partial schema.
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int arg2, int arg3) {
		// The log tag and message are fixed strings. The version numbers are not logged.
		Log.v("mzc", "******诊后指导数据库******");
		// The old and new versions in arg2 and arg3 are ignored, so every upgrade runs the same
		// steps. Because existing tables are never altered, a column added to an entity class does
		// not reach its table through this method.
		try {
			// This list must match the one in onCreate. A class added to only one of them is
			// missing on devices that reach the schema by the other path.
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPAdTemplateInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPTemplateInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPDepartment.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPAdDepartmentTemplateInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPItemInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPItemAnswerInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPItemGuideInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPQuestionInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPQuestionAnswerInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPQuestionAdviceInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPDirectionInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPEffectInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPCureResult.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPSuggestionInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPItemRecordInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPHealthLog.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPOfflineAdDepartmentTemplateInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TEMPOfflineDepartment.class);
		} catch (SQLException e) {
			// As in onCreate, a failure here is printed only. The classes after the failing one
			// are skipped until a later upgrade runs this again.
			e.printStackTrace();
		}
	}

	/**
	 * 执行 sql 语句的方法
	 * 
	 * @param sqls
	 *            存放 sql 语句的数组
	 */
	private void executeSql(SQLiteDatabase database, String[] sqls) {
		// sql is declared outside the loop so the catch can report which statement failed. If sqls
		// is null, the NullPointerException from reading its length is caught and reported with an
		// empty statement.
		String sql = "";
		try {
			// Statements run in array order with no transaction. On the first failure, the earlier
			// ones stay applied and the later ones are skipped. An empty array does nothing.
			for (int i = 0; i < sqls.length; i++) {
				sql = sqls[i];
				database.execSQL(sql);
				System.out.println("已执行SQL语句：" + sql);
			}
		} catch (Exception e) {
			// Catching Exception covers Android's unchecked SQLException from execSQL. Errors go
			// only to standard output and are not rethrown, so the caller cannot tell that a
			// statement failed.
			System.out.println("执行SQL语句（" + sql + "）时出错：" + e.getMessage());
			e.printStackTrace();
		}
	}
}
