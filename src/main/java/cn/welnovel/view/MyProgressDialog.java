package cn.welnovel.view;

import android.app.ProgressDialog;
import android.content.Context;

import cn.welnovel.R;

/**
 * Loading dialogs. GetDialog returns a dialog that is already showing; the caller dismisses it.
 * showDialog/closeDialog keep one shared dialog for screens that do not hold their own.
 */
public class MyProgressDialog {

	private static ProgressDialog dialog;

	public static ProgressDialog GetDialog(Context context) {
		return GetDialog(context, context.getString(R.string.loading));
	}

	public static ProgressDialog GetDialog(Context context, String message) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(message);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		return progressDialog;
	}

	public static void showDialog(Context context, String message) {
		closeDialog();
		dialog = GetDialog(context, message);
	}

	public static void closeDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
