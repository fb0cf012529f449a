/*
 * Lets a guest finish registration with the phone number held by BMapApiDemoApp and a code typed
 * into regPhonePswEt, then saves the returned profile and closes the screen. onCreate wires the
 * three buttons and starts a 120-second countdown that keeps the resend button unclickable.
 * Resending the code and registering each build a JSON request on a new thread, call
 * HolidayWebServiceHelper.get, and parse the nested Data object into dataPsw or dataReg. The
 * worker then sends a message code to handler, which runs on the main thread, dismisses the shared
 * progressDialog and shows a toast, restarts the timer, or sets the result and finishes.
 */
package cn.welnovel.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.domain.PhonePswData;
import cn.welnovel.domain.QuickRegData;
import cn.welnovel.global.Config;
import cn.welnovel.util.FormatUtil;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游客注册
 * @ClassName: NonUserRegisterActivity 
 */
public class NonUserRegisterActivity extends Activity implements View.OnClickListener {
	private Button regQuickBtn,regRetryGetpswBtn,closeBtn;
	private EditText regPhonePswEt;
	private PhonePswData dataPsw;
	private QuickRegData dataReg;
	private ProgressDialog progressDialog;
	boolean netConnection; 
	/**
	 * Message codes exchanged between the worker threads and handler; each must match a case in
	 * handleMessage.
	 */
	private final int SEND_PHONE_PWD = 2,HANDLER_SHOW_TOAST_REG_FAIL = 3,HANDLER_REG_SUCCESS = 5,USER_LOGIN_FAILURE = 6,USER_LOGIN_SUCCESS = 7;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_non_user_register);
		regPhonePswEt = (EditText) findViewById(R.id.reg_phone_psw);
		regQuickBtn = (Button) findViewById(R.id.reg_quick_btn);
		regRetryGetpswBtn = (Button) findViewById(R.id.reg_retry_getpsw_btn);
		closeBtn = (Button) findViewById(R.id.close_btn);
		regQuickBtn.setOnClickListener(this);
		regRetryGetpswBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
		
		// Disables the resend button for the first 120 seconds on opening; a successful resend
		// restarts the same countdown.
		startTimer();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_btn:
			finish();
			break;
		case R.id.reg_quick_btn:
			quickReg();
			break;
		case R.id.reg_retry_getpsw_btn:
			retryGetPhonePsw();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 重新获取验证码
	 * @Title: retryGetPhonePsw 
	 */
	private void retryGetPhonePsw() {
		// The number comes from application-wide state rather than from a field on this screen.
		String phoneNum = BMapApiDemoApp.getPhoneNum();
		getPhonePsw(phoneNum);
	}
	
	// 发送验证码
	private void getPhonePsw(final String phoneNum) {
		// The dialog reference is shared with quickReg, and the handler dismisses whichever dialog
		// was created last.
		progressDialog = MyProgressDialog.GetDialog(this, "正在发送手机验证码");
		new Thread(new Runnable() {
			public void run() {
				String params = "";
				try {
					JSONObject data = new JSONObject();
					data.put("phone", phoneNum);
					JSONObject obj = new JSONObject();
					obj.put("RCode", "YOUR_RCODE");
					obj.put("ClientType", "1");
					obj.put("Module", "system");
					obj.put("Method", "SendUserCode");
					obj.put("Data", data);
					// If a put fails, params stays empty and the empty request is still sent.
					params = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.e("userinfo", "params = " + params);
				String result = HolidayWebServiceHelper.get(params);
				// Null and empty replies are both treated as a network error; the UI work is
				// posted because this code runs on the worker thread.
				if (result == null || "".equals(result)) {
					handler.post(new Runnable() {
						public void run() {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							MyToast.showToast(NonUserRegisterActivity.this,
									R.string.neterror);
						}
					});
					return;
				}
				try {
					JSONObject obj = new JSONObject(result);
					// Data arrives as a JSON string inside the reply; if it is missing, optString
					// gives "", the constructor throws, and the catch below shows the same
					// network-error toast.
					JSONObject data = new JSONObject(obj.optString("Data"));
					dataPsw = new PhonePswData();
					dataPsw.setReturnNo(data.optString("returnNo"));
					dataPsw.setMsg(data.optString("msg"));
					// dataPsw is assigned before the message is sent, so the handler reads the new
					// value.
					handler.sendEmptyMessage(SEND_PHONE_PWD);
				} catch (Throwable e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						public void run() {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							MyToast.showToast(NonUserRegisterActivity.this, R.string.neterror);
						}
					});
				}
			}
		}).start();

	}
	
	
	/**
	 * 用手机号和验证码快速注册并登录
	 */
	private void quickReg() {
		// The username and Config.MYPASS are stored before the code is checked, so they are kept
		// even when validation fails.
		Config.PREFERENCESLOGIN.save("loginUsername",
				BMapApiDemoApp.getPhoneNum());
		final String password = regPhonePswEt.getText()
				.toString();
		Config.MYPASS = password;
		
		boolean pswCheck = FormatUtil.isAvailablePsw(password);
		// An invalid code only shows a prompt; no dialog is opened and no request is made.
		if (!pswCheck) {
			MyToast.showToast(this, R.string.reg_input_prompt_psw);
		} else {
			progressDialog = MyProgressDialog.GetDialog(this, "正在登录...");
			new Thread(new Runnable() {
				public void run() {
					String params = "";
					try {
						JSONObject data = new JSONObject();
						data.put("action", "1");
						data.put("email", "");
						data.put("phone", BMapApiDemoApp.getPhoneNum());
						data.put("pwd", password);
						JSONObject obj = new JSONObject();
						obj.put("RCode", "YOUR_RCODE");
						obj.put("ClientType", "1");
						obj.put("Module", "system");
						obj.put("Method", "UserRegion");
						obj.put("Data", data);
						params = obj.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String result = HolidayWebServiceHelper.get(params);
					// An empty reply shows the generic login-failure toast rather than a server
					// message.
					if (result == null || "".equals(result)) {
						handler.sendEmptyMessage(USER_LOGIN_FAILURE);
						return;
					}
					try {
						JSONObject obj = new JSONObject(result);
						int Success = obj.optInt("Success");
						JSONObject data = new JSONObject(obj.optString("Data"));
						
						dataReg = new QuickRegData();
						dataReg.setReturnNo(data.optString("returnNo"));
						dataReg.setMsg(data.optString("msg"));
						// returnNo is read twice: as a string for the toast text and as an int to
						// choose between success and failure.
						int returnNoReg = data.optInt("returnNo");
						
						// Only returnNo 0 saves the profile; any other value shows the server's
						// msg through HANDLER_SHOW_TOAST_REG_FAIL.
						if(returnNoReg == 0){
							Config.PREFERENCESLOGIN.save("username", data.optString("username").trim());
							Config.PREFERENCESLOGIN.save("memberid", data.optString("memberid")); // 会员ID
							Config.PREFERENCESLOGIN.save("dengluflag", "success");
							Config.PREFERENCESLOGIN.save("userface", data.optString("userface")); // 用户头像
							Config.PREFERENCESLOGIN.save("selfinfo", data.optString("selfinfo")); // 签名
							Config.PREFERENCESLOGIN.save("usernick", data.optString("usernick")); // 用户称谓
							Config.PREFERENCESLOGIN.save("usersex", data.optString("usersex")); // 性别
							Config.PREFERENCESLOGIN.save("userphone", data.optString("userphone")); // 手机号
							Config.PREFERENCESLOGIN.save("useremail", data.optString("email")); // 邮箱
							Config.PREFERENCESLOGIN.save("userid", data.optString("uid")); // 用户ID
							Config.PREFERENCESLOGIN.save("usertoken", data
							.optString("UserToken")); // 用户Token
							Config.PREFERENCESLOGIN.save("TrueName",data.optString("trueName")); // 真实姓名
							Config.PREFERENCESLOGIN.save("IDNumber", data.optString("IDNumber")); // 证件号
							Config.PREFERENCESLOGIN.save("AgeGroup", data.optString("AgeGroup")); // 年龄段
							Config.PREFERENCESLOGIN.save("isCheckPhone", data.optString("isCheckPhone"));
							Config.PREFERENCESLOGIN.save("isCheckEmail", data.optString("isCheckEmail"));
							// Every field above is saved before HANDLER_REG_SUCCESS is sent, so
							// the handler can read userid back from preferences.
							Config.PREFERENCESLOGIN.save("keepLoginState", "true");
							handler.sendEmptyMessage(HANDLER_REG_SUCCESS);
						}else{
							handler.sendEmptyMessage(HANDLER_SHOW_TOAST_REG_FAIL);
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	
	/**
	 * 启动计时器	 
	 */
	public void startTimer(){
		// The timer runs for 120000 ms and ticks every 1000 ms, so the label counts down about one
		// step per second.
		TimeCount time = new TimeCount(120000, 1000);// 构造CountDownTimer对象
		time.start();
	}
	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			String retryText = getResources().getString(R.string.reg_retry_get_phone_psw);
			regRetryGetpswBtn.setText(retryText);
			// When the countdown ends, the plain grey label is restored and the button accepts
			// clicks again.
			regRetryGetpswBtn.setTextColor(0xff666666);
			regRetryGetpswBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			regRetryGetpswBtn.setClickable(false);
			String retryText = getResources().getString(R.string.reg_retry_get_phone_psw);
			// Integer division drops the fraction; for example, 45300 ms left shows 45 followed by
			// the seconds label.
			String timeText = (millisUntilFinished / 1000) + getResources().getString(R.string.common_second);
			String showStr = retryText+ timeText;
			SpannableStringBuilder spanBuilder = new SpannableStringBuilder(showStr);
			
			// The retry label is coloured grey and the number part orange, with the split at
			// retryText.length(); EXCLUSIVE_EXCLUSIVE keeps each span from growing past its range.
			spanBuilder.setSpan(new ForegroundColorSpan(
					0xff666666), 0,
					retryText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanBuilder.setSpan(new ForegroundColorSpan(
					0xffFA9F12), retryText.length(), showStr.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			regRetryGetpswBtn.setText(spanBuilder);
		}
	}
	
	
	/**
	 * Created during construction on the main thread, so the no-argument Handler delivers messages
	 * on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SEND_PHONE_PWD:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// On returnNo 0, msg is kept app-wide as the phone code and the countdown
				// restarts; otherwise msg is shown as the error.
				int returnNo = Integer
						.parseInt(dataPsw.getReturnNo());
				if(returnNo == 0){
					BMapApiDemoApp.setPhonePsw(dataPsw.getMsg());
					startTimer();
				}else{
					MyToast.showToast(NonUserRegisterActivity.this,
							dataPsw.getMsg());
				}
				break;
			case HANDLER_SHOW_TOAST_REG_FAIL:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				MyToast.showToast(NonUserRegisterActivity.this,
						dataReg.getMsg());
				break;
			case HANDLER_REG_SUCCESS:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// The caller receives NONUSER_LOGIN_SUCCESS; the refresh flag and Config.USERID
				// are set from the preferences the worker has just saved.
				NonUserRegisterActivity.this.setResult(Config.NONUSER_LOGIN_SUCCESS);
				finish();
				Config.mineRefresh = true;// 我的后台返回刷新标识
				Config.USERID = Config.PREFERENCESLOGIN.read("userid");
				break;
			case USER_LOGIN_FAILURE:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				MyToast.showToast(NonUserRegisterActivity.this,"登录失败");
				break;
			case USER_LOGIN_SUCCESS:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				NonUserRegisterActivity.this.setResult(Config.NONUSER_LOGIN_SUCCESS);
				finish();
				break;
			default:
				break;
			}

		}
	};

	
}
