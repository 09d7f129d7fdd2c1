/*
 * Stores search keywords in the news history table, one row per saved name. Each method opens the
 * database from this object's own SQLHelper and closes it in finally. Exceptions are swallowed, so
 * a failure shows only as false or an empty list. Rows come back as maps from column name to
 * string, with null columns turned into empty strings.
 */
package com.jalmerio.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史记录
 * 
 */
public class NewsSearchHistoryDao implements NewsSearchHistoryInface{
    private SQLHelper helper = null;

    public NewsSearchHistoryDao(Context context) {
	// Builds its own helper on the context instead of sharing the caller's helper.
	this.helper = new SQLHelper(context);
    }

	public boolean addCache(String name) {
	// Stays false if opening or inserting throws, because the catch is empty.
	boolean success = false;
	SQLiteDatabase sqLiteDatabase = null;
	try {
	    sqLiteDatabase = this.helper.getWritableDatabase();
	    ContentValues contentvalue = new ContentValues();
			contentvalue.put(SQLHelper.NAME1, name);

	    // insert returns -1 on failure and otherwise the new row id. A duplicate name is added as
	    // a further row, since nothing checks for an existing entry.
	    if (sqLiteDatabase.insert(SQLHelper.TABLE_NEWS_SEARCH_HISTORY , null, contentvalue) != -1)
		success = true;

	} catch (Exception e) {
	} finally {
	    if (sqLiteDatabase != null)
		sqLiteDatabase.close();
	}
	return success;
    }

    /** 清空所有的缓存 **/

	public boolean deleteAllCache( ) {
	boolean success = false;
	SQLiteDatabase sqLiteDatabase = null;
	try {
		sqLiteDatabase = helper.getWritableDatabase();
		// Returns false both on error and when the table was already empty, because delete then
		// reports zero rows.
		int i = sqLiteDatabase.delete(SQLHelper.TABLE_NEWS_SEARCH_HISTORY, null, null);
	    if (i > 0)
		success = true;
	} catch (Exception e) {
	} finally {
	    if (sqLiteDatabase != null)
		sqLiteDatabase.close();
	}
		return success;
    }

    /** 删除缓存 **/

	public boolean deleteCache(String name) {
	SQLiteDatabase sqLiteDatabase = null;
	boolean success = false;

	try {
	    sqLiteDatabase = this.helper.getWritableDatabase();
	    // Deletes every row whose name equals the argument; two stored "phone" rows both go, and
	    // the method returns true.
	    int i = sqLiteDatabase.delete(SQLHelper.TABLE_NEWS_SEARCH_HISTORY ,SQLHelper.NAME1+" =? ",new String[]{name});
	    if (i > 0)
		success = true;
	} catch (Exception e) {
	} finally {
	    if (sqLiteDatabase != null)
		sqLiteDatabase.close();
	}
		return success;
    }

    /** 查询单个缓存 **/

	public boolean listCache(String name) {
		SQLiteDatabase sqliteDatabase = null;
		Cursor cursor = null;
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			sqliteDatabase = this.helper.getReadableDatabase();
			// The cursor and then the database are closed in finally.
			cursor = sqliteDatabase.query(false,SQLHelper.TABLE_NEWS_SEARCH_HISTORY,
					null, SQLHelper.NAME1 + "=?", new String[] { name },
					null, null, null, null);
			// Every column is read as a string, so _id comes back as its decimal text.
			int count = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				Map<String, String> data = new HashMap<String, String>();
				for (int i = 0; i < count; i++) {
					String columnName = cursor.getColumnName(i);
					String value = cursor.getString(cursor
							.getColumnIndex(columnName));
					if (value == null) {
						value = "";
					}
					data.put(columnName, value);
				}
				list.add(data);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
			if (sqliteDatabase != null)
				sqliteDatabase.close();
		}
		// Only existence matters: true when at least one row has this name, and the maps built
		// above are discarded.
		return list.size() > 0;
	}

    /** 查询缓存列表（最近5条） **/

	public List<Map<String, String>> listCache(String whereClause,
			String[] whereArgs) {
	SQLiteDatabase sqLiteDatabase = null;
	Cursor cursor = null;
	List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
	try {
	    sqLiteDatabase = this.helper.getReadableDatabase();
			cursor = sqLiteDatabase.query(false,
					SQLHelper.TABLE_NEWS_SEARCH_HISTORY, null, whereClause, whereArgs,
					null, null, "_id desc", "5");
	    int columnCount = cursor.getColumnCount();
	    while (cursor.moveToNext()) {
		Map<String, String> map = new HashMap<String, String>();
		for (int j = 0; j < columnCount; j++) {
		    String columnName = cursor.getColumnName(j);
		    String value = cursor.getString(cursor.getColumnIndex(columnName));
			if (value == null)
			    value = "";
		    map.put(columnName, value);
		}
		mapList.add(map);

	    }
	} catch (Exception e) {
	} finally {
	    if (cursor != null)
		cursor.close();
	    if (sqLiteDatabase != null)
		sqLiteDatabase.close();
	}

	// An empty list, not null, when the query fails or finds nothing.
	return mapList;
    }
}
