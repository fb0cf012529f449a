package cn.welnovel.act;

import android.view.View;

/** "Exit" declined: closes the question. */
class ExitCancelListener implements View.OnClickListener {
	private final HomeActivity activity;

	ExitCancelListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitDialog.dismiss();
	}
}
