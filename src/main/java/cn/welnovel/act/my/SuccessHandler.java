package cn.welnovel.act.my;

import android.os.Handler;
import android.os.Message;

import cn.welnovel.global.AppState;
import cn.welnovel.global.Config;
import cn.welnovel.view.ToastUtil;

/** 1: the new user is signed in (prefs as after a login, the kept password dropped); 0: the sign-in failed. */
class SuccessHandler extends Handler {
	private final SuccesfulRegistrationActivity activity;

	SuccessHandler(SuccesfulRegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (msg.what != 1) {
			ToastUtil.showToast(activity, "登录失败，请稍后再试");
			return;
		}
		AppState.prefs.put("userid", activity.user.getUid());
		AppState.prefs.put("usernick", activity.user.getUsernick());
		AppState.prefs.put("userface", activity.user.getUserface());
		AppState.prefs.put("usertoken", activity.user.getUserToken());
		AppState.prefs.put("dengluflag", "success");
		AppState.prefs.put("keepLoginState", "true");
		AppState.prefs.put("password", ""); // the register pages kept it for this sign-in alone
		AppState.isLoggedIn = true;
		AppState.userId = activity.user.getUid();
		Config.USERID = AppState.userId;
	}
}
