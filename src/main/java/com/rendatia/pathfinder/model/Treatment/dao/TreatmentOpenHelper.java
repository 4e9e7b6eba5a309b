/*
 * Opens an ORMLite database for the treatment guide that holds the marriage-check, pregnancy,
 * pregnancy sub-item, vaccine and children check tables. The same helper serves whichever file
 * name it is given, so each file gets all five tables. onUpgrade reruns onCreate, which only
 * creates missing tables and never drops or alters existing ones.
 */
package com.rendatia.pathfinder.model.Treatment.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.rendatia.pathfinder.model.Treatment.entity.ChildrenEntity;
import com.rendatia.pathfinder.model.Treatment.entity.MarryEntity;
import com.rendatia.pathfinder.model.Treatment.entity.PregnancyEntity;
import com.rendatia.pathfinder.model.Treatment.entity.SubPregnancyEntity;
import com.rendatia.pathfinder.model.Treatment.entity.VaccineEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite helper of the treatment-guide databases the Treatment DAOs open by name
 * ("guidepatient.db", "treatment_db.db"): holds the check-item tables.
 */
public class TreatmentOpenHelper extends OrmLiteSqliteOpenHelper {

	public TreatmentOpenHelper(Context context, String databaseName, CursorFactory factory,
			int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// Created one by one in this order; a SQLException stops the tables after the failing
			// one.
			TableUtils.createTableIfNotExists(connectionSource, MarryEntity.class);
			TableUtils.createTableIfNotExists(connectionSource, PregnancyEntity.class);
			TableUtils.createTableIfNotExists(connectionSource, SubPregnancyEntity.class);
			TableUtils.createTableIfNotExists(connectionSource, VaccineEntity.class);
			TableUtils.createTableIfNotExists(connectionSource, ChildrenEntity.class);
		} catch (SQLException e) {
			// Only printed, so the database opens even with some tables missing.
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// The version numbers are ignored; existing tables keep their old columns.
		onCreate(database, connectionSource);
	}
}
