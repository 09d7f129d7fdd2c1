/*
 * Wraps one SharedPreferences file in a process-wide singleton with typed save and read helpers,
 * each save committing synchronously. getPreferences creates the instance, and init must then be
 * given a Context before any read or write. Every helper uses sp and throws NullPointerException
 * while it is unset.
 */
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
	 * Opens the file only on the first call, and later contexts are ignored. It returns the static
	 * instance, which stays null if this object was made with new instead of getPreferences.
	 */
	public DBSharedPreferences init(Context context) {
		if (sp == null)
			sp = context.getSharedPreferences("yedu_userinfo",
					Context.MODE_PRIVATE);
		return preferences;
	}

	public void saveResultString(String key, String value) {
		SharedPreferences.Editor editor = this.sp.edit();
		// A null value is stored as an empty string.
		if (value == null)
			value = "";
		editor.putString(key, value.toString());
		editor.commit();
	}

	public String getResultString(String key ,String defaultValue) {
		// defaultValue must not be null, since toString is called on it.
		return this.sp.getString(key, defaultValue.toString());
	}

	public void saveResultInt(String key, int value) {
		SharedPreferences.Editor editor = this.sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public int getResultInt(String key, int defaultValue) {
		return this.sp.getInt(key, defaultValue);
	}

	public void saveResultFloat(String key, Float value) {
		SharedPreferences.Editor editor = this.sp.edit();
		// Unboxing a null Float throws NullPointerException here; the Boolean methods behave the
		// same way.
		editor.putFloat(key, value);
		editor.commit();
	}

	public Float getResultFloat(String key, Float defaultValue) {
		return Float.valueOf(this.sp.getFloat(key, defaultValue));
	}

	public void saveResultBoolean(String key, Boolean value) {
		SharedPreferences.Editor editor = this.sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public Boolean getResultBoolean(String key, Boolean defaultValue) {
		return Boolean.valueOf(this.sp.getBoolean(key, defaultValue));
	}

	public void clear() {
		// Removes every key in this preferences file and commits at once.
		this.sp.edit().clear().commit();

	}

}
