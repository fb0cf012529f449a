package cn.welnovel.photo.tools;

import android.os.Environment;

import java.io.File;

/**
 * Storage paths and files of the photo/video posting screens.
 */
public class MyFileUtil {

	/**
	 * The external storage root, or null when no card is mounted.
	 */
	public static String getSDPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return null;
	}

	/**
	 * The internal data root, used when there is no card.
	 */
	public static String getAndPath() {
		return Environment.getDataDirectory().getAbsolutePath();
	}

	/**
	 * The file name in dir; dir is created when missing. The file itself is not created.
	 */
	public static File getExpectFile(String name, String dir) {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return new File(folder, name);
	}

	public static void deleteFile(String path) {
		if (path == null) {
			return;
		}
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}
}
