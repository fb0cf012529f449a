package cn.welnovel.act.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.welnovel.R;
import cn.welnovel.act.NewRegisterActivity;
import cn.welnovel.global.Config;
import cn.welnovel.interfaces.LoginSuccessListener;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyAlertDialog;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;
import smartcity.mineui.bean.UserConfig;

/**
 * Base of the screens whose actions need a logged-in user. denglu(isReserve) opens the login
 * dialog; a successful login (system.UserLogin) stores the user like MyLoginActivity and
 * MineActivity do, closes the dialog and calls loginListener.onLoginSuccess(); a user already
 * logged in gets that callback at once, without the dialog. With isReserve the dialog also offers
 * booking as a non-member: isNonUser is set and onLoginSuccess() is called without a login. It is a
 * FragmentActivity because the home screens host fragments.
 */
public class BaseLoginActivity extends FragmentActivity {

	private static final int LOGIN_SUCCESS = 1;
	private static final int LOGIN_FAILURE = 2;
	private static final int NET_ERROR = 3;
	private static final int LOGGED_IN = 4;

	protected LoginSuccessListener loginListener;
	/** The login dialog, null until denglu is called. */
	protected Dialog dialog;
	protected ProgressDialog progressDialog;
	/** Set when the user chose to book as a non-member. */
	protected boolean isNonUser;
	protected boolean netConnection;

	/* The older screens' names: told of a login as loginListener is (see callback.LoginCallback). */
	public cn.welnovel.callback.LoginCallback loginCallback;
	public cn.welnovel.callback.LoginCallback loginActivity;
	public Activity currentActivity;
	public Context context;
	public boolean networkAvailable;
	public ProgressDialog loadingDialog;
	public boolean needsLogin;
	public static BaseLoginActivity instance;

	private EditText loginNameEt;
	private EditText loginPwdEt;

	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case LOGIN_SUCCESS:
				MyToast.showToast(BaseLoginActivity.this, "登录成功");
				if (dialog != null) {
					dialog.dismiss();
				}
			case LOGGED_IN: // after a login, and at once for a user already logged in
				if (loginListener != null) {
					loginListener.onLoginSuccess();
				}
				if (loginCallback != null) {
					loginCallback.onLogin();
					loginCallback.onLoginSuccess();
					loginCallback.submit();
				}
				if (loginActivity != null) {
					loginActivity.refreshData();
				}
				break;
			case LOGIN_FAILURE:
				if (loginPwdEt != null) {
					loginPwdEt.setText("");
				}
				MyToast.showToast(BaseLoginActivity.this, (String) msg.obj);
				break;
			case NET_ERROR:
				MyToast.showToast(BaseLoginActivity.this, R.string.neterror);
				break;
			}
		}
	};

	public void denglu(boolean isReserve) {
		isNonUser = false;
		if ("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))) {
			loginHandler.sendEmptyMessage(LOGGED_IN);
			return;
		}
		dialog = MyAlertDialog.getLoginDialog(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取消
				dialog.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 登录
				loginNameEt = (EditText) dialog.findViewById(R.id.loginName_EditText);
				loginPwdEt = (EditText) dialog.findViewById(R.id.loginPwd_EditText);
				String username = loginNameEt.getText().toString().trim();
				String password = loginPwdEt.getText().toString();
				if ("".equals(username) || "".equals(password)) {
					MyToast.showToast(BaseLoginActivity.this, R.string.login_input_userInfo);
				} else {
					Config.PREFERENCESLOGIN.save("loginUsername", username);
					login(username, password);
				}
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 免费注册
				startActivity(new Intent(BaseLoginActivity.this, NewRegisterActivity.class));
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 非会员预订
				isNonUser = true;
				dialog.dismiss();
				if (loginListener != null) {
					loginListener.onLoginSuccess();
				}
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}, isReserve);
	}

	private void login(final String username, final String password) {
		netConnection = GetNetworkInfo.getNetwork(this);
		if (!netConnection) {
			MyToast.showToast(this, R.string.neterror);
			return;
		}
		progressDialog = MyProgressDialog.GetDialog(this, "登录中,请稍候...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String params = "";
				try {
					JSONObject data = new JSONObject();
					data.put("userName", username);
					data.put("password", password);
					data.put("mac", Config.ClientMac);
					JSONObject obj = new JSONObject();
					obj.put("RCode", "YOUR_RCODE");
					obj.put("ClientType", "1");
					obj.put("Module", "system");
					obj.put("Method", "UserLogin");
					obj.put("Data", data);
					params = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String result = HolidayWebServiceHelper.get(params);
				if (result == null || "".equals(result)) {
					loginHandler.sendEmptyMessage(NET_ERROR);
					return;
				}
				try {
					JSONObject obj = new JSONObject(result);
					if (obj.optInt("Success") == 1) {
						saveUser(new JSONObject(obj.optString("Data")), password);
						loginHandler.sendEmptyMessage(LOGIN_SUCCESS);
					} else {
						JSONObject dataObj = obj.optJSONObject("Data");
						String msg = dataObj != null ? dataObj.optString("msg") : "";
						loginHandler.obtainMessage(LOGIN_FAILURE,
								"".equals(msg) ? "用户名或密码错误" : msg).sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loginHandler.sendEmptyMessage(NET_ERROR);
				}
			}
		}).start();
	}

	/**
	 * Stores the user fields of the UserLogin reply where the newer screens read them (UserConfig, as
	 * MyLoginActivity does), then in PREFERENCESLOGIN with the login flag and USERID.
	 */
	private void saveUser(JSONObject dataObj, String password) throws JSONException {
		UserConfig.saveConfigAll(this, dataObj);
		Config.PREFERENCESLOGIN.save("username", dataObj.optString("username"));
		Config.PREFERENCESLOGIN.save("password", password);
		Config.PREFERENCESLOGIN.save("memberid", dataObj.optString("memberid"));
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
		Config.PREFERENCESLOGIN.save("dengluflag", "success");
		Config.PREFERENCESLOGIN.save("keepLoginState", "true");
		Config.USERID = Config.PREFERENCESLOGIN.read("userid");
		Config.LOADINFSUSSES = true;
		Config.mineRefresh = true;
	}

	/**
	 * Writes the bitmap to the file as JPEG.
	 */
	protected void saveBitmap(Bitmap bitmap, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}
}
