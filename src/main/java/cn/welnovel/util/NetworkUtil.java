package cn.welnovel.util;

import android.content.Context;

/**
 * 网络是否可用,同GetNetworkInfo.getNetwork
 */
public class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		return GetNetworkInfo.getNetwork(context);
	}

	public static boolean isConnected(Context context) {
		return GetNetworkInfo.getNetwork(context);
	}
}
