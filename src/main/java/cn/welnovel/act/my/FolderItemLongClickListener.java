package cn.welnovel.act.my;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import cn.welnovel.view.DialogUtil;

/** A long press on a folder asks whether to delete it with its items, then reloads. */
class FolderItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final NewFavoritesActivity activity;

	FolderItemLongClickListener(NewFavoritesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		activity.closeDialog = DialogUtil.showConfirm(activity, "删除该收藏夹？", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				File dir = new File((String) activity.folders.get(position).get("path"));
				File[] items = dir.listFiles();
				if (items != null) {
					for (File f : items) {
						f.delete();
					}
				}
				dir.delete();
				activity.closeDialog.dismiss();
				activity.progressDialog.show();
				new FolderLoadTask(activity).start();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.closeDialog.dismiss();
			}
		});
		return true;
	}
}
