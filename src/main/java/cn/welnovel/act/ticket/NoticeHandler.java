package cn.welnovel.act.ticket;

import android.os.Handler;
import android.os.Message;

import cn.welnovel.R;
import cn.welnovel.view.ToastUtil;

/** Shows the booking notes NoticeLoader fetched. */
class NoticeHandler extends Handler {
	private final InstructionsActivity activity;

	NoticeHandler(InstructionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();
		if (msg.what == 1) {
			activity.detailText.setText((String) msg.obj);
		} else {
			ToastUtil.show(activity, R.string.neterror);
		}
	}
}
