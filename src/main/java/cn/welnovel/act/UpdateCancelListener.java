package cn.welnovel.act;

import android.view.View;

/** "Not now": closes the update question. */
class UpdateCancelListener implements View.OnClickListener {
	private final HomeActivity activity;

	UpdateCancelListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
