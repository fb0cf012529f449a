package cn.welnovel.util;

import android.content.Context;

/**
 * 网络是否可用,同GetNetworkInfo.getNetwork
 */
public class NetUtil {

	public static boolean isNetworkAvailable(Context context) {
		return GetNetworkInfo.getNetwork(context);
	}
}
