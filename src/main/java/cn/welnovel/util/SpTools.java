package cn.welnovel.util;

import android.content.Context;
import cn.welnovel.global.Config;

/**
 * 布尔开关,存于Config.SPFILENAME
 */
public class SpTools {

	public static boolean getBoolean(Context context, String key,
			boolean defValue) {
		return context.getSharedPreferences(Config.SPFILENAME,
				Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		context.getSharedPreferences(Config.SPFILENAME, Context.MODE_PRIVATE)
				.edit().putBoolean(key, value).commit();
	}
}
