package cn.welnovel.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** The share screen's name for DialogUtil.showConfirm. */
public class ConfirmDialogUtil {

	public static Dialog showConfirmDialog(Context context, String message,
			View.OnClickListener confirm, View.OnClickListener cancel) {
		return DialogUtil.showConfirm(context, message, confirm, cancel);
	}
}
