package cn.welnovel.act.my;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.welnovel.R;
import cn.welnovel.view.ToastUtil;

/**
 * The register steps' answers: 1 a message (obj) to show; 2 the code was sent, on to the code page;
 * 3 the step failed; 4 the phone is registered, on to the profile page; 5 the code was taken (on to
 * the password page) or the profile saved (registration done).
 */
class RegisterHandler extends Handler {
	private final RegisterActivity activity;

	RegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.initContentView();
		switch (msg.what) {
		case 1:
			ToastUtil.show(activity, (String) msg.obj);
			break;
		case 2:
			activity.switchStep(2, 1);
			break;
		case 3:
			ToastUtil.show(activity, RegisterActivity.step == 2 ? "请输入6位数字验证码" : activity.getString(R.string.reg_fail));
			break;
		case 4:
			RegisterActivity.step = 4;
			activity.switchStep(4, 1);
			break;
		case 5:
			if (RegisterActivity.step == 2) {
				RegisterActivity.step = 3;
				activity.switchStep(3, 1);
			} else {
				RegisterActivity.step = 1;
				activity.startActivity(new Intent(activity, SuccesfulRegistrationActivity.class));
				activity.finish();
			}
			break;
		}
	}
}
