package cn.welnovel.act.travelnotes;

import com.alibaba.fastjson.JSONObject;

import cn.welnovel.domain.FocusItem;

/** Loads the authors (url) into users, split by sex; posts 1, or 2 when the server gave nothing. */
class FocusLoadTask implements Runnable {
	private final FocusonActivity activity;

	FocusLoadTask(FocusonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		JSONObject reply = TrackRequest.get(activity.url);
		if (reply == null) {
			activity.handler.sendEmptyMessage(2);
			return;
		}
		activity.users = reply.getJSONArray("list").toJavaList(FocusItem.class);
		activity.splitUsersByGender();
		activity.handler.sendEmptyMessage(1);
	}
}
