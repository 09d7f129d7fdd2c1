/*
 * Manages channel selection stored through ChannelDao, where the selected column marks a row as a
 * user channel (1) or another channel (0). getManage creates one shared instance. getUserChannel
 * reads selected rows, and if none exist it rewrites the table from the static default lists and
 * returns the default user list, so it also seeds the table. getOtherChannel and getChannel fall
 * back to defaultOtherChannels unless userExist was set by an earlier getUserChannel, so on an
 * empty table their result depends on whether getUserChannel ran first.
 */
package com.jalmerio.app.db;

import android.content.ContentValues;
import android.database.SQLException;

import com.jalmerio.app.bean.ChannelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 管理类
 * 
 */
public class ChannelManage{

    /**
     * Set once by getManage; the helper passed on any later call is ignored.
     */
    public static ChannelManage channelManage;

    /** 默认的用户选择频道列表 **/
    public static List<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();
    /** 默认的其他频道列表 **/
    public static List<ChannelItem> defaultOtherChannels = new ArrayList<ChannelItem>();

	/**
	 * Becomes true once getUserChannel finds stored selected rows and is never reset here; it
	 * makes the other getters return an empty list instead of the defaults.
	 */
	private boolean userExist = false;
    /** 数据库模块 **/
    private ChannelDao channelDao;

    /**
     * Called only from getManage; channelDao is always null at this point, so a new ChannelDao is
     * built on the helper's context.
     */
    private ChannelManage(SQLHelper helper) throws SQLException {
		if (channelDao == null) {
			channelDao = new ChannelDao(helper.getContext());
	}
    }

    public static ChannelManage getManage(SQLHelper helper)
	    throws SQLException {
	if (channelManage == null)
	    channelManage = new ChannelManage(helper);
	return channelManage;
    }
    /** 清除所有的频道 **/
    public void deleteAllChannel() {
	channelDao.clearFeedTable();
    }
    /** 更新某个频道 **/
	public void updateChannel(int selected, int orderId) {
		// Changes only the selected column of rows whose orderId matches; for example,
		// updateChannel(1, 3) moves the channel with orderId 3 into the user list.
		ContentValues values = new ContentValues();
		values.put("selected", selected);
		channelDao.updateCache(values, "orderId=?",new String[] { String.valueOf(orderId) });
	}
	 

	public List<ChannelItem> getUserChannel() {
		// Stored values are strings, and Integer.valueOf below throws NumberFormatException if id,
		// orderId or selected is not numeric.
		Object cacheList = channelDao.listCache("selected= ?" , new String[] {"1"});
		if ((cacheList != null) && (!((List) cacheList).isEmpty())) {
			userExist = true;
			List<Map<String, String>> maplist = (List) cacheList;
			int count = maplist.size();
			List<ChannelItem> list = new ArrayList<ChannelItem>();
	    for (int i = 0; i < count; i++) {
	    	ChannelItem channelItem = new ChannelItem();
	    	channelItem.id=Integer.valueOf(maplist.get(i).get("id"));
	    	channelItem.name=maplist.get(i).get("name");
	    	channelItem.orderId=Integer.valueOf(maplist.get(i).get("orderId"));
	    	channelItem.selected=Integer.valueOf(maplist.get(i).get("selected"));
	    	list.add(channelItem);
	    }
	    return list;
	}
	// With no selected rows, the table is cleared and refilled, and the static default list itself
	// is returned, its items now given ids 0, 1, 2 and so on, with selected 1.
	initDefaultChannel();
	return defaultUserChannels;
    }

	public List<ChannelItem> getOtherChannel() {
		Object cacheList = channelDao.listCache("selected= ?" , new String[] {"0"});
		List<ChannelItem> list = new ArrayList<ChannelItem>();
		if ((cacheList != null) && (!((List) cacheList).isEmpty())) {
			List<Map<String, String>> maplist = (List) cacheList;
			int count = maplist.size();
	    for (int i = 0; i < count; i++) {
	    	ChannelItem channelItem = new ChannelItem();
	    	channelItem.id=Integer.valueOf(maplist.get(i).get("id"));
	    	channelItem.name=maplist.get(i).get("name");
	    	channelItem.orderId=Integer.valueOf(maplist.get(i).get("orderId"));
	    	channelItem.selected=Integer.valueOf(maplist.get(i).get("selected"));
	    	list.add(channelItem);
	    }
	    return list;
	}
    // Empty result: an empty list if user channels were seen earlier, otherwise the shared static
    // default list.
    if(userExist){
    	return  list ;
    }else{
	return defaultOtherChannels;}
    }

	public List<ChannelItem> getChannel() {
		// Unlike the two methods above, no where clause is passed.
		Object cacheList = channelDao.listCache(null, null);
		List<ChannelItem> list = new ArrayList<ChannelItem>();
		if ((cacheList != null) && (!((List) cacheList).isEmpty())) {
			List<Map<String, String>> maplist = (List) cacheList;
			int count = maplist.size();
			for (int i = 0; i < count; i++) {
				ChannelItem channelItem = new ChannelItem();
				channelItem.id = Integer.valueOf(maplist.get(i).get("id"));
				channelItem.name = maplist.get(i).get("name");
				channelItem.orderId = Integer.valueOf(maplist.get(i).get("orderId"));
				channelItem.selected = Integer.valueOf(maplist.get(i).get("selected"));
				list.add(channelItem);
			}
	    return list;
	}
		if (userExist) {
			return list;
		} else {
			// The fallback is defaultOtherChannels, not the user defaults.
			return defaultOtherChannels;
		}
    }
    /** 保存用户频道到数据库 **/
    	public void saveUserChannel(List<ChannelItem> channels) {
	// Each item's id is overwritten with its list index and selected with 1, so the caller's
	// objects change; for example, the third item gets id 2.
	for (int i = 0; i < channels.size(); i++) {
	    ChannelItem channelItem = channels.get(i);
	    channelItem.id=i;
	    channelItem.selected=1;
			channelDao.addCache(channelItem);
	}
    }
	public void saveUserChannelItem(ChannelItem item) {
				// Stores the item as given, without setting id or selected.
				channelDao.addCache(item);
    }
    
		public void saveOtherChannel(List<ChannelItem> channels) {
	for (int i = 0; i < channels.size(); i++) {
	    ChannelItem channelItem = channels.get(i);
		    // getUserChannel re-reads the table on every pass, so ids continue after the stored
		    // user channels; with 4 of them, the other items get ids 4, 5, 6 and so on.
		    channelItem.id = this.getUserChannel().size() + i;
		    channelItem.selected = 0;
		    channelDao.addCache(channelItem);
		}
    }
    /** 初始化频道（默认频道）  **/
    private void initDefaultChannel() {
	// Order matters: clear first, then write the user channels so that saveOtherChannel can count
	// them when numbering its ids.
	deleteAllChannel();
			saveUserChannel(defaultUserChannels);
	saveOtherChannel(defaultOtherChannels);
    }
}
