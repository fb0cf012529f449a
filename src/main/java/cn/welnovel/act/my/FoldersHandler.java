package cn.welnovel.act.my;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.welnovel.adapter.FavoritesAdapter;

/** 1: shows the folders FolderLoadTask found ("暂无收藏夹" when none). */
class FoldersHandler extends Handler {
	private final NewFavoritesActivity activity;

	FoldersHandler(NewFavoritesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressDialog.dismiss();
		activity.adapter = new FavoritesAdapter(activity, activity.folders);
		activity.folderList.setAdapter(activity.adapter);
		activity.tipsView.setText("暂无收藏夹");
		activity.tipsView.setVisibility(activity.folders.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
