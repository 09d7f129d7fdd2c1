/*
 * String keys for values kept in shared preferences, so that each value is written and read under
 * the same name. Changing a key's string leaves values already saved under the old name unread.
 */
package com.jalmerio.app.db;

/*
 * 定义sp 的key 值
 */
public class DbContants {

	/**
	 * 当前是否登录
	 */
	public static final String ISLOGON = "is_login";
	
	/**
	 * 当前是否登是否在支付
	 */
	public static final String IS_C = "is_c";
	
	
	/**
	 * 需要分享的路径
	 */
	public static final String SHARE_ROOT = "share_root";
	
	/**
	 * 需要分享的路径1
	 */
	public static final String SHARE_ROOT1 = "share_root1";
	
	/**
	 * 当前是否是第一次登陆
	 */
	public static final String ISFIRST = "isFirst";
	
	/**
	 * Only a key: the type of the value depends on which DBSharedPreferences method stores it.
	 */
	public static final String REGISTRATIONID = "registrationId";
	/**
	 * 当前用户id
	 */
	public static final String UID = "id";
	
	/**
	 * 第一次登录时获得的金币数
	 */
	public static final String GOLD = "gold";
	
	/**
	 * 差多少金币
	 */
	public static final String LOSE_CHANGE="money";
	
	
	/**
	 * 用户账号
	 */
	public static final String ACCOUNT = "account";
	
	/**
	 * 用户密码
	 */
	public static final String PWD = "pwd";
	
	/**
	 * 用户头像
	 */
	public static final String HEAD = "headimg";
	
	/**
	 * 用户昵称
	 */
	public static final String USERNAME = "username";
	
	/**
	 * 签到次数
	 */
	public static final String SIGN_COUNT = "sign_count";
	
	/**
	 * 是否签到次数
	 */
	public static final String STATUS_SIGN = "status_sign";
	
	/**
	 * 邀请码
	 */
	public static final String IN_CODE = "in_code";
	/**
	 * 记住web版字体大小
	 */
	public static final String WEBVIEW_TEXTSIZE="fontzise";
	
	/** 分享的链接字段 **/

	public static final String SHARE_URL = "share_url";

	/**
	 * Every key string in this class is distinct, so no two constants share one stored entry.
	 */
	public static final String S_COUNT = "s_count";
	
	
	
	
	
}
