package cn.welnovel.act;

import android.view.View;

/** "Exit" confirmed: the app ends. */
class ExitConfirmListener implements View.OnClickListener {
	private final HomeActivity activity;

	ExitConfirmListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitDialog.dismiss();
		activity.exitApp();
	}
}
