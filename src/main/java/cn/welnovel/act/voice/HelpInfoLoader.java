package cn.welnovel.act.voice;

import cn.welnovel.global.Config;
import cn.welnovel.util.GetRequest;

/**
 * Fetches the hotlines ("tel|customer line|order line"; one number serves both) and posts 1, or 0
 * when none came.
 */
class HelpInfoLoader implements Runnable {
	private final HelpActivity activity;

	HelpInfoLoader(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String[] parts = null;
		try {
			parts = GetRequest.getPointString(Config.URL + "older/getCell.aspx").trim().split("\\|");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (parts == null || parts.length < 2) {
			activity.handler.sendEmptyMessage(0);
			return;
		}
		activity.customerTel = parts[1];
		activity.orderTel = parts.length > 2 ? parts[2] : parts[1];
		activity.handler.sendEmptyMessage(1);
	}
}
