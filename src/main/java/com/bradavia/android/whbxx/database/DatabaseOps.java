/*
 * Runs raw SQL on the shared database, fetching it from BaseApplication on every call; query
 * returns an open Cursor that the caller must close.
 */
package com.bradavia.android.whbxx.database;

import android.database.Cursor;

import com.bradavia.android.whbxx.application.BaseApplication;

public class DatabaseOps {
	
	public Cursor query (String sql, String[] selectionArgs){
		return BaseApplication.getDatabase().rawQuery(sql, selectionArgs);
	}
	
	public void execSql (String sql){
		BaseApplication.getDatabase().execSQL(sql);
	}
	
	public synchronized void execSqlWithArgs (String sql, String[] bindArgs){
		BaseApplication.getDatabase().execSQL(sql, bindArgs);
	}
	
}
