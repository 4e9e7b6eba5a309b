/*
 * Opens an ORMLite database holding the expert, expert detail and department tables. Opening a new
 * file creates all three tables, and an upgrade reruns the same creation. Tables that already
 * exist are left as they are, so an upgrade adds only missing tables.
 */
package com.rendatia.pathfinder.model.Expert.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.rendatia.pathfinder.model.Expert.entity.DepartmentEntity;
import com.rendatia.pathfinder.model.Expert.entity.ExpertDetailEntity;
import com.rendatia.pathfinder.model.Expert.entity.ExpertEntity;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite helper of the expert database ExpertDao opens by name ("treatment_db.db"):
 * holds the expert, expert detail and department tables.
 */
public class ExpertOpenHelper extends OrmLiteSqliteOpenHelper {

	public ExpertOpenHelper(Context context, String databaseName, CursorFactory factory,
			int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// Created in this order; the first SQLException stops the remaining creates.
			TableUtils.createTableIfNotExists(connectionSource, ExpertEntity.class);
			TableUtils.createTableIfNotExists(connectionSource, ExpertDetailEntity.class);
			TableUtils.createTableIfNotExists(connectionSource, DepartmentEntity.class);
		} catch (SQLException e) {
			// The error is only printed, so opening goes on even when some tables were not
			// created.
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// No tables are dropped or altered; the version numbers are ignored.
		onCreate(database, connectionSource);
	}
}
