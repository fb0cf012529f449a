package cn.welnovel.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialogs of the older screens. showConfirm shows a message with "确定" and "取消"; each button
 * runs its listener (which dismisses the dialog itself when it should).
 */
public class DialogUtil {

	public static Dialog showConfirm(Context context, String message,
			View.OnClickListener confirm, View.OnClickListener cancel) {
		Dialog dialog = new Dialog(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(context);
		text.setText(message);
		layout.addView(text);
		LinearLayout buttons = new LinearLayout(context);
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(confirm);
		Button no = new Button(context);
		no.setText("取消");
		no.setOnClickListener(cancel);
		buttons.addView(ok);
		buttons.addView(no);
		layout.addView(buttons);
		dialog.setContentView(layout);
		dialog.show();
		return dialog;
	}

	public static Dialog showConfirmDialog(Context context, String message,
			View.OnClickListener confirm, View.OnClickListener cancel) {
		return showConfirm(context, message, confirm, cancel);
	}

	public static ProgressDialog showProgressDialog(Context context) {
		return DialogUtil2.show(context);
	}
}
