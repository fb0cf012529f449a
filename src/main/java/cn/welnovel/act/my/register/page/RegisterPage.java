package cn.welnovel.act.my.register.page;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import org.json.JSONObject;

import cn.welnovel.act.base.FramePage;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.domain.Data;

/**
 * A register step: a prompt, input fields and one button; its request goes to the backend
 * (system module) on a worker thread and its answer to the actionListener as a Data whose
 * returnNo is "0" on success.
 */
abstract class RegisterPage extends FramePage {
	/** What the steps collected so far: the phone, its SMS code, the new user's id. */
	static String phone, code, userId;

	protected final BMapApiDemoApp app;
	protected LinearLayout layout;

	RegisterPage(Context context, BMapApiDemoApp app) {
		super(context);
		this.app = app;
	}

	EditText field(String hint, boolean password) {
		EditText e = new EditText(context);
		e.setHint(hint);
		if (password) {
			e.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		layout.addView(e);
		return e;
	}

	void prompt(String prompt) {
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(context);
		text.setText(prompt);
		layout.addView(text);
		view = layout;
	}

	void addButton(String button, View.OnClickListener onClick) {
		Button b = new Button(context);
		b.setText(button);
		b.setOnClickListener(onClick);
		layout.addView(b);
	}

	/**
	 * Sends system.method with the data; returns the reply (Success, Message, Data) or null when the
	 * server gave none.
	 */
	static JSONObject call(String method, JSONObject data) {
		try {
			JSONObject req = new JSONObject();
			req.put("RCode", "YOUR_RCODE");
			req.put("ClientType", "1");
			req.put("Module", "system");
			req.put("Method", method);
			req.put("Data", data);
			return new JSONObject(HolidayWebServiceHelper.get(req.toString()));
		} catch (Exception e) {
			return null;
		}
	}

	/** The message a reply carries in Data.msg (or Message). */
	static String message(JSONObject reply) {
		JSONObject d = reply.optJSONObject("Data");
		if (d == null) {
			try {
				d = new JSONObject(reply.optString("Data"));
			} catch (Exception e) {
				d = new JSONObject();
			}
		}
		return d.optString("msg", reply.optString("Message"));
	}

	static <T extends Data> T result(T data, String returnNo, String msg) {
		data.setReturnNo(returnNo);
		data.setMsg(msg);
		return data;
	}
}
