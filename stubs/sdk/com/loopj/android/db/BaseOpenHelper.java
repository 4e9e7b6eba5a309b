package com.loopj.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Stand-in for the HTTP library's ORMLite database helper base: an OrmLiteSqliteOpenHelper
 * (subclasses create/upgrade their tables in onCreate/onUpgrade with the ConnectionSource and
 * hand out DAOs through getDao).
 */
public abstract class BaseOpenHelper extends OrmLiteSqliteOpenHelper {

	public BaseOpenHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}
}
