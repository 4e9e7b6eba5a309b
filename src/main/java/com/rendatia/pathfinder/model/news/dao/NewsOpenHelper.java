/*
 * Opens the news database through BaseOpenHelper and makes sure the tables for News and
 * NewsContent exist. It creates them on first open and again on every version upgrade, using
 * ORMLite's createTableIfNotExists.
 */
package com.rendatia.pathfinder.model.news.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.rendatia.pathfinder.model.news.entity.News;
import com.rendatia.pathfinder.model.news.entity.NewsContent;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.loopj.android.db.BaseOpenHelper;

import java.sql.SQLException;

@SuppressLint("NewApi")
public class NewsOpenHelper extends BaseOpenHelper {
	/**
	 * Passes all arguments straight to BaseOpenHelper, then writes the name and version to the
	 * verbose log.
	 */
	public NewsOpenHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
		Log.v("mzc", "新闻: databaseVersion = " + databaseName);
		Log.v("mzc", "新闻: databaseName = " + databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		// A SQLException is rethrown so that database creation fails instead of leaving a table missing.
		try {
			TableUtils.createTableIfNotExists(connectionSource, News.class);
			TableUtils.createTableIfNotExists(connectionSource, NewsContent.class);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Upgrading only adds tables that are missing, so existing tables keep their old columns.
	 * Unlike onCreate, a SQLException here is only printed, so the upgrade completes even if a
	 * table could not be created.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
		Log.v("mzc", "news upgrade");
		try {
			TableUtils.createTableIfNotExists(connectionSource, News.class);
			TableUtils.createTableIfNotExists(connectionSource, NewsContent.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
