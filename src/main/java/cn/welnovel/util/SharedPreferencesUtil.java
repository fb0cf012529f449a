package cn.welnovel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以字符串读写一个偏好文件
 */
public class SharedPreferencesUtil {
	private SharedPreferences preferences;

	public SharedPreferencesUtil(Context context, String fileName) {
		preferences = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
	}

	/** 读取,不存在时返回null */
	public String read(String key) {
		return preferences.getString(key, null);
	}

	/** 保存 */
	public void save(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
