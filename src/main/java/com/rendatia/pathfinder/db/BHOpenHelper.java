/*
 * Keeps one shared ORMLite database, "sydey.db", whose tables are the entity classes listed in
 * TABLES. Callers get the shared helper from getInstance, which opens it against the application
 * context and makes a new helper only when that context changes. Both onCreate and onUpgrade run
 * the same createTables pass, which creates each missing table in array order and leaves existing
 * tables as they are. A SQLException during that pass is rethrown unchecked, so opening the
 * database fails instead of going on with part of the schema.
 */
package com.rendatia.pathfinder.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rendatia.pathfinder.MyApplication;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.loopj.android.db.BaseOpenHelper;

import java.sql.SQLException;

/**
 * The app's one ORMLite database, shared by every screen (BaseActivity.getHelper()) and the DAOs
 * they hand it to. Each table is an entity class of TABLES; missing tables are created when the
 * database opens or upgrades.
 */
public class BHOpenHelper extends BaseOpenHelper {
	/**
	 * The file name getInstance opens; the constructor can still be given another name.
	 */
	public static final String DATABASE_NAME = "sydey.db";
	/**
	 * Passed as the schema version; onUpgrade receives the old and new versions when they differ,
	 * and it only creates tables that are missing.
	 */
	public static final int DATABASE_VERSION = 2;

	/** The @DatabaseTable entities kept in this database. */
	static final Class<?>[] TABLES = {
		com.rendatia.pathfinder.model.appointment.TableDuty.class,
		com.rendatia.pathfinder.model.Expert.entity.ExpertEntity.class,
		com.rendatia.pathfinder.model.Expert.entity.ExpertDetailEntity.class,
		com.rendatia.pathfinder.model.Expert.entity.DepartmentEntity.class,
		com.rendatia.pathfinder.model.Treatment.entity.MarryEntity.class,
		com.rendatia.pathfinder.model.Treatment.entity.PregnancyEntity.class,
		com.rendatia.pathfinder.model.Treatment.entity.SubPregnancyEntity.class,
		com.rendatia.pathfinder.model.Treatment.entity.VaccineEntity.class,
		com.rendatia.pathfinder.model.Treatment.entity.ChildrenEntity.class,
		com.rendatia.pathfinder.model.eryuan.SpecialtyIntroductionEntity.class,
		com.rendatia.pathfinder.model.eryuan.SpecialtyNewsEntity.class,
		com.rendatia.pathfinder.model.education.entity.HealthEducation.class,
		com.rendatia.pathfinder.model.education.entity.HealthEducationContent.class,
		com.rendatia.pathfinder.model.news.entity.News.class,
		com.rendatia.pathfinder.model.news.entity.NewsContent.class,
		cn.bh.test.cure3.entity.GuidePatient.class,
		com.rendatia.pathfinder.model.encyclopedia.Encyclopedia.class,
		com.rendatia.pathfinder.model.sbnk.SBNKSymptom.class,
		com.rendatia.pathfinder.model.sbnk.TypeInfo.class,
		com.rendatia.pathfinder.model.sbnk.QuestionInfo.class,
		com.rendatia.pathfinder.model.sbnk.Answer.class,
		com.rendatia.pathfinder.model.sbnk.ProgramInfo.class,
		com.rendatia.pathfinder.model.observation.bean.CureDepartmentEntity.class,
		com.rendatia.pathfinder.model.observation.bean.CureExpertsEntity.class,
		com.rendatia.pathfinder.model.observation.bean.HealthCenterDepartmentEntity.class,
		com.rendatia.pathfinder.model.observation.bean.HealthCenterExpertsEntity.class,
		com.rendatia.pathfinder.model.observation.bean.TemplateInfo.class,
		com.rendatia.pathfinder.model.observation.bean.ItemInfo.class,
		com.rendatia.pathfinder.model.observation.bean.AnswerInfo.class,
		com.rendatia.pathfinder.model.observation.bean.ProgramInfo.class,
		com.rendatia.pathfinder.model.observation.entity.CureTEMPDepartment.class,
		com.rendatia.pathfinder.model.curecenter.entity.CHOfflineHealthCureCenterEntity.class,
		com.rendatia.pathfinder.model.healthforecast.entity.HFTemplateInfo.class,
		com.rendatia.pathfinder.model.healthforecast.entity.HFItemInfo.class,
		com.rendatia.pathfinder.model.healthforecast.entity.HFProgramInfo.class,
		com.rendatia.pathfinder.model.healthforecast.entity.HFHealthforecast.class,
		com.rendatia.pathfinder.model.target.TargetFkjbSearchEntity.class,
		com.rendatia.pathfinder.model.target.TPntType.class,
		com.rendatia.pathfinder.model.target.TargetWomanDetailEntity.class,
		com.rendatia.pathfinder.model.target.TargetWomanEntity.class,
		com.rendatia.pathfinder.model.target.ListData.class,
		com.rendatia.pathfinder.model.target.CheckList.class,
		com.rendatia.pathfinder.model.target.Items.class,
		com.rendatia.pathfinder.model.target.TypeList.class,
		com.rendatia.pathfinder.model.community.TopicListModel.class,
		com.rendatia.pathfinder.model.healthchannel.EssayList.class,
		com.rendatia.pathfinder.model.observation.entity.TEMPAdTemplateInfo.class,
		com.rendatia.pathfinder.model.observation.entity.TEMPTemplateInfo.class,
		com.rendatia.pathfinder.model.observation.entity.TEMPDepartment.class,
		com.rendatia.pathfinder.model.observation.entity.TEMPAdDepartmentTemplateInfo.class,
		com.rendatia.pathfinder.model.observation.entity.TEMPItemInfo.class,
		com.rendatia.pathfinder.model.observation.entity.TEMPItemAnswerInfo.class,
		com.rendatia.pathfinder.model.observation.entity.TEMPItemGuideInfo.class,
		com.rendatia.pathfinder.model.observation.entity.TEMPQuestionInfo.class,
		com.rendatia.pathfinder.model.observation.entity.TEMPQuestionAnswerInfo.class,
		com.rendatia.pathfinder.model.observation.entity.TEMPQuestionAdviceInfo.class,
		com.rendatia.pathfinder.model.observation.entity.TEMPDirectionInfo.class,
		com.rendatia.pathfinder.model.observation.entity.TEMPEffectInfo.class,
		com.rendatia.pathfinder.model.observation.entity.TEMPCureResult.class,
		com.rendatia.pathfinder.model.observation.entity.TEMPSuggestionInfo.class,
		com.rendatia.pathfinder.model.observation.entity.TEMPItemRecordInfo.class,
		com.rendatia.pathfinder.model.observation.entity.TEMPHealthLog.class,
		com.rendatia.pathfinder.model.observation.entity.TEMPOfflineAdDepartmentTemplateInfo.class,
		com.rendatia.pathfinder.model.observation.entity.TEMPOfflineDepartment.class,
		com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DailyObserveInfoEntity.class,
		com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DailyObserveHabitEntity.class,
		com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DOLifestyleEntity.class,
	};

	/**
	 * The helper getInstance hands out; it is read and replaced only inside that synchronized
	 * method.
	 */
	private static BHOpenHelper instance;
	/** The application the shared instance was opened for; a new one gets a new helper. */
	private static Context owner;

	/**
	 * getInstance always calls this with DATABASE_NAME, no cursor factory and DATABASE_VERSION;
	 * other callers can open another file or version.
	 */
	public BHOpenHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}

	/**
	 * Synchronized, so two threads asking at once get the same helper rather than each building
	 * one.
	 */
	public static synchronized BHOpenHelper getInstance() {
		// The application context is used so that the helper never keeps a reference to a screen.
		Context app = MyApplication.getInstance().getApplicationContext();
		// Reference comparison: a different application context object, not only a null instance,
		// makes a fresh helper.
		if (instance == null || owner != app) {
			// The new helper takes the place of the earlier one in the shared field; it does not
			// touch the earlier object.
			instance = new BHOpenHelper(app, DATABASE_NAME, null, DATABASE_VERSION);
			owner = app;
		}
		return instance;
	}

	/**
	 * A new database file gets every table in TABLES.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		createTables(connectionSource);
	}

	/**
	 * The version numbers are ignored; on upgrade, tables added to TABLES get created, while
	 * existing tables keep their columns.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
		createTables(connectionSource);
	}

	/**
	 * Shared by onCreate and onUpgrade, so both calls build the same schema.
	 */
	private void createTables(ConnectionSource connectionSource) {
		try {
			// Runs in array order, so if the third class fails, the first two tables exist and the
			// rest are not made.
			for (Class<?> table : TABLES) {
				TableUtils.createTableIfNotExists(connectionSource, table);
			}
		} catch (SQLException e) {
			// Turns the checked exception into an unchecked one so that it can escape the
			// overridden callbacks, which do not declare SQLException.
			throw new RuntimeException(e);
		}
	}
}
