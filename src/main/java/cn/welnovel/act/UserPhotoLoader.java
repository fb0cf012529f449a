package cn.welnovel.act;

import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

import cn.welnovel.global.AppState;

/**
 * Loads the menu's avatar: the saved picture (AppState.userPhotoUrl, a file) or else the
 * "userface" address, and shows it.
 */
class UserPhotoLoader implements Runnable {
	private final DesktopActivity activity;

	UserPhotoLoader(DesktopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			if (AppState.userPhotoUrl != null && !"".equals(AppState.userPhotoUrl)) {
				activity.bitmap = BitmapFactory.decodeFile(AppState.userPhotoUrl);
			}
			String face = AppState.prefs.get("userface");
			if (activity.bitmap == null && face != null && face.startsWith("http")) {
				InputStream in = new URL(face).openStream();
				activity.bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (activity.bitmap != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.icon.setImageBitmap(activity.bitmap);
				}
			});
		}
	}
}
