package cn.welnovel.act.voice;

import cn.welnovel.data.AppState;
import cn.welnovel.util.ParseGetRequest;

/**
 * Fetches page {@code page} (10 a page) of the current scenic's comments into allComments and
 * posts 1, or 0 when none came back.
 */
class CommentListLoader implements Runnable {
	private final ScenicCommentListActivity activity;

	CommentListLoader(ScenicCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.commentAdapter = ParseGetRequest.getScenicCommentList(activity.isNetworkOk,
					AppState.scenicId, activity.page, 10);
			if (activity.commentAdapter != null && activity.commentAdapter.getResult() != null) {
				activity.allComments = activity.commentAdapter.getResult();
				activity.handler.sendEmptyMessage(1);
				return;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(0);
	}
}
