package cn.welnovel.act.my;

import android.view.View;

/** "Not now": closes the update question. */
class UpdateCancelListener implements View.OnClickListener {
	private final UserCenterActivity activity;

	UpdateCancelListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.updateConfirmDialog.dismiss();
	}
}
