package cn.welnovel.act.travelnotes;

import com.alibaba.fastjson.JSONObject;

/** Sends the comment (url); posts 2 when the server took it, else 3. */
class CommentSendTask implements Runnable {
	private final MakecommtentActivity activity;
	private final String url;

	CommentSendTask(MakecommtentActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		JSONObject reply = TrackRequest.get(url);
		activity.handler.sendEmptyMessage(reply != null && "1".equals(reply.getString("returnNo")) ? 2 : 3);
	}
}
