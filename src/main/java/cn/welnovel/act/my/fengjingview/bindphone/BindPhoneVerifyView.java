/*
 * Second step of phone binding: shows the number saved by the get-code step and starts a
 * 120-second countdown on the retry button. The user can submit the received code or request a new
 * one. Submitting checks the code's format and that it equals the code stored in app state before
 * the bind request runs on a worker thread; retry resends the code request for the saved number.
 * Both report through UIRefreshListener: showDialog first, then onRefresh tagged 2 for binding and
 * 3 for a resend, with null after an exception. When the countdown ends, the stored code is reset.
 */
package cn.welnovel.act.my.fengjingview.bindphone;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.my.fengjingview.RenrenixView;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.domain.Data;
import cn.welnovel.domain.PhonePswData;
import cn.welnovel.global.Config;
import cn.welnovel.util.FormatUtil;
import cn.welnovel.util.ParseGetRequest;
import cn.welnovel.view.MyToast;

public class BindPhoneVerifyView extends RenrenixView implements View.OnClickListener {

	private EditText phoneCodeEt;

	private Button verBtn;
	private Button regRetryGetCodeBtn;
	private TextView phoneNumText;

	public BindPhoneVerifyView(Context context, BMapApiDemoApp myApp) {
		super(context, myApp);
		// Identifies this screen as step 2 of the flow.
		viewId = 2;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.verCodeBtn:
			// 校验验证码
			verCode();
			break;
		case R.id.retryGetCodeBtn:
			// 点击重新获取手机验证码
			retryGetPhoneCode();
			break;
		default:
			break;
		}
	}

	/**
	 * 重新获取手机验证码
	 */
	private void retryGetPhoneCode() {
		// 重新获取短信验证码
		retryGetPhonePsw();
	}

	/**
	 * 重新获取手机短信验证码
	 */
	private void retryGetPhonePsw() {
		String phoneNum = BMapApiDemoApp.getPhoneNum();
		// The number is taken from app state set by BindPhoneGetCodeView rather than from an input
		// field, and is sent as stored.
		getPhonePsw(phoneNum);
	}

	/**
	 * 获取手机验证码
	 * 
	 * @param phoneNum
	 */
	private void getPhonePsw(final String phoneNum) {
		if (getuIRefresh() != null) {
			getuIRefresh().showDialog();
		}

		new Thread(new Runnable() {

			public void run() {
				try {
					// Same user-id lookup as the first request, with "0" when none is stored.
					PhonePswData result = ParseGetRequest
							.getPhonePsw(
									Config.PREFERENCESLOGIN.read("userid") == null ? "0" : Config.PREFERENCESLOGIN
											.read("userid"), phoneNum);
					if (getuIRefresh() != null) {
						// Tag 3 here, unlike 2 for binding and 1 in BindPhoneGetCodeView.
						getuIRefresh().onRefresh(3, result);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (getuIRefresh() != null) {
						getuIRefresh().onRefresh(3, null);
					}
				}
			}
		}).start();
	}

	/**
	 * 验证码
	 */
	private void verCode() {
		final String psw = phoneCodeEt.getText().toString();
		// The code must pass the format check and also equal the code held in app state; after the
		// countdown resets that value, a code from the old message no longer equals it and gets
		// this toast.
		if (!FormatUtil.isAvailablePsw(psw) || !BMapApiDemoApp.getBindPhoneCode().equals(psw)) {
			MyToast.showToast(context, R.string.reg_input_prompt_psw);// 不符合规则的密码
		} else {
			if (getuIRefresh() != null) {
				getuIRefresh().showDialog();
			}

			new Thread(new Runnable() {

				public void run() {
					try {
						Data result = ParseGetRequest.bindPhone(
								Config.PREFERENCESLOGIN.read("userid") == null ? "0" : Config.PREFERENCESLOGIN
										.read("userid"), BMapApiDemoApp.getPhoneNum(), psw);
						if (getuIRefresh() != null) {
							getuIRefresh().onRefresh(2, result);
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (getuIRefresh() != null) {
							getuIRefresh().onRefresh(2, null);
						}
					}
				}
			}).start();
		}
	}

	@Override
	public int getContentLayout() {
		return R.layout.bind_phone_verify;
	}

	@Override
	public void findViewById() {
		// 初始化控件
		phoneCodeEt = (EditText) view.findViewById(R.id.phone_code);
		verBtn = (Button) view.findViewById(R.id.verCodeBtn);
		regRetryGetCodeBtn = (Button) view.findViewById(R.id.retryGetCodeBtn);
		phoneNumText = (TextView) view.findViewById(R.id.phoneNum_text);
		// The label is the title string followed directly by the saved number.
		phoneNumText.setText(context.getResources().getString(R.string.phoneNumTitle) + BMapApiDemoApp.getPhoneNum());

		// The countdown starts as soon as the widgets are found, and its first tick disables the
		// retry button immediately.
		startTimer();
	}

	/**
	 * 开启倒计时
	 */
	public void startTimer() {
		// 120000 ms in total with a tick every 1000 ms gives a two-minute wait.
		TimeCount time = new TimeCount(120000, 1000);
		time.start();
	}

	@Override
	public void setListener() {
		verBtn.setOnClickListener(this);
		regRetryGetCodeBtn.setOnClickListener(this);
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			String btnText = context.getResources().getString(R.string.reg_retry_get_phone_psw);
			// Replaces the countdown label with the plain retry text and makes the button
			// clickable again; only this callback re-enables it.
			regRetryGetCodeBtn.setText(btnText);
			regRetryGetCodeBtn.setTextColor(0xff666666);
			regRetryGetCodeBtn.setClickable(true);
			// Resets the stored code, so verCode stops accepting the code from the earlier
			// message.
			BMapApiDemoApp.setBindPhoneCode("");
		}

		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示
			regRetryGetCodeBtn.setClickable(false);
			String retryText = context.getResources().getString(R.string.retryGetVerCode);
			// Integer division drops the fraction; for example 119500 ms left shows 119 followed
			// by the seconds suffix.
			String secondsText = millisUntilFinished / 1000 + context.getResources().getString(R.string.common_second);
			final String showStr = retryText + secondsText;
			SpannableStringBuilder style = new SpannableStringBuilder(showStr);
			// The prefix uses the same color as onFinish and the number uses a second color;
			// exclusive bounds keep text inserted at either edge outside each span.
			style.setSpan(new ForegroundColorSpan(0xff666666), 0, retryText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(0xfffa9f12), retryText.length(), showStr.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			regRetryGetCodeBtn.setText(style);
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
		return context.getResources().getString(R.string.phoneVerTitle);
	}
}
