package cn.welnovel.act.my;

import cn.welnovel.domain.myreviewslist;

/** Loads page pageCount of my reviews and appends it; posts 1, or 0 on failure. */
class LoadMoreReviewsTask extends LoadReviewsTask {

	LoadMoreReviewsTask(MyReviewsListActivity activity) {
		super(activity);
	}

	@Override
	public void run() {
		try {
			myreviewslist page = fetch(activity.pageCount);
			if (activity.reviews == null) {
				activity.reviews = page;
			} else {
				activity.reviews.getResult().addAll(page.getResult());
				activity.reviews.setRecord(page.getRecord());
			}
			activity.hasMore = true;
			activity.handler.sendEmptyMessage(1);
		} catch (Throwable e) {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
