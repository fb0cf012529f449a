package cn.welnovel.act.ticket;

import cn.welnovel.domain.TicketOrderDetailInfo;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetRequest;

/**
 * Loads the order's details (JSON) from orderUrl, whose host the server setting stands for;
 * posts 1, or 0 on failure.
 */
class DetailLoader implements Runnable {
	private final TicketingOrderDetailsActivity activity;

	DetailLoader(TicketingOrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String reply = GetRequest.getPointString(activity.orderUrl.replace("http://tickets.example/", Config.URL));
			activity.detailInfo = activity.gson.fromJson(reply, TicketOrderDetailInfo.class);
		} catch (Throwable e) {
			activity.detailInfo = null;
		}
		activity.handler.sendEmptyMessage(activity.detailInfo == null ? 0 : 1);
	}
}
