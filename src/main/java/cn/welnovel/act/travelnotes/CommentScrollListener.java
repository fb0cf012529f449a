package cn.welnovel.act.travelnotes;

import android.widget.AbsListView;

/** At the end of the comments the next page (20 a page) loads, when the last page was full. */
class CommentScrollListener implements AbsListView.OnScrollListener {
	private final MakecommtentActivity activity;

	CommentScrollListener(MakecommtentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
				&& view.getCount() >= activity.pageNumber * 20) {
			activity.pageNumber++;
			activity.loadComments(activity.pageNumber);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
