package cn.welnovel.act.my;

import com.alibaba.fastjson.JSON;

import cn.welnovel.domain.reviewslistdelete;
import cn.welnovel.global.AppState;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetRequest;

/** Deletes the selected review; posts 2 when returnNo is "1", else 3 (0 without an answer). */
class DeleteReviewTask implements Runnable {
	private final MyReviewsListActivity activity;

	DeleteReviewTask(MyReviewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String ctId = activity.reviews.getResult().get(activity.selectedIndex).getCtId();
			activity.deleteRequest = JSON.parseObject(GetRequest.getPointString(Config.URL
					+ "older/delMyComment.aspx?uid=" + AppState.prefs.getString("userid") + "&ctId=" + ctId),
					reviewslistdelete.class);
			activity.handler.sendEmptyMessage("1".equals(activity.deleteRequest.getReturnNo()) ? 2 : 3);
		} catch (Throwable e) {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
