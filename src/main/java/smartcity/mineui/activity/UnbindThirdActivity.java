/*
 * Lets the user move a third-party login binding to the account tied to a given phone, confirmed
 * by an SMS code. The Intent supplies the login type, openid, profile JSON and phone. Tapping the
 * code button starts a background request, and the reply comes back to the Handler. A success
 * there records when the code was sent and starts a one-second countdown that re-enables the
 * button. The submit button checks that a code was entered and is under ten minutes old, then
 * posts the binding change on another thread. On success the Handler saves the returned user data,
 * sends the login broadcast and leaves the screen.
 */
package smartcity.mineui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.view.MyProgressDialog;

import com.alibaba.fastjson.JSON;
import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.mineui.bean.UserConfig;
import smartcity.mineui.bean.WeiboUser;
import smartcity.util.Sha1Utils;
import smartcity.util.StringUtils;

public class UnbindThirdActivity extends BaseActivity {

	private Context context;
	private TextView codebtn;
	private EditText codeEdit;
	private String phone, openid, userInfo;
	private int registerType;
	// 计时器
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Time of the last successful code send, in epoch milliseconds. It stays 0 until one arrives,
	 * so confirmRegist rejects any code typed before then.
	 */
	private long validtime = 0;
	/**
	 * Seconds left on the resend countdown. beforeGetCode sets it to 60 and each Handler tick
	 * (message 3) lowers it by one.
	 */
	private int time = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unbind_third);
		initInfo();
		findChildren();
	}

	private void initInfo() {
		Intent intent = getIntent();
		registerType = intent.getIntExtra("registerType", -1);
		userInfo = intent.getStringExtra("userInfo");
		openid = intent.getStringExtra("openid");
		phone = intent.getStringExtra("phone");
		// All four extras are required, and registerType defaults to -1 so a missing one fails the
		// check. finish() only asks for the close, so onCreate still goes on into findChildren
		// after it.
		if (registerType < 0 || TextUtils.isEmpty(userInfo)
				|| TextUtils.isEmpty(openid) || TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "初始化数据失败", Toast.LENGTH_LONG).show();
			finish();
		}
		context = this;
	}

	private void findChildren() {

		// 账户
		EditText phoneEdit = (EditText) findViewById(R.id.mobile_regist_mobile);
		phoneEdit.setText(phone);
		// 发送短信
		codebtn = (TextView) findViewById(R.id.mobile_regist_codebtn);
		codebtn.setOnClickListener(this);
		// 短信验证码
		codeEdit = (EditText) findViewById(R.id.mobile_regist_code_edittext);
		// 注册提交
		findViewById(R.id.mobile_regist_registbtn).setOnClickListener(this);
		// 查看用户协议
		findViewById(R.id.tv_tv_agreement).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		tvTitle.setText("更换三方账号绑定");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 获取短信验证码
		case R.id.mobile_regist_codebtn:
			beforeGetCode();
			break;
		// 注册提交
		case R.id.mobile_regist_registbtn:
			confirmRegist();
			break;
		// 查看注册协议
		case R.id.tv_tv_agreement:
			Intent intent = new Intent(this, RegistrationAgreementActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	/**
	 * 获取短信验证码前的验证
	 */
	private void beforeGetCode() {

		if ("".equals(phone) || phone.length() < 1
				|| !StringUtils.isMobileNo(phone)) {
			// 电话不正确 或者为空
			showToast(context, "电话号码不正确，请检查");
			return;
		}

		// The button is disabled before the request goes out, so repeated taps cannot send again.
		// It is re-enabled by a failure reply or when the countdown ends.
		time = 60;
		codebtn.setEnabled(false);
		codebtn.setText("重新获取(" + 60 + ")");
		getCode();

	}

	/**
	 * 获取短信验证码
	 */
	private void getCode() {
		
		progressDialog = MyProgressDialog.GetDialog(this,getResources().getString(R.string.getVerCodeHint));

		// The network call blocks, so it runs off the UI thread. The result is only handed to the
		// Handler, which runs on the thread that built this activity, as message 0 for a reply or
		// 1 for an empty result.
		new Thread(new Runnable() {
			public void run() {
				String strSend = "";
				JSONObject obj = new JSONObject();
				JSONObject dataObj = new JSONObject();
				String timestamp = Long.toString(System.currentTimeMillis());
				String nonce = Integer.toString(getNonceNumber());
				try {
					dataObj.put("phone", phone);
					dataObj.put("uid", "");
					dataObj.put("isRegion", "0");
					dataObj.put("timestamp", timestamp);
					dataObj.put("nonce", nonce);
					// The signature is computed from the same timestamp and nonce sent beside it,
					// so all three must come from the same call.
					dataObj.put("signature",
							Sha1Utils.getSignature(timestamp, nonce));

					obj.put("RCode", "YOUR_RCODE");
					obj.put("ClientType", "1");
					obj.put("Module", "system");
					obj.put("Method", "SendUserCode");
					obj.put("Data", dataObj);
					strSend = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String result = HolidayWebServiceHelper.get(strSend);
				if (StringUtils.isNull(result)) {
					handler.sendEmptyMessage(1);
				} else {
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}
		}).start();

	}

	protected int getNonceNumber() {
		// Math.random() is in [0,1), so the value is in [1,10) before scaling and the nonce is
		// always a six-digit number from 100000 to 999999.
		return (int) ((Math.random() * 9 + 1) * 100000);
	}

	/**
	 * 确认注册
	 */
	private void confirmRegist() {

		String code = codeEdit.getText().toString().trim();
		if ("".equals(code) || code.length() < 1) {
			showToast(context, "请输入验证码");
			return;
		} else {
			long currenttime = System.currentTimeMillis();
			// Example: a code sent at t and submitted at t + 600001 ms is over the 600000 ms limit
			// and is refused. With validtime still 0 every submission is refused.
			if (currenttime - validtime > 10 * 60 * 1000) {
				showToast(context, "您输入的验证码已经失效，有效时间10分钟，请重新获取");
				return;
			}
		}

		commitForThird();

	}

	/**
	 * 三方注册提交申请
	 */
	private void commitForThird() {
		progressDialog = MyProgressDialog.GetDialog(this, "请稍候...");

		// The code is read here on the UI thread and captured as final, because the worker thread
		// must not touch the EditText.
		final String code = codeEdit.getText().toString().trim();

		new Thread(new Runnable() {
			public void run() {
				String strSend = "";
				JSONObject obj = new JSONObject();
				JSONObject dataObj = new JSONObject();
				try {

					// 用来判断是不是新浪微博的，如果是新浪微博的，则对用户的信息按照json格式做处理
					if (registerType == 3) {
						// For registerType 3 the profile is parsed into WeiboUser and serialised
						// again with fastjson. The Userinfo sent is therefore fastjson's form of
						// that bean, not the raw extra.
						WeiboUser weibouser = JSON.parseObject(userInfo,
								WeiboUser.class);
						dataObj.put("Userinfo", JSON.toJSONString(weibouser));
					} else {
						dataObj.put("Userinfo", userInfo);
					}

					dataObj.put("Mobile", phone);
					dataObj.put("Openid", openid);
					dataObj.put("Source", String.valueOf(registerType));
					dataObj.put("VerfiyCode", code);

					obj.put("RCode", "YOUR_RCODE");
					obj.put("ClientType", "1");
					obj.put("Module", "system");
					obj.put("Method", "changethirdinfo");
					obj.put("Data", dataObj);
					strSend = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String result = HolidayWebServiceHelper.get(strSend);
				if (StringUtils.isNull(result)) {
					handler.sendEmptyMessage(1);
				} else {
					Message msg = Message.obtain();
					// The reply is marked 4 so that it is told apart from the code-request reply
					// (0). Both kinds of request share message 1 for an empty result.
					msg.what = 4;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}
		}).start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so that no more tick messages are sent after the screen is gone.
		cancelTimer();
	}

	/**
	 * 初始化定时器
	 */
	private void initTimer() {
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(3);
			}
		};
		// The delay is 0 and the period one second, so the first tick runs at once. Example: time
		// goes from 60 to 59 straight away and reaches 0 about 59 seconds later.
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * 取消定时器
	 */
	private void cancelTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Message codes: 0 is the code-request reply, 1 an empty network result, 3 a countdown tick
	 * and 4 the binding-change reply.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				dismissDialog(progressDialog);
				String dataString = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(dataString);
					if (1 == obj.getInt("Success")) {
						validtime = System.currentTimeMillis();
						showToast(context, "验证码获取成功");
						initTimer();

					} else {
						codebtn.setEnabled(true);
						codebtn.setText("重新获取");
						// org.json throws if Data is missing, so that case ends in the catch
						// block's generic failure message.
						JSONObject jobject = obj.getJSONObject("Data");
						if (jobject != null
								&& !TextUtils.isEmpty(jobject.getString("msg"))) {
							String error = jobject.getString("msg");
							showToast(context, error);
						} else {
							showToast(context, "验证码获取失败");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					codebtn.setEnabled(true);
					codebtn.setText("重新获取");
					showToast(context, "验证码获取失败");
				}
				break;

			case 1:// 获取数据失败(连接服务器)
				dismissDialog(progressDialog);
				// The button is only restored when no countdown is running; a running countdown
				// restores it itself when time reaches 0.
				if (timer == null) {
					codebtn.setEnabled(true);
					codebtn.setText("重新获取");
				}
				showToast(context, "网络连接错误");
				break;
			case 3:
				time--;
				if (time > 0) {
					codebtn.setText("重新获取(" + time + ")");
				} else {
					codebtn.setEnabled(true);
					codebtn.setText("重新获取");
					cancelTimer();
				}
				break;

			case 4:// 快速注册
				dismissDialog(progressDialog);
				String dataObj = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(dataObj);
					// Data is read before Success is checked, so a reply without Data fails in the
					// catch block even if it reports success.
					JSONObject dataObject = obj.getJSONObject("Data");
					if (1 == obj.getInt("Success")) {
						// 注册成功
						JSONObject jo = obj.getJSONObject("Data");

						// 保存用户信息
						UserConfig.saveConfigAll(context, jo);

						// 登录成功，刷新界面
						Intent shuaxin = new Intent("cn.welnovel.loginSuccess");
						sendBroadcast(shuaxin);

						// 退出当前页面
						back();
						showToast(context, "注册成功");

					} else {
						showToast(context, dataObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast(context, "注册出现错误!");
				}

				break;

			default:
				break;
			}
		}
	};

}
