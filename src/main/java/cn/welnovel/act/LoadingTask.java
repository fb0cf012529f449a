package cn.welnovel.act;

import java.util.List;

import cn.welnovel.domain.Theme;
import cn.welnovel.global.Config;
import cn.welnovel.util.ParseJson;

/** Loads the start screen's themes; posts 1 to the UI handler, or 0 when none came. */
class LoadingTask implements Runnable {
	private final HomeActivity activity;

	LoadingTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<Theme> themes = null;
		try {
			themes = ParseJson.getHomeThemeList(Config.URL + "older/ThreamList.aspx?ctId=1&curpage=1&pagesize=5");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		activity.themes = themes;
		activity.uiHandler.sendEmptyMessage(themes == null || themes.isEmpty() ? 0 : 1);
	}
}
