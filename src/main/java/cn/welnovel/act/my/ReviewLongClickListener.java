package cn.welnovel.act.my;

import android.view.View;
import android.widget.AdapterView;

import cn.welnovel.view.DialogUtil;

/** A long press on a review asks whether to delete it (delete / colsedialog). */
class ReviewLongClickListener implements AdapterView.OnItemLongClickListener {
	private final MyReviewsListActivity activity;

	ReviewLongClickListener(MyReviewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedIndex = position;
		activity.closeDialog = DialogUtil.showConfirm(activity, "删除该点评？", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.delete(v);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.colsedialog(v);
			}
		});
		return true;
	}
}
