package cn.welnovel.act;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** "Download": closes the question and opens the new package's address. */
class UpdateConfirmListener implements View.OnClickListener {
	private final HomeActivity activity;

	UpdateConfirmListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.statusMessage)));
	}
}
