/*
 * A single shared front for search history that turns DAO rows into plain keyword strings.
 */
package com.jalmerio.app.db;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 历史管理
 * 
 */
public class NewsSearchHistoryManage {

    public static NewsSearchHistoryManage historyManage;
    private NewsSearchHistoryDao historyDao;

    private NewsSearchHistoryManage(SQLHelper helper) {
	// historyDao is always null in the constructor, so the instance gets one new DAO from the
	// helper's context.
	if (this.historyDao == null)
	    this.historyDao = new NewsSearchHistoryDao(helper.getContext());
    }

    public static NewsSearchHistoryManage getManage(SQLHelper helper) {
	if (historyManage == null)
	    historyManage = new NewsSearchHistoryManage(helper);
		return historyManage;
    }

    public void saveHistory(String name) {
	this.historyDao.addCache(name);
    }

    public List<String> getHistory() {
    	// No filter is passed, so the DAO returns at most its five newest rows.
    	Object cacheList =  historyDao.listCache(null, null);
	List<String> list = new ArrayList<String>();
	if ((cacheList == null) || (((List<Map<String, String>>) cacheList).isEmpty()))
	    return (List<String>) cacheList;
	int i = ((List<Map<String, String>>) cacheList).size();
	for (int j = 0; j < i; j++) {
	   
	    // Keeps only the name column, in the DAO's newest-first order.
	    list.add(((List<Map<String, String>>)cacheList).get(j).get("name"));
	}
	return list;
    }

    public boolean deleteCache(String name){
    	return historyDao.deleteCache(name);
    }
    
    public void deleteHistory() {
	// The delete result is discarded here, while deleteCache passes it back.
	this.historyDao.deleteAllCache();
    }
}
