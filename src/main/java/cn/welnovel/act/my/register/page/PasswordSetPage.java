package cn.welnovel.act.my.register.page;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.domain.PhoneCheckResult;
import cn.welnovel.global.AppState;

/**
 * Step 3: the password (6 to 16 characters, typed twice). Registers the phone with the code and
 * password (system.UserRegion, request 2); on success the name and password are kept in prefs
 * for the sign-in that follows.
 */
public class PasswordSetPage extends RegisterPage {
	private EditText pswEdit, repeatEdit;

	public PasswordSetPage(Context context, BMapApiDemoApp app) {
		super(context, app);
		build();
	}

	@Override
	public String getTitle() {
		return "设置密码";
	}

	private void build() {
		prompt("请设置登录密码");
		pswEdit = field("密码", true);
		repeatEdit = field("确认密码", true);
		addButton("注册", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String psw = pswEdit.getText().toString();
				if (psw.length() < 6 || psw.length() > 16) {
					Toast.makeText(context, R.string.reg_psw_format_error, Toast.LENGTH_SHORT).show();
					return;
				}
				if (!psw.equals(repeatEdit.getText().toString())) {
					Toast.makeText(context, R.string.reg_repsw_not_same, Toast.LENGTH_SHORT).show();
					return;
				}
				actionListener.showProgress();
				new Thread(new Runnable() {
					@Override
					public void run() {
						JSONObject data = new JSONObject();
						try {
							data.put("Mobile", phone);
							data.put("VerfiyCode", code);
							data.put("Password", psw);
						} catch (Exception e) {
						}
						JSONObject reply = call("UserRegion", data);
						String no;
						if (reply == null) {
							no = "-2";
						} else if (reply.optInt("Success") == 1) {
							no = "0";
							userId = reply.optJSONObject("Data") != null ? reply.optJSONObject("Data").optString("uid") : "";
							AppState.prefs.put("username", phone);
							AppState.prefs.put("password", psw);
						} else {
							no = message(reply).contains("注册") ? "2" : "-1";
						}
						actionListener.onResponse(2, result(new PhoneCheckResult(), no,
								reply == null ? "" : message(reply)));
					}
				}).start();
			}
		});
	}
}
