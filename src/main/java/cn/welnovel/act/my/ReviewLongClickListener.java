package cn.welnovel.act.my;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import cn.welnovel.R;

/** A long press on a review opens its dialog: 删除 (delete) / 关闭 (colsedialog). */
class ReviewLongClickListener implements AdapterView.OnItemLongClickListener {
	private final MyReviewsListActivity activity;

	ReviewLongClickListener(MyReviewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedIndex = position;
		activity.closeDialog = new Dialog(activity, R.style.MyDialog);
		activity.closeDialog.setContentView(R.layout.myreviewsdialog);
		activity.closeDialog.show();
		return true;
	}
}
