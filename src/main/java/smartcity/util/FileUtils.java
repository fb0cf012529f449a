package smartcity.util;

import java.io.File;

import cn.welnovel.app.BMapApiDemoApp;

public class FileUtils {

	/**
	 * Path of the named directory in the app's cache dir, created when missing.
	 */
	public static String getDir(String name) {
		File dir = new File(BMapApiDemoApp.gainContext().getCacheDir(), name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
