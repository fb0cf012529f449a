package cn.welnovel.act.ticket;

import android.os.Handler;
import android.os.Message;

import cn.welnovel.R;
import cn.welnovel.data.AppState;
import cn.welnovel.view.ToastUtil;

/** 2: shows the scenic phone to call for a refund; 0: it could not be fetched. */
class UnsubscribeHandler extends Handler {
	private final TicketUnsubscribeActivity activity;

	UnsubscribeHandler(TicketUnsubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		if (msg.what == 2) {
			activity.unsubscribeText.setText("退票或重复预订请致电景区：" + AppState.scenicPhone);
		} else {
			ToastUtil.show(activity, R.string.neterror);
		}
	}
}
