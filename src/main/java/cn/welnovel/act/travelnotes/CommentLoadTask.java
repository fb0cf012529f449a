package cn.welnovel.act.travelnotes;

import com.alibaba.fastjson.JSONObject;

import cn.welnovel.domain.Comment2;

/** Loads the comments page (commentUrl) into comments; posts 1, or 0 when the server gave nothing. */
class CommentLoadTask implements Runnable {
	private final MakecommtentActivity activity;

	CommentLoadTask(MakecommtentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		JSONObject reply = TrackRequest.get(activity.commentUrl);
		if (reply == null) {
			activity.handler.sendEmptyMessage(0);
			return;
		}
		activity.comments.addAll(reply.getJSONArray("list").toJavaList(Comment2.class));
		activity.handler.sendEmptyMessage(1);
	}
}
