/*
 * Runs a four-step registration wizard: phone number, code, password, then profile. switchStep
 * builds the page for a step, wires this activity in as its page and action listener, shows and
 * starts it, and records it on pageStack. onResponse turns each server return code into a message
 * for RegisterHandler. The static step field is shared by all instances.
 */
package cn.welnovel.act.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import cn.welnovel.R;
import cn.welnovel.act.base.MainFrameActivity;
import cn.welnovel.act.my.register.page.CodeVerifyPage;
import cn.welnovel.act.my.register.page.PasswordSetPage;
import cn.welnovel.act.my.register.page.PhoneInputPage;
import cn.welnovel.act.my.register.page.ProfileSetPage;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.callback.ActionListener;
import cn.welnovel.callback.PageListener;
import cn.welnovel.domain.Data;
import cn.welnovel.domain.PhoneCheckResult;
import cn.welnovel.domain.RegisterResult;
import cn.welnovel.domain.SmsCodeResult;
import cn.welnovel.view.DialogUtil;

import com.umeng.analytics.MobclickAgent;

/**
 * 注册
 * 
 */
public class RegisterActivity extends MainFrameActivity implements PageListener, ActionListener {

	protected ProgressDialog progressDialog;

	Handler handler;
	// 用户注册四个步骤， 1, 手机号码输入 2, 验证码输入 3,设置密码 4,设置详细信息
	public static int step = 1;

	{
		// The instance initializer runs before any constructor body, so the handler exists before
		// setupViews.
		handler = new RegisterHandler(this);
	}

	@Override
	protected void setupViews() {
		// Registration always opens on phone input as a forward move.
		switchStep(1, 1);
	}

	/**
	 * 切换注册步骤
	 * 
	 * @param pageType
	 *            注册步骤
	 * @param switchType
	 *            1 前进 2 后退
	 */
	@Override
	public void switchStep(int pageType, int switchType) {
		BMapApiDemoApp app = (BMapApiDemoApp) getApplication();
		Context context = app.getApplicationContext();
		switch (pageType) {
		case 1:
			currentPage = new PhoneInputPage(context, app);
			break;
		case 2:
			currentPage = new CodeVerifyPage(context, app);
			break;
		case 3:
			currentPage = new PasswordSetPage(context, app);
			break;
		case 4:
			currentPage = new ProfileSetPage(context, app);
			break;
		// An unknown pageType keeps the previous currentPage, which is then set up, shown and
		// pushed again.
		default:
			break;
		}
		currentPage.setPageListener(this);
		currentPage.setActionListener(this);
		this.setContentPage(currentPage.getView());
		currentPage.load();
		currentPage.start();

		this.initNavBar();
		switch (switchType) {
		case 1:
			pageStack.add(currentPage);
			break;
		case 2:
			// Going back replaces the top page; for example, [p1, p2] back to step 1 becomes [p1,
			// new p1].
			if (pageStack.size() > 0) {
				pageStack.pop();
			}
			pageStack.add(currentPage);
			break;
		default:
			break;
		}
	}

	/**
	 * HTTP请求回调方法
	 * 
	 * @param requestType
	 *            用户请求类型
	 * @param data
	 *            用户请求返回的数据
	 */
	@Override
	public void onResponse(int requestType, Data data) {
		switch (requestType) {
		// No break here: request types 1 and 2 both parse a PhoneCheckResult, and requestType
		// picks the message later.
		case 1:
			// 判断手机是否已存在
			// 判断 返回0成功，返回1，手机号码已在使用中，返回2，手机号码已在本系统注册
		case 2:
			PhoneCheckResult checkResult = (PhoneCheckResult) data;
			// A return code not matched below sends no message at all.
			int checkReturnNo = Integer.parseInt(checkResult.getReturnNo());
			Message checkMessage = new Message();
			switch (checkReturnNo) {
			/***
			 * 验证手机信息，如果成功进入验证码页面
			 * */
			case 0:

				// 设置app的message
				BMapApiDemoApp app = (BMapApiDemoApp) getApplication();
				app.setLastMessage(checkResult.getMsg());

				// 手机验证为1 手机注册为2
				if (requestType == 1) {
					step = 2;
					checkMessage.what = 2;
					handler.sendMessage(checkMessage);
				} else {
					checkMessage.what = 4;
					handler.sendMessage(checkMessage);
				}
				break;
			case 1:
				checkMessage.obj = getResources().getString(R.string.reg_prompt_phone_already_used);
				checkMessage.what = 1;
				handler.sendMessage(checkMessage);
				break;
			case 2:
				checkMessage.obj = getResources().getString(R.string.reg_prompt_phone_already_reg);
				checkMessage.what = 1;
				handler.sendMessage(checkMessage);
				break;
			// Codes -1 and -2 both show the phone-number input prompt.
			case -1:
			case -2:
				checkMessage.obj = getResources().getString(R.string.common_input_prompt_phoneNum);
				checkMessage.what = 1;
				handler.sendMessage(checkMessage);
				break;
			}
			break;
		case 3:
			SmsCodeResult codeResult = (SmsCodeResult) data;
			int codeReturnNo = Integer.parseInt(codeResult.getReturnNo());
			Message codeMessage = new Message();
			// Return code 0 sends message 5 and any other code sends 3; request type 4 below maps
			// its codes the same way.
			if (codeReturnNo == 0) {
				codeMessage.what = 5;
				handler.sendMessage(codeMessage);
			} else {
				codeMessage.what = 3;
				handler.sendMessage(codeMessage);
			}
			break;
		case 4:
			RegisterResult registerResult = (RegisterResult) data;
			int registerReturnNo = Integer.parseInt(registerResult.getReturnNo());
			Message registerMessage = new Message();
			if (registerReturnNo == 0) {
				registerMessage.what = 5;
				handler.sendMessage(registerMessage);
			} else {
				registerMessage.what = 3;
				handler.sendMessage(registerMessage);
			}
			break;
		}
	}

	@Override
	public void showProgress() {
		progressDialog = DialogUtil.showProgressDialog(this);
	}

	/**
	 * Closes the dialog opened by showProgress, if one exists.
	 */
	public void initContentView() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 窗口的处理事件的统一收口
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res;
		switch (event.getKeyCode()) {
		// Back is handed to the page stack through goBack and consumed, so the activity does not
		// close directly.
		case KeyEvent.KEYCODE_BACK:
			this.goBack();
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
}
