package cn.welnovel.act.my;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import cn.welnovel.R;

/** A long press on a favourite opens its dialog: 删除 (delete) / 关闭 (colsedialog) / 分享 (share). */
class FavoriteItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final MyFavoritesListActivity activity;

	FavoriteItemLongClickListener(MyFavoritesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedIndex = position;
		activity.closeDialog = new Dialog(activity, R.style.MyDialog);
		activity.closeDialog.setContentView(R.layout.myfavoritesdialog);
		activity.closeDialog.show();
		return true;
	}
}
