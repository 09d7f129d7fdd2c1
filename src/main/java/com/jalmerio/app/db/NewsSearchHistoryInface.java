/*
 * Contract for keyword history: add, delete one or all, test whether a name exists, and list
 * filtered rows as column-to-string maps.
 */
package com.jalmerio.app.db;

import java.util.List;
import java.util.Map;

/**
 * 关键字历史
 * 
 * 
 */
public  interface NewsSearchHistoryInface {
      public boolean addCache(String name);
      public boolean deleteAllCache(); 
      public boolean deleteCache(String name); 
      public boolean listCache(String name);  
      public  List<Map<String, String>> listCache(String whereClause,String[] whereArgs); 
}
