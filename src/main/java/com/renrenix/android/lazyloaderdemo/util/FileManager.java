/*
 * Returns the directory for saved files under CommonUtil's root path: "demoapp/" with a trailing
 * slash when an SD card is present, "demoapp" without one otherwise.
 */
package com.renrenix.android.lazyloaderdemo.util;

public class FileManager {

	/**
	 * 
	 * 方法功能描述：获取文件保存路径，有sdcard时路径以"/"结尾
	 */
	public static String getSaveFilePath() {
		if (CommonUtil.hasSDCard()) {	
			return CommonUtil.getRootFilePath() + "demoapp/";
		} else {
			return CommonUtil.getRootFilePath() + "demoapp";
		}
	}
}
