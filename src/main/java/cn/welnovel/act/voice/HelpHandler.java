package cn.welnovel.act.voice;

import android.os.Handler;
import android.os.Message;

import cn.welnovel.R;
import cn.welnovel.view.ToastUtil;

/** 1: shows the hotlines loaded; 0: they could not be loaded. */
class HelpHandler extends Handler {
	private final HelpActivity activity;

	HelpHandler(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadData != null) {
			activity.loadData.dismiss();
		}
		if (msg.what == 1) {
			activity.showTelephones();
		} else {
			ToastUtil.show(activity, R.string.netException);
		}
	}
}
