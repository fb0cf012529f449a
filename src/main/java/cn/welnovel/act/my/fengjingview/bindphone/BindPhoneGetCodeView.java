/*
 * First step of phone binding: the user enters a phone number, and tapping the get-code button
 * validates it and requests a verification code on a worker thread. The number is then saved in
 * app state, where BindPhoneVerifyView reads it for display, resending and binding. Progress goes
 * through UIRefreshListener: showDialog before the thread starts, then onRefresh with tag 1 and
 * the parsed result, or with null if the request threw.
 */
package cn.welnovel.act.my.fengjingview.bindphone;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.welnovel.R;
import cn.welnovel.act.my.fengjingview.RenrenixView;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.domain.PhonePswData;
import cn.welnovel.global.Config;
import cn.welnovel.util.FormatUtil;
import cn.welnovel.util.ParseGetRequest;
import cn.welnovel.view.MyToast;

public class BindPhoneGetCodeView extends RenrenixView implements View.OnClickListener {

	private EditText regQuickPhoneNumEt;
	private Button regGetPhonePswBtn;

	public BindPhoneGetCodeView(Context context, BMapApiDemoApp myApp) {
		super(context, myApp);
		// Identifies this screen as step 1; the verify step uses 2.
		viewId = 1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_getPhonePsw_btn:
			getPhonePsw();
			break;

		default:
			break;
		}
	}

	@Override
	public int getContentLayout() {
		return R.layout.verify_phone_get_code;
	}

	@Override
	public void findViewById() {
		// 初始化控件
		regQuickPhoneNumEt = (EditText) view.findViewById(R.id.reg_quick_phone_num);
		regGetPhonePswBtn = (Button) view.findViewById(R.id.reg_getPhonePsw_btn);
	}

	@Override
	public void setListener() {
		// 设置监听
		regGetPhonePswBtn.setOnClickListener(this);
	}

	/**
	 * 获取手机验证码
	 * 
	 * @param uid
	 * @param phoneNum
	 */
	private void getPhonePsw(final String uid, final String phoneNum) {
		if (getuIRefresh() != null) {
			getuIRefresh().showDialog();
		}

		// The request runs off the UI thread, so onRefresh below is called on this worker thread
		// rather than the UI thread.
		new Thread(new Runnable() {

			public void run() {
				try {
					PhonePswData result = ParseGetRequest.getPhonePsw(uid, phoneNum);
					if (getuIRefresh() != null) {
						getuIRefresh().onRefresh(1, result);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (getuIRefresh() != null) {
						// Any exception, including a parse failure, is reported as a null result
						// under the same tag, so the listener must handle null.
						getuIRefresh().onRefresh(1, null);
					}
				}
			}
		}).start();
	}

	/**
	 * 获取手机验证码
	 */
	private void getPhonePsw() {
		String phoneNum = regQuickPhoneNumEt.getText().toString();
		if (FormatUtil.isAvailablePhoneNum(phoneNum)) {
			// The user id comes from login preferences and is read twice; "0" is sent when no id
			// is stored.
			getPhonePsw(
					Config.PREFERENCESLOGIN.read("userid") == null ? "0" : Config.PREFERENCESLOGIN
							.read("userid"), phoneNum);
			// Saved right after the request thread starts, whatever that request's outcome.
			BMapApiDemoApp.setPhoneNum(phoneNum);
		} else if (!FormatUtil.isAvailablePhoneNum(phoneNum)) {
			// An invalid number only shows a toast; no dialog is opened and no request is made.
			MyToast.showToast(context, R.string.common_input_prompt_phoneNum);
		}
	}

	@Override
	public boolean getLeftBtnVisible() {
		return false;
	}

	@Override
	public boolean getRightBtnVisible() {
		return false;
	}

	@Override
	public int getLeftBtnTextResId() {
		return 0;
	}

	@Override
	public int getRightBtnTextResId() {
		return 0;
	}

	@Override
	public View.OnClickListener getLeftBtnClickListener() {
		return null;
	}

	@Override
	public View.OnClickListener getRightBtnClickListener() {
		return null;
	}

	@Override
	public boolean getTitleTvVisible() {
		return true;
	}

	@Override
	public String getTitleTextStr() {
		return context.getResources().getString(R.string.bindPhoneTitle);
	}

}
