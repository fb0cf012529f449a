package cn.welnovel.webview.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Phone actions of the web pages (tel: links).
 */
public class DeviceUtil {

	private static DeviceUtil instance;

	public static synchronized DeviceUtil getInstance() {
		if (instance == null) {
			instance = new DeviceUtil();
		}
		return instance;
	}

	/**
	 * Opens the dialer with the number filled in; the user places the call.
	 */
	public void makeCall(String number, Context context) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
