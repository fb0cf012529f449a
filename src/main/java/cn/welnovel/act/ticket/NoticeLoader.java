package cn.welnovel.act.ticket;

import cn.welnovel.global.Config;
import cn.welnovel.util.GetRequest;

/** Fetches the booking notes of product activity.orderId and posts them as message 1 (0 on failure). */
class NoticeLoader implements Runnable {
	private final InstructionsActivity activity;

	NoticeLoader(InstructionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String text = null;
		try {
			text = GetRequest.getPointString(Config.URL + "serviceface/GetDescription.aspx?PID=" + activity.orderId);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		activity.handler.obtainMessage(text == null ? 0 : 1, text).sendToTarget();
	}
}
