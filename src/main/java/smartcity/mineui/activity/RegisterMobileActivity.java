/*
 * Registers an account by mobile number through three server round trips: an availability check, a
 * verification-code request and the final registration. Each request is built as JSON and sent on
 * a new thread. Replies return to the main thread through mHandler, keyed by the message
 * constants. The flags isCheckedNumber and isRegisterNumber gate code requests. tel and validTime
 * tie registration to the number and time of the last successful code request. A one-second Timer
 * drives the resend countdown and is cancelled when the countdown reaches zero or in onDestroy.
 */
package smartcity.mineui.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.view.MyProgressDialog;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.mineui.bean.UserConfig;
import smartcity.util.Sha1Utils;
import smartcity.util.StringUtils;

public class RegisterMobileActivity extends BaseActivity {
	/**
	 * Shared by failed code requests and failed registrations, since both send it on an empty
	 * reply.
	 */
	private static final int GET_DATA_ERROR = -1;
	
	private static final int Check_Mobile = 1;
	private static final int GET_VERIFY_CODE = 2;
	private static final int TIMER_LOOPER = 3;
	private static final int REGISTER_RESULT = 4;

	private static final SecureRandom NONCE_RANDOM = new SecureRandom();

	private Context mContext;
	private EditText mEtMobile;
	private EditText mEtVerifyCode;
	private TextView mTvCodeGetter;
	private EditText mEtPsw;
	private ImageView mIvEye;
	
	private String tel;
	private String verifyCode;
	private String psw;
	/**
	 * Seconds left before the resend button is re-enabled; set to 60 before a code request and
	 * decremented on each TIMER_LOOPER.
	 */
	private int countdownTime;

	private Timer verilyTimer;
	private TimerTask  verilyTimerTask;

	private long validTime ;  //验证码获取成功的时间，单位为毫秒

	/**
	 * True only after a check reply for the number currently in the field. It is cleared whenever
	 * the field is at 11 characters or fewer, so any changed number must be checked again.
	 */
	private boolean isCheckedNumber = false;
	private boolean isRegisterNumber;  //是否被注册过

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_mobile);
		mContext = this;
		initUI();
		initListener();
	}

	private void initUI() {
		mEtMobile = (EditText) findViewById(R.id.mobile_regist_mobile);
		mEtVerifyCode = (EditText) findViewById(R.id.mobile_regist_code_edittext);
		mTvCodeGetter = (TextView) findViewById(R.id.mobile_regist_codebtn);
		mEtPsw = (EditText) findViewById(R.id.mobile_regist_psw);
		mIvEye= (ImageView) findViewById(R.id.iv_regist_eye);

		findViewById(R.id.mobile_regist_registbtn).setOnClickListener(this);
		findViewById(R.id.tv_tv_agreement).setOnClickListener(this);
		findViewById(R.id.iv_regist_eye).setOnClickListener(this);

		mTvCodeGetter.setOnClickListener(this);
	}


	private void initListener() {
		mEtMobile.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String tel = mEtMobile.getText().toString().trim();
				// Every edit that leaves exactly 11 characters starts a new check thread, so
				// several checks can be in flight at once.
				if (tel.length() == 11){
					isCheckedNumber = false ;
					if (StringUtils.isMobileNo(tel)){
						judgeTelIsRegister(tel);
					}else {
						Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_LONG).show();
					}
				}
				if (tel.length() < 11 ){
					isCheckedNumber = false ;
					mEtMobile.setTextColor(getResources().getColor(R.color.black));
				}
			}
		});
	}

	/**
	 * 调用WebService方法前判断手机号是否被注册过
	 */
	private void judgeTelIsRegister(final String tel) {
		new Thread(new Runnable() {
			@Override
			public void run() {

				String params = initVerifyParams(tel);
				String reuslt = HolidayWebServiceHelper.get(params);
				if (!TextUtils.isEmpty(reuslt)){
					try {
						JSONObject json = new JSONObject(reuslt);
						// In this reply, Success equal to 1 is treated by the handler as the
						// number already being registered.
						int is_reg = json.optInt("Success");
						Message msg = Message.obtain();
						msg.arg1 = is_reg;
						msg.obj = tel;
						msg.what = Check_Mobile ;
						mHandler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						// A failed check only shows a toast. isCheckedNumber stays false, so the
						// next code request starts another check.
						postCheckError();
					}
				} else {
					postCheckError();
				}
			}
		}).start();

	}

	private void postCheckError() {
		// Posted to the main thread because the worker thread cannot show a toast itself.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				showToast(mContext, "网络连接错误");
			}
		});
	}

	/**
	 * 判断是否被注册的WebService方法参数
	 * @param tel
	 * @return
	 */
	private String initVerifyParams(String tel) {
		String params = "";
		String RCode = "YOUR_RCODE";
		String ClientType = "0";
		String Module = "system";
		String Method = "UserCheckMobile";
		JSONObject obj = new JSONObject();
		JSONObject data = new JSONObject() ;

		try {
			data.put("Mobile",tel);
			obj.put("RCode", RCode);
			obj.put("ClientType", ClientType);
			obj.put("Module", Module);
			obj.put("Method", Method);
			obj.put("Data", data);
			params = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	private final Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case Check_Mobile: {
					// A reply for a number that is no longer in the field is dropped. This keeps a
					// late reply from an earlier edit from setting the flags for the current text.
					if (!mEtMobile.getText().toString().trim().equals(msg.obj)) {
						break;
					}
					int success = msg.arg1;
					isCheckedNumber = true ;
					if (success == 1){
						isRegisterNumber = true ;
						mEtMobile.setTextColor(getResources().getColor(R.color.red));
						showToast(mContext, "该手机号已经被注册");
					}else {
						isRegisterNumber = false ;
						mEtMobile.setTextColor(getResources().getColor(R.color.black));
					}
					break;
				}
				case GET_VERIFY_CODE:
					dismissDialog(progressDialog);
					String json = (String) msg.obj;
					try {
						JSONObject data = new JSONObject(json);
						int success = data.getInt("Success");
						if (1 == success){
							// Starts the ten-minute window that confirmRegist checks. The
							// countdown begins only now, and the button stays disabled until it
							// ends.
							validTime = System.currentTimeMillis();
							showToast(mContext , "验证码获取成功") ;
							initTimer();
						}else {
							mTvCodeGetter.setEnabled(true);
							mTvCodeGetter.setText("重新获取");

							JSONObject result = data.getJSONObject("Data");
							// getJSONObject throws if Data is missing, which leads to the catch
							// branch and its generic failure toast.
							if (result != null && !TextUtils.isEmpty(result.getString("msg"))){
								String error = result.getString("msg");
								showToast(mContext , error);
							}else {
								showToast(mContext,"验证码获取失败");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mTvCodeGetter.setEnabled(true);
						mTvCodeGetter.setText("重新获取");
						showToast(mContext,"验证码获取失败");
					}
					break;
				case GET_DATA_ERROR:
					dismissDialog(progressDialog);
					// During a running countdown, such as when a registration fails, the button
					// stays disabled. After a failed code request no timer exists, so the button
					// is re-enabled.
					if (verilyTimer == null) {
						mTvCodeGetter.setEnabled(true);
						mTvCodeGetter.setText("重新获取");
					}
					showToast(mContext, "网络连接错误");
					break;
				case TIMER_LOOPER :
					// The task's first run has no delay, so the label drops from 60 to 59 at once.
					// After 60 ticks the count reaches 0, which re-enables the button and stops
					// the timer.
					countdownTime --;
					if(countdownTime>0){
						mTvCodeGetter.setText("重新获取(" + countdownTime + ")");
					}else{
						mTvCodeGetter.setEnabled(true);
						mTvCodeGetter.setText("重新获取");
						cancelTimer() ;
					}
					break;
				case REGISTER_RESULT :
					dismissDialog(progressDialog);
					String obj = (String) msg.obj;
					try {
						JSONObject dataObj = new JSONObject(obj);

						// Data is read before Success, so a reply without Data goes to the error
						// toast whatever its Success value.
						JSONObject result = dataObj.getJSONObject("Data");
						int success = dataObj.getInt("Success");
						if (1 == success) {
							JSONObject object = dataObj.getJSONObject("Data") ;
							// On success the returned user data and the entered password are
							// saved, a login broadcast is sent and the screen closes.
							UserConfig.saveConfigAll(mContext,object);
							Config.PREFERENCESLOGIN.save("password",psw);

							Intent outLoginIntent = new Intent("cn.welnovel.loginSuccess");
							sendBroadcast(outLoginIntent);
							back();

							showToast(mContext , "注册成功") ;
						} else {
							showToast(mContext,result.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast(mContext , "注册出现错误!") ;
					}
					break;
			}
		}
	};

	/**
	 * 初始化定时器
	 */
	private void initTimer(){
		verilyTimer = new Timer() ;
		verilyTimerTask = new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(TIMER_LOOPER);
			}
		} ;
		// The first tick runs immediately, then one tick every 1000 ms.
		verilyTimer.schedule(verilyTimerTask,0,1000);
	}

	/**
	 * 取消定时器
	 */
	private void cancelTimer() {
		// Null checks and resets make repeated calls harmless; both the countdown end and
		// onDestroy call this.
		if (verilyTimerTask != null) {
			verilyTimerTask.cancel();
			verilyTimerTask = null;
		}
		if (verilyTimer != null) {
			verilyTimer.cancel();
			verilyTimer = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.mobile_regist_codebtn: //点击重新获取按钮的响应
				beforeGetCode();
				break;
			case R.id.mobile_regist_registbtn: //确认注册
				confirmRegist();
				break;
			case R.id.tv_tv_agreement : // 服务协议
				Intent intent = new Intent(this,RegistrationAgreementActivity.class);
				startActivity(intent);
				break;

			case R.id.iv_regist_eye : //眼睛
				// The eye icon's selected state records whether the password is currently shown.
				boolean isShowPs = !mIvEye.isSelected();

				mEtPsw.setTransformationMethod(
						isShowPs ? HideReturnsTransformationMethod.getInstance(): PasswordTransformationMethod.getInstance());
				mIvEye.setSelected(isShowPs) ;

				// 切换后将EditText光标置于末尾
				Editable etable = mEtPsw.getText();
				// Changing the transformation method resets the caret, so it is moved back to the
				// end of the text.
				Selection.setSelection(etable, etable.length());
				break;
		}
	}

	/**
	 * 获取验证码前的相关校验
	 */
	private void beforeGetCode() {
		tel = mEtMobile.getText().toString().trim(); //获取手机号码
		if("".equals(tel) || tel.length() < 1){
			showToast(mContext, "请输入电话号码");
		}else {
			if(!StringUtils.isMobileNo(tel)){
				showToast(mContext, "电话号码不正确，请检查");
			}else {
				// If the number has not been checked yet, this only starts a check, and the user
				// has to tap again after the reply arrives.
				if (!isCheckedNumber){
					showToast(mContext, "正在检查号码是否可用,请稍候.");
					judgeTelIsRegister(tel);
				}else{
					if (isRegisterNumber){
						showToast(mContext, "该手机号已经被注册");
					}else {
						// The button is disabled before the request, so repeated taps cannot start
						// a second one while it runs.
						countdownTime = 60;
						mTvCodeGetter.setEnabled(false);
						mTvCodeGetter.setText("重新获取(60)");
						getCode();
					}
				}
			}
		}
	}

	private void getCode() {
		progressDialog=MyProgressDialog.GetDialog(this, getResources().getString(R.string.getVerCodeHint));
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject data = new JSONObject();
				JSONObject json = new JSONObject();
				String params = "";
				String currTime = Long.toString(System.currentTimeMillis());
				String nonce = Integer.toString(getNonceNumber());
				try {
					data.put("phone", tel);
					data.put("uid", "");
					data.put("isRegion","0");
					data.put("timestamp", currTime);
					data.put("nonce",nonce);
					// Signed from the same timestamp and nonce that are sent alongside it.
					data.put("signature", Sha1Utils.getSignature(currTime,nonce));
					json.put("RCode", "YOUR_RCODE");
					json.put("ClientType", "1");
					json.put("Module","system");
					json.put("Method","SendUserCode");
					json.put("Data", data);

					params = json.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String result = HolidayWebServiceHelper.get(params);
				if (StringUtils.isNull(result)) {
					mHandler.sendEmptyMessage(GET_DATA_ERROR);
				} else {
					Message message = Message.obtain();
					message.what = GET_VERIFY_CODE ;
					message.obj = result ;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}

	//六位随机数
	protected int getNonceNumber() {
		// nextInt(900000) yields 0 to 899999, so the result always lies between 100000 and 999999,
		// which is six digits.
		int i = 100000 + NONCE_RANDOM.nextInt(900000);
		return i;
	}

	/**
	 * 确认注册方法
	 */
	private void confirmRegist() {
		String tel2= mEtMobile.getText().toString().trim();
		verifyCode= mEtVerifyCode.getText().toString().trim();
		psw=mEtPsw.getText().toString().trim();
		if("".equals(tel2) || tel2.length() < 1){
			showToast(mContext,"请输入电话号码");
		}else{
			if(tel2.length() != 11){
				showToast(mContext,"电话号码不是11位，请检查");
			}else {
				if(!StringUtils.isMobileNo(tel2)){
					showToast(mContext,"电话号码不正确，请检查");
				}else {
					if("".equals(verifyCode) || verifyCode.length() < 1){
						showToast(mContext,"请输入验证码");
					}else {
						if("".equals(psw) || psw.length() < 1){
							showToast(mContext, "请输入密码");
						}else {
							// Accepts lengths 6, 7 and 8 only.
							if(psw.length()<6 || psw.length()>8){
								showToast(mContext,"请输入6~8位的密码");
							}else {
								long currenttime = System.currentTimeMillis();
								// 600000 ms is ten minutes. validTime is 0 until a code arrives,
								// so any attempt before that gives a huge difference and is
								// rejected here.
								if(currenttime - validTime >600000){
									showToast(mContext,"您输入的验证码已经失效，有效时间10分钟，请重新获取");
								}else {
									// tel is set by beforeGetCode. It is non-null here because
									// validTime can only be nonzero after a code request that used
									// it, and the expiry check above runs first.
									if(!tel.equals(tel2)){
										showToast(mContext,"与接收验证码的电话不一致，请检查");
									}else {
										commit(tel2);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 注册提交
	 * @param tel2
	 */
	private void commit(final String tel2) {
		
		progressDialog=MyProgressDialog.GetDialog(this,  "注册中,请稍候...");
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject data = new JSONObject();
				JSONObject json = new JSONObject();
				String params = "";

				try {
					data.put("Mobile", tel2);
					// psw and verifyCode are fields written by confirmRegist just before this
					// thread starts.
					data.put("Password", psw);
					data.put("VerfiyCode", verifyCode);
					data.put("isRegion","");

					json.put("RCode", "YOUR_RCODE");
					json.put("ClientType", "1");
					json.put("Module","system");
					json.put("Method","UserRegion");
					json.put("Data", data);

					params = json.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String result = HolidayWebServiceHelper.get(params);
				if (StringUtils.isNull(result)) {
					mHandler.sendEmptyMessage(GET_DATA_ERROR);
				} else {
					Message message = Message.obtain();
					message.what = REGISTER_RESULT;
					message.obj = result ;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (tvTitle != null) {
			setTextName("手机注册");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so ticks no longer post to the handler of a destroyed screen.
		cancelTimer() ;
	}
}
