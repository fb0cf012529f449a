package cn.welnovel.act.ticket;

import cn.welnovel.data.AppState;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetRequest;

/** Fetches the phone of AppState.scenicId into AppState.scenicPhone; posts 2, or 0 on failure. */
class PhoneLoader implements Runnable {
	private final TicketUnsubscribeActivity activity;

	PhoneLoader(TicketUnsubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String phone = null;
		try {
			phone = GetRequest.getstring(Config.URL + "serviceface/server.aspx?flag=3&SID=" + AppState.scenicId);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (phone == null || "".equals(phone)) {
			activity.handler.sendEmptyMessage(0);
		} else {
			AppState.scenicPhone = phone;
			activity.handler.sendEmptyMessage(2);
		}
	}
}
