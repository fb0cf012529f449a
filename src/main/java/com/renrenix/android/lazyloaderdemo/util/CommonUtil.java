package com.renrenix.android.lazyloaderdemo.util;

import android.os.Environment;

import cn.welnovel.util.SystemUtil;

/**
 * Storage helpers for FileManager: whether an SD card is mounted and the root to save files under.
 */
public class CommonUtil {

	public static boolean hasSDCard() {
		return SystemUtil.hasSdCard();
	}

	/** The SD card's root ending in "/", or the device's data directory when no card is mounted. */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		} else {
			return Environment.getDataDirectory().getAbsolutePath() + "/data/";
		}
	}
}
