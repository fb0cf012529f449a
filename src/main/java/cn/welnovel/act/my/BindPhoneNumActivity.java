/*
 * Runs a three-screen phone-binding flow inside the MainFrameActivity frame: request a code,
 * verify it, then show success. changeToView builds each screen as a RenrenixView and wires it
 * back to this activity as its ChangeViewListener and UIRefreshListener. It then pushes the screen
 * on the inherited view stack. Screens report server results through onRefresh, which turns them
 * into Messages posted to handler. handler closes any progress dialog, then shows a toast,
 * switches screens or restarts the verify screen's timer. currentViewId is static, so the
 * next-screen choice made in onRefresh is shared by every instance and read later in
 * handleMessage.
 */
package cn.welnovel.act.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.welnovel.R;
import cn.welnovel.act.my.fengjingview.bindphone.BindPhoneGetCodeView;
import cn.welnovel.act.my.fengjingview.bindphone.BindPhoneSuccessView;
import cn.welnovel.act.my.fengjingview.bindphone.BindPhoneVerifyView;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.domain.Data;
import cn.welnovel.domain.PhonePswData;
import cn.welnovel.global.Config;
import cn.welnovel.interfaces.ChangeViewListener;
import cn.welnovel.interfaces.UIRefreshListener;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

public class BindPhoneNumActivity extends MainFrameActivity implements
		ChangeViewListener, UIRefreshListener {

	/**
	 * Screen ids that changeToView recognises; any other value matches no case and leaves
	 * currentView as it was.
	 */
	public static final int BIND_VIEW_ID_GET_CODE = 1;
	public static final int BIND_VIEW_ID_PHONE_VERIFY = 2;
	public static final int BIND_VIEW_ID_PHONE_VERIFY_RESULT = 3;
	/**
	 * onRefresh sets this before posting HANDLER_JUMP, and the handler reads it only when that
	 * message runs.
	 */
	public static int currentViewId = BIND_VIEW_ID_GET_CODE;


	/**
	 * Event ids passed to onRefresh; GET_PHONE_CODE and RETRY_GET_CODE share one result branch and
	 * differ only in whether the screen changes or the timer restarts.
	 */
	public static final int EVENT_ID_GET_PHONE_CODE = 1;
	public static final int EVENT_ID_BIND_PHONE = 2;
	public static final int EVENT_ID_RETRY_GET_CODE = 3;


	public static final int HANDLER_SHOW_TOAST = 1;
	public static final int HANDLER_JUMP = 2;
	public static final int HANDLER_SHOW_TOAST_BIND_FAIL = 3;
	public static final int HANDLER_START_TIMER = 4;
	public static final int HANDLER_BIND_SUCCESS = 5;



	@Override
	protected void loadViewLayout() {
		// The first screen is pushed as the stack's only entry, so back() from it pops to an empty
		// stack and finishes the activity.
		changeToView(BIND_VIEW_ID_GET_CODE, CHANGE_MODLE_ADD_TOP);

	}

	@Override
	public void changeToView(int viewId, int changeModel) {

		BMapApiDemoApp app = ((BMapApiDemoApp) getApplication());
		Context context = app.getApplicationContext();


		switch (viewId) {

		case BIND_VIEW_ID_GET_CODE:
			// Each case constructs a new view object, so revisiting a screen never reuses an
			// earlier instance.
			currentView = new BindPhoneGetCodeView(context, app);
			break;
		case BIND_VIEW_ID_PHONE_VERIFY:
			currentView = new BindPhoneVerifyView(context, app);
			break;
		case BIND_VIEW_ID_PHONE_VERIFY_RESULT:
			currentView = new BindPhoneSuccessView(context, app);
			break;
		}


		currentView.setChangeViewListener(this);
		currentView.setuIRefresh(this);

		changeView(currentView.getContentView());

		currentView.findViewById();
		currentView.setListener();

		// initNavBar reads the title and button settings from currentView, so it must run after
		// currentView is reassigned.
		initNavBar();

		switch (changeModel) {
		case CHANGE_MODLE_ADD_TOP:
			// ADD_TOP keeps the previous screen below for back() to return to; CHANGE_TOP replaces
			// the top entry, and its pop is guarded so an empty stack simply gets the new view.
			viewStack.add(currentView);
			break;
		case CHANGE_MODLE_CHANGE_TOP:
			if (viewStack.size() > 0) {
				viewStack.pop();
			}
			viewStack.add(currentView);
			break;
		}

	}

	@Override
	public void onRefresh(int eventId, Data data) {

		// A null result counts as a network failure: the netException toast is posted and no
		// screen changes.
		if (data == null) {
			Message msgError = new Message();
			msgError.obj = this.getResources().getString(R.string.netException);
			msgError.what = HANDLER_SHOW_TOAST;
			handler.sendMessage(msgError);
			return;
		}

		switch (eventId) {

		case EVENT_ID_GET_PHONE_CODE:
		case EVENT_ID_RETRY_GET_CODE:

			PhonePswData resultData =(PhonePswData) data;

			// returnNo arrives as a string, and parseInt throws NumberFormatException if it is not
			// numeric. A value of 0 stores the code, -1 and -2 show the phone-number prompt, and 1
			// and 2 show two other registration prompts. Any other value posts nothing.
			int returnNo = Integer.parseInt(resultData.getReturnNo());
			Message msg = new Message();

			switch (returnNo) {
			case 0:
				BMapApiDemoApp application = (BMapApiDemoApp) this.getApplication();
				BMapApiDemoApp.setBindPhoneCode(resultData.getMsg());

				// On the first request the flow moves to the verify screen; on a retry the verify
				// screen is already shown, so only its countdown restarts.
				if (eventId == EVENT_ID_GET_PHONE_CODE) {
					currentViewId = BIND_VIEW_ID_PHONE_VERIFY;
					msg.what = HANDLER_JUMP;
					handler.sendMessage(msg);
				} else {
					msg.what = HANDLER_START_TIMER;
					handler.sendMessage(msg);
				}

				break;
			case -2:
			case -1:
				msg.obj = this.getResources().getString(
						R.string.common_input_prompt_phoneNum);
				msg.what = HANDLER_SHOW_TOAST;
				handler.sendMessage(msg);
				break;

			case 1:
				msg.obj = this.getResources().getString(
						R.string.reg_prompt_phone_already_used);
				msg.what = HANDLER_SHOW_TOAST;
				handler.sendMessage(msg);
				break;

			case 2:
				msg.obj = this.getResources().getString(
						R.string.reg_prompt_phone_already_reg);
				msg.what = HANDLER_SHOW_TOAST;
				handler.sendMessage(msg);
				break;
			}
			
			break;


		case EVENT_ID_BIND_PHONE:
			Data bindData = data;
			// A bind result of 0 records isCheckPhone and the application's phone number in login
			// preferences before showing success; any other value toasts the server's own message.
			int returnNoReg = Integer.parseInt(bindData.getReturnNo());
			String returnMsg = bindData.getMsg();

			Message msgBind = new Message();

			if (returnNoReg == 0) {
				msgBind.what = HANDLER_BIND_SUCCESS;
				Config.PREFERENCESLOGIN.save("isCheckPhone", "True");
				BMapApiDemoApp application = (BMapApiDemoApp) this.getApplication();
				Config.PREFERENCESLOGIN.save("userphone", BMapApiDemoApp.getPhoneNum());
				handler.sendMessage(msgBind);
			} else {
				msgBind.what = HANDLER_SHOW_TOAST_BIND_FAIL;
				msgBind.obj = returnMsg;
				handler.sendMessage(msgBind);
			}
			break;
		}

	}

	/**
	 * The no-argument Handler is created while the activity is constructed, so its messages run on
	 * that thread's looper and the screen changes requested from onRefresh happen there.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			BMapApiDemoApp app = ((BMapApiDemoApp) getApplication());
			Context context = app.getApplicationContext();
			// Every message first dismisses the most recent progress dialog, if one was shown.
			closeDialog();

			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_SHOW_TOAST:
				MyToast.showToast(context, (String) msg.obj);
				break;

			case HANDLER_JUMP:
				changeToView(currentViewId, CHANGE_MODLE_ADD_TOP);
				break;

			case HANDLER_START_TIMER:
				((BindPhoneVerifyView) currentView).startTimer();
				break;

			case HANDLER_SHOW_TOAST_BIND_FAIL:
				MyToast.showToast(context, (String) msg.obj);
				break;

			case HANDLER_BIND_SUCCESS:
				// The success screen is pushed on top; MainFrameActivity.back() treats that view
				// type specially and leaves for PersonalSettingActivity instead of popping.
				currentViewId = BIND_VIEW_ID_PHONE_VERIFY_RESULT;
				changeToView(currentViewId, CHANGE_MODLE_ADD_TOP);
				break;

			}

		}
	};

	protected ProgressDialog progressDialog;

	@Override
	public void showDialog() {
		// Each call overwrites the reference, so closeDialog dismisses only the latest dialog.
		progressDialog = MyProgressDialog.GetDialog(this);
	}

	@Override
	public void closeDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

}
