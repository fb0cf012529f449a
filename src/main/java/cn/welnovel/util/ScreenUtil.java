package cn.welnovel.util;

import android.content.Context;

/**
 * 屏幕尺寸,同DeviceTools.getDeviceInfo: {宽, 高}
 */
public class ScreenUtil {

	public static int[] getScreenSize(Context context) {
		return DeviceTools.getDeviceInfo(context);
	}
}
