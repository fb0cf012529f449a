package cn.welnovel.act.ticket;

import android.os.Handler;
import android.os.Message;

import cn.welnovel.R;
import cn.welnovel.view.ToastUtil;

/** 1: the gateway answered (paid: the form closes; else its message); 0: no answer. */
class PayHandler extends Handler {
	private final TicketPayActivity activity;

	PayHandler(TicketPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.isPaying = false;
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (msg.what != 1) {
			ToastUtil.show(activity, R.string.neterror);
		} else if ("1".equals(activity.payResult.getResult())) {
			ToastUtil.show(activity, "支付成功");
			activity.finish();
		} else {
			ToastUtil.show(activity, activity.payResult.getMsg());
		}
	}
}
