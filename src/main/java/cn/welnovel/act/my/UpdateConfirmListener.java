package cn.welnovel.act.my;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** "Update": closes the question and opens the new package's address. */
class UpdateConfirmListener implements View.OnClickListener {
	private final UserCenterActivity activity;

	UpdateConfirmListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.updateConfirmDialog.dismiss();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.extraStrings[0])));
	}
}
