/*
 * Storage contract for channel rows: add one ChannelItem, then delete, update, read or list rows
 * filtered by an SQL where clause with ? placeholders, or clear the table.
 */
package com.jalmerio.app.db;

import android.content.ContentValues;

import com.jalmerio.app.bean.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {
	public boolean addCache(ChannelItem info);
	public boolean deleteCache(String whereClause,String[] whereArgs);
	public boolean updateCache(ContentValues values,String whereClause,String[] whereArgs);
	public Map<String, String> viewCache(String whereClause,String[] whereArgs);
  	/**
  	 * Each row comes back as a map from column name to string value.
  	 */
  	public List<Map<String, String>> listCache(String whereClause,String[] whereArgs);  

	public void clearFeedTable();  
}
