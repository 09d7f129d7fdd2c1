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

	public ChannelDao(Context paramContext) {
		this.helper = new SQLHelper(paramContext);
	}

	public boolean addCache(ChannelItem item) {
		boolean bool = false;
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = this.helper.getWritableDatabase();
			ContentValues contentvalue = new ContentValues();
			contentvalue.put(SQLHelper.ID, item.id);
			contentvalue.put(SQLHelper.NAME, item.name);
			contentvalue.put(SQLHelper.ORDERID, item.orderId);
			contentvalue.put(SQLHelper.SELECTED, item.selected);
			if (sqLiteDatabase.insert(SQLHelper.TABLE_CHANNEL, null, contentvalue) != -1)
				bool = true;
		} catch (Exception localException) {
		} finally {
			if (sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
		return bool;
	}

	public boolean deleteCache(String whereClause, String[] whereArgs) {
		boolean bool = false;
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = this.helper.getWritableDatabase();
			if (sqLiteDatabase.delete(SQLHelper.TABLE_CHANNEL, whereClause, whereArgs) > 0)
				bool = true;
		} catch (Exception localException) {
		} finally {
			if (sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
		return bool;
	}

	public boolean updateCache(ContentValues values, String whereClause, String[] whereArgs) {
		boolean bool = false;
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = this.helper.getWritableDatabase();
			if (sqLiteDatabase.update(SQLHelper.TABLE_CHANNEL, values, whereClause, whereArgs) > 0)
				bool = true;
		} catch (Exception localException) {
		} finally {
			if (sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
		return bool;
	}

	public Map<String, String> viewCache(String whereClause, String[] whereArgs) {
		List<Map<String, String>> list = listCache(whereClause, whereArgs);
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
			int i = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int j = 0; j < i; j++) {
					String str1 = cursor.getColumnName(j);
					String str2 = cursor.getString(cursor.getColumnIndex(str1));
					if (str2 == null)
						str2 = "";
					map.put(str1, str2);
				}
				mapList.add(map);
			}
			cursor.close();
		} catch (Exception localException) {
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
			sqLiteDatabase.delete(SQLHelper.TABLE_CHANNEL, null, null);
		} catch (Exception localException) {
		} finally {
			if (sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
	}
}
