package cn.welnovel.act.voice;

import android.os.Handler;
import android.os.Message;

import cn.welnovel.R;
import cn.welnovel.adapter.CityAdapter;
import cn.welnovel.view.ToastUtil;

/**
 * 1: shows the city's scenic list; 2: adds the next page to it and lets scrolling load again;
 * 0: the list could not be loaded.
 */
class FocusHandler extends Handler {
	private final SearchByProvinceActivity activity;

	FocusHandler(SearchByProvinceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 1:
			activity.cityAdapter = new CityAdapter(activity.scenicList.getResult(), activity);
			activity.listView.setAdapter(activity.cityAdapter);
			break;
		case 2:
			activity.scenicList.getResult().addAll(activity.pendingList.getResult());
			activity.cityAdapter.notifyDataSetChanged();
			activity.canLoadMore = true;
			break;
		default:
			ToastUtil.show(activity, R.string.netException);
			break;
		}
	}
}
