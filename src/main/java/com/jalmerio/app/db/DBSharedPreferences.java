package com.jalmerio.app.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 公共xml数据库
 * 
 */
public class DBSharedPreferences {
	private static DBSharedPreferences preferences=null;
	private SharedPreferences sp;

	synchronized public static DBSharedPreferences getPreferences() {
		if (preferences == null)
			preferences = new DBSharedPreferences();
		return preferences;
	}

	/**
	 * The file is opened once, and later calls keep the first SharedPreferences. The return value
	 * is the shared instance, which is null unless getPreferences() was called first.
	 */
	public DBSharedPreferences init(Context paramContext) {
		if (sp == null)
			sp = paramContext.getSharedPreferences("yedu_userinfo",
					paramContext.MODE_PRIVATE);
		return preferences;
	}

	public void saveResultString(String key, String value) {
		SharedPreferences.Editor localEditor = this.sp.edit();
		// Null is stored as an empty string, so reading back cannot tell a saved null from an
		// empty value.
		if (value == null)
			value = "";
		localEditor.putString(key, value.toString());
		// commit() writes to disk synchronously on the calling thread.
		localEditor.commit();
	}

	public String getResultString(String key ,String paramString2) {
		// The default is dereferenced, so a null default throws a NullPointerException.
		return this.sp.getString(key, paramString2.toString());
	}

	public void saveResultInt(String paramString, int paramInt) {
		SharedPreferences.Editor localEditor = this.sp.edit();
		localEditor.putInt(paramString, paramInt);
		localEditor.commit();
	}

	public int getResultInt(String paramString, int paramInt) {
		return this.sp.getInt(paramString, paramInt);
	}

	public void saveResultFloat(String paramString, Float paramFloat) {
		SharedPreferences.Editor localEditor = this.sp.edit();
		// The Float is unboxed, so passing null throws a NullPointerException. The same holds for
		// the Boolean setter and for the Float and Boolean getters' defaults.
		localEditor.putFloat(paramString, paramFloat);
		localEditor.commit();
	}

	public Float getResultFloat(String paramString, Float paramFloat) {
		return Float.valueOf(this.sp.getFloat(paramString, paramFloat));
	}

	public void saveResultBoolean(String paramString, Boolean paramBoolean) {
		SharedPreferences.Editor localEditor = this.sp.edit();
		localEditor.putBoolean(paramString, paramBoolean);
		localEditor.commit();
	}

	public Boolean getResultBoolean(String paramString, Boolean paramBoolean) {
		return Boolean.valueOf(this.sp.getBoolean(paramString, paramBoolean));
	}

	public void clear() {
		// Every key in the file is removed, including the login and account values named in
		// DbContants.
		this.sp.edit().clear().commit();

	}

}
