package cn.welnovel.act.travelnotes;

import android.widget.AbsListView;

/** At the end of the templates the next page (20 a page) loads, when the last page was full. */
class ScrollListener implements AbsListView.OnScrollListener {
	private final ChoosemodelActivity activity;

	ScrollListener(ChoosemodelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
				&& view.getCount() >= activity.pageNumber * 20) {
			ModelLoadTask.loadPage(activity, activity.pageNumber + 1);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
