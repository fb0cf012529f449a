package cn.welnovel.act;

import android.view.View;

/** "Log out" confirmed on the desktop: forgets the user and shows the logged-out menu. */
class LogoutConfirmListener implements View.OnClickListener {
	private final DesktopActivity activity;

	LogoutConfirmListener(DesktopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog1.dismiss();
		activity.logout();
		activity.showLoggedOutState();
	}
}
