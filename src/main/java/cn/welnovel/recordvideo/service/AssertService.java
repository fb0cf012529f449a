package cn.welnovel.recordvideo.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.welnovel.global.Config;

/**
 * Started by the application on every start: copies the files of the app's assets folder into the
 * video cache folder (Config.RECORD_VIDEO), where the recorder reads them. Files already there are
 * kept; entries that cannot be opened as files (folders) are skipped.
 */
public class AssertService extends IntentService {

	public AssertService() {
		super("AssertService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (Config.RECORD_VIDEO == null) {
			return;
		}
		File dir = new File(Config.RECORD_VIDEO);
		dir.mkdirs();
		AssetManager assets = getAssets();
		String[] names;
		try {
			names = assets.list("");
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		if (names == null) {
			return;
		}
		for (String name : names) {
			File target = new File(dir, name);
			if (target.exists()) {
				continue;
			}
			InputStream in = null;
			OutputStream out = null;
			try {
				in = assets.open(name);
				out = new FileOutputStream(target);
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} catch (IOException e) {
				// A folder or an unreadable entry: a half-written file is removed.
				if (out != null) {
					target.delete();
				}
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
