package cn.welnovel.act.my;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.welnovel.global.AppState;

/** Lists the favourite folders under storagePath/favorites (name, item count); posts 1. */
class FolderLoadTask extends Thread {
	private final NewFavoritesActivity activity;

	FolderLoadTask(NewFavoritesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.folderPath = AppState.storagePath + "/favorites";
		activity.folderDir = new File(activity.folderPath);
		activity.folderDir.mkdirs();
		ArrayList<Map<String, Object>> folders = new ArrayList<Map<String, Object>>();
		File[] dirs = activity.folderDir.listFiles();
		if (dirs != null) {
			for (File dir : dirs) {
				if (dir.isDirectory()) {
					Map<String, Object> folder = new HashMap<String, Object>();
					folder.put("name", dir.getName());
					String[] items = dir.list();
					folder.put("count", items == null ? 0 : items.length);
					folder.put("path", dir.getPath());
					folders.add(folder);
				}
			}
		}
		activity.folders = folders;
		activity.handler.sendEmptyMessage(1);
	}
}
