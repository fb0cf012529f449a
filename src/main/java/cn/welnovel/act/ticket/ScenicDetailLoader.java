package cn.welnovel.act.ticket;

import cn.welnovel.data.AppState;
import cn.welnovel.domain.ScenicDetail2;
import cn.welnovel.domain.TicketDataInfo;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetRequest;

/** Loads the ticket products of AppState.scenicId (XML) and posts 1, or 0 when none came. */
class ScenicDetailLoader implements Runnable {
	private final TicketScenicdeTailedActivity activity;

	ScenicDetailLoader(TicketScenicdeTailedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		TicketDataInfo info = null;
		try {
			info = GetRequest.getTicketDataInfo(Config.URL
					+ "serviceface/GetProductList.aspx?SID=" + AppState.scenicId);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (info == null) {
			activity.handler.sendEmptyMessage(0);
		} else {
			activity.scenicDetail = new ScenicDetail2(info);
			activity.handler.sendEmptyMessage(1);
		}
	}
}
