package cn.welnovel.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import cn.welnovel.interfaces.ImageCallback;

/**
 * 在后台线程下载图片,在主线程回调
 */
public class AsyncImageLoader {
	private Handler handler = new Handler(Looper.getMainLooper());

	/** 加载失败时回调的bitmap为null */
	public void loadDrawable(final String imageUrl, final ImageView imageView,
			final ImageCallback callback) {
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = loadImageFromUrl(imageUrl);
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.loadDrawable(bitmap, imageView, imageUrl);
					}
				});
			}
		}.start();
	}

	private static Bitmap loadImageFromUrl(String imageUrl) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl)
					.openConnection();
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
