package cn.welnovel.act.my.register.page;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.domain.SmsCodeResult;

/**
 * Step 2: the code texted to the phone. It is kept for the registration, which the backend checks
 * it with (request 3: returnNo 0 when six digits were entered).
 */
public class CodeVerifyPage extends RegisterPage {
	private EditText codeEdit;

	public CodeVerifyPage(Context context, BMapApiDemoApp app) {
		super(context, app);
		build();
	}

	@Override
	public String getTitle() {
		return "验证码";
	}

	private void build() {
		prompt((app.getLastMessage() == null ? "" : app.getLastMessage() + "：") + phone);
		codeEdit = field("验证码", false);
		addButton("下一步", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String input = codeEdit.getText().toString().trim();
				boolean ok = input.matches("\\d{6}");
				if (ok) {
					code = input;
				}
				actionListener.onResponse(3, result(new SmsCodeResult(), ok ? "0" : "1", ""));
			}
		});
	}
}
