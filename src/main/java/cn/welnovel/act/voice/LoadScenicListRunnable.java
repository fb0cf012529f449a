package cn.welnovel.act.voice;

import cn.welnovel.global.AppState;
import cn.welnovel.global.Config;
import cn.welnovel.util.NetworkUtil;
import cn.welnovel.util.ParseGetRequest;

/**
 * Loads the next page of the city's scenics into pendingList and posts 2, or 0 when it could not
 * be had (the page number then stays where it was).
 */
class LoadScenicListRunnable implements Runnable {
	private final SearchByProvinceActivity activity;

	LoadScenicListRunnable(SearchByProvinceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Config.pager = AppState.searchPage + 1;
			activity.pendingList = ParseGetRequest.getScenicItems(
					NetworkUtil.isNetworkAvailable(activity), activity.cityId, !activity.isPiao);
			if (activity.pendingList != null) {
				AppState.searchPage++;
				activity.handler.sendEmptyMessage(2);
				return;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(0);
	}
}
