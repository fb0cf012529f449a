/*
 * Collects a feedback text and an optional phone number, checks them, and sends them as a JSON
 * request on a background thread. A Handler on the main thread then reports the result. onCreate
 * binds the views, then initData creates the handler before attaching listeners, so the handler
 * exists before any submit can start a thread. isLoading is set when a request starts and cleared
 * by the handler, which blocks overlapping submissions. content is written by the click listener
 * and read by the worker thread. A separate path offers to phone the service number.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.util.FormatUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyAlertDialog;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈界面
 * 
 * 
 */
public class FeedbackActivity extends Activity {
	private EditText contentEditText;// 反馈内容

	private Button backBtn;// 返回按钮
	private Button submitBtn;// 提交按钮

	private ProgressDialog progressDialog;// 数据加载进度条
	/**
	 * Set true by savaFeedback and set back to false only in the handler, so a second tap during a
	 * request shows no new dialog and starts no thread.
	 */
	private boolean isLoading = false;// 是否正在加载数据

	/**
	 * Trimmed feedback text captured on submit; the worker thread reads it when it builds the
	 * request.
	 */
	private String content;
	private EditText phoneEditText;
	private TextView callTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		init();
		initData();
	}

	/**
	 * 初始化界面
	 */
	private void init() {
		backBtn = (Button) findViewById(R.id.feedback_back);
		submitBtn = (Button) findViewById(R.id.feedback_submit_btn);
		contentEditText = (EditText) findViewById(R.id.feedback_content_EditText);
		phoneEditText = (EditText) findViewById(R.id.phone_EditText);
		callTextView = (TextView) findViewById(R.id.feedback_call);
	}

	/**
	 * Kept in a field so the dialog's own button listeners can dismiss it.
	 */
	private Dialog dialogCall;

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The handler must exist before any listener can start savaFeedback, whose worker thread
		// posts to it.
		getHandler();
		backBtn.setOnClickListener(MyOnClickListener);
		submitBtn.setOnClickListener(MyOnClickListener);
		callTextView.setOnClickListener(MyOnClickListener);
	}

	private OnClickListener MyOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.feedback_back:
				finish();
				break;

			case R.id.feedback_submit_btn:// 提交
				content = contentEditText.getText().toString().trim();
				String phone = phoneEditText.getText().toString().trim();
				// Empty text is rejected first. The phone is optional: an empty phone skips the
				// format check, and only a non-empty one must pass FormatUtil.isAvailablePhoneNum.
				if (content == null || "".equals(content)) {
					MyToast.showToast(FeedbackActivity.this, "请输入反馈内容");
				} else if (phone != null && !"".equals(phone)
						&& !FormatUtil.isAvailablePhoneNum(phone)) {
					MyToast.showToast(FeedbackActivity.this, "请输入正确的手机号码");
				} else if (!GetNetworkInfo.getNetwork(FeedbackActivity.this)) {
					MyToast.showToast(FeedbackActivity.this, R.string.neterror);
				} else {
					if (!isLoading) {
						// The dialog is shown here on the UI thread and dismissed by the handler
						// when the worker reports back.
						progressDialog = MyProgressDialog.GetDialog(
								FeedbackActivity.this, "正在提交反馈...");
						savaFeedback();
					}
				}
				break;

			case R.id.feedback_call:

				// The first listener only closes the dialog; the second closes it and starts a
				// call to "tel:" plus Config.scenicTel.
				dialogCall = MyAlertDialog.getOkAndCancelDialog(
						FeedbackActivity.this, "欢迎致电风景网客服专线\n\n"
								+ Config.scenicTel, new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialogCall.dismiss();
							}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogCall.dismiss();
								// ACTION_CALL dials at once rather than opening the dialer, which
								// the platform allows only with the CALL_PHONE permission.
								Intent telIntent = new Intent(
										"android.intent.action.CALL", Uri
												.parse("tel:"
														+ Config.scenicTel));
								startActivity(telIntent);
							}
						});
				break;
			}
		}
	};
	/**
	 * Message codes passed from the worker thread to the handler; handleMessage needs only that
	 * they differ.
	 */
	private final int SAVE_FEEDBACK_FAILURE = 1;
	private final int SAVE_FEEDBACK_SUCCESS = 2;
	private Handler handler;

	/**
	 * 发送反馈
	 */
	private void savaFeedback() {
		// Set on the UI thread before the thread starts, so the check in onClick sees it right
		// away.
		isLoading = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				String params = "";
				try {
					String userId = Config.PREFERENCESLOGIN.read("userid");
					String userName = Config.PREFERENCESLOGIN.read("username");
					String localVersion = "";
					try {
						// The installed version name goes into VersionCode; if the lookup throws,
						// it stays an empty string.
						PackageInfo packageInfo = getPackageManager()
								.getPackageInfo(getPackageName(), 0);
						localVersion = packageInfo.versionName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}

					JSONObject dataObj = new JSONObject();
					dataObj.put("Id", 0);
					dataObj.put("UserId", userId);
					dataObj.put("UserName", userName);
					dataObj.put("VersionCode", localVersion);
					dataObj.put("Contents", content);
					// The phone is read from the field again here instead of reusing the value
					// checked in onClick.
					dataObj.put("Phone", phoneEditText.getText().toString().trim());

					// The outer object names module "system" and method "suggestionadd", and
					// carries the feedback record under Data.
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("RCode", "YOUR_RCODE");
					jsonObj.put("ClientType", "1");
					jsonObj.put("Module", "system");
					jsonObj.put("Method", "suggestionadd");
					jsonObj.put("Data", dataObj);
					params = jsonObj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// A blocking network call, which is why this runs off the main thread; an empty
				// response counts as failure.
				String reuslt = HolidayWebServiceHelper.get(params);

				Log.e("Vacation", "params = " + params);
				Log.e("Vacation", "reuslt = " + reuslt);

				if ("".equals(reuslt)) {
					handler.sendEmptyMessage(SAVE_FEEDBACK_FAILURE);
				} else {
					try {
						JSONObject jsonObject = new JSONObject(reuslt);
						// optInt returns 0 when Success is missing or not a number, so such a
						// reply fails; any nonzero value is success.
						int success = jsonObject.optInt("Success");
						if (success == 0) {
							handler.sendEmptyMessage(SAVE_FEEDBACK_FAILURE);
						} else {
							handler.sendEmptyMessage(SAVE_FEEDBACK_SUCCESS);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A reply that cannot be parsed is also reported as failure.
						handler.sendEmptyMessage(SAVE_FEEDBACK_FAILURE);
					}
				}

			}
		}).start();
	}

	/**
	 * 数据加载的Handler
	 */
	private void getHandler() {
		// Created on the main thread during onCreate, so handleMessage runs there and may touch
		// dialogs and views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Failure only closes the dialog and allows a new submit; the entered text stays
				// in place.
				case SAVE_FEEDBACK_FAILURE:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					isLoading = false;
					break;

				case SAVE_FEEDBACK_SUCCESS:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					isLoading = false;
					MyToast.showToast(FeedbackActivity.this, "提交成功");
					// On success the screen closes after the toast.
					finish();
					break;
				}
			}
		};
	}
}
