package cn.welnovel.act.my;

import com.alibaba.fastjson.JSON;

import cn.welnovel.domain.myreviewslist;
import cn.welnovel.global.AppState;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetRequest;

/** Loads the first page of my reviews afresh; posts 1, or 0 on failure. */
class LoadReviewsTask implements Runnable {
	final MyReviewsListActivity activity;

	LoadReviewsTask(MyReviewsListActivity activity) {
		this.activity = activity;
	}

	myreviewslist fetch(int page) throws Throwable {
		return JSON.parseObject(GetRequest.getPointString(Config.URL + "older/getMyComment.aspx?uid="
				+ AppState.prefs.getString("userid") + "&curpage=" + page + "&pagesize=20"), myreviewslist.class);
	}

	@Override
	public void run() {
		try {
			activity.reviews = fetch(1);
			activity.pageCount = 1;
			activity.hasMore = true;
			activity.handler.sendEmptyMessage(1);
		} catch (Throwable e) {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
