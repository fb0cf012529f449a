/*
 * Drives a phone-number sign-up screen that either creates a new account or, when launched with a
 * "type" extra, links a third-party login to a phone number. Typing an 11-digit number triggers a
 * server lookup. Its answer sets isRegisterNumber and, in binding mode, also needPassword and
 * which views are visible. Requesting a code starts a 60-second countdown on the button and
 * records validtime, and confirming checks these fields before submitting a register or bind
 * request. Most network calls run on a plain thread and post their reply to the shared handler by
 * message code, while the binding lookup goes through a ToolSOAP callback.
 */
package smartcity.mineui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.view.MyProgressDialog;

import com.alibaba.fastjson.JSON;
import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.mineui.bean.UserConfig;
import smartcity.mineui.bean.WeiboUser;
import smartcity.util.Common;
import smartcity.util.Sha1Utils;
import smartcity.util.StringUtils;
import smartcity.util.saop.ToolSOAP;

public class MobileRegistActivity extends BaseActivity implements TextWatcher {
	/**
	 * Message code for the registered-number lookup; the handler also uses 0 (code reply), 1
	 * (empty reply), 3 (countdown tick) and 4 (register or bind reply).
	 */
	private static final int OBTAINREGISTRATERSTATUS = 10;
	private static final String TAG = "MobileRegistActivity";
	private Context context;
	private TextView codebtn;
	private TextView registbtn;
	private EditText mobileEdit;
	private EditText pswEdit;
	private EditText codeEdit;
	/**
	 * tel is the number the code was requested for and tel2 the number read at submit time;
	 * confirmRegist refuses to submit unless they match.
	 */
	private String tel, tel2;
	private String codeFromEdit;
	private String psw;
	/**
	 * Time in ms when the server accepted a code request; it stays 0 until then, so a submit
	 * before any code fails the 10-minute check.
	 */
	private long validtime = 0;
	private long currenttime;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Cleared only by handleStatus when the bind lookup returns 2; that drops the password from
	 * both the length check and the bind request.
	 */
	private boolean needPassword = true;
	private boolean flag = true;
	private int time = 0;// 发送验证码后 ,按钮上面显示的倒计时
	private RelativeLayout mRlpassword;
	private ImageView mIvEye;
	private boolean isRegisterNumber = false;// 根据电话号码查询是否已经注册
	/**
	 * Set in binding mode once a lookup returned 2 or 3; tells afterTextChanged to restore the
	 * password row and hide the hints when the number is shortened.
	 */
	private boolean isBindThird=false;
	private TextView mTvBindHint;
	private TextView mTvUnbind;
	/**
	 * -1 when the launching intent has no "type" extra, meaning plain registration; any other
	 * value is sent as Source in the bind request, and 3 makes userInfo be reparsed as a
	 * WeiboUser.
	 */
	private int registerType;
	private String userInfo;
	private String openid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_regist);
		context = this;
		Intent intent=getIntent();
		registerType=intent.getIntExtra("type", -1);
		userInfo=intent.getStringExtra("userInfo");
		openid=intent.getStringExtra("openid");
		// The receiver is registered before the views exist so the screen can close on a
		// login-success broadcast; onDestroy unregisters it.
		regist();
		initUI();
		initListener();
	}

	private void initUI() {
		mobileEdit = (EditText) findViewById(R.id.mobile_regist_mobile);
		pswEdit = (EditText) findViewById(R.id.mobile_regist_psw);
		codeEdit = (EditText) findViewById(R.id.mobile_regist_code_edittext);
		mRlpassword = (RelativeLayout) findViewById(R.id.rl_regist_password);

		codebtn = (TextView) findViewById(R.id.mobile_regist_codebtn);
		codebtn.setOnClickListener(this);
		// The control is cast to Button but kept in a TextView field; onStart relabels it in
		// binding mode.
		registbtn = (Button) findViewById(R.id.mobile_regist_registbtn);
		registbtn.setOnClickListener(this);
		mIvEye = (ImageView) findViewById(R.id.iv_regist_eye);
		mIvEye.setOnClickListener(this);
		mTvBindHint = (TextView) findViewById(R.id.tv_register_bind_hint);
		mTvUnbind = (TextView) findViewById(R.id.tv_register_unbind);
		mTvUnbind.setOnClickListener(this);
		//注册协议
		findViewById(R.id.tv_tv_agreement).setOnClickListener(this);
	}

	private void initListener() {
		// Only the phone field is watched; every edit reaches afterTextChanged, which starts the
		// server lookup at exactly 11 characters.
		mobileEdit.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_regist_eye:// 控制密码按钮的显示隐藏
			// The eye icon's selected state tracks visibility: unselected means masked, so
			// clicking an unselected icon reveals the password.
			boolean isShowPs = false;
			if (!mIvEye.isSelected()) {
				isShowPs = true;
			} else {
				isShowPs = false;
			}
			pswEdit.setTransformationMethod(isShowPs ? HideReturnsTransformationMethod
					.getInstance() : PasswordTransformationMethod
					.getInstance());
			mIvEye.setSelected(isShowPs);
			Editable etable = pswEdit.getText();
			// Puts the cursor back at the end of the password after the transformation method is
			// swapped.
			Selection.setSelection(etable, etable.length());
			break;
		case R.id.mobile_regist_codebtn:// 获取验证码
			beforeGetCode();
			break;
		case R.id.mobile_regist_registbtn:// 注册按钮

			confirmRegist();

			break;
		case R.id.tv_register_unbind:
			// Acts only in binding mode for a number the lookup reported as already bound; phone,
			// type, user info and openid are handed on to UnbindThirdActivity.
			if(registerType>0&&isRegisterNumber){
				Intent intent=new Intent(this,UnbindThirdActivity.class);
				intent.putExtra("phone", mobileEdit.getText().toString().trim());
				intent.putExtra("registerType", registerType);
				intent.putExtra("userInfo", userInfo);
				intent.putExtra("openid", openid);
				startActivity(intent);
	
			}
			break;
		case R.id.tv_tv_agreement:
				Intent intent=new Intent(this,RegistrationAgreementActivity.class);
				startActivity(intent);
			break;
		}
	}

	/**
	 * 获取验证码之前判断验证码信息
	 */
	private void beforeGetCode() {
		// Kept in the field so confirmRegist can check that the submitted number is the one the
		// code went to.
		tel = mobileEdit.getText().toString().trim();
		if ("".equals(tel) || tel.length() < 1) {
			showToast(context, "请输入电话号码");
			return;
		}
		if (!StringUtils.isMobileNo(tel)) {
			showToast(context, "电话号码不正确，请检查");
		} else if (isRegisterNumber && registerType==-1) {
			showToast(context, "该手机号已经被注册");
		}else if(isRegisterNumber){
			showToast(context, "该手机号已经绑定了一个三方账号!如需更换,请点击下方按钮.");
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(mobileEdit.getWindowToken(), 0);
		} else {
			// The button is disabled before the request so it cannot be pressed twice; time is
			// only counted down once the handler's success branch starts the timer.
			time = 60;
			codebtn.setEnabled(false);
			codebtn.setText("重新获取(60)");
			getCode();
		}
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		progressDialog = MyProgressDialog.GetDialog(this,
				getResources().getString(R.string.getVerCodeHint));

		new Thread(new Runnable() {

			@Override
			public void run() {
				String params = "";
				JSONObject data = new JSONObject();
				JSONObject json = new JSONObject();
				String currTime = Long.toString(System.currentTimeMillis());
				// Timestamp and nonce are signed together by Sha1Utils.getSignature and sent
				// alongside the signature.
				String nonce = Integer.toString(getNonceNumber());

				try {
					data.put("phone", tel);
					data.put("uid", "");
					data.put("isRegion", "0");
					data.put("timestamp", currTime);
					data.put("nonce", nonce);
					data.put("signature", Sha1Utils.getSignature(currTime, nonce));

					json.put("RCode", "RCODE_PLACEHOLDER");
					json.put("ClientType", "1");
					json.put("Module", "system");
					json.put("Method", "SendUserCode");
					json.put("Data", data);

					params = json.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String result = HolidayWebServiceHelper.get(params);
				// An empty reply becomes message 1 (network error); any other reply goes to case 0
				// to be parsed.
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

	/**
	 * 注册前的验证
	 */
	private void confirmRegist() {
		// The lookup result is checked first, so a number already taken or bound is rejected
		// before any field is read.
		if (isRegisterNumber && registerType==-1) {
			showToast(context, "该手机号已经被注册");
		} else if (isRegisterNumber) {
			showToast(context, "该手机号已经绑定了一个三方账号!如需更换,请点击下方按钮.");
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(mobileEdit.getWindowToken(), 0);
		} else {
			tel2 = mobileEdit.getText().toString().trim();
			codeFromEdit = codeEdit.getText().toString().trim();
			psw = pswEdit.getText().toString().trim();
			if ("".equals(tel2) || tel2.length() < 1) {
				showToast(context, "请输入电话号码");
			} else if (tel2.length() != 11) {
				showToast(context, "电话号码不是11位，请检查");

			} else if (!StringUtils.isMobileNo(tel2)) {
				showToast(context, "电话号码不正确，请检查");
			} else if ("".equals(codeFromEdit) || codeFromEdit.length() < 1) {
				showToast(context, "请输入验证码");
			} else {
				if (needPassword) {

					if ("".equals(psw) || psw.length() < 1) {
						showToast(context, "请输入密码");
						return;
					}
					// Length 6 to 8 inclusive, enforced only while needPassword is true, so a bind
					// lookup result of 2 skips it.
					if (psw.length() < 6 || psw.length() > 8) {
						showToast(context, "请输入6~8位的密码");
						return;
					}

				}
				if (!StringUtils.isMobileNo(tel2)) {
					showToast(context, "电话号码不正确，请检查");
				} else {
					currenttime = System.currentTimeMillis();
					// 1000 * 60 * 10 is 600000 ms; while validtime is still 0 any current time
					// exceeds it, so a code must have been accepted within the last ten minutes.
					if (currenttime - validtime > 1000 * 60 * 10) {
						showToast(context, "您输入的验证码已经失效，有效时间10分钟，请重新获取");
					} else if (!tel.equals(tel2)) {
						showToast(context, "与接收验证码的电话不一致，请检查");
					} else {
						// -1 submits a new account through commit; any other type goes through the
						// third-party bind request.
						if(registerType==-1){
							//直接注册
							commit(tel2);
						}else{
							//走绑定接口
							commitForThird();
						}
						
						
					}
				}

			}

		}
	}
	
	private void commitForThird() {
		progressDialog = MyProgressDialog.GetDialog(this, "请稍候...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String params = "";
				JSONObject data = new JSONObject();
				JSONObject json = new JSONObject();
				try {
					if(registerType==3){
						// For type 3 the user info string is parsed into WeiboUser and serialized
						// again, so only fields that class maps are sent.
						WeiboUser weiboUser=JSON.parseObject(userInfo, WeiboUser.class);
						data.put("Userinfo", JSON.toJSONString(weiboUser));
					}else{
						data.put("Userinfo", userInfo);
					}
					// Password is left out when the bind lookup said none is needed.
					if(needPassword){
						data.put("Password", psw);
					}
					data.put("Mobile", tel2);
					data.put("Openid",openid);
					data.put("Source", String.valueOf(registerType));
					data.put("VerfiyCode", codeFromEdit);
					json.put("RCode", "RCODE_PLACEHOLDER");
					json.put("ClientType", "1");
					json.put("Module", "system");
					json.put("Method", "thirduserloginandregest");
					json.put("Data", data);
					params = json.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String result = HolidayWebServiceHelper.get(params);
				if (StringUtils.isNull(result)) {
					handler.sendEmptyMessage(1);
				} else {
					Message message = Message.obtain();
					// Shares message code 4 with commit, so bind and register replies go through
					// the same success path.
					message.what = 4;
					message.obj = result;
					handler.sendMessage(message);
				}

			}
		}).start();
	}

	/**
	 * 提交注册
	 */
	private void commit(final String tel2) {
		progressDialog = MyProgressDialog.GetDialog(this, "注册中,请稍候...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String params = "";
				JSONObject data = new JSONObject();
				JSONObject json = new JSONObject();
				try {
					data.put("Mobile", tel2);
					// needPassword never changes in plain mode, so this password already passed
					// the 6 to 8 length check.
					data.put("Password", psw);
					data.put("VerfiyCode", codeFromEdit);
					data.put("isRegion", "");
					json.put("RCode", "RCODE_PLACEHOLDER");
					json.put("ClientType", "1");
					json.put("Module", "system");
					json.put("Method", "UserRegion");
					json.put("Data", data);
					params = json.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String result = HolidayWebServiceHelper.get(params);
				if (StringUtils.isNull(result)) {
					handler.sendEmptyMessage(1);
				} else {
					Message message = Message.obtain();
					message.what = 4;
					message.obj = result;
					handler.sendMessage(message);
				}

			}
		}).start();
	}

	/**
	 * Created as a field on the main thread, so handleMessage runs there and can touch views for
	 * messages posted from worker and timer threads.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				dismissDialog(progressDialog);
				String json = (String) msg.obj;
				try {
					JSONObject data = new JSONObject(json);
					int result = data.getInt("Success");
					if (1 == result) {
						flag = true;
						// Starts the 10-minute validity window that confirmRegist checks.
						validtime = System.currentTimeMillis();
						showToast(context, "验证码获取成功");
						initTimer();
					} else {
						codebtn.setEnabled(true);
						codebtn.setText("重新获取");
						// getJSONObject throws when Data is missing; the catch below then restores
						// the button and shows the generic failure message.
						JSONObject result2 = data.getJSONObject("Data");
						if (result2 != null
								&& !TextUtils.isEmpty(result2.getString("msg"))) {
							String error = result2.getString("msg");
							showToast(context, error);
						} else {
							showToast(context, "验证码获取失败");
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
					codebtn.setEnabled(true);
					codebtn.setText("重新获取");
					showToast(context, "验证码获取失败");
				}
				break;
			case 1:
				dismissDialog(progressDialog);
				// A running timer means a code was already sent and the countdown owns the button,
				// so it is left alone; cancelTimer nulls timer when counting stops.
				if (timer == null) {
					codebtn.setEnabled(true);
					codebtn.setText("重新获取");
				}
				showToast(context, "网络连接错误");
				break;
			case 3:// 发送验证码后 按钮上面的倒计时
				// time starts at 60 and the timer fires at once, so the first tick shows 59; at 0
				// the button is re-enabled and the timer stopped.
				time = time - 1;
				if (time > 0) {
					codebtn.setText("重新获取" + "(" + time + ")");
				} else {
					codebtn.setEnabled(true);
					flag = false;
					codebtn.setText("重新获取");
					cancelTimer();
				}
				break;
			case 4:// 注册结果
				dismissDialog(progressDialog);
				String obj = (String) msg.obj;
				try {
					JSONObject dataObj = new JSONObject(obj);
					// Data is read before Success is checked; a reply lacking it throws and shows
					// the generic registration error.
					JSONObject result = dataObj.getJSONObject("Data");

					if (1 == dataObj.getInt("Success")) {
						JSONObject object = dataObj.getJSONObject("Data");
						// The returned Data is stored as the user config and the typed password
						// saved; the broadcast also reaches this activity's own receiver, which
						// calls finish.
						UserConfig.saveConfigAll(MobileRegistActivity.this,
								object);
						// 保存密码
						Config.PREFERENCESLOGIN.save("password", psw);
						// 注册成功后,发送广播
						sendBroadcast(new Intent("cn.welnovel.loginSuccess"));
						back();
						showToast(context, "注册成功");
					} else {
						showToast(context, result.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast(context, "注册出现错误!");
				}

				break;
			case OBTAINREGISTRATERSTATUS:// 根据电话号码查询是否已经注册
				int status = (Integer) msg.obj;
				// status is the Success field of the UserCheckMobile reply; 1 marks the number as
				// taken and turns it red.
				if (status == 1) {
					isRegisterNumber = true;
					mobileEdit.setTextColor(getResources().getColor(R.color.red));
					showToast(context, "该手机号已经被注册");
				} else {
					mobileEdit.setTextColor(getResources().getColor(R.color.black));
					isRegisterNumber = false;
				}
				break;

			default:
				break;
			}
		};
	};

	protected int getNonceNumber() {
		// Math.random() lies in [0,1), so the factor lies in [1,10) and the result in
		// 100000..999999; for example 0.5 gives 5.5 * 100000 = 550000.
		return (int) ((Math.random() * 9.0 + 1.0) * 100000.0);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// tvTitle belongs to BaseActivity; title and button label depend on whether this is plain
		// registration or binding.
		if (tvTitle != null) {
			if(registerType==-1){
				setTextName("手机注册");				
			}
			else{
				setTextName("绑定手机");
				registbtn.setText("确 定");
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String tel = mobileEdit.getText().toString().trim();
		int length = tel.length();
		// The lookup runs only at exactly 11 characters; a number failing the mobile format check
		// only shows a toast.
		if (length == 11) {
			// 手机号码格式是否正确
			boolean phone = StringUtils.isMobileNo(tel);
			if (phone) {
				// 电话号码是否已经注册
				if(registerType == -1){
					judgeTelIsRegister(tel);
				}else{
					// 电话号码是否已经绑定第三方
					judgeTelIsBund(tel);
				}
			} else {
				Toast.makeText(getApplicationContext(), "请输入正确的手机号码",
						Toast.LENGTH_LONG).show();
			}
		} 
		// Below 11 characters the red mark is cleared, and in binding mode the password row
		// returns and the bind hints hide until the next lookup.
		if (length < 11) {
			mobileEdit.setTextColor(getResources().getColor(R.color.black));
			if(isBindThird){
				mRlpassword.setVisibility(View.VISIBLE);
				mTvBindHint.setVisibility(View.GONE);
				mTvUnbind.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 电话号码是否已经注册
	 */
	private void judgeTelIsRegister(final String tel) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String params = initParams(tel);
				String reuslt = HolidayWebServiceHelper.get(params);
				// An empty reply or unparsable JSON sends no message, leaving isRegisterNumber as
				// it was.
				if (!TextUtils.isEmpty(reuslt)) {
					try {
						JSONObject obj = new JSONObject(reuslt);
						// optInt gives 0 when Success is absent, which the handler treats as not
						// registered.
						int success = obj.optInt("Success");
						JSONObject data = obj.optJSONObject("Data");
						Message msg = Message.obtain();
						msg.obj = success;
						msg.what = OBTAINREGISTRATERSTATUS;
						handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * 电话号码是否已经绑定了第三方
	 */
	private void judgeTelIsBund(String tel) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("RCode", "RCODE_PLACEHOLDER");
			obj.put("ClientType", "0");
			obj.put("Module", "system");
			obj.put("Method", "hasbindedthirdaccount");
			// Unlike the other requests, Data here is the bare number string, not a nested object.
			obj.put("Data", tel);
			String params = obj.toString();
			ToolSOAP.callService(Common.URL, Common.NAMESPACE,
					Common.METHOD_NAME, params, new ToolSOAP.WebServiceCallBack() {

						@Override
						public void onSucced(String result) {
							try {
								JSONObject obj = new JSONObject(result);
								int success = obj.optInt("Success");
								int hasData = obj.optInt("HasData");
								int data = obj.optInt("Data");
								// Only a reply with Success 1 changes state; its Data code picks
								// the layout in handleStatus.
								if (success == 1) {
									handleStatus(data);
								} else {
									Toast.makeText(MobileRegistActivity.this,
											"检查绑定状态失败,请重试!", Toast.LENGTH_LONG)
											.show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(MobileRegistActivity.this,
										"检查绑定状态失败,请重试!", Toast.LENGTH_LONG)
										.show();
							}
						}

						@Override
						public void onFailure(String result) {
							Toast.makeText(MobileRegistActivity.this,
									"检查绑定状态失败,请重试!", Toast.LENGTH_LONG).show();
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	private void handleStatus(int data) {
		// Each call first restores the default bind layout and needPassword, so an earlier 2 or 3
		// result does not carry over.
		mRlpassword.setVisibility(View.VISIBLE);
		mTvBindHint.setVisibility(View.VISIBLE);
		mTvUnbind.setVisibility(View.VISIBLE);
		needPassword=true;
		// 3 means the number is already bound: code and submit buttons then refuse, and the unbind
		// link stays visible.
		if (data == 3) {
			// 此手机号 已经绑定了一个三方账号
			isRegisterNumber = true;
			isBindThird=true;
			mTvBindHint.setText(R.string.register_binding_hint);
			mobileEdit.setTextColor(getResources().getColor(R.color.red));
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(mobileEdit.getWindowToken(), 0);
		} else if (data == 2) {
			needPassword=false;
			isRegisterNumber = false;
			isBindThird=true;
			mTvUnbind.setVisibility(View.GONE);
			mRlpassword.setVisibility(View.GONE);
			mTvBindHint.setText(R.string.register_binding_hint2);
			
		} else {
			// 手机号码正确
			isRegisterNumber = false;
			mTvBindHint.setVisibility(View.GONE);
			mTvUnbind.setVisibility(View.GONE);
		}
	}

	/**
	 * 组装参数
	 */
	private String initParams(String tel) {
		// Builds the UserCheckMobile request for judgeTelIsRegister; if building the JSON throws,
		// an empty string is returned.
		String params = "";
		JSONObject obj = new JSONObject();
		JSONObject data = new JSONObject();
		try {
			data.put("Mobile", tel);
			obj.put("RCode", "RCODE_PLACEHOLDER");
			obj.put("ClientType", "0");
			obj.put("Module", "system");
			obj.put("Method", "UserCheckMobile");
			obj.put("Data", data);
			params = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * 销毁时,清除计时器
	 */
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so the timer thread no longer posts to the handler once the screen
		// is gone.
		cancelTimer();
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
	};
	private void initTimer() {
		// A fresh Timer for each accepted code request; the code button stays disabled while it
		// runs.
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(3);
			}
		};
		// No initial delay, then one tick per second; each tick only posts message 3, leaving view
		// work to the handler on the main thread.
		timer.schedule(timerTask, 0, 1000);

	}

	private void cancelTimer() {
		// Nulling the fields lets case 1 of the handler tell that no countdown is running.
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * Closes this screen on a login-success broadcast, including the one this activity sends after
	 * its own successful submit.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("cn.welnovel.loginSuccess".equals(intent.getAction())) {
				finish();
			}
		}
	};

	/**
	 * Called from onCreate; pairs with the unregister in onDestroy.
	 */
	public void regist() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.welnovel.loginSuccess");
		registerReceiver(receiver, filter);
	}

}
