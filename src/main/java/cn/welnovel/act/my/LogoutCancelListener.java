package cn.welnovel.act.my;

import android.view.View;

/** "Log out" declined: closes the question. */
class LogoutCancelListener implements View.OnClickListener {
	private final UserCenterActivity activity;

	LogoutCancelListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.logoutDialog.dismiss();
	}
}
