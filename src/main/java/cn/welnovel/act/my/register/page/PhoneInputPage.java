package cn.welnovel.act.my.register.page;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;

import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.domain.PhoneCheckResult;

/**
 * Step 1: the phone number. The backend texts a code to a phone not yet registered (request 1):
 * returnNo 0 sent, 2 already registered, -1 not a phone number.
 */
public class PhoneInputPage extends RegisterPage {
	private EditText phoneEdit;

	public PhoneInputPage(Context context, BMapApiDemoApp app) {
		super(context, app);
		build();
	}

	@Override
	public String getTitle() {
		return "手机号码";
	}

	private void build() {
		prompt("请输入您的手机号码");
		phoneEdit = field("手机号码", false);
		addButton("获取验证码", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String number = phoneEdit.getText().toString().trim();
				actionListener.showProgress();
				new Thread(new Runnable() {
					@Override
					public void run() {
						JSONObject data = new JSONObject();
						try {
							data.put("phone", number);
							data.put("isRegion", "0");
						} catch (Exception e) {
						}
						JSONObject check = new JSONObject();
						try {
							check.put("Mobile", number);
						} catch (Exception e) {
						}
						JSONObject known = call("UserCheckMobile", check); // Success 1: the phone is registered
						JSONObject reply = known != null && known.optInt("Success") == 1 ? null : call("SendUserCode", data);
						String no;
						if (known != null && known.optInt("Success") == 1) {
							no = "2";
						} else if (reply == null) {
							no = "-2";
						} else if (reply.optInt("Success") == 1) {
							no = "0";
							phone = number;
						} else {
							no = message(reply).contains("注册") ? "2" : "-1";
						}
						actionListener.onResponse(1, result(new PhoneCheckResult(), no,
								reply == null ? "" : message(reply)));
					}
				}).start();
			}
		});
	}
}
