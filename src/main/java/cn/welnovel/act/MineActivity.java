/*
 * Runs the account tab, which shows either a logged-out view or the user's name and round face
 * image, depending on whether the "dengluflag" value in Config.PREFERENCESLOGIN equals "success".
 * When a logged-out user taps a protected entry, the tap stores a number in action and calls
 * denglu(false). After login, onLoginSuccess calls goToAction, which opens the stored target and
 * resets action. The face image comes from the local file in Config.USERPHOTO, or else is loaded
 * from the "userface" URL and saved to mCurrentPhotoFile. The back key offers to quit the whole
 * process, and a receiver finishes the activity when Tab_HomeActivity.fINISH_ACTIVITY is
 * broadcast.
 */
package cn.welnovel.act;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.act.base.BaseLoginActivity;
import cn.welnovel.act.my.MyModifyPassWordActivity;
import cn.welnovel.act.my.PersonalSettingActivity;
import cn.welnovel.global.Config;
import cn.welnovel.interfaces.ImageCallback;
import cn.welnovel.interfaces.LoginSuccessListener;
import cn.welnovel.util.AsyncImageLoader;
import cn.welnovel.util.BitmapUtils;
import cn.welnovel.util.FileUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyAlertDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.mineui.activity.MineMyOrderActivity;
import smartcity.mineui.activity.MyLoginActivity;
import smartcity.mineui.activity.OpinionFeedbackActivity;
import smartcity.mineui.activity.UserInfoUpdateActivity;
import smartcity.mineui.bean.UserConfig;

public class MineActivity extends BaseLoginActivity implements OnClickListener,
		LoginSuccessListener {
	private TextView userNickTv;
	private TextView tv_password;
	private ImageView userFaceIv;
	/**
	 * Used as the request code when PersonalSettingActivity is opened from the face image, and
	 * also compared against resultCode in onActivityResult.
	 */
	public static final int HANDLER_SET_IMG = 3;
	/**
	 * Only assigned when Config.SDFLAG is set; the downloaded face image is saved into
	 * mCurrentPhotoFile inside it.
	 */
	private File PHOTO_DIR;
	private File mCurrentPhotoFile = null;
	private Button btn_logout;
	/**
	 * Target to open after a login: 1 contacts, 2 collection, 3 comments, 5 password, 6 personal
	 * settings, 0 none.
	 */
	private int action = 0;
	/**
	 * Both dialogs are kept as fields so their own button listeners can dismiss them.
	 */
	private Dialog dialogExit;
	private Dialog dialogOut;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		// Stores this activity in the inherited loginListener field before any login can be
		// started from the click handlers.
		loginListener = this;
		// Views must be found before initData, because initData calls noLoginView or
		// alreadyLoginView, which write to userNickTv, btn_logout and tv_password.
		findviews();
		regist();
		// 初始化数据
		initData();
	}

	private void findviews() {
		userNickTv = (TextView) findViewById(R.id.mineActivity_tv_username);
		TextView tv_contact = (TextView) findViewById(R.id.mineActivity_tv_usualContact);
		tv_contact.setOnClickListener(this);
		TextView tv_collect = (TextView) findViewById(R.id.mineActivity_tv_myCollect);
		tv_collect.setOnClickListener(this);
		TextView tv_suggest = (TextView) findViewById(R.id.mineActivity_tv_mycomment);
		tv_suggest.setOnClickListener(this);
		tv_password = (TextView) findViewById(R.id.mineActivity_tv_modifyPassword);
		tv_password.setOnClickListener(this);
		btn_logout = (Button) findViewById(R.id.mineActivity_bt_logout);
		btn_logout.setOnClickListener(this);
		findViewById(R.id.rl_my_order).setOnClickListener(this);
		findViewById(R.id.rl_mine_setting).setOnClickListener(this);
		findViewById(R.id.rl_opinion_feedback).setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Config.mineRefresh is a global flag; it is cleared after one refresh so later resumes do
		// not rebuild the view.
		if (Config.mineRefresh) {
			if ("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))) {
				if (dialog != null) {
					dialog.dismiss();
				}

				alreadyLoginView();
				// Drops any pending target once the logged-in view is shown.
				action = 0;
			} else {
				noLoginView();
			}
			Config.mineRefresh = false;
		}
	}

	private void initData() {
		userFaceIv = (ImageView) findViewById(R.id.desktop_top_img);
		userFaceIv.setOnClickListener(this);

		if (Config.SDFLAG) {
			PHOTO_DIR = new File(Environment.getExternalStorageDirectory()
					+ "/renrenix/UseCamera/");
			PHOTO_DIR.mkdirs();
		}
		// The face image file name is fixed, so each download overwrites the previous one.
		mCurrentPhotoFile = new File(PHOTO_DIR, "users.jpg");
		if (!"success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))) {
			noLoginView();
		} else {
			Log.e("Mine", "initData");
			alreadyLoginView();
		}
	}
 
	// 获得登录用户信息
	private void getLoginMessege() {
		// The login request is only sent when a network is reported; otherwise the method does
		// nothing.
		netConnection = GetNetworkInfo.getNetwork(MineActivity.this);
		if (netConnection) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					String params = "";
					try {
						String username = Config.PREFERENCESLOGIN.read("username");
						String password = Config.PREFERENCESLOGIN.read("password");

						// Builds the login request: username, password and Config.ClientMac are
						// nested under "Data" in an envelope that names Module "system" and Method
						// "UserLogin".
						JSONObject obj1 = new JSONObject();
						obj1.put("userName", username);
						obj1.put("password", password);
						obj1.put("mac", Config.ClientMac);
						JSONObject obj = new JSONObject();
						obj.put("RCode", "YOUR_RCODE");
						obj.put("ClientType", "1");
						obj.put("Module", "system");
						obj.put("Method", "UserLogin");
						obj.put("Data", obj1);
						params = obj.toString();

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Blocking network call, run on this worker thread rather than the main
					// thread.
					String result = HolidayWebServiceHelper.get(params);

					// A null or empty reply leaves every stored value unchanged and shows nothing.
					if (result != null && !"".equals(result)) {
						try {

							JSONObject obj = new JSONObject(result);
							int Success = obj.optInt("Success");

							// Only Success == 1 saves anything; any other value, or a parse error
							// caught below, leaves the stored login as it was.
							if (Success == 1) {
								// "Data" holds a JSON string that is parsed again; optString
								// returns "" for a missing key, so an absent field overwrites the
								// stored value with "". Some server keys are renamed, for example
								// "email" becomes "useremail" and "uid" becomes "userid".
								JSONObject dataObj = new JSONObject(obj
										.optString("Data"));
								// 保存
								Config.PREFERENCESLOGIN.save("username",
										dataObj.optString("username"));
								Config.PREFERENCESLOGIN.save("memberid",
										dataObj.optString("memberid"));
								Config.PREFERENCESLOGIN.save("dengluflag",
										"success");
								Config.PREFERENCESLOGIN.save("userface",
										dataObj.optString("userface"));
								Config.PREFERENCESLOGIN.save("selfinfo",
										dataObj.optString("selfinfo"));
								Config.PREFERENCESLOGIN.save("usernick",
										dataObj.optString("usernick"));
								Config.PREFERENCESLOGIN.save("usersex",
										dataObj.optString("usersex"));
								Config.PREFERENCESLOGIN.save("userphone",
										dataObj.optString("userphone"));
								Config.PREFERENCESLOGIN.save("useremail",
										dataObj.optString("email"));
								Config.PREFERENCESLOGIN.save("userid",
										dataObj.optString("uid"));
								Config.PREFERENCESLOGIN.save("usertoken",
										dataObj.optString("UserToken"));
								Config.PREFERENCESLOGIN.save("TrueName",
										dataObj.optString("trueName"));
								Config.PREFERENCESLOGIN.save("IDNumber",
										dataObj.optString("IDNumber"));
								Config.PREFERENCESLOGIN.save("AgeGroup",
										dataObj.optString("AgeGroup"));
								Config.PREFERENCESLOGIN.save("isCheckPhone",
										dataObj.optString("isCheckPhone"));
								Config.PREFERENCESLOGIN.save("isCheckEmail",
										dataObj.optString("isCheckEmail"));
								Config.PREFERENCESLOGIN
										.save("keepLoginState", "true");
								// Config.USERID is read back from the value just saved, so the two
								// stay equal.
								Config.USERID = Config.PREFERENCESLOGIN
										.read("userid");

								// The view is updated through the handler because this code runs
								// off the main thread.
								handler.sendEmptyMessage(LOGIN_SUCCESS);

							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
			}).start();

		}

	}

	final private int LOGIN_SUCCESS = 1;
	/**
	 * Created as a field initializer on the thread that builds the activity, so handleMessage runs
	 * there as well.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOGIN_SUCCESS:
				alreadyLoginView();
				break;

			default:
				break;
			}
		}
	};


	@Override
	public void onClick(View v) {
		// Each protected entry either opens its screen when "dengluflag" is "success", or records
		// its code in action and calls denglu(false), so that goToAction can open the screen after
		// login.
		switch (v.getId()) {
		case R.id.desktop_top_img:
			if ("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))) {
				Intent intentSetting = new Intent(this,
						PersonalSettingActivity.class);
				startActivityForResult(intentSetting, HANDLER_SET_IMG);
			} else {
				action = 6;
				denglu(false);
			}
			break;
		case R.id.mineActivity_tv_usualContact: // 我的常用联系人
			if ("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))) {
				Intent contact = new Intent(this, ContactListAcativity.class);
				startActivity(contact);
			} else {
				action = 1;
				denglu(false);
			}
			break;
		case R.id.mineActivity_tv_myCollect: // 我的收藏
			if ("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))) {
				Intent collect = new Intent(this, MyCollectListActivity.class);
				startActivity(collect);
			} else {
				action = 2;
				denglu(false);
			}
			break;
		case R.id.mineActivity_tv_mycomment: // 我的评论
			if ("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))) {
				Intent comment = new Intent(this, MyCommentListActivity.class);
				startActivity(comment);
			} else {
				action = 3;
				denglu(false);
			}
			break;
		case R.id.mineActivity_tv_modifyPassword: // 修改密码
			if ("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))) {
				Intent intent2 = new Intent(this, MyModifyPassWordActivity.class);
				startActivity(intent2);
			} else {
				action = 5;
				denglu(false);
			}
			break;
		case R.id.rl_my_order: // 我的订单
		case R.id.rl_mine_setting: // 个人资料: these account screens read the user from UserConfig, else log in first
			// Logged-in state here comes from UserConfig "userId" rather than "dengluflag"; an
			// empty id opens MyLoginActivity, and otherwise the view id chooses between orders and
			// profile.
			startActivity(new Intent(this, "".equals(UserConfig.getStringToShare(this, "userId")) ? MyLoginActivity.class
					: v.getId() == R.id.rl_my_order ? MineMyOrderActivity.class : UserInfoUpdateActivity.class));
			break;
		case R.id.rl_opinion_feedback: // 意见反馈
			// After logout the phone extra is the empty string that loginOut stored.
			startActivity(new Intent(this, OpinionFeedbackActivity.class).putExtra("phone", Config.PREFERENCESLOGIN.read("userphone")));
			break;
		case R.id.mineActivity_bt_logout: // 退出登录
			// The same button logs in or out; noLoginView and alreadyLoginView switch its label.
			if ("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))) {
				canceled();
			} else {
				denglu(false);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Example: tapping the collection entry while logged out sets action to 2, and after login
	 * this opens MyCollectListActivity and sets action back to 0. For action 6 the request code is
	 * HANDLER_SET_IMG - 1, which is 2, but onActivityResult checks only resultCode. The reset
	 * stops a later login from reopening the same screen.
	 */
	public void goToAction() {
		if (action == 1) {
			Intent contact = new Intent(this, ContactListAcativity.class);
			startActivity(contact);
		} else if (action == 2) {
			Intent collect = new Intent(this, MyCollectListActivity.class);

			startActivity(collect);
		} else if (action == 3) {
			Intent comment = new Intent(this, MyCommentListActivity.class);

			startActivity(comment);
		} else if (action == 5) {
			Intent intent2 = new Intent(this, MyModifyPassWordActivity.class);
			startActivity(intent2);
		} else if (action == 6) {
			Intent intentSetting = new Intent(this,
					PersonalSettingActivity.class);
			startActivityForResult(intentSetting, HANDLER_SET_IMG - 1);
		}
		alreadyLoginView();
		action = 0;

	}

	// 登陆
	@Override
	public void onLoginSuccess() {
		goToAction();
	}

	public void fanhui(View view) {
		finish();
	}


	private void canceled() {
		// The first listener only closes the dialog; the second performs the logout.
		dialogOut = MyAlertDialog.getOkAndCancelDialog(this, "确定要退出登录？",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogOut.dismiss();
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						// UserConfig is cleared as well, so the order and profile entries send the
						// user to MyLoginActivity afterwards.
						UserConfig.cleanShare(MineActivity.this.getBaseContext());
						loginOut();
						dialogOut.dismiss();
						Toast.makeText(MineActivity.this, "退出成功！",
								Toast.LENGTH_LONG).show();
						noLoginView();
					}
				});

	}

	// 退出登录
	private void loginOut() {
		// Setting "dengluflag" to "false" makes every "success" check in this class fail; the
		// stored profile keys, including the password, are blanked as well.
		Config.LOADINFSUSSES = false;
		Config.PREFERENCESLOGIN.save("dengluflag", "false");
		Config.PREFERENCESLOGIN.save("keepLoginState", "false");
		Config.USERID = "";
		Config.clearUserPhotoImg();
		Config.PREFERENCESLOGIN.save("username", "");
		Config.PREFERENCESLOGIN.save("password", "");
		Config.PREFERENCESLOGIN.save("userface", "");
		Config.PREFERENCESLOGIN.save("usernick", "");
		Config.PREFERENCESLOGIN.save("usersex", "");
		Config.PREFERENCESLOGIN.save("userphone", "");
		Config.PREFERENCESLOGIN.save("useremail", "");
		Config.PREFERENCESLOGIN.save("userid", "");
		Config.PREFERENCESLOGIN.save("usertoken", "");

		Config.PREFERENCESLOGIN.save("TrueName", "");
		Config.PREFERENCESLOGIN.save("IDNumber", "");
		Config.PREFERENCESLOGIN.save("AgeGroup", "");
		Config.PREFERENCESLOGIN.save("isCheckPhone", "");
		Config.PREFERENCESLOGIN.save("isCheckEmail", "");

		Config.PREFERENCESLOGIN.save("selfinfo", "");
	}

	// 未登录状态
	private void noLoginView() {
		userNickTv.setText("你还未登录~");
		userNickTv.setTextColor(getResources().getColor(R.color.gray));
		// The default avatar is drawn with corner radius 90, the same radius used for user images.
		userFaceIv.setImageBitmap(BitmapUtils.toRoundCorner(
				BitmapFactory.decodeResource(getResources(),
						R.drawable.personal_default), 90));
		btn_logout.setText("登录");
		tv_password.setText("修改密码");
	}

	// 登录状态：设置用户面像为本地的面像
	private void alreadyLoginView() {
		userNickTv.setText(Config.PREFERENCESLOGIN.read("username"));
		userNickTv.setTextColor(getResources().getColor(
				R.color.home_title_bg));
		// Config.USERPHOTO is refreshed from the "userPhotoImg" preference before getUserFaceData
		// reads it.
		Config.USERPHOTO = Config.PREFERENCESLOGIN.read("userPhotoImg");
		getUserFaceData();
		btn_logout.setText("退出登录");
		String pwd = Config.PREFERENCESLOGIN.read("password");

		if (pwd == null || "".equals(pwd)) {
			tv_password.setText("修改密码");
		} else {
			tv_password.setText("修改密码");
		}
	}

	/**
	 * Tries the local file first. If the path is null, the file is missing or decodeStream returns
	 * null, the image is loaded from the "userface" URL instead. A loaded image is passed to
	 * saveBitmap with mCurrentPhotoFile, and a failed load falls back to personal_default.
	 */
	private void getUserFaceData() {
		Bitmap userBitmap = null;
		if (Config.USERPHOTO != null) {
			File file = new File(Config.USERPHOTO);
			if (file.exists()) {
				InputStream inputStream;
				try {
					inputStream = new FileInputStream(file);
					userBitmap = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (userBitmap != null) {
			userFaceIv.setImageBitmap(BitmapUtils.toRoundCorner(userBitmap, 90));
		} else {
			String path = Config.PREFERENCESLOGIN.read("userface");
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
			asyncImageLoader.loadDrawable(path, userFaceIv,
					new ImageCallback() {
						@Override
						public void loadDrawable(Bitmap imageDrawable,
								ImageView imageView, String imageUrl) {
							if (imageDrawable == null) {
								imageDrawable = BitmapFactory.decodeResource(
										getResources(),
										R.drawable.personal_default);
							} else {
								try {
									saveBitmap(imageDrawable, mCurrentPhotoFile);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							imageView
									.setImageBitmap(BitmapUtils.toRoundCorner(
											imageDrawable, 90));
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not requestCode. HANDLER_SET_IMG refreshes the view only when a
		// network is present; NONUSER_LOGIN_SUCCESS also dismisses the inherited dialog and shows
		// a network error toast when offline.
		if (resultCode == HANDLER_SET_IMG) {
			if (GetNetworkInfo.getNetwork(MineActivity.this)) {
				alreadyLoginView();
			}
		} else if (resultCode == Config.NONUSER_LOGIN_SUCCESS) {
			if (dialog != null) {
				dialog.dismiss();
			}
			if (GetNetworkInfo.getNetwork(MineActivity.this)) {
				alreadyLoginView();
			} else {
				MyToast.showToast(this, R.string.neterror);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Finishes this activity when the home tab broadcasts its finish action.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Tab_HomeActivity.fINISH_ACTIVITY.equals(intent.getAction())) {
				finish();
			}
		}
	};

	/**
	 * Called once in onCreate and paired with unregisterReceiver in onDestroy.
	 */
	public void regist() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Tab_HomeActivity.fINISH_ACTIVITY);
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key is always consumed and opens the quit dialog instead of finishing the
		// activity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			getKeyDialog();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private void getKeyDialog() {
		dialogExit = MyAlertDialog.getOkAndCancelDialog(this, "确定退出应用？",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogExit.dismiss();
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Without a saved password the login flag is set to "false", so the next
						// launch shows the logged-out view; with a saved password the flag is
						// kept.
						String pwd = Config.PREFERENCESLOGIN.read("password");
						if (pwd == null || "".equals(pwd)) {
							Config.PREFERENCESLOGIN.save("dengluflag", "false");
						}

						dialogExit.dismiss();
						exit();
					}
				});
	}

	/**
	 * Clears Config.EDITOR, sets "keepLoginState" to "false" and deletes the temp folder under
	 * Config.mobilePath. Killing the process must come last, because no code runs after it.
	 */
	private void exit() {
		Toast.makeText(this, "tuichu", Toast.LENGTH_SHORT).show();
		// 清楚sharepreference相关map
		Config.EDITOR.clear();

		Config.PREFERENCESLOGIN.save("keepLoginState", "false");
		// 清空temp临时文件夹
		FileUtil.delFolder(Config.mobilePath + "/temp");
		// 关闭程序
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
