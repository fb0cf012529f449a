package cn.welnovel.act.common;

import android.view.View;

/** "Log in" on the share screen's question: opens the login dialog. */
class LoginConfirmListener implements View.OnClickListener {
	private final ShareActivity activity;

	LoginConfirmListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loginDialog.dismiss();
		activity.denglu(false);
	}
}
