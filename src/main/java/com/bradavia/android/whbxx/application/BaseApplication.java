/*
 * Keeps the running Application in a static field so static code can open the database without a
 * Context; onTerminate closes the last handle fetched.
 */
package com.bradavia.android.whbxx.application;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bradavia.android.whbxx.database.DatabaseHelper;

public class BaseApplication extends  Application
{
	
	static BaseApplication instance;
	
	static SQLiteDatabase database;
	
	public static SQLiteDatabase getDatabase(){
		// Needs onCreate to have set instance first, since it is the Context passed on.
		database = DatabaseHelper.getDatabase(instance);
		
		return database;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		instance = this;
	}
	
	@Override
	public void onTerminate() {
		Log.i("BaseApplication", "onTerminate....");
		super.onTerminate();
		
		DatabaseHelper.closeDatabase(database);
	}
	
}
