/*
 * Sign-in screen with two routes: phone and password, sent on a worker thread with the reply
 * handled by a UI-thread Handler, or third-party authorization through the WeChat, Weibo and QQ
 * SDKs, whose results are passed to ThirdLoginUtils. Every route first stores a new dialog in the
 * shared progressDialog field, and callbacks and onStop dismiss whichever one is current. Weibo
 * and QQ results arrive through onActivityResult, which forwards them to the matching SDK handler.
 * A receiver registered in onCreate and unregistered in onDestroy closes the screen when the
 * "cn.welnovel.loginSuccess" broadcast arrives.
 */
package smartcity.mineui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.view.MyProgressDialog;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.weibo.api.HolidayWebServiceHelper;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.mineui.bean.UserConfig;
import smartcity.mineui.tools.AccessTokenKeeper;
import smartcity.mineui.tools.ThirdLoginUtils;
import smartcity.util.StringUtils;

public class MyLoginActivity extends BaseActivity {
	private static final String TAG = "MyLoginActivity";

	private Context context;

	private EditText mobileEdit;

	private EditText pswEdit;

	/**
	 * Set on the UI thread in onClick before login() starts, then read by the worker thread and,
	 * on success, by the handler, which saves psw.
	 */
	private String mobile, psw;

	/**
	 * One field shared by all login routes; starting a new route replaces the reference.
	 */
	private ProgressDialog progressDialog;

	// 微博登录
	private SsoHandler mSsoHandler;

	/**
	 * Its selected state records whether the password is currently shown in plain text.
	 */
	private ImageView mIvEyes;      //显示密码

	/** QQ登陆 */
	private Tencent mTencent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		context = this;
		// Registering here pairs with the unconditional unregisterReceiver in onDestroy.
		regist();
		initUI();

		// Kept for the activity's lifetime because loginWithQQ, qqListener and onActivityResult
		// all use this instance.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

	}

	/*
	 * 初始化界面
	 */
	private void initUI() {
		mobileEdit = (EditText) findViewById(R.id.mobile_login_mobile);
		pswEdit = (EditText) findViewById(R.id.mobile_login_psw);
		mIvEyes = (ImageView) findViewById(R.id.iv_regist_eye);
		mIvEyes.setOnClickListener(this);
		TextView registbtn = (TextView) findViewById(R.id.mobile_login_registbtn);
		registbtn.setOnClickListener(this);
		TextView forgetbtn = (TextView) findViewById(R.id.mobile_login_forgetpsw);
		forgetbtn.setOnClickListener(this);
		Button loginbtn = (Button) findViewById(R.id.mobile_login_loginbtn);
		loginbtn.setOnClickListener(this);

		findViewById(R.id.iv_login_sina).setOnClickListener(this);
		findViewById(R.id.iv_login_weixin).setOnClickListener(this);
		findViewById(R.id.iv_login_qq).setOnClickListener(this);
	}

	@Override
	protected void onStop() {
		// Closes any dialog still open from a pending route, for example while another app handles
		// authorization.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onStop();
	}

	// 调用其他界面
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_regist_eye:
				// Selected means visible; the cursor is moved back to the end because changing the
				// transformation method resets the selection.
				boolean isShowPs = !mIvEyes.isSelected();
				pswEdit.setTransformationMethod(isShowPs ? HideReturnsTransformationMethod
						.getInstance() : PasswordTransformationMethod
						.getInstance());
				mIvEyes.setSelected(isShowPs);
				Editable etable = pswEdit.getText();
				Selection.setSelection(etable, etable.length());
				break;

			case R.id.mobile_login_forgetpsw:
				Intent it = new Intent(this, BindMobileActivity.class);
				it.putExtra("tag", 2);
				startIntent(it);

				break;
			case R.id.mobile_login_loginbtn:
				mobile = mobileEdit.getText().toString().trim();
				psw = pswEdit.getText().toString().trim();
				// The phone must be non-empty, exactly 11 characters and pass
				// StringUtils.isMobileNo; the trimmed password must then be 6 to 8 characters, and
				// only after all of these checks does login() run.
				if ("".equals(mobile) || mobile.length() < 1) {
					showToast(context, "请输入电话号码");
					return;

				} else if (mobile.length() != 11) {
					showToast(context, "电话号码不是11位，请检查");
					return;
				} else if (!StringUtils.isMobileNo(mobile)) {
					showToast(context, "电话号码不正确，请检查");
					return;
				}

				if ("".equals(psw) || psw.length() < 1) {
					showToast(context, "请输入密码");
					return;
				} else if (psw.length() < 6 || psw.length() > 8) {
					showToast(context, "请输入6-8位密码");
					return;
				}
				login();
				break;
			case R.id.mobile_login_registbtn:
				Intent reIntent = new Intent(this, RegisterMobileActivity.class);
				startIntent(reIntent);

				break;
			case R.id.iv_login_qq:
				loginWithQQ();
				break;
			case R.id.iv_login_weixin:
				loginWithWeixin();
				break;
			case R.id.iv_login_sina:
				loginWithSina();
				break;
			default:
				break;
		}
	}

	private void loginWithWeixin() {
		String APP_ID = "YOUR_WEIXIN_APP_ID";
		IWXAPI WeixinApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
		WeixinApi.registerApp(APP_ID);
		// The dialog appears only when WeChat is installed; otherwise just a toast is shown, and
		// within this class only onStop dismisses this dialog.
		if (WeixinApi.isWXAppInstalled()) {

			progressDialog = MyProgressDialog.GetDialog(MyLoginActivity.this);
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			WeixinApi.sendReq(req);

		} else {
			Toast.makeText(this, "没有安装微信,请先安装微信!", Toast.LENGTH_SHORT).show();
		}
	}

	private void loginWithSina() {
		progressDialog = MyProgressDialog.GetDialog(MyLoginActivity.this);

		AuthInfo mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html", "");
		// Stored in a field because onActivityResult must pass the authorization result back to it
		// via authorizeCallBack.
		mSsoHandler = new SsoHandler(this, mAuthInfo);
		mSsoHandler.authorize(new AuthListener());
	}

	private void loginWithQQ() {

		progressDialog = MyProgressDialog.GetDialog(MyLoginActivity.this);
		// The outcome is reported to qqListener, either directly or through onActivityResult.
		mTencent.login(this, "all", qqListener);
	}

	/**
	 * QQ登陆回调监听
	 */
	IUiListener qqListener = new IUiListener() {

		@Override
		public void onCancel() {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			Toast.makeText(MyLoginActivity.this, "授权取消", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onComplete(Object response) {
			// A null response or an empty JSON object counts as failure; otherwise the token,
			// expiry and openid must all be non-empty before they are set on mTencent and passed
			// to loginByQQ, and exceptions from missing keys are swallowed.
			if (response == null) {
				MyLoginActivity.this.dismissDialog(progressDialog);
				Toast.makeText(MyLoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
				return;
			} else {
				JSONObject jsonResponse = (JSONObject) response;
				if (null != jsonResponse && jsonResponse.length() == 0) { // 返回为空
					MyLoginActivity.this.dismissDialog(progressDialog);
					Toast.makeText(MyLoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
					return;
				} else {//登录成功

					// 获取openid
					try {
						String accessToken = jsonResponse.getString("access_token");
						String expires = jsonResponse.getString("expires_in");
						String openID = jsonResponse.getString("openid");
						if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openID)) {
							mTencent.setAccessToken(accessToken, expires);
							mTencent.setOpenId(openID);

							new ThirdLoginUtils(MyLoginActivity.this).loginByQQ(mTencent, accessToken, expires, openID);
						}
					} catch (Exception e) {
					}
				}
			}
		}

		@Override
		public void onError(UiError uiError) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			Toast.makeText(MyLoginActivity.this, "授权失败", Toast.LENGTH_LONG).show();
		}

	};

	private void login() {
		progressDialog = MyProgressDialog.GetDialog(this, "登录中,请稍候...");

		new Thread(new Runnable() {

			@Override
			public void run() {
				/** 获取api返回结果 */
				String params = "";
				// Same envelope as the password-change request, but with the UserLogin method and
				// no signature fields.
				JSONObject obj = new JSONObject();
				try {
					obj.put("RCode", "YOUR_RCODE");
					obj.put("ClientType", "1");
					obj.put("Module", "system");
					obj.put("Method", "UserLogin");
					JSONObject data = new JSONObject();
					data.put("userName", mobile);
					data.put("password", psw);
					data.put("mac", "");
					obj.put("Data", data);
					params = obj.toString();

				} catch (JSONException e) {
					e.printStackTrace();
				}

				String result = HolidayWebServiceHelper.get(params);

				// Uses the same message convention as the handler below: 1 for an empty reply, 0
				// with the body.
				if (StringUtils.isNull(result)) {
					handler.sendEmptyMessage(1);

				} else {
					Message message = Message.obtain();
					message.what = 0;
					message.obj = result;
					handler.sendMessage(message);
				}
			}
		}).start();

	}

	@Override
	protected void onStart() {
		super.onStart();
		if (tvTitle != null) {
			setTextName("登录");
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 0:
					/** 登录返回 */
					MyLoginActivity.this.dismissDialog(progressDialog);
					String json = (String) msg.obj;
					JSONObject data;
					try {
						data = new JSONObject(json);
						// Data is read before Success is checked; when login fails, its msg field
						// supplies the toast text.
						JSONObject result = data.getJSONObject("Data");

						if (data.getInt("Success") == 1) {// 登录成功
							// 收起键盘
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getWindow().getDecorView()
											.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);

							JSONObject object = data.getJSONObject("Data");

							// The whole Data object is stored through UserConfig, while the
							// password is saved separately in Config.PREFERENCESLOGIN.
							UserConfig.saveConfigAll(MyLoginActivity.this, object);

							Config.PREFERENCESLOGIN.save("password", psw);

							showToast(context, "登录成功");
							Intent it = new Intent();
							// Result code 10 is set before back(), so the calling screen receives
							// it.
							MyLoginActivity.this.setResult(10, it);

							MyLoginActivity.this.back();// 返回

						} else {
							showToast(context, result.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;

				case 1:// 网络连接错误
					MyLoginActivity.this.dismissDialog(progressDialog);
					showToast(context, "网络连接错误");
					break;

				default:
					break;
			}
		}


	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// QQ登录回调
		if (requestCode == 11101) {
			progressDialog = MyProgressDialog.GetDialog(MyLoginActivity.this);
			Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);

		}
		// SSO 授权回调
		if (mSsoHandler != null) {
			// Every result is also forwarded here once a Weibo authorization has been started.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 微博认证授权回调类。
	 */
	private class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// For a valid session the token is persisted and the uid starts loginBySina; otherwise
			// the dialog is closed and a toast appears only if the bundle holds a code.
			if (mAccessToken.isSessionValid()) {
				// 保存 Token 到 SharedPreferences
				AccessTokenKeeper.writeAccessToken(MyLoginActivity.this, mAccessToken);
				new ThirdLoginUtils(MyLoginActivity.this).loginBySina(mAccessToken.getUid());
			} else {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				String code = values.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
					Toast.makeText(MyLoginActivity.this, message, Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void onCancel() {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			Toast.makeText(MyLoginActivity.this,
					"授权取消", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			Toast.makeText(MyLoginActivity.this,
					"授权失败", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		// Matches the registration done in onCreate through regist().
		unregisterReceiver(receiver);
		super.onDestroy();

	}

	public void regist() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.welnovel.loginSuccess");
		registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any sender of this action closes the screen.
			if ("cn.welnovel.loginSuccess".equals(action)) {
				MyLoginActivity.this.finish();
			}
		}
	};
}
