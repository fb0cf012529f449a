/*
 * Runs a phone-number sign-up screen: the user requests a verification code, then submits the
 * phone number, password and code. Each request runs on a background thread. The thread builds a
 * JSON envelope, sends it through HolidayWebServiceHelper.get, parses the reply's "Data" object
 * into a shared field, and posts a message code to handler. The handler, on the main thread,
 * dismisses the progress dialog and updates the screen. The number stored app-wide when a code is
 * requested is the one registration later sends, so requesting a code must come first.
 */
package cn.welnovel.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.domain.PhonePswData;
import cn.welnovel.domain.QuickRegData;
import cn.welnovel.global.Config;
import cn.welnovel.util.FormatUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.SIMCardInfo;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import org.json.JSONException;
import org.json.JSONObject;
import smartcity.mineui.activity.RegistrationAgreementActivity;
import smartcity.mineui.bean.UserConfig;

/**
 * 注册
 */
public class NewRegisterActivity extends Activity implements
		View.OnClickListener {

	private Button backBtn;
	private EditText regPhoneEt; // 手机号
	private EditText regPwdEt; // 密码
	private EditText regAuthEt; // 验证码
	private Button regQuickBtn; // 快速注册
	private Button regGetpswBtn; // 获取验证码
	private TextView regAgreementLinkTv; // 协议
	private CheckBox isReadAgreementCb; // 是否同意协议
	/**
	 * Set from the inputs when register is clicked and read later by the registration thread, so
	 * they must be filled before quickReg starts.
	 */
	private String password,verfiyCode,phoneNum;  
	boolean netConnection;

	/**
	 * Message codes that the worker threads post; each one selects a case in handleMessage.
	 */
	private final int NET_ERROR = 0;
	private final int SEND_PHONE_PWD = 2;
	private final int HANDLER_SHOW_TOAST_REG_FAIL = 3;
	private final int HANDLER_REG_SUCCESS = 5;

	/**
	 * Shared by both requests, and each new request replaces it; every handler case dismisses it
	 * if it is non-null.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Written on the registration thread just before the failure message is posted, so the handler
	 * finds it filled when it shows the server's text.
	 */
	private QuickRegData dataReg;
	/**
	 * Written on the code-request thread before SEND_PHONE_PWD is posted; the handler reads its
	 * returnNo and msg.
	 */
	private PhonePswData dataPsw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		backBtn = (Button) findViewById(R.id.back_btn);
		regPhoneEt = (EditText) findViewById(R.id.loginName_EditText);
		regPwdEt = (EditText) findViewById(R.id.loginPwd_EditText);
		regAuthEt = (EditText) findViewById(R.id.loginAuth_EditText);
		regQuickBtn = (Button) findViewById(R.id.register_button);
		regGetpswBtn = (Button) findViewById(R.id.get_auth_btn);
		regAgreementLinkTv = (TextView) findViewById(R.id.reg_agreement);
		// Wraps the agreement title in brackets and underline markup so it reads as a link; its
		// click listener opens the agreement screen.
		regAgreementLinkTv.setText(Html.fromHtml("《 <u>" + getResources().getString(R.string.reg_agreement) + "</u>》"));
		isReadAgreementCb = (CheckBox) findViewById(R.id.isAgreeRegAgreement_cb);

		backBtn.setOnClickListener(this);
		regQuickBtn.setOnClickListener(this);
		regGetpswBtn.setOnClickListener(this);
		regAgreementLinkTv.setOnClickListener(this);
		
		//获取手机号码
		SIMCardInfo siminfo = new SIMCardInfo(this);
		// Prefills the field with the SIM's number with any "+86" prefix removed, leaving only the
		// local digits; an unknown number leaves the field empty.
		regPhoneEt.setText(siminfo.getNativePhoneNumber() == null? "": siminfo.getNativePhoneNumber().replace("+86", ""));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.close_btn: //X
			finish();
			break;
			
		case R.id.back_btn: 
			finish();
			break;
			
		case R.id.get_auth_btn: //获取验证码
			// The network is checked before the request; when offline, NET_ERROR shows the network
			// toast instead.
			if (GetNetworkInfo.getNetwork(NewRegisterActivity.this)) {
				retryGetPhonePsw();
			} else {
				handler.sendEmptyMessage(NET_ERROR);
			}
			break;
			
		case R.id.reg_agreement: //注册协议
			if (GetNetworkInfo.getNetwork(NewRegisterActivity.this)) {
				readAgreement();
			} else {
				handler.sendEmptyMessage(NET_ERROR);
			}
			break;
			
		case R.id.register_button: //注册
			boolean isRead = isReadAgreementCb.isChecked();
			password =regPwdEt.getText().toString();
			verfiyCode = regAuthEt.getText().toString();
			phoneNum = regPhoneEt.getText().toString().trim();
			
			// Stored before any check, so Config.MYPASS holds whatever was typed even when
			// validation then stops.
			Config.MYPASS = password;//保存密码
			
			// The checks run in order and stop at the first failure with one toast: agreement,
			// phone format, password format, then code length. The code check rejects only fewer
			// than six characters.
			if (!isRead) {
				MyToast.showToast(NewRegisterActivity.this, "请确认您已经阅读并同意注册协议");
				return;
			} else if (!FormatUtil.isAvailablePhoneNum(phoneNum)) {
				MyToast.showToast(NewRegisterActivity.this, "请输入正确的手机号");
				return;
			} else if (!FormatUtil.isAvailablePsw(password)) {
				MyToast.showToast(NewRegisterActivity.this, "请输入6-8位密码");
				return;
			} else if (verfiyCode == null || verfiyCode.length() < 6) {
				MyToast.showToast(NewRegisterActivity.this, "请输入6位验证码");
				return;
			} else {
				if (!GetNetworkInfo.getNetwork(NewRegisterActivity.this)) {
					MyToast.showToast(NewRegisterActivity.this, R.string.neterror);
					return;
				}
				quickReg();
			}
			break;
			
		}

	}

	/**
	 * 重新获取验证码
	 */
	private void retryGetPhonePsw() {
		// Re-reads and trims the field, so a number typed after the SIM prefill is the one used.
		phoneNum = regPhoneEt.getText().toString().trim();
		if (!FormatUtil.isAvailablePhoneNum(phoneNum)) {
			MyToast.showToast(NewRegisterActivity.this, "请输入正确的手机号码");
		} else {
			// Stores the number app-wide; quickReg sends this stored number rather than the field,
			// so a number edited after requesting the code is not the one registered.
			BMapApiDemoApp.setPhoneNum(phoneNum);
			getPhonePsw(phoneNum);
		}
	}
	
	/**
	 * 跳转到协议显示的页面
	 */
	private void readAgreement() {
		Intent intent = new Intent(NewRegisterActivity.this,
				RegistrationAgreementActivity.class);
		startActivity(intent);
	}

	/**
	 * 获取手机验证码
	 */
	private void getPhonePsw(final String phoneNum) {
		// Shown before the thread starts and dismissed by whichever message the thread posts.
		progressDialog = MyProgressDialog.GetDialog(NewRegisterActivity.this, "正在发送验证码");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// If building the JSON fails, params stays an empty string and is still sent.
				String params = "";
				try {
					JSONObject dataJson = new JSONObject();
					dataJson.put("phone", phoneNum);
					JSONObject requestJson = new JSONObject();
					// Module and Method in the envelope choose the server action; the request
					// payload goes under "Data".
					requestJson.put("RCode", "YOUR_RCODE");
					requestJson.put("ClientType", "1");
					requestJson.put("Module", "system");
					requestJson.put("Method", "SendUserCode");
					requestJson.put("Data", dataJson);
				
					params = requestJson.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.e("userinfo", "params = " + params);
				String result = HolidayWebServiceHelper.get(params);
				Log.e("userinfo", "result = " + result);
				// A null or empty reply is treated as a network error.
				if (result != null && !"".equals(result)) {
					JSONObject response;
					try {
						// The reply is parsed, then its "Data" value is parsed again as its own
						// JSON text; any parse failure lands in the catch and shows the
						// network-error toast.
						response = new JSONObject(result);
						// 获取data
						JSONObject dataObj = new JSONObject(response.optString("Data"));
						// 解析data
						dataPsw = new PhonePswData();
						dataPsw.setReturnNo(dataObj.optString("returnNo"));
						dataPsw.setMsg(dataObj.optString("msg"));
						// This is posted for any parsed reply; the handler decides from returnNo
						// whether the code was sent.
						handler.sendEmptyMessage(SEND_PHONE_PWD);

					} catch (Throwable e) {
						e.printStackTrace();
						handler.sendEmptyMessage(NET_ERROR);
					}

				} else {
					handler.sendEmptyMessage(NET_ERROR);
				}

			}
		}).start();

	}
	
	/**
	 * 快速注册
	 */
	private void quickReg () {
		// Saves the stored phone number as the login username before the request, whether or not
		// registration succeeds.
		Config.PREFERENCESLOGIN.save("loginUsername", BMapApiDemoApp.getPhoneNum());

		progressDialog = MyProgressDialog.GetDialog(NewRegisterActivity.this, "正在注册...");

		new Thread(new Runnable() {
			@Override
			public void run() {
				String params = "";
				try {
					JSONObject dataJson = new JSONObject();
					// Mobile comes from the app-wide number set when the code was requested;
					// password and verfiyCode come from fields set by onClick.
					dataJson.put("Mobile", BMapApiDemoApp.getPhoneNum());
					dataJson.put("Password", password);
					dataJson.put("VerfiyCode",verfiyCode );
					JSONObject requestJson = new JSONObject();
					requestJson.put("RCode", "YOUR_RCODE");
					requestJson.put("ClientType", "1");
					requestJson.put("Module", "system");
					requestJson.put("Method", "UserRegion");
					requestJson.put("Data", dataJson);
				
					params = requestJson.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String result = HolidayWebServiceHelper.get(params);
				if (result != null && !"".equals(result)) {
					JSONObject response;
					try {
						response = new JSONObject(result);
						// 获取data
						JSONObject dataObj = new JSONObject(response.optString("Data"));
						// 解析data
						dataReg = new QuickRegData();
						dataReg.setReturnNo(dataObj.optString("returnNo"));
						dataReg.setMsg(dataObj.optString("msg"));

						// optInt gives -1 when returnNo is missing or not a number, and -1 takes the
						// failure branch.
						int returnNoReg = dataObj.optInt("returnNo", -1);

						// Only returnNo 0 counts as success: "0" registers, while "1" or a missing
						// value takes the failure branch, which toasts the server's msg.
						if (returnNoReg == 0) {
							// 注册成功，保存用户信息
							Config.PREFERENCESLOGIN.save("username", dataObj.optString("username").trim());
							Config.PREFERENCESLOGIN.save("memberid", dataObj.optString("memberid"));
							// Marks the session as logged in; missing keys in Data are saved as
							// empty strings, because optString returns "" for them.
							Config.PREFERENCESLOGIN.save("dengluflag", "success");
							Config.PREFERENCESLOGIN.save("userface", dataObj.optString("userface"));
							Config.PREFERENCESLOGIN.save("selfinfo", dataObj.optString("selfinfo"));
							Config.PREFERENCESLOGIN.save("usernick", dataObj.optString("usernick"));
							Config.PREFERENCESLOGIN.save("usersex", dataObj.optString("usersex"));
							Config.PREFERENCESLOGIN.save("userphone", dataObj.optString("userphone"));
							Config.PREFERENCESLOGIN.save("useremail", dataObj.optString("email"));
							Config.PREFERENCESLOGIN.save("userid", dataObj.optString("uid"));
							Config.PREFERENCESLOGIN.save("usertoken", dataObj.optString("UserToken"));
							Config.PREFERENCESLOGIN.save("TrueName", dataObj.optString("trueName"));
							Config.PREFERENCESLOGIN.save("IDNumber", dataObj.optString("IDNumber"));
							Config.PREFERENCESLOGIN.save("AgeGroup", dataObj.optString("AgeGroup"));
							Config.PREFERENCESLOGIN.save("isCheckPhone", dataObj.optString("isCheckPhone"));
							Config.PREFERENCESLOGIN.save("isCheckEmail", dataObj.optString("isCheckEmail"));
							Config.PREFERENCESLOGIN.save("keepLoginState", "true");
							// Besides the individual preference keys, the whole Data object is
							// also handed to UserConfig.
							UserConfig.saveConfigAll(NewRegisterActivity.this, dataObj);
							handler.sendEmptyMessage(HANDLER_REG_SUCCESS);

						} else {
							//快速注册失败
							handler.sendEmptyMessage(HANDLER_SHOW_TOAST_REG_FAIL);
						}

					} catch (Throwable e) {
						e.printStackTrace();
						handler.sendEmptyMessage(NET_ERROR);
					}

				} else {
					handler.sendEmptyMessage(NET_ERROR);
				}

			}
		}).start();
		
		
	}
	
	

	/**
	 * 更新界面ui
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Runs on the main thread that created the activity, so the dialog, toasts and button can
		// be touched here.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NET_ERROR:
				if (progressDialog != null)
					progressDialog.dismiss();
				MyToast.showToast(NewRegisterActivity.this, R.string.neterror);
				break;
			case HANDLER_SHOW_TOAST_REG_FAIL:
				if (progressDialog != null)
					progressDialog.dismiss();
				MyToast.showToast(NewRegisterActivity.this, dataReg.getMsg());
				break;

			case SEND_PHONE_PWD:
				if (progressDialog != null)
					progressDialog.dismiss();
				int returnNo;
				try {
					// A missing returnNo is read as "", which makes parseInt throw, so it falls
					// back to -1 and takes the failure branch.
					returnNo = Integer.parseInt( dataPsw.getReturnNo());
				} catch (NumberFormatException e) {
					returnNo = -1;
				}
				/**
				 * 判断消息是否发送成功，0：表示发送成功
				 */
				if (returnNo == 0) {
					// On success the server msg is stored app-wide and the countdown locks the
					// button. Otherwise the msg is toasted, and the button stays usable.
					BMapApiDemoApp.setPhonePsw(dataPsw.getMsg());
					startTimer();
				} else {
					MyToast.showToast(NewRegisterActivity.this, dataPsw.getMsg());
				}
				break;

			// 注册成功
			case HANDLER_REG_SUCCESS:
				if (progressDialog != null)
					progressDialog.dismiss();

				// setResult comes before finish so the caller receives the code. The lines after
				// finish still run, because finish only schedules closing; they copy the userid
				// that the worker thread saved.
				setResult(Config.NONUSER_LOGIN_SUCCESS);
				finish();
				Config.mineRefresh = true;
				Config.USERID = Config.PREFERENCESLOGIN.read("userid");
				break;

			default:
				break;
			}

		}
	};
	
	
	

	// 启动计时器
	public void startTimer() {
		// 120000 ms in total with a tick every 1000 ms, locking the button for about two minutes.
		TimeCount time = new TimeCount(120000, 1000);// 构造CountDownTimer对象
		time.start();
	}

	// 定义一个倒计时的内部类
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the label, colour and clickability that onTick changed.
			regGetpswBtn.setText("获取验证码");
			regGetpswBtn.setTextColor(getResources().getColor(R.color.home_title_bg));
			regGetpswBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Reapplied on every tick, so the button stays unclickable for the whole countdown.
			regGetpswBtn.setClickable(false);
			regGetpswBtn.setTextColor(getResources().getColor(R.color.gray));
			// Integer division floors the time, e.g. 119600 ms left shows as 119 followed by the
			// seconds unit.
			String time = millisUntilFinished / 1000 + getResources().getString(R.string.common_second);
			regGetpswBtn.setText("获取验证码\n" + time);
		}
	}



}
