package cn.welnovel.act.my;

import android.view.View;

/** "Log out" confirmed: forgets the user and shows the logged-out header. */
class LogoutConfirmListener implements View.OnClickListener {
	private final UserCenterActivity activity;

	LogoutConfirmListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.logoutDialog.dismiss();
		activity.clearLoginData();
		activity.showLoggedOutState();
	}
}
