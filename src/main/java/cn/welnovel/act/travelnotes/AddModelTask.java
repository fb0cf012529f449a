package cn.welnovel.act.travelnotes;

import com.alibaba.fastjson.JSONObject;

/** Adds, edits or deletes a template (url); posts 2 when the server did it, else 3. */
class AddModelTask implements Runnable {
	private final ChoosemodelActivity activity;
	private final String url;

	AddModelTask(ChoosemodelActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		JSONObject reply = TrackRequest.get(url);
		activity.handler.sendEmptyMessage(reply != null && "1".equals(reply.getString("returnNo")) ? 2 : 3);
	}
}
