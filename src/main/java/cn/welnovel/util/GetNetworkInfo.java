package cn.welnovel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class GetNetworkInfo {

	private static NetworkInfo getActive(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** 是否有可用网络 */
	public static boolean getNetwork(Context context) {
		NetworkInfo info = getActive(context);
		return info != null && info.isConnected();
	}

	/** 当前是否为wifi */
	public static boolean isWifi(Context context) {
		NetworkInfo info = getActive(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 网络类型: 0 无网络, 1 wifi, 2 移动网络 */
	public static int checkNetType(Context context) {
		NetworkInfo info = getActive(context);
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}
}
