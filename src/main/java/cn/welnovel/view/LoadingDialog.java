package cn.welnovel.view;

import android.app.ProgressDialog;
import android.content.Context;

/** The voice screen's name for a shown progress dialog. */
public class LoadingDialog {

	public static ProgressDialog create(Context context) {
		return DialogUtil2.show(context);
	}
}
