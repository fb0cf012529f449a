package cn.welnovel.act.voice;

import cn.welnovel.global.AppState;
import cn.welnovel.domain.ScenicList;
import cn.welnovel.global.Config;
import cn.welnovel.util.NetworkUtil;
import cn.welnovel.util.ParseGetRequest;

/**
 * Loads page AppState.searchPage of the city's scenics (voice guides, or tickets in ticket mode)
 * into scenicList and posts 1, or 0 when the list could not be had.
 */
class FetchFocusTask implements Runnable {
	private final SearchByProvinceActivity activity;

	FetchFocusTask(SearchByProvinceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ScenicList list = null;
		try {
			Config.pager = AppState.searchPage;
			list = ParseGetRequest.getScenicItems(NetworkUtil.isNetworkAvailable(activity),
					activity.cityId, !activity.isPiao);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (list != null) {
			activity.scenicList = list;
			activity.handler.sendEmptyMessage(1);
		} else {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
