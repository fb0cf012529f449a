package cn.welnovel.act.my;

import android.view.View;
import android.widget.AdapterView;

import cn.welnovel.view.DialogUtil;

/** A long press on a favourite asks whether to remove it (delete / colsedialog). */
class FavoriteItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final MyFavoritesListActivity activity;

	FavoriteItemLongClickListener(MyFavoritesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedIndex = position;
		activity.closeDialog = DialogUtil.showConfirm(activity, "删除该收藏？", new View.OnClickListener() {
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
