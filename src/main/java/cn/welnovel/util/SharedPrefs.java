package cn.welnovel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A preference file read and written as strings; get/put are the older spellings of
 * getString/putString. An absent key reads as null.
 */
public class SharedPrefs {
	private SharedPreferences preferences;

	public SharedPrefs(Context context, String fileName) {
		preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return preferences.getString(key, null);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public String get(String key) {
		return getString(key);
	}

	public void put(String key, String value) {
		putString(key, value);
	}
}
