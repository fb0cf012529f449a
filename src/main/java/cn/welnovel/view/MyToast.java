package cn.welnovel.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast from a string or a string resource. Must be called on a thread with a Looper.
 */
public class MyToast {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
