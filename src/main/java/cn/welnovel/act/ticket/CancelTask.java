package cn.welnovel.act.ticket;

import cn.welnovel.global.Config;
import cn.welnovel.util.GetRequest;
import cn.welnovel.domain.ResuInfo;

/** Cancels the order; posts 2 when the reply's reslut is "1", else 3. */
class CancelTask implements Runnable {
	private final TicketingOrderDetailsActivity activity;

	CancelTask(TicketingOrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String reply = GetRequest.getPointString(Config.URL + "serviceface/server.aspx?flag=8&OID=" + activity.orderId);
			activity.resuInfo = activity.gson.fromJson(reply, ResuInfo.class);
		} catch (Throwable e) {
			activity.resuInfo = null;
		}
		activity.handler.sendEmptyMessage(activity.resuInfo != null && "1".equals(activity.resuInfo.getReslut()) ? 2 : 3);
	}
}
