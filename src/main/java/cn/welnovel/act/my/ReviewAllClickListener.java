package cn.welnovel.act.my;

import android.view.View;

/** The "全部点评" bar reloads my reviews from the first page. */
class ReviewAllClickListener implements View.OnClickListener {
	private final MyReviewsListActivity activity;

	ReviewAllClickListener(MyReviewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadReviews();
	}
}
