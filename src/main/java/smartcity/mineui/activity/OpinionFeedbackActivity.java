/*
 * Collects feedback text and an optional mobile number, checks them on the UI thread, then sends a
 * JSON request from a background thread and reports the outcome through a Handler. The phone field
 * is prefilled from the launching intent's extra and overwritten with the edited text on each
 * submit. The worker thread reads that field again when it builds the request. A progress dialog
 * is created before the worker starts, and the Handler branch chosen by the reply dismisses it. A
 * successful reply also closes the screen.
 */
package smartcity.mineui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.welnovel.R;
import cn.welnovel.util.FormatUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.mineui.bean.UserConfig;
import smartcity.util.StringUtils;

public class OpinionFeedbackActivity extends BaseActivity {

	private static final String TAG = "OpinionFeedbackActivity";
	
	private EditText editFeekbackText,editFeekbackTel;
	private Button btnConfirm;
	
	private String phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opinion_feedback);
		phone = getIntent().getStringExtra("phone");
		initUI();
	}
	
	private void initUI(){
		editFeekbackText = (EditText) findViewById(R.id.edit_feekback_text);
		editFeekbackTel = (EditText) findViewById(R.id.edit_feekback_tel);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(this);
		if(!StringUtils.isNull(phone)){
			editFeekbackTel.setText(phone);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (tvTitle != null) {
			setTextName("意见反馈");
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.backbtn){// the title bar's back, not a submit
			super.onClick(v);
			return;
		}
		// Every click other than the back button falls into this validation chain, so a new
		// clickable view needs its own id check above.
		String content = editFeekbackText.getText().toString().trim();
		phone=editFeekbackTel.getText().toString().trim();
		if("".equals(content)){
			MyToast.showToast(OpinionFeedbackActivity.this, "请输入反馈内容");
		}else if(phone!=null && !"".equals(phone) && !FormatUtil.isAvailablePhoneNum(phone)){
			MyToast.showToast(OpinionFeedbackActivity.this, "请输入正确的手机号码");
		}else if(!GetNetworkInfo.getNetwork(OpinionFeedbackActivity.this)){
			MyToast.showToast(OpinionFeedbackActivity.this, R.string.neterror);
		}else{
			// The dialog is assigned before the thread starts so that either Handler branch has a
			// dialog to dismiss.
			progressDialog=MyProgressDialog.GetDialog(
					OpinionFeedbackActivity.this, "正在提交反馈...");
			savaFeedback(content);
		}
	}
	
	/**
	 * 保存反馈
	 */
	private void savaFeedback(final String content){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String params = "";
				try {
					String userId = UserConfig.getStringToShare(getApplicationContext(), "userId");
					String userName = UserConfig.getStringToShare(getApplicationContext(), "username");
					
					// Stays empty and is sent that way if the package lookup below fails.
					String localVersion = "";
					
					try {
						PackageInfo packageInfo = getPackageManager()
								.getPackageInfo(getPackageName(), 0);
						localVersion = packageInfo.versionName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					JSONObject obj1 = new JSONObject();
					obj1.put("Id", 0);
					obj1.put("UserId", userId);
					obj1.put("UserName", userName);
					obj1.put("VersionCode", localVersion);
					obj1.put("Contents",content);
					obj1.put("Mobile", phone);
					JSONObject obj = new JSONObject();
					obj.put("RCode", "YOUR_RCODE");
					obj.put("ClientType", "1");
					obj.put("Module","system");
					obj.put("Method","suggestionadd");
					obj.put("Data", obj1);
					
					// If any put throws, params keeps its empty value and that empty string is
					// still sent.
					params = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String reuslt = HolidayWebServiceHelper.get(params);
				Log.e("Vacation", "reuslt = "+reuslt);
				// Stays 0 when the reply is not parseable JSON, which routes to the failure
				// message. Only a non-empty reply whose Success equals 1 counts as submitted.
				int success = 0;
				try {
					success = new JSONObject(reuslt).optInt("Success");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (StringUtils.isNull(reuslt) || success != 1) {
					handler.sendEmptyMessage(1);
				} else {
					Message message = Message.obtain();
					message.what = 0;
					message.obj = reuslt;
					handler.sendMessage(message);
				}
			}
		}).start();
	}
	
	/**
	 * Built during field initialisation on the main thread, so these branches run there and may
	 * touch views. Message 0 closes the screen; message 1 keeps it open so the user can retry.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog.dismiss();
				showToast(getBaseContext(), "提交成功");
				back();
				break;
			case 1:
				dismissDialog(progressDialog);
				MyToast.showToast(OpinionFeedbackActivity.this, "提交失败，请稍后重试");
				break;
			default:
				break;
			}
		}
	};
}
