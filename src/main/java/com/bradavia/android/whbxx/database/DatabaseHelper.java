/*
 * Opens one shared SQLite database at version 1 and keeps its handle in a static field.
 * getDatabase returns that handle while it is open; otherwise it builds a new helper and reopens
 * it. When the file is first created, onCreate stores the handle and has JokeDao create and fill
 * its table. onUpgrade drops that table and reruns onCreate. The static close helpers skip null or
 * already closed objects.
 */
package com.bradavia.android.whbxx.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	// single shared database instance
	private static SQLiteDatabase database;
	
	private static DatabaseHelper instance;
	
	public DatabaseHelper(Context context) {
		super(context, "MoreInterestingDataBase", null, 1);
	}
	
	/**
	 * Synchronized on the class so that concurrent first callers cannot both see null and open
	 * separate handles.
	 */
	public synchronized static SQLiteDatabase getDatabase(Context context){
		
		if(database == null){
			
			instance = new DatabaseHelper(context);
			
			database = instance.getWritableDatabase();
			
		}else if(!database.isOpen()){
			instance = new DatabaseHelper(context);
			
			database = instance.getWritableDatabase();
		}
		
		return database;
	}
	
	public static void closeCursor(Cursor cursor){
		if(cursor != null && !cursor.isClosed()){
			cursor.close();
		}
	}
	
	public static void closeDatabase(SQLiteDatabase database){
		if(database != null && database.isOpen()){
			database.close();
		}
	}
	
	@Override
	public synchronized void close() {
		super.close();
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		return super.getReadableDatabase();
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		return super.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		Log.i("DataBaseOpenHelper", "onCreate....");
		
		this.database = db;
		
		JokeDao jokeDao = new JokeDao();
		
		jokeDao.createTable();
		
		jokeDao.insertInitialJokes();
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		Log.i("DataBaseOpenHelper", "onUpgrade....");
		
		// Every row in that table is lost on upgrade, and only the initial jokes are inserted
		// again.
		db.execSQL("DROP TABLE IF EXISTS " + JokeDao.tableName);
		this.onCreate(db);
	}

}
