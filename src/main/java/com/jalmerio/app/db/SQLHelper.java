/*
 * Opens the jalmerio.db SQLite file at version 1 and creates the channel and news history tables,
 * each with an autoincrement _id key. It keeps the Context it was given, so the managers can build
 * their own DAOs from it.
 */
package com.jalmerio.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite数据库创建和版本更新
 * 
 */
public class SQLHelper extends SQLiteOpenHelper {
	 public static final String DB_NAME = "jalmerio.db";
	 public static final int VERSION = 1;
     public static final String TABLE_CHANNEL = "channel";
     private Context context;
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String ORDERID = "orderId";
		public static final String SELECTED = "selected";
		
		public static final String TABLE_NEWS_SEARCH_HISTORY = "news_history" ; 
		public static final String TABLE_ARTICLE_CATEGORY = "article_category" ; 
		public static final String ID1 = "id";
 		public static final String NAME1 = "name";
 	 public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
	}
	public Context getContext() {
		return context;
	}
 
	 @Override
     public void onCreate(SQLiteDatabase db) {
	    	// "if not exists" lets onUpgrade run this again without failing on existing tables.
	    	db
					.execSQL("create table if not exists " + TABLE_CHANNEL
							+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
							+ ID + " INTEGER , " + NAME + " TEXT , " + ORDERID + " INTEGER , " +
									SELECTED + " SELECTED" + ")");
		 	db
			.execSQL("create table if not exists "+TABLE_NEWS_SEARCH_HISTORY+"(_id INTEGER PRIMARY KEY AUTOINCREMENT, "+NAME1+" TEXT)");
	    
	 }

	 @Override
     public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	 // Upgrading only reruns the create statements: missing tables are added, and existing
    	 // tables keep their rows and columns unchanged.
    	 onCreate( db);
	 }
}
