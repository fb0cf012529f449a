package cn.welnovel.act.common;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import org.json.JSONObject;

import cn.welnovel.global.AppState;

/**
 * Sends the comment with its stars on the scenic spot AppState.scenicId (scenic.AddComment,
 * CommenType = the screen's commentType); posts 1 when it was taken, else 0.
 */
class CommentSendTask implements Runnable {
	private final CommentActivity activity;
	private final String content;

	CommentSendTask(CommentActivity activity, String content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public void run() {
		try {
			JSONObject data = new JSONObject();
			data.put("ScenicId", AppState.scenicId);
			data.put("spotId", "");
			data.put("UserId", AppState.prefs.get("userid"));
			data.put("UserName", AppState.prefs.get("usernick"));
			data.put("ClientTypeId", "1");
			data.put("CommenType", activity.commentType);
			data.put("Content", content);
			data.put("StarLeve", String.valueOf((int) activity.ratingBar.getRating()));
			data.put("Remark", "");
			JSONObject req = new JSONObject();
			req.put("RCode", "YOUR_RCODE");
			req.put("ClientType", "1");
			req.put("Module", "scenic");
			req.put("Method", "AddComment");
			req.put("Data", data);
			JSONObject reply = new JSONObject(HolidayWebServiceHelper.get(req.toString()));
			activity.handler2.sendEmptyMessage(reply.optInt("Success") == 1 ? 1 : 0);
		} catch (Exception e) {
			activity.handler2.sendEmptyMessage(0);
		}
	}
}
