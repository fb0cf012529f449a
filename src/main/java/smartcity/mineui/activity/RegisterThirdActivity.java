/*
 * Screen where a user who signed in through a third-party account binds a mobile number. Once the
 * number field holds 11 valid digits, the server is asked for that number's binding status.
 * doAnimator reshapes the form from that status and keeps it in oldAniStatus: status 1 opens a
 * password row, and other statuses show a hint instead. The code button requests an SMS code,
 * stores when it succeeded in validtime, and starts a one-second Timer whose ticks reach the
 * Handler to count the button down. Submit checks the inputs against tel, validtime and
 * oldAniStatus, then posts the binding with the intent's type, userInfo and openid; on success it
 * saves the login data and broadcasts it.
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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.util.DensityUtil;
import cn.welnovel.view.MyProgressDialog;

import com.alibaba.fastjson.JSON;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.bean.BaseResultBean;
import smartcity.bean.PageInfo;
import smartcity.mineui.NestCallBack.JudgeTelCallback;
import smartcity.mineui.bean.UserConfig;
import smartcity.mineui.bean.WeiboUser;
import smartcity.util.Sha1Utils;
import smartcity.util.StringUtils;
import smartcity.util.saop.StringCallback;
import smartcity.util.saop.SystemBuilder;

/**
 * 说明：第三方登陆绑定手机号码页面
 */
public class RegisterThirdActivity extends BaseActivity {
	/**
	 * Message code the timer thread posts once a second; the handler counts down only for this
	 * value.
	 */
	private static final int TIMER_LOOPER = 3;
	/**
	 * Seconds left on the code button countdown, set to 60 before each request and decremented by
	 * the handler.
	 */
	private int time;
	private EditText mEtMobile;
	private Context mContext;
	private EditText mEtVerifyCode;
	private TextView mTvCodeGetter;
	private EditText mEtPsw;
	private ImageView mIvEye;
	/**
	 * Number read at submit time, sent as Mobile and compared with tel, the number the code was
	 * requested for.
	 */
	private String tel2;
	private String codeFromEdit;
	private Timer timer;
	private TimerTask timerTask;
	private String tel;
	private boolean flag;
	/**
	 * Time in milliseconds when the last code request succeeded; it stays 0 until then, so a
	 * submit without a code fails the ten-minute check.
	 */
	private long validtime;
	private String psw;
	/**
	 * Third-party login type from the intent, -1 when absent; it is sent as Source, and 3 makes
	 * userInfo go through WeiboUser before sending.
	 */
	private int registerType;
	private String userInfo;
	//第三方登陆时用户的openid
	private String openid;
	private LinearLayout mLlEditContainer;
	private RelativeLayout mRlCodeContainer;
	private RelativeLayout mRlPswContainer;
	private TextView mTvBindHint;
	/**
	 * Binding status from the last check, starting at 0; doAnimator compares the new status
	 * against it to pick an animation, and a value of 1 also makes the password required and sent.
	 */
	private int oldAniStatus;
	/**
	 * Keeps the hint text swap inside the fade animation to a single run.
	 */
	private boolean hintChanged;
	/**
	 * Built while the activity is created on the main thread, so ticks posted from the Timer
	 * thread are handled where views may be changed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIMER_LOOPER:
				// With time set to 60 and the first tick at zero delay, the button shows 59 at
				// once and then drops by one each second.
				time--;
				if (time > 0) {
					mTvCodeGetter.setText("重新获取" + "(" + time + ")");
				} else {

					// At zero the button is usable again and the timer is stopped so no more ticks
					// arrive.
					mTvCodeGetter.setEnabled(true);
					flag = false;// 下次可以继续发起验证
					mTvCodeGetter.setText("重新获取");
					cancelTimer();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_third);
		//获取到上个页面传过来的第三方登陆类型
		Intent intent = getIntent();
		registerType = intent.getIntExtra("type", -1);
		userInfo = intent.getStringExtra("userInfo");
		//获取第三方登陆时用户的openid
		openid = intent.getStringExtra("openid");
		mContext = this;
		initUI();
		initListener();
	}

	private void initUI() {
		mEtMobile = (EditText) findViewById(R.id.mobile_regist_mobile);
		mEtVerifyCode = (EditText) findViewById(R.id.mobile_regist_code_edittext);
		mTvCodeGetter = (TextView) findViewById(R.id.mobile_regist_codebtn);
		mEtPsw = (EditText) findViewById(R.id.mobile_regist_psw);
		mIvEye = (ImageView) findViewById(R.id.iv_regist_eye);
		mLlEditContainer = (LinearLayout) findViewById(R.id.ll_register_edit_container);
		mRlCodeContainer = (RelativeLayout) findViewById(R.id.rl_regist_code_container);
		mRlPswContainer = (RelativeLayout) findViewById(R.id.rl_regist_password);
		mTvBindHint = (TextView) findViewById(R.id.tv_register_bind_hint);
		findViewById(R.id.mobile_regist_registbtn).setOnClickListener(this);
		findViewById(R.id.tv_tv_agreement).setOnClickListener(this);
		findViewById(R.id.iv_regist_eye).setOnClickListener(this);
		mTvCodeGetter.setOnClickListener(this);
	}

	private void initListener() {
		mEtMobile.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Checks only when exactly 11 characters remain after trimming, so each edit that
				// leaves 11 valid digits sends a fresh status request.
				String tel = mEtMobile.getText().toString().trim();
				if(tel.length() == 11){
					if(StringUtils.isMobileNo(tel)){
						judgeTelIsBund(tel);
					}else{
						Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	private void judgeTelIsBund(final String tel) {
		progressDialog = MyProgressDialog.GetDialog(this, getResources().getString(R.string.getVerCodeHint));
		// Sends the bare number as data; the callback delivers the status as an Integer that
		// drives doAnimator.
		new SystemBuilder().clientType("0").moduleMethod("hasbindedthirdaccount").data(tel).build()
				.execute(new JudgeTelCallback() {
					@Override
					public void onResponse(BaseResultBean baseResultBean, Integer integer,
							PageInfo pageInfo) {
						// Only a success flag of 1 passes the status on; any other result leaves
						// the form unchanged.
						if (baseResultBean.getSuccess() == 1) {
							doAnimator(integer);
						} else {
							Toast.makeText(mContext, "检查绑定状态失败,请重试!", Toast.LENGTH_LONG).show();
						}
					}
			
					@Override
					public void onFinish() {
						dismissDialog(progressDialog);
					}
					
					@Override
					public void onException(Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext, "检查绑定状态失败,请重试!", Toast.LENGTH_LONG).show();
					}

					@Override
					public void networkInvalid(int flag) {
						dismissDialog(progressDialog);
						showToast(mContext, "网络连接错误");
					}
				});
	}

	/**
	 * @param status 手机号的绑定状态
	 */
	private void doAnimator(final int status) {
		// First result: the form opens from half to full height. At 0.5 the code row is 0 and the
		// container 96dp; at 0.75 they are 30dp and 144dp; at 1 they are 60dp and 192dp.
		if (oldAniStatus == 0) {
			//开启冲1/2到1的属性动画.
			ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.5f, 1);
			valueAnimator.setInterpolator(new DecelerateInterpolator(0.8f));
			valueAnimator.setDuration(600);
			valueAnimator.start();
			valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					float animatedValue = (Float) valueAnimator.getAnimatedValue();
					LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mLlEditContainer.getLayoutParams();
					layoutParams1.height = (int) (animatedValue * DensityUtil.dip2px(mContext, 192));
					mLlEditContainer.setLayoutParams(layoutParams1);

					ViewGroup.LayoutParams layoutParams2 = mRlCodeContainer.getLayoutParams();
					layoutParams2.height = (int) ((animatedValue - 0.5f) * 2 * DensityUtil.dip2px(mContext, 60));
					mRlCodeContainer.setLayoutParams(layoutParams2);

					// Status 1 grows the password row along with the code row; other statuses
					// leave it closed and show the hint once the value passes 0.9.
					if (status == 1) {
						ViewGroup.LayoutParams layoutParams3 = mRlPswContainer.getLayoutParams();
						layoutParams3.height = (int) ((animatedValue - 0.5f) * 2 * DensityUtil.dip2px(mContext, 60));
						mRlPswContainer.setLayoutParams(layoutParams3);
					} else if (animatedValue > 0.9
							&& mTvBindHint.getVisibility() == View.GONE) {
						mTvBindHint.setVisibility(View.VISIBLE);
						// Status 2 gets the already-a-platform-account text; every other status
						// except 1 gets the already-bound-to-another-third-party-account text.
						mTvBindHint.setText(status == 2 ? "您的手机号已经是示例平台账号,您将当前三方账号绑定到您的示例平台账号!"
								: "您的手机号已经绑定了一个第三方账号,您将换绑到当前三方账号!");
					}
				}
			});
		}
		//旧绑定
		else if (oldAniStatus == 1) {
			//新不是绑定,收起密码栏.
			if (status != 1) {
				// Closes the password row from 60dp, in pixels, down to 0 over 300 ms; the hint
				// appears near the end if it is still gone.
				ValueAnimator valueAnimator = ValueAnimator.ofFloat(DensityUtil.dip2px(mContext, 60), 0);
				valueAnimator.setInterpolator(new DecelerateInterpolator(0.8f));
				valueAnimator.setDuration(300);
				valueAnimator.start();
				valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						ViewGroup.LayoutParams layoutParams3 = mRlPswContainer.getLayoutParams();
						float animatedValue = (Float) valueAnimator.getAnimatedValue();
						layoutParams3.height = (int) (animatedValue);
						mRlPswContainer.setLayoutParams(layoutParams3);

						float animatedFraction = valueAnimator.getAnimatedFraction();
						if (animatedFraction > 0.9 && mTvBindHint.getVisibility() == View.GONE) {
							mTvBindHint.setVisibility(View.VISIBLE);
							mTvBindHint.setText(status == 2 ? "您的手机号已经是示例平台账号,您将当前三方账号绑定到您的示例平台账号!"
									: "您的手机号已经绑定了一个第三方账号,您将换绑到当前三方账号!");
						}
					}
				});
			}
		} else if (oldAniStatus != 1) {
			//旧不是绑定,新是绑定
			if (status == 1) {
				// The hint is hidden at once while the password row opens, so the two are not
				// shown together.
				mTvBindHint.setVisibility(View.GONE);
				//展开密码栏的属性动画
				ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, DensityUtil.dip2px(mContext, 60));
				valueAnimator.setInterpolator(new DecelerateInterpolator(0.8f));
				valueAnimator.setDuration(300);
				valueAnimator.start();
				valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						ViewGroup.LayoutParams layoutParams3 = mRlPswContainer.getLayoutParams();
						float animatedValue = (Float) valueAnimator.getAnimatedValue();
						layoutParams3.height = (int) (animatedValue);
						mRlPswContainer.setLayoutParams(layoutParams3);
					}
				});
			} 
			//都不是绑定
			else if (oldAniStatus != status) {
				// Both statuses are other than 1 and differ: the hint fades out and back in over
				// 400 ms, and its text is swapped while it is nearly invisible.
				hintChanged = false;
				//开启1-0-1的渐变属性动画.
				ObjectAnimator alpha = ObjectAnimator.ofFloat(mTvBindHint, "alpha", 1, 0, 1).setDuration(400);
				alpha.start();
				alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					
					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						float fraction = valueAnimator.getAnimatedFraction();
						Log.e("ssss", fraction + "sdfsdf");
						// Fraction 0.5 is where alpha reaches 0 in the 1-0-1 sequence. The window
						// up to 0.6, together with hintChanged, makes the swap happen once even if
						// several frames land inside it.
						if (fraction > 0.5f && fraction < 0.6f && !hintChanged) {
							hintChanged = true;
							mTvBindHint.setText(status == 2 ? "您的手机号已经是示例平台账号,您将当前三方账号绑定到您的示例平台账号!"
									: "您的手机号已经绑定了一个第三方账号,您将换绑到当前三方账号!");
						}
					}
				});
			}
		}
		//旧绑定,新绑定, 不做操作.
		oldAniStatus = status;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_regist_eye: {
			// The icon's selected state mirrors whether the password is shown, so each tap flips
			// both.
			boolean isShowPs = false;// true 选中,false取消选中
			if (!mIvEye.isSelected()) {
				isShowPs = true;
			}
			mEtPsw.setTransformationMethod(isShowPs ? HideReturnsTransformationMethod.getInstance()
					: PasswordTransformationMethod.getInstance());
			mIvEye.setSelected(isShowPs);
			// 光标和输入文字保持一致
			Editable etable = mEtPsw.getText();
			// Changing the transformation method resets the cursor, so it is moved back to the end
			// of the text.
			Selection.setSelection(etable, etable.length());
			break;
		}
		case R.id.mobile_regist_codebtn:
			beforeGetCode();
			break;
		case R.id.mobile_regist_registbtn:
			confirmRegist();
			break;
		//用户服务协议
		case R.id.tv_tv_agreement:
			Intent intent = new Intent(this,RegistrationAgreementActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void beforeGetCode() {

		tel = mEtMobile.getText().toString().trim();
		// Only presence and format are checked here; the 11-digit length check happens at submit.
		if ("".equals(tel) || tel.length() < 1) {
			showToast(mContext, "请输入电话号码");
		} else if (!StringUtils.isMobileNo(tel)) {
			showToast(mContext, "电话号码不正确，请检查");
		} else {
			// The button is disabled before the request so repeated taps cannot start more
			// requests; each failure path in the callback enables it again.
			time = 60;
			mTvCodeGetter.setEnabled(false);
			mTvCodeGetter.setText("重新获取(" + time + ")");
			getCode();
		}
	}

	private void getCode() {
		progressDialog = MyProgressDialog.GetDialog(this, getResources().getString(R.string.getVerCodeHint));
		// The signature is computed from this timestamp and nonce, and all three are sent
		// together.
		String currTime = Long.toString(System.currentTimeMillis());
		String nonce = Integer.toString(getNonceNumber());
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", "");
		params.put("phone", tel);
		params.put("isRegion", "0");
		params.put("timestamp", currTime);
		params.put("nonce", nonce);
		params.put("signature", Sha1Utils.getSignature(currTime, nonce));
		new SystemBuilder().moduleMethod("SendUserCode").params(params).build()
				.execute(new StringCallback() {
					
					@Override
					public void onResponse(BaseResultBean baseResultBean, String s,
							PageInfo pageInfo) {
						if (baseResultBean.getSuccess() == 1) {
							// The timer starts only after the server accepts, so the countdown
							// does not run for a failed request.
							flag = true;
							validtime = System.currentTimeMillis();
							showToast(mContext, "验证码获取成功");
							initTimer();
						} else {// 获取验证码失败
							mTvCodeGetter.setEnabled(true);
							mTvCodeGetter.setText("重新获取");
							if (TextUtils.isEmpty(s)) {
								showToast(mContext, "验证码获取失败");
							} else {

							    try {
							        // The raw body is read for a msg field; an empty msg gives the
							        // generic failure toast, and a missing one throws and ends the
							        // same way.
							        JSONObject jsonObject = new JSONObject(s);
							        if(TextUtils.isEmpty(jsonObject.getString("msg"))){
                                        showToast(mContext, "验证码获取失败");
                                    }else{
                                        String error = jsonObject.getString("msg");
                                        showToast(mContext, error);
                                    }

                                } catch (JSONException e) {
							        e.printStackTrace();
							        showToast(mContext, "验证码获取失败");
                                }

							}
							return;
						}

					}
					
					@Override
					public void onFinish() {
						dismissDialog(progressDialog);
					}
					
					@Override
					public void onException(Exception e) {
						e.printStackTrace();
						mTvCodeGetter.setEnabled(true);
						mTvCodeGetter.setText("重新获取");
					}

					@Override
					public void networkInvalid(int flag) {
						dismissDialog(progressDialog);
						mTvCodeGetter.setEnabled(true);
						mTvCodeGetter.setText("重新获取");
						showToast(mContext, "网络连接错误");
					}
				});

	}

	/**
	 * 生成一个随机数
	 */
	protected int getNonceNumber() {
		// Math.random gives a value in [0,1), so the factor lies in [1,10) and the result is a
		// six-digit number from 100000 to 999999.
		return (int) ((Math.random() * 9 + 1) * 100000);
	}

	private void confirmRegist() {
		tel2 = mEtMobile.getText().toString().trim();
		codeFromEdit = mEtVerifyCode.getText().toString().trim();
		psw = mEtPsw.getText().toString().trim();
		if ("".equals(tel2) || tel2.length() < 1) {
			showToast(mContext, "请输入电话号码");
		} else if (tel2.length() != 11) {
			showToast(mContext, "电话号码不是11位，请检查");
		} else if (!StringUtils.isMobileNo(tel2)) {
			showToast(mContext, "电话号码不正确，请检查");
		} else if ("".equals(codeFromEdit) || codeFromEdit.length() < 1) {
			showToast(mContext, "请输入验证码");
		} else {
			// Password rules apply only when the last status was 1: it must be non-empty and 6 to
			// 8 characters after trimming, so 5 or 9 characters are refused.
			if (oldAniStatus == 1) {
				if ("".equals(psw) || psw.length() < 1) {
					showToast(mContext, "请输入密码");
					return;
				} else if (psw.length() < 6 || psw.length() > 8) {
					showToast(mContext, "请输入6~8位的密码");
					return;
				}
			}
			long currenttime = System.currentTimeMillis();
			// 600000 ms is ten minutes. If no code was ever received, validtime is 0 and this test
			// fails first, so tel is not read while still null.
			if ((currenttime - validtime) > 600000) {
				showToast(mContext, "您输入的验证码已经失效，有效时间10分钟，请重新获取");
			} else if (!tel.equals(tel2)) {
				showToast(mContext, "与接收验证码的电话不一致，请检查");
			} else {
				commitForThird();
			}
		}
	}

	/**
	 * 说明：提交第三方账号与手机号的绑定
	 */
	private void commitForThird() {
		progressDialog = MyProgressDialog.GetDialog(this, "请稍候...");
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Type 3 user info is parsed into WeiboUser and serialised again, so only that bean's
		// fields are sent; other types pass the string unchanged.
		if (registerType == 3) {
			params.put("Userinfo", JSON.toJSONString(JSON.parseObject(userInfo, WeiboUser.class)));
		} else {
			params.put("Userinfo", userInfo);
		}
		// The password is sent only with status 1, matching the check in confirmRegist.
		if (oldAniStatus == 1) {
			params.put("Password", psw);
		}
		// 这里传openid
		params.put("Mobile", tel2);
		params.put("Openid", openid);
		params.put("VerfiyCode", codeFromEdit);
		params.put("Source", String.valueOf(registerType));
		new SystemBuilder().moduleMethod("thirduserloginandregest").params(params).build()
				.execute(new StringCallback() {
					
					@Override
					public void onResponse(BaseResultBean baseResultBean, String s,
							PageInfo pageInfo) {
						// A null result is handled before its success flag is read.
						if (baseResultBean == null) {
							Toast.makeText(mContext, "绑定失败,请重试!", Toast.LENGTH_LONG).show();
							return;
						} else if (baseResultBean.getSuccess() == 1) {
							try {
								JSONObject obj = new JSONObject(s);
								// 保存全局变量用来做判断有没有登录的
								UserConfig.saveConfigAll(mContext, obj);
								// 如果设置了密码，就保存密码
								if (oldAniStatus == 1){
									// Stored only when a password was entered in this form.
									Config.PREFERENCESLOGIN.save("password", psw);
								}

								// Receivers registered for this action learn that login has
								// finished.
								sendBroadcast(new Intent("cn.welnovel.loginSuccess"));
								// 注册成功
								back();
								showToast(mContext, "注册成功");
								return;
							} catch (JSONException e) {
								showToast(mContext, "解析数据失败,请重试!");
								return;
							}
						} else {
							// On failure the server's message is shown unchanged.
							Toast.makeText(mContext, baseResultBean.getMessage(), Toast.LENGTH_LONG).show();
							return;
						}
					}
					
					@Override
					public void onFinish() {
						dismissDialog(progressDialog);
					}
					
					@Override
					public void onException(Exception e) {
						dismissDialog(progressDialog);
						Toast.makeText(mContext, "绑定失败,请重试!", Toast.LENGTH_LONG).show();
					}

					@Override
					public void networkInvalid(int flag) {
						dismissDialog(progressDialog);
						showToast(mContext, "网络连接错误");
					}
				});
	}

	/**
	 * 初始化拉取验证码时候的计时器
	 */
	private void initTimer() {
		// A new Timer is made for each successful request; both the countdown's end and onDestroy
		// release it through cancelTimer.
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(TIMER_LOOPER);
			}
		};
		// Zero delay and a one-second period, so the first tick arrives at once.
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * 取消计时器
	 */
	private void cancelTimer() {
		// The null checks let this run twice without error, for example when the countdown ends
		// and again in onDestroy.
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	protected void onStart() {
		super.onStart();
		// tvTitle comes from BaseActivity; the title is set only when that view exists.
		if (this.tvTitle != null)
			setTextName("绑定手机");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so it posts no ticks after the screen is gone.
		cancelTimer();
	}
}
