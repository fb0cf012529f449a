package cn.welnovel.act.common;

import android.os.Handler;
import android.os.Message;

import cn.welnovel.R;
import cn.welnovel.view.ToastUtil;

/** 1: the comment was taken, the screen closes; 0: it was not. */
class CommentHandler extends Handler {
	private final CommentActivity activity;

	CommentHandler(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog2 != null) {
			activity.progressDialog2.dismiss();
		}
		if (msg.what == 1) {
			ToastUtil.showToast(activity, "评论成功");
			activity.finish();
		} else {
			ToastUtil.showToast(activity, R.string.netException);
		}
	}
}
