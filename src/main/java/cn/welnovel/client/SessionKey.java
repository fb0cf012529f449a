package cn.welnovel.client;

import android.content.Context;
import android.provider.Settings;

import cn.welnovel.util.MD5;

/**
 * The client's session key: an MD5 over the device id and the two numbers the caller passes
 * (the app's id pair).
 */
public class SessionKey {

	public static String generate(Context context, int appId, int appKey) {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return MD5.getMD5(device + ":" + appId + ":" + appKey);
	}
}
