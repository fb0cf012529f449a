package cn.welnovel.act.my;

import com.alibaba.fastjson.JSON;

import cn.welnovel.domain.Myfavostvies;
import cn.welnovel.global.AppState;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetRequest;

/**
 * Loads page `page` of my ticket favourites (page 1 replaces the list, later pages append);
 * posts 1, or 0 on failure.
 */
class LoadFavoritesTask implements Runnable {
	private final MyFavoritesListActivity activity;

	LoadFavoritesTask(MyFavoritesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Myfavostvies page = JSON.parseObject(GetRequest.getPointString(Config.URL
					+ "older/getMyCollect.aspx?uid=" + AppState.prefs.getString("userid") + "&curpage="
					+ activity.page + "&pagesize=20"), Myfavostvies.class);
			if (activity.page == 1 || activity.favorites == null) {
				activity.favorites = page;
			} else {
				activity.favorites.getList().addAll(page.getList());
				activity.favorites.setRecord(page.getRecord());
			}
			activity.hasMore = true;
			activity.handler.sendEmptyMessage(1);
		} catch (Throwable e) {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
