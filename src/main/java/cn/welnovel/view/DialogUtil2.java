package cn.welnovel.view;

import android.app.ProgressDialog;
import android.content.Context;

/** Progress dialogs of the older screens: create* builds one, show* also shows it. */
public class DialogUtil2 {

	public static ProgressDialog createProgressDialog(Context context) {
		return createProgressDialog(context, "正在加载，请稍候...");
	}

	public static ProgressDialog createProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(true);
		return dialog;
	}

	public static ProgressDialog show(Context context) {
		ProgressDialog dialog = createProgressDialog(context);
		dialog.show();
		return dialog;
	}

	public static ProgressDialog showLoading(Context context) {
		return show(context);
	}

	public static ProgressDialog showProgress(Context context) {
		return show(context);
	}
}
