/*
 * Lets a logged-in user change their password using three fields: the old password, the new one
 * and a repeat of the new one. The right nav button validates them on the UI thread. A valid
 * submission shows a progress dialog and starts a background thread, which builds a JSON request
 * from ids in login preferences and sends it through HolidayWebServiceHelper.get. The thread
 * reports back only through handler, posting 1 with the server message in sdf or 2 for any
 * failure. handler dismisses the dialog and shows a toast; on the exact success text it also
 * finishes and stores the new password. Touches outside the inputs hide the soft keyboard.
 */
package cn.welnovel.act.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.global.Config;
import cn.welnovel.view.MyProgressDialog;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MyModifyPassWordActivity extends Activity {
	String name1, name2, name3;
	Button mymodifynamebon1;
	EditText mymodifynameedut1, mymodifynameedut2, mymodifynameedut3;
	Button mymodifynametijiao;

	private String type;
	private ProgressDialog progressDialog = null;
	Handler handler;
	BMapApiDemoApp app;
	InputMethodManager imm;
	String sdf = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		app = ((BMapApiDemoApp) this.getApplication());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_psw);
		// handler must exist before any submit starts the worker thread that posts to it; creating
		// it here on the main thread makes handleMessage run there.
		getHandler();
		// 获得InputMethodManager的实例
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		TextView title = (TextView) findViewById(R.id.nav_title);
		title.setText(R.string.modifyPsw);
		mymodifynamebon1 = (Button) this.findViewById(R.id.nav_leftBtn);
		mymodifynamebon1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyModifyPassWordActivity.this.finish();
			}
		});

		mymodifynameedut1 = (EditText) this.findViewById(R.id.mymodifynameedut1);
		mymodifynameedut2 = (EditText) this.findViewById(R.id.mymodifynameedut2);
		mymodifynameedut3 = (EditText) this.findViewById(R.id.mymodifynameedut3);

		mymodifynametijiao = (Button) this.findViewById(R.id.nav_rightBtn);
		mymodifynametijiao.setText("保存");

		mymodifynametijiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				name1 = mymodifynameedut1.getText().toString();
				name2 = mymodifynameedut2.getText().toString();
				name3 = mymodifynameedut3.getText().toString();
				// Checks run in order: the trimmed old password must be longer than one character,
				// the untrimmed new one 6 to 8 characters long, and both new fields must be equal.
				// Each failed check shows a toast and sends nothing. For example, old "ab" with
				// new "123456" typed twice passes, while "12345" fails the length check.
				if (name1.trim().length() > 1) {
					if (name2.length() >= 6 && name2.length() <= 8) {
						if (!name2.equals(name3)) {
							Toast.makeText(app.getApplicationContext(),
									"请输入相同的新密码", Toast.LENGTH_LONG).show();
						} else if (name2.equals(name3)) {
							progressDialog = MyProgressDialog
									.GetDialog(MyModifyPassWordActivity.this,
											"正在提交信息");

							// The network call runs off the main thread; the worker reads name1 to
							// name3, which the click handler assigned just before starting it.
							new Thread(new Runnable() {

								@Override
								public void run() {

									String params = "";
									try {
										JSONObject obj1 = new JSONObject();

										obj1.put("memberid", Config.PREFERENCESLOGIN.read("memberid"));
										obj1.put("uid",
												Config.PREFERENCESLOGIN.read("userid"));
										obj1.put("opwd", name1);
										obj1.put("pwd0", name2);
										obj1.put("pwd1", name3);

										// Module and Method in the envelope select the operation
										// and Data carries the per-user fields; if building the
										// JSON throws, params stays empty and is still sent.
										JSONObject obj = new JSONObject();
										obj.put("RCode", "YOUR_RCODE");
										obj.put("ClientType", "1");
										obj.put("Module", "system");
										obj.put("Method", "UpdatePwd");
										obj.put("Data", obj1);
										params = obj.toString();

									} catch (JSONException e) {
										e.printStackTrace();
									}

									String result = HolidayWebServiceHelper
											.get(params);

									Log.e("userinfo", "result = " + result);

									// A null or empty result, unparseable JSON, and any Success
									// other than 1 (optInt gives 0 when the key is missing) each
									// post 2.
									if (result != null && !"".equals(result)) {
										try {
											JSONObject obj = new JSONObject(
													result);
											
											int Success = obj.optInt("Success");
											if (Success == 1) {
												// The server's Message text is kept in sdf for
												// handler case 1 to show and compare.
												sdf=obj.optString("Message");
												handler.sendEmptyMessage(1);
											} else {
												handler.sendEmptyMessage(2);
											}
										} catch (Throwable e) {
											e.printStackTrace();
											handler.sendEmptyMessage(2);
										}
									} else {
										handler.sendEmptyMessage(2);
									}

								}
							}).start();

						}

					} else {
						Toast.makeText(app.getApplicationContext(),
								"请输入6--8位新密码", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(app.getApplicationContext(), "请输入旧密码",
							Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	// 异步
	private void getHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Toast.makeText(app.getApplicationContext(), sdf,
							Toast.LENGTH_LONG).show();
					// Only an exact match with the fixed success text finishes the screen and
					// saves name2 as the stored password; any other message with Success 1 is only
					// shown.
					if(sdf.equals("修改密码成功")){
						finish();
						Config.PREFERENCESLOGIN.save("password", name2);
					}
					break;
				// Every failure path posts 2, so all of them show the same network-error toast.
				case 2:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Toast.makeText(app.getApplicationContext(), "网络连接错误",
							Toast.LENGTH_LONG).show();

				}
			}
		};
	}

	// 输入法
	public boolean onTouchEvent(MotionEvent event) {

		// Activity.onTouchEvent only receives touches no child view consumed; on touch-down the
		// keyboard is hidden for the focused window, if one has focus.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {

				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

			}

		}

		return super.onTouchEvent(event);

	}
}
