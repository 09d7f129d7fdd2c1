/*
 * Reads and writes rows of the channel table through SQLHelper. Each method opens the database,
 * does one operation and closes it in finally. Every exception is swallowed: the writers report
 * false and the readers an empty result. listCache turns each row into a map from column name to
 * string, and viewCache returns the first of those maps.
 */
package com.jalmerio.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalmerio.app.bean.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道
 * 
 */
public class ChannelDao implements ChannelDaoInface {
	private SQLHelper helper = null;

	public ChannelDao(Context context) {
		// Each instance builds its own helper from the given context.
		this.helper = new SQLHelper(context);
	}

	public boolean addCache(ChannelItem item) {
		// Stays false after any exception, or when insert returns -1, its failure value.
		boolean success = false;
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = this.helper.getWritableDatabase();
			ContentValues contentvalue = new ContentValues();
			contentvalue.put(SQLHelper.ID, item.id);
			contentvalue.put(SQLHelper.NAME, item.name);
			contentvalue.put(SQLHelper.ORDERID, item.orderId);
			contentvalue.put(SQLHelper.SELECTED, item.selected);
			if (sqLiteDatabase.insert(SQLHelper.TABLE_CHANNEL, null, contentvalue) != -1)
				success = true;
		} catch (Exception e) {
		} finally {
			if (sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
		return success;
	}

	public boolean deleteCache(String whereClause, String[] whereArgs) {
		boolean success = false;
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = this.helper.getWritableDatabase();
			// True only if at least one row matched, so deleting nothing counts as failure.
			if (sqLiteDatabase.delete(SQLHelper.TABLE_CHANNEL, whereClause, whereArgs) > 0)
				success = true;
		} catch (Exception e) {
		} finally {
			if (sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
		return success;
	}

	public boolean updateCache(ContentValues values, String whereClause, String[] whereArgs) {
		boolean success = false;
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = this.helper.getWritableDatabase();
			// True only if at least one row changed. No match, or an exception, gives false.
			if (sqLiteDatabase.update(SQLHelper.TABLE_CHANNEL, values, whereClause, whereArgs) > 0)
				success = true;
		} catch (Exception e) {
		} finally {
			if (sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
		return success;
	}

	public Map<String, String> viewCache(String whereClause, String[] whereArgs) {
		List<Map<String, String>> list = listCache(whereClause, whereArgs);
		// Returns an empty map when nothing matches or the query failed, never null.
		return list.isEmpty() ? new HashMap<String, String>() : list.get(0);
	}

	/** 按 id（频道顺序）列出，每行的各列都是字符串 **/
	public List<Map<String, String>> listCache(String whereClause, String[] whereArgs) {
		SQLiteDatabase sqLiteDatabase = null;
		List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
		try {
			sqLiteDatabase = this.helper.getReadableDatabase();
			Cursor cursor = sqLiteDatabase.query(false, SQLHelper.TABLE_CHANNEL, null,
					whereClause, whereArgs, null, null, SQLHelper.ID + " asc, _id asc", null);
			int columnCount = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				// Every column is read as text. A null cell becomes an empty string, so callers
				// cannot tell null from empty.
				for (int j = 0; j < columnCount; j++) {
					String columnName = cursor.getColumnName(j);
					String value = cursor.getString(cursor.getColumnIndex(columnName));
					if (value == null)
						value = "";
					map.put(columnName, value);
				}
				mapList.add(map);
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			if (sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
		return mapList;
	}

	/** 清空频道表 **/
	public void clearFeedTable() {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = this.helper.getWritableDatabase();
			// A null where clause deletes every row.
			sqLiteDatabase.delete(SQLHelper.TABLE_CHANNEL, null, null);
		} catch (Exception e) {
		} finally {
			if (sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
	}
}
