package cn.welnovel.act.my.register.page;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.json.JSONObject;

import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.domain.RegisterResult;

/** Step 4: the new user's nick and sex (system.UpdateUser, request 4: returnNo 0 saved). */
public class ProfileSetPage extends RegisterPage {
	private EditText nickEdit;
	private RadioButton female;

	public ProfileSetPage(Context context, BMapApiDemoApp app) {
		super(context, app);
		build();
	}

	@Override
	public String getTitle() {
		return "个人资料";
	}

	private void build() {
		prompt("完善您的资料");
		nickEdit = field("昵称", false);
		RadioGroup sex = new RadioGroup(context);
		RadioButton male = new RadioButton(context);
		male.setText("男");
		female = new RadioButton(context);
		female.setText("女");
		sex.addView(male);
		sex.addView(female);
		layout.addView(sex);
		addButton("完成", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String nick = nickEdit.getText().toString().trim();
				final String sexValue = female.isChecked() ? "1" : "0";
				actionListener.showProgress();
				new Thread(new Runnable() {
					@Override
					public void run() {
						JSONObject data = new JSONObject();
						try {
							data.put("uid", userId);
							data.put("petname", "".equals(nick) ? phone : nick);
							data.put("sex", sexValue);
						} catch (Exception e) {
						}
						JSONObject reply = call("UpdateUser", data);
						boolean ok = reply != null && reply.optInt("Success") == 1;
						actionListener.onResponse(4, result(new RegisterResult(), ok ? "0" : "1",
								reply == null ? "" : message(reply)));
					}
				}).start();
			}
		});
	}
}
