package cn.welnovel.util;

import java.io.File;

/** The pictures the older screens keep on the card. */
public class BitmapSaver {

	/** Deletes the files in the folder (the folder stays). */
	public static void clear(String dir) {
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					f.delete();
				}
			}
		}
	}
}
