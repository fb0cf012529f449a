package cn.welnovel.act.my;

import android.os.Handler;
import android.os.Message;

import cn.welnovel.R;
import cn.welnovel.view.ToastUtil;

/**
 * The user centre's messages: 1 the avatar was loaded; 2 an update exists (obj: its address);
 * 3 this is the newest version; 0 the check failed.
 */
class LoginHandler extends Handler {
	private final UserCenterActivity activity;

	LoginHandler(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.avatarImage.setImageBitmap(activity.avatarBitmap);
			return;
		}
		if (activity.checkUpdateDialog != null) {
			activity.checkUpdateDialog.dismiss();
		}
		switch (msg.what) {
		case 2:
			activity.extraStrings = new String[] { (String) msg.obj };
			activity.showUpdateDialog();
			break;
		case 3:
			ToastUtil.show(activity, "已是最新版本");
			break;
		default:
			ToastUtil.show(activity, R.string.netException);
		}
	}
}
