/*
 * Data access for the joke table through DatabaseOps, and createTable must run before the other
 * calls. Each row has an idx, a caller-given number separate from the autoincrement id, and
 * getContent looks rows up by that idx.
 */
package com.bradavia.android.whbxx.database;

import android.database.Cursor;

/**
 * 笑话表的数据访问类
 */
public class JokeDao extends DatabaseOps {
	
	public static String tableName = "joke";
	
	public void createTable(){
		execSql("create table if not exists " + tableName
				+ " (id integer primary key autoincrement, idx integer, content text)");
	}
	
	/**
	 * 新安装时写入的几条笑话，保证启动页有内容可显示
	 */
	public void insertInitialJokes(){
		String[] jokes = {
				"老师：“你为什么上课睡觉？”学生：“因为下课要玩。”",
				"我问妈妈：“我是从哪儿来的？”妈妈说：“充话费送的。”",
				"减肥第一天，晚饭只吃了一点点，饭后又吃了一点点……一共吃了十二个一点点。",
				"同事问我周末干什么了，我说睡觉。他问睡了多久，我说从周五睡到了周一。",
				"老板说：“只要努力工作，明年我就能换辆好车。”"
		};
		// This gives idx 0 to 4 in array order. Because idx is not unique, a second call adds
		// duplicate rows.
		for (int i = 0; i < jokes.length; i++) {
			insert(jokes[i], i);
		}
	}
	
	public void deleteAll(){
		execSql("delete from " + tableName);
	}
	
	public void insert(String content, int idx){
		execSqlWithArgs("insert into " + tableName + " (idx, content) values (?, ?)",
				new String[] { String.valueOf(idx), content });
	}
	
	public int getCount(){
		Cursor cursor = query("select count(*) from " + tableName, null);
		try {
			// count(*) always returns one row; an empty cursor would give 0.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			DatabaseHelper.closeCursor(cursor);
		}
	}
	
	public String getContent(int idx){
		Cursor cursor = query("select content from " + tableName + " where idx = ?",
				new String[] { String.valueOf(idx) });
		try {
			// If no row has this idx, the result is null.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			DatabaseHelper.closeCursor(cursor);
		}
	}
	
}
