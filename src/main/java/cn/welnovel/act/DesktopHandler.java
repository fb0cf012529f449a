package cn.welnovel.act;

import android.os.Handler;
import android.os.Message;

import cn.welnovel.R;
import cn.welnovel.view.ToastUtil;

/**
 * The desktop page's answers (see onMessage): 10 loaded, 7 and 15 the periphery answers; 11 nothing
 * found; 1 the request failed; 12 no location yet; 14 a login is needed.
 */
class DesktopHandler extends Handler {
	private final DesktopActivity activity;

	DesktopHandler(DesktopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissProgress();
		switch (msg.what) {
		case 11:
			ToastUtil.show(activity, "暂无相关信息");
			break;
		case 1:
			ToastUtil.show(activity, R.string.netException);
			break;
		case 12:
			ToastUtil.show(activity, "正在定位，请稍后再试");
			break;
		case 14:
			activity.denglu(false);
			break;
		}
	}
}
