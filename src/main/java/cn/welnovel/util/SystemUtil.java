package cn.welnovel.util;

import android.os.Environment;

/**
 * 系统状态
 */
public class SystemUtil {

	/** SD卡是否可用 */
	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}
}
