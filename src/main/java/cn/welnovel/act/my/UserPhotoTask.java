package cn.welnovel.act.my;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

import cn.welnovel.global.AppState;

/**
 * Loads the avatar: the saved picture file (AppState.userPhotoImg) when there is one, else the
 * "userface" address; posts 1 with activity.avatarBitmap set.
 */
class UserPhotoTask implements Runnable {
	private final UserCenterActivity activity;

	UserPhotoTask(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		try {
			if (AppState.userPhotoImg != null && !"".equals(AppState.userPhotoImg)) {
				bitmap = BitmapFactory.decodeFile(AppState.userPhotoImg);
			}
			String face = AppState.prefs.getString("userface");
			if (bitmap == null && face != null && face.startsWith("http")) {
				InputStream in = new URL(face).openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap != null) {
			activity.avatarBitmap = bitmap;
			activity.handler.sendEmptyMessage(1);
		}
	}
}
