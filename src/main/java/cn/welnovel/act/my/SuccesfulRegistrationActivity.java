/*
 * Shown after registration finishes. onCreate creates the handler and, if the network is
 * available, shows a progress dialog and starts a UserLoadTask thread; otherwise it shows a
 * network error toast. Both the back key and the home button return to HomeActivity with
 * CLEAR_TOP. A second button opens PersonalSettingActivity.
 */
package cn.welnovel.act.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import cn.welnovel.R;
import cn.welnovel.act.HomeActivity;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.domain.UserInfo;
import cn.welnovel.util.NetworkUtil;
import cn.welnovel.view.DialogUtil;
import cn.welnovel.view.ToastUtil;

import com.umeng.analytics.MobclickAgent;

/**
 * 注册成功
 * 
 */
public class SuccesfulRegistrationActivity extends Activity {

	protected ProgressDialog progressDialog;

	/**
	 * Holds network availability at load time, not a login result.
	 */
	boolean loggedIn;

	UserInfo user;

	Handler handler;

	BMapApiDemoApp app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		app = (BMapApiDemoApp) getApplication();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.successfulregistration);
		// Created before loadUserData so the load task's handler is ready when the thread starts.
		handler = new SuccessHandler(this);
		loadUserData();
	}

	private void loadUserData() {
		loggedIn = NetworkUtil.isNetworkAvailable(this);
		if (loggedIn) {
			progressDialog = DialogUtil.showProgressDialog(this);
			new Thread(new UserLoadTask(this)).start();
		} else {
			ToastUtil.showToast(this, "提示\n亲，您的网络有问题，请重试！");
			// On the first load no dialog has been created yet, so the null check avoids a crash.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			Intent myIntent = new Intent(SuccesfulRegistrationActivity.this, HomeActivity.class);
			// CLEAR_TOP reuses an existing HomeActivity in the task and finishes the activities
			// above it, including this one.
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
			res = true;
			break;
		default:
			res = super.onKeyDown(keyCode, event);
			break;
		}
		return res;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 返回首页
	 * 
	 * @param v
	 */
	public void shouye(View v) {
		Intent myIntent = new Intent(SuccesfulRegistrationActivity.this, HomeActivity.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myIntent);
	}

	/**
	 * 跳转个人资料页面
	 * */
	public void ziliao(View v) {
		startActivity(new Intent(this, PersonalSettingActivity.class));
	}

}
