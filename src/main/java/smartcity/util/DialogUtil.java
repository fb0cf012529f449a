package smartcity.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One shared, non-cancelable progress dialog.
 */
public class DialogUtil {
	private static ProgressDialog dialog;

	public static void showDialog(Activity activity, String msg) {
		hideDialog();
		dialog = new ProgressDialog(activity);
		dialog.setMessage(msg);
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void hideDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
