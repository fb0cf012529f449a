/*
 * Lets a signed-in user change their password: the three fields are validated on the UI thread,
 * then a worker thread builds a signed JSON request and sends it, and the raw reply is passed to a
 * Handler on the UI thread. The timestamp and nonce feed both the request body and its signature,
 * which is a SHA-1 hex digest of those two values plus Config.TOKEN, sorted and concatenated.
 * progressDialog is the shared state: commit() opens it and the handler closes it on both
 * outcomes.
 */
package smartcity.mineui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.view.MyProgressDialog;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.mineui.bean.UserConfig;
import smartcity.util.StringUtils;

/**
 * 修改密码
 * 
 */
public class ModifyPasswordActivity extends BaseActivity {
	private static final String TAG = "ModifyPasswordActivity";
	private Context context = null;

	private EditText editOldPsw;//旧密码
	private EditText editNewPsw;//新密码
	private EditText editNewPswAgain;//新密码,再次输入
	private Button btnConfirmModif;//确认修改

	/**
	 * Created in commit() and dismissed by the handler for both reply and network-error messages.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modif_password);
		context = ModifyPasswordActivity.this;

		initUI();
	}

	/*
	 * 初始化界面
	 */
	private void initUI() {
		editOldPsw = (EditText) findViewById(R.id.edit_old_psw);
		editNewPsw = (EditText) findViewById(R.id.edit_new_psw);
		editNewPswAgain = (EditText) findViewById(R.id.edit_new_psw_again);
		btnConfirmModif = (Button) findViewById(R.id.btn_confirm_modif);
		btnConfirmModif.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (tvTitle != null) {
			setTextName("修改密码");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_confirm_modif://确定
			final String oldPsw = editOldPsw.getText().toString().trim();
			final String newPsw = editNewPsw.getText().toString().trim();
			final String newPswAgain = editNewPswAgain.getText().toString()
					.trim();

			// Fields are checked in order old, new, confirm, and the first failure toasts and
			// returns, so commit() runs only when all three trimmed values are 6 to 8 characters
			// and new equals confirm; length is measured after trimming, so " 12345 " counts as 5.
			if (StringUtils.isNull(oldPsw)) {
				showToast(context, "请输入您的旧密码");
				return;
			} else if (oldPsw.length() < 6 || oldPsw.length() > 8) {
				showToast(context, "请输入6~8位的密码");
				return;
			}

			if (StringUtils.isNull(newPsw)) {
				showToast(context, "请输入您的新密码");
				return;
			} else if (newPsw.length() < 6 || newPsw.length() > 8) {
				showToast(context, "请输入6~8位的密码");
				return;
			}

			if (StringUtils.isNull(newPswAgain)) {
				showToast(context, "请再次输入您的新密码");
				return;
			} else if (newPswAgain.length() < 6 || newPswAgain.length() > 8) {
				showToast(context, "请输入6~8位的密码");
				return;
			}

			if (!newPsw.equals(newPswAgain)) {
				showToast(context, "请输入相同的新密码");
				return;
			}

			commit(oldPsw, newPsw, newPswAgain);
			break;

		default:
			break;
		}
	}

	/*
	 * 提交
	 * 
	 */
	private void commit(final String oldPsw, final String newPsw,
			final String newPswAgain) {
		progressDialog = MyProgressDialog
				.GetDialog(ModifyPasswordActivity.this, "修改中,请稍候...");
		// The request runs off the UI thread, and its outcome reaches the screen only through
		// handler messages.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The same timestamp and nonce go into the data and into the signature, so the
				// receiver can recompute the signature from the request itself.
				String currTime = Long.toString(System.currentTimeMillis());// 当前时间
				String nonce = Integer.toString(getNonceNumber());// 随机数

				JSONObject data = new JSONObject();
				String params = "";
				String memberid = UserConfig.getStringToShare(
						ModifyPasswordActivity.this, "memberid");
				try {
					data.put("memberid", memberid);
					data.put("opwd", oldPsw);
					data.put("pwd0", newPsw);
					data.put("pwd1", newPswAgain);
					data.put("timestamp", currTime);
					data.put("nonce", nonce);

					// 签名算法计算过程：
					// ①将token、timestamp、nonce三个参数进行字典序排序；
					// ②将三个参数字符串拼接成一个字符串进行sha1加密。
					String sortStr = getSortArr(currTime, nonce);
					data.put("signature", getSignature(sortStr));

					// 最外层
					JSONObject json = new JSONObject();
					json.put("RCode", "YOUR_RCODE");
					json.put("ClientType", "1");
					json.put("Module", "system");
					json.put("Method", "UpdatePwd");
					json.put("Data", data);
					params = json.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// A null or empty reply becomes message 1; anything else is message 0 carrying the
				// raw response text.
				String result = HolidayWebServiceHelper.get(params);
				if (StringUtils.isNull(result)) {
					handler.sendEmptyMessage(1);
				} else {
					Message message = Message.obtain();
					message.what = 0;
					message.obj = result;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	/*
	 * 对参数进行排序并拼接
	 */
	private String getSortArr(String currTime, String nonce) {
		String result = "";

		// 1.将token、timestamp、nonce三个参数进行字典序排序
		String[] arr = { Config.TOKEN, currTime, nonce };
		List<String> list = new ArrayList<String>();
		list.add(Config.TOKEN);
		list.add(currTime);
		list.add(nonce);
		// Sorting is by String order, not numeric, so a 13-digit timestamp "1700000000000" sorts
		// before a nonce "523456" because '1' < '5'.
		Collections.sort(list);

		// 2.将三个参数字符串拼接成一个字符串
		for (int i = 0; i < list.size(); i++) {
			// Values are joined with no separator.
			result += list.get(i);
		}
		return result;
	}

	/**
	 * SHA1加密 ，返回签名
	 * 
	 */
	protected String getSignature(String info) {
		byte[] digesta = null;
		try {
			// SHA-1 yields 20 bytes, which byte2hex turns into 40 hex characters.
			MessageDigest alga = MessageDigest.getInstance("SHA-1");
			alga.update(info.getBytes());
			digesta = alga.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		String rs = byte2hex(digesta);
		return rs;
	}

	public static String byte2hex(byte[] b) {
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF maps the signed byte to 0..255; for example -1 becomes "ff", and
			// 10 becomes "a", which is padded to "0a", so each byte always gives two lowercase
			// characters.
			stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1) {
				hs = hs + "0" + stmp;
			} else {
				hs = hs + stmp;
			}
		}
		return hs;
	}

	/**
	 * 生成的随机数
	 * 
	 */
	protected int getNonceNumber() {
		// Math.random() is in [0,1), so the product is in [100000, 1000000), and truncation gives
		// 100000..999999, which is always six digits.
		return (int) ((Math.random() * 9 + 1) * 100000);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 请求成功
				// The dialog is closed before parsing, so it also closes when parsing fails.
				ModifyPasswordActivity.this.dismissDialog(progressDialog);
				String json = (String) msg.obj;
				JSONObject data;
				try {
					data = new JSONObject(json);
					// The server's Message is shown whatever the outcome; only Success == 1 leaves
					// the screen, and a missing key leads to the generic failure toast.
					showToast(context, data.getString("Message"));
					if (data.getInt("Success") == 1) {// 成功
						ModifyPasswordActivity.this.back();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast(context, "修改失败,请稍后重试");
				}
				break;
			case 1://请求失败--网络连接错误
				ModifyPasswordActivity.this.dismissDialog(progressDialog);
				showToast(context, "网络连接错误");
				break;
			default:
				break;
			}
		};
	};

}
