package cn.welnovel.act.my;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.welnovel.R;
import cn.welnovel.domain.MyFavostvieslist;
import cn.welnovel.view.ToastUtil;

/**
 * 1: shows the favourites loaded ("暂无收藏" when none); 5: the list reached its end, the next page
 * loads; 2: the favourite was removed, the list reloads; 3: the server kept it; 0: no answer.
 */
class FavoritesHandler extends Handler {
	private final MyFavoritesListActivity activity;

	FavoritesHandler(MyFavoritesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 5 && activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 1:
			List<String> rows = new ArrayList<String>();
			for (MyFavostvieslist f : activity.favorites.getList()) {
				rows.add(f.getTitle() + "\n" + f.getTime());
			}
			activity.listView.setAdapter(new ArrayAdapter<String>(activity,
					android.R.layout.simple_list_item_1, rows));
			activity.tipsView.setText("暂无收藏");
			activity.tipsView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
			break;
		case 5:
			activity.page++;
			activity.loadFavorites();
			break;
		case 2:
			if (activity.closeDialog != null) {
				activity.closeDialog.dismiss();
			}
			ToastUtil.show(activity, "删除成功");
			activity.page = 1;
			activity.loadFavorites();
			break;
		case 3:
			ToastUtil.show(activity, activity.deleteRequest.getMsg());
			break;
		default:
			ToastUtil.show(activity, R.string.netException);
		}
	}
}
