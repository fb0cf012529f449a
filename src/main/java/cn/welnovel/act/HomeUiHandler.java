package cn.welnovel.act;

import android.os.Handler;
import android.os.Message;

import cn.welnovel.R;
import cn.welnovel.adapter.GalleryAdapter;
import cn.welnovel.view.ToastUtil;

/** 1: fills the gallery with the themes and makes a dot for each (up to 5); 0: none came. */
class HomeUiHandler extends Handler {
	private final HomeActivity activity;

	HomeUiHandler(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (msg.what != 1) {
			ToastUtil.show(activity, R.string.netException);
			return;
		}
		activity.galleryAdapter = new GalleryAdapter(activity, activity.themes);
		activity.gallery.setAdapter(activity.galleryAdapter);
		activity.createDots(activity.themes.size());
		activity.gallery.setSelection(activity.themes.size() * 100000);
	}
}
