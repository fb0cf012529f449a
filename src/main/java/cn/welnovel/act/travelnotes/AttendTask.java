package cn.welnovel.act.travelnotes;

import com.alibaba.fastjson.JSONObject;

/** Follows or unfollows currentUserId (url); on "1" the counts change, else posts 3. */
class AttendTask implements Runnable {
	private final FocusonActivity activity;
	private final int position;

	AttendTask(FocusonActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void run() {
		JSONObject reply = TrackRequest.get(activity.url);
		if (reply != null && "1".equals(reply.getString("returnNo"))) {
			activity.updateAttendCount();
		} else {
			activity.handler.sendEmptyMessage(3);
		}
	}
}
