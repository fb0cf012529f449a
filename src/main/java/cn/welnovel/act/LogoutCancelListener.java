package cn.welnovel.act;

import android.view.View;

/** "Log out" declined: closes the question. */
class LogoutCancelListener implements View.OnClickListener {
	private final DesktopActivity activity;

	LogoutCancelListener(DesktopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog1.dismiss();
	}
}
