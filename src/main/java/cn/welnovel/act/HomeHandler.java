package cn.welnovel.act;

import android.os.Handler;
import android.os.Message;

/** 1: a newer version exists, the user is asked whether to download it. */
class HomeHandler extends Handler {
	private final HomeActivity activity;

	HomeHandler(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.showUpdateDialog();
		}
	}
}
