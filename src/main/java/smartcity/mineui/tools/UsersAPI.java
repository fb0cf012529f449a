package smartcity.mineui.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Weibo open API users/show: fetches a user's profile JSON on a worker thread and hands it to the
 * listener on the main thread.
 */
public class UsersAPI {
	private static final String URL_USERS_SHOW = "https://api.weibo.com/2/users/show.json";

	private final String mAppKey;
	private final Oauth2AccessToken mAccessToken;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		mAppKey = appKey;
		mAccessToken = accessToken;
	}

	public void show(final long uid, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					String url = URL_USERS_SHOW + "?source=" + URLEncoder.encode(mAppKey, "UTF-8")
							+ "&access_token=" + URLEncoder.encode(mAccessToken.getToken(), "UTF-8")
							+ "&uid=" + uid;
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					try {
						InputStream in = conn.getInputStream();
						try {
							byte[] buf = new byte[4096];
							int n;
							while ((n = in.read(buf)) != -1) {
								out.write(buf, 0, n);
							}
						} finally {
							in.close();
						}
					} finally {
						conn.disconnect();
					}
					final String response = out.toString("UTF-8");
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onComplete(response);
						}
					});
				} catch (final Exception e) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onWeiboException(new WeiboException(e.getMessage()));
						}
					});
				}
			}
		}.start();
	}
}
