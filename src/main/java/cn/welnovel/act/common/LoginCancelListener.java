package cn.welnovel.act.common;

import android.view.View;

/** "Not now": the share stays a plain text share. */
class LoginCancelListener implements View.OnClickListener {
	private final ShareActivity activity;

	LoginCancelListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loginDialog.dismiss();
		activity.sendPic = false;
	}
}
