/*
 * Hosts five tab screens (search, order, home, mine, more) in a TabHost, marking the chosen tab by
 * hand by swapping each button's icon and text color. A login dialog collects a user name and
 * password, and a worker thread calls the login service. On success it stores the profile fields
 * in Config.PREFERENCESLOGIN, then a second thread loads the avatar. Both threads report only by
 * posting codes to handler_base, which updates the UI and, through the shared action field, may
 * jump to the order or mine tab. A receiver registered in initIntent and removed in onDestroy lets
 * other screens switch this one to the home tab or close it.
 */
package cn.welnovel.act;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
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
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;

import cn.welnovel.R;
import cn.welnovel.domain.UserInfo;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.ParseGetRequest;
import cn.welnovel.view.MyAlertDialog;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

public class Tab_HomeActivity extends TabActivity implements
		OnClickListener {

	/**
	 * Spinner shown while login runs; it stays null until the first login attempt, which is why
	 * every handler case checks before dismissing.
	 */
	protected ProgressDialog progressDialog;

	/**
	 * Assigned on the avatar worker thread, and only when Config.SDFLAG is true.
	 */
	private File PHOTO_DIR;

	/**
	 * Result of the last network check, also passed on to ParseGetRequest.getUserByJson.
	 */
	public boolean netConnection;

	/**
	 * Cache file for the downloaded avatar; its absolute path is what Config.saveUserPhotoImg
	 * receives.
	 */
	private File mCurrentPhotoFile = null;

	/**
	 * Extra from the launching intent, forwarded to the home tab only when non-empty.
	 */
	private String selectCity;

	// 定义订单、查询、首页、我的、更多五个按钮
	private Button findBtn, orderBtn, mainBtn, mineBtn, moreBtn;

	/**
	 * Null until initIntent runs, so the swich methods and the receiver depend on onCreate having
	 * reached that call.
	 */
	public TabHost mTabHost;

	// 定义订单、查询、首页、我的、更多意图
	private Intent orderIntent, findIntent, mainIntent, mineIntent, moreIntent;

	// 1代表是订单按钮过来的，2代表是我的按钮过来的
	private int action = 0;

	/**
	 * Looked up from the login dialog on every login click rather than once, since the dialog is
	 * built later than onCreate.
	 */
	EditText login_phone_num;
	EditText login_password;
	/**
	 * Copied from the fields on the UI thread and read by the login worker thread when it builds
	 * the request URL.
	 */
	String username;
	String password;

	/**
	 * Login dialog; its cancel and login listeners read this field, so it must hold the dialog
	 * before any click arrives.
	 */
	Dialog dialog;
	/**
	 * Written by the login worker thread; the handler reads it in case 7 only after the worker has
	 * assigned it and posted the message.
	 */
	UserInfo userinfo;

	// 收到该广播时关闭Tab_HomeActivity
	public static String fINISH_ACTIVITY = "com.area.finish_tab_home_activity";

	/**
	 * Created at field initialization on the UI thread, so handleMessage runs there; codes are 0
	 * for a failed request, 5 when the avatar step ends, 6 for returnNo "1", 7 for any other
	 * returnNo, and 8 for returnNo "0".
	 */
	private Handler handler_base = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Posted when the login request throws; it shows the same text as the offline branch
			// of getLoginMessege.
			case 0:
				MyToast.showToast(Tab_HomeActivity.this,
						"\u63d0\u793a\n\u4eb2\uff0c\u60a8\u7684\u7f51\u7edc\u6709\u95ee\u9898\uff0c\u8bf7\u91cd\u8bd5\uff01");
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			// Last step of a successful login, posted by getUserFaceData on both its success and
			// failure paths; action 1 opens the order tab, 2 opens the mine tab, and any other
			// value stays put.
			case 5: {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				MyToast.showToast(Tab_HomeActivity.this,
						"\u767b\u5f55\u6210\u529f");
				if (dialog != null) {
					dialog.dismiss();
				}
				if (action == 1) {
					swichOrder();
				} else if (action == 2) {
					swichMine();
				}
				// Reset so a later login does not repeat the earlier tab jump.
				action = 0;
			}
				break;
			case 6:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Clears only the password so the user keeps the typed name; login_password was
				// set by the login click before the thread started.
				login_password.setText("");
				MyToast.showToast(Tab_HomeActivity.this,
						"\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef");
				break;
			case 7:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				login_password.setText("");
				// Shows the message text the server returned with the unexpected returnNo.
				MyToast.showToast(Tab_HomeActivity.this, userinfo.getMsg());
				break;
			case 8:
				// Reads back the userid the worker just saved, so Config.USERID is set before
				// getUserFaceData builds its avatar URL from it.
				Config.LOADINFSUSSES = true;
				if ("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))) {
					Config.USERID = Config.PREFERENCESLOGIN.read("userid");
				}
				// The spinner is dismissed below right after this thread starts, so the avatar
				// download runs without it.
				getUserFaceData();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls, which search this layout.
		setContentView(R.layout.activity_tab_main);
		// 获得选择的城市
		selectCity = this.getIntent().getStringExtra("selectCity");
		/**
		 * 分别定义查询、订单、首页、我的、更多意图，并把查询、订单、首页、我的、更多意图分别存在 findIntent、orderIntent、
		 * mainIntent、mineIntent、moreIntent中
		 */
		findIntent = new Intent(this, FindActivity.class);
		// All five intents must exist before initIntent, because each tab spec stores one as its
		// content.
		orderIntent = new Intent(this, MyOrderActivity.class);
		mainIntent = new Intent(this, NewHomeActivity.class);
		if (!TextUtils.isEmpty(selectCity)) {
			mainIntent.putExtra("selectCity", selectCity);
		}
		mineIntent = new Intent(this, MineActivity.class);
		moreIntent = new Intent(this, SettingActivity.class);

		/**
		 * 获取查询、订单、首页、我的、更多按钮
		 */
		findBtn = (Button) findViewById(R.id.tab_homeActivity_rb_search);
		orderBtn = (Button) findViewById(R.id.tab_homeActivity_rb_indent);
		mainBtn = (Button) findViewById(R.id.tab_homeActivity_rb_home);
		mineBtn = (Button) findViewById(R.id.tab_homeActivity_rb_mine);
		moreBtn = (Button) findViewById(R.id.tab_homeActivity_cb_more);

		// Narrow screens get smaller labels: a width of 480 gives 11f, while 720 keeps the layout
		// size.
		if (Config.deviceWidth <= 480) {
			findBtn.setTextSize(11f);
			orderBtn.setTextSize(11f);
			mainBtn.setTextSize(11f);
			mineBtn.setTextSize(11f);
			moreBtn.setTextSize(11f);
		}

		// 添加标签页并注册广播
		initIntent();
		// Listeners are attached after initIntent, so mTabHost is set before any click can reach a
		// swich method.
		findBtn.setOnClickListener(this);
		orderBtn.setOnClickListener(this);
		mainBtn.setOnClickListener(this);
		mineBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);
		// Starts on the home tab; the button icons and colors keep whatever the layout defines
		// until the first switch.
		mTabHost.setCurrentTabByTag("MAIN");
	}

	@Override
	public void onClick(View view) {
		// Each branch sets one button to its select icon and color and every other button to
		// unselect, then shows the tab whose tag matches one added in initIntent.
		switch (view.getId()) {
		case R.id.tab_homeActivity_rb_search:
			findBtn.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							R.drawable.tab_home_search_select), null, null);
			orderBtn.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							R.drawable.tab_home_indent_unselect), null, null);
			mainBtn.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							R.drawable.tab_home_home_unselect), null, null);
			mineBtn.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							R.drawable.tab_home_mine_unselect), null, null);
			moreBtn.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							R.drawable.tab_home_more_unselect), null, null);

			findBtn.setTextColor(getResources().getColor(
					R.color.home_cb_text_select));
			orderBtn.setTextColor(getResources().getColor(
					R.color.home_cb_text_unselect));
			mainBtn.setTextColor(getResources().getColor(
					R.color.home_cb_text_unselect));
			mineBtn.setTextColor(getResources().getColor(
					R.color.home_cb_text_unselect));
			moreBtn.setTextColor(getResources().getColor(
					R.color.home_cb_text_unselect));
			// The tag must equal the one passed to buildTabSpec, or the tab does not change.
			mTabHost.setCurrentTabByTag("SEARCH");
			break;
		case R.id.tab_homeActivity_rb_indent:
			swichOrder();
			break;
		case R.id.tab_homeActivity_rb_home:
			swichHome();
			break;
		case R.id.tab_homeActivity_rb_mine:
			swichMine();
			break;
		case R.id.tab_homeActivity_cb_more:
			// Same pattern as the search branch, with the more button as the selected one.
			findBtn.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							R.drawable.tab_home_search_unselect), null, null);
			orderBtn.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							R.drawable.tab_home_indent_unselect), null, null);
			mainBtn.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							R.drawable.tab_home_home_unselect), null, null);
			mineBtn.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							R.drawable.tab_home_mine_unselect), null, null);
			moreBtn.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources()
							.getDrawable(R.drawable.tab_home_more_select),
					null, null);

			findBtn.setTextColor(getResources().getColor(
					R.color.home_cb_text_unselect));
			orderBtn.setTextColor(getResources().getColor(
					R.color.home_cb_text_unselect));
			mainBtn.setTextColor(getResources().getColor(
					R.color.home_cb_text_unselect));
			mineBtn.setTextColor(getResources().getColor(
					R.color.home_cb_text_unselect));
			moreBtn.setTextColor(getResources().getColor(
					R.color.home_cb_text_select));
			mTabHost.setCurrentTabByTag("MORE");
			break;

		default:
			break;
		}
	}

	/**
	 * 添加查询、订单、首页、我的、更多的意图
	 */
	private void initIntent() {
		// TabActivity finds the TabHost by the platform id android.R.id.tabhost, so the content
		// view must contain one.
		mTabHost = this.getTabHost();
		TabHost tabHost = mTabHost;
		// The order of addTab calls fixes the tab indexes, while the code switches tabs only by
		// tag.
		tabHost.addTab(buildTabSpec("SEARCH", R.string.search,
				R.drawable.tab_home_search_unselect, findIntent));
		tabHost.addTab(buildTabSpec("INDENT", R.string.indent,
				R.drawable.tab_home_indent_unselect, orderIntent));
		tabHost.addTab(buildTabSpec("MAIN", R.string.main,
				R.drawable.tab_home_home_unselect, mainIntent));
		tabHost.addTab(buildTabSpec("MINE", R.string.mine,
				R.drawable.tab_home_mine_unselect, mineIntent));
		tabHost.addTab(buildTabSpec("MORE", R.string.tab_more,
				R.drawable.tab_home_more_unselect, moreIntent));

		// 注册广播："cn.welnovel.act.home"切换到首页，fINISH_ACTIVITY关闭本界面
		IntentFilter intentFilter = new IntentFilter();
		// The home action switches tabs and fINISH_ACTIVITY closes this screen, both through
		// broadcastReceiver.
		intentFilter.addAction("cn.welnovel.act.home");
		intentFilter.addAction(fINISH_ACTIVITY);
		this.registerReceiver(broadcastReceiver, intentFilter);
	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel,
			int resIcon, final Intent content) {
		// Uses mTabHost, so it only works after initIntent assigns it; an Intent as content makes
		// each tab host a whole activity.
		return mTabHost.newTabSpec(tag)
				.setIndicator(getString(resLabel),
						getResources().getDrawable(resIcon))
				.setContent(content);
	}

	/**
	 * Public, so the handler (action 2) and any other caller can select the mine tab along with
	 * its button styling.
	 */
	public void swichMine() {
		findBtn.setCompoundDrawablesWithIntrinsicBounds(
				null,
				getResources().getDrawable(R.drawable.tab_home_search_unselect),
				null, null);
		orderBtn.setCompoundDrawablesWithIntrinsicBounds(
				null,
				getResources().getDrawable(R.drawable.tab_home_indent_unselect),
				null, null);
		mainBtn.setCompoundDrawablesWithIntrinsicBounds(
				null,
				getResources().getDrawable(R.drawable.tab_home_home_unselect),
				null, null);
		mineBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
				.getDrawable(R.drawable.tab_home_mine_select), null, null);
		moreBtn.setCompoundDrawablesWithIntrinsicBounds(
				null,
				getResources().getDrawable(R.drawable.tab_home_more_unselect),
				null, null);

		findBtn.setTextColor(getResources().getColor(
				R.color.home_cb_text_unselect));
		orderBtn.setTextColor(getResources().getColor(
				R.color.home_cb_text_unselect));
		mainBtn.setTextColor(getResources().getColor(
				R.color.home_cb_text_unselect));
		mineBtn.setTextColor(getResources().getColor(
				R.color.home_cb_text_select));
		moreBtn.setTextColor(getResources().getColor(
				R.color.home_cb_text_unselect));
		mTabHost.setCurrentTabByTag("MINE");
	}

	/**
	 * Called by the order button and by handler case 5 when action is 1.
	 */
	public void swichOrder() {
		findBtn.setCompoundDrawablesWithIntrinsicBounds(
				null,
				getResources().getDrawable(R.drawable.tab_home_search_unselect),
				null, null);
		orderBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
				.getDrawable(R.drawable.tab_home_indent_select), null, null);
		mainBtn.setCompoundDrawablesWithIntrinsicBounds(
				null,
				getResources().getDrawable(R.drawable.tab_home_home_unselect),
				null, null);
		mineBtn.setCompoundDrawablesWithIntrinsicBounds(
				null,
				getResources().getDrawable(R.drawable.tab_home_mine_unselect),
				null, null);
		moreBtn.setCompoundDrawablesWithIntrinsicBounds(
				null,
				getResources().getDrawable(R.drawable.tab_home_more_unselect),
				null, null);

		findBtn.setTextColor(getResources().getColor(
				R.color.home_cb_text_unselect));
		orderBtn.setTextColor(getResources().getColor(
				R.color.home_cb_text_select));
		mainBtn.setTextColor(getResources().getColor(
				R.color.home_cb_text_unselect));
		mineBtn.setTextColor(getResources().getColor(
				R.color.home_cb_text_unselect));
		moreBtn.setTextColor(getResources().getColor(
				R.color.home_cb_text_unselect));
		mTabHost.setCurrentTabByTag("INDENT");
	}

	/**
	 * Shared by the home button, returnMain and the broadcast receiver.
	 */
	public void swichHome() {
		findBtn.setCompoundDrawablesWithIntrinsicBounds(
				null,
				getResources().getDrawable(R.drawable.tab_home_search_unselect),
				null, null);
		orderBtn.setCompoundDrawablesWithIntrinsicBounds(
				null,
				getResources().getDrawable(R.drawable.tab_home_indent_unselect),
				null, null);
		mainBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
				.getDrawable(R.drawable.tab_home_home_select), null, null);
		mineBtn.setCompoundDrawablesWithIntrinsicBounds(
				null,
				getResources().getDrawable(R.drawable.tab_home_mine_unselect),
				null, null);
		moreBtn.setCompoundDrawablesWithIntrinsicBounds(
				null,
				getResources().getDrawable(R.drawable.tab_home_more_unselect),
				null, null);

		findBtn.setTextColor(getResources().getColor(
				R.color.home_cb_text_unselect));
		orderBtn.setTextColor(getResources().getColor(
				R.color.home_cb_text_unselect));
		mainBtn.setTextColor(getResources().getColor(
				R.color.home_cb_text_select));
		mineBtn.setTextColor(getResources().getColor(
				R.color.home_cb_text_unselect));
		moreBtn.setTextColor(getResources().getColor(
				R.color.home_cb_text_unselect));
		mTabHost.setCurrentTabByTag("MAIN");
	}

	protected void getAlertDialog() {
		// The six listeners are, in order, cancel, login, free registration and three that do
		// nothing.
		dialog = MyAlertDialog.getLoginDialog(Tab_HomeActivity.this,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 点击取消
						dialog.dismiss();
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 登录按钮
						login_phone_num = (EditText) dialog
								.findViewById(R.id.loginName_EditText);
						login_password = (EditText) dialog
								.findViewById(R.id.loginPwd_EditText);
						username = login_phone_num.getText().toString();
						password = login_password.getText().toString();
						// The user name is saved to preferences as soon as it is non-empty, even
						// if the password check below then fails.
						if ("".equals(username)) {
							MyToast.showToast(Tab_HomeActivity.this,
									R.string.login_input_userInfo);
						} else {
							// 保存登录用户名
							Config.PREFERENCESLOGIN
									.save("loginUsername", username);
							if ("".equals(password)) {
								MyToast.showToast(Tab_HomeActivity.this,
										R.string.login_input_userInfo);
							} else {
								// Hides the soft keyboard before the spinner and request start.
								InputMethodManager imm = (InputMethodManager) Tab_HomeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
								                    InputMethodManager.HIDE_NOT_ALWAYS);
								getLoginMessege();
							}
						}
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 免费注册
						Intent intent = new Intent(Tab_HomeActivity.this,
								NewRegisterActivity.class);
						// Registration opens on top of this screen and leaves the login dialog
						// showing.
						startActivity(intent);
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				}, false);
	}

	/**
	 * Checks connectivity on the UI thread, then runs the login request on a worker thread that
	 * reports only through handler_base.
	 */
	private void getLoginMessege() {
		netConnection = GetNetworkInfo.getNetwork(this);
		if (netConnection) {
			// Created before the thread starts so the handler cases that dismiss it find it
			// non-null.
			progressDialog = MyProgressDialog.GetDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (Config.PREFERENCESLOGIN.read("userid") != null) {
						Config.PREFERENCESLOGIN.read("userid");
					}

					String path = null;
					// Name and password are URL-encoded; the one-argument URLEncoder.encode uses
					// the platform default charset.
					path = "https://api.travelapp.example/201304/json/userLogin.aspx"
							+ "?userName="
							+ URLEncoder.encode(username)
							+ "&password="
							+ URLEncoder.encode(password) + "&mac=" + Config.ClientMac;
					try {
						// Any Throwable from here on, such as a failed request or a null result,
						// ends in message 0.
						userinfo = ParseGetRequest.getUserByJson(
								netConnection, path);
						// Compares returnNo as a string: "0" stores the profile and posts 8, "1"
						// posts 6, and anything else posts 7.
						if ("0".equals(userinfo.getReturnNo())) {
							Config.PREFERENCESLOGIN.save("username", userinfo
									.getUsername().trim());
							Config.PREFERENCESLOGIN.save("password", password);
							Config.PREFERENCESLOGIN.save("dengluflag",
									"success");
							Config.PREFERENCESLOGIN.save("userface",
									userinfo.getUserface());
							Config.PREFERENCESLOGIN.save("usernick",
									userinfo.getUsernick());
							Config.PREFERENCESLOGIN.save("usersex",
									userinfo.getUsersex());
							Config.PREFERENCESLOGIN.save("userphone",
									userinfo.getUserphone());
							Config.PREFERENCESLOGIN.save("useremail",
									userinfo.getEmail());
							Config.PREFERENCESLOGIN.save("userid",
									userinfo.getUid());
							Config.PREFERENCESLOGIN.save("usertoken",
									userinfo.getUserToken());
							Config.PREFERENCESLOGIN.save("TrueName",
									userinfo.getTrueName());
							Config.PREFERENCESLOGIN.save("IDNumber",
									userinfo.getIDNumber());
							Config.PREFERENCESLOGIN.save("AgeGroup",
									userinfo.getAgeGroup());
							Config.PREFERENCESLOGIN.save("isCheckPhone",
									userinfo.getIsCheckPhone());
							Config.PREFERENCESLOGIN.save("isCheckEmail",
									userinfo.getIsCheckEmail());
							// Every profile field is saved before message 8 is posted, so case 8
							// can read userid back at once.
							Config.PREFERENCESLOGIN.save("keepLoginState", "true");
							handler_base.sendEmptyMessage(8);
						} else if ("1".equals(userinfo.getReturnNo())) {
							handler_base.sendEmptyMessage(6);
						} else {
							handler_base.sendEmptyMessage(7);
						}
					} catch (Throwable e) {
						e.printStackTrace();
						handler_base.sendEmptyMessage(0);
					}
				}
			}).start();
		} else {
			// The offline path shows the same text as handler case 0 and never starts the thread.
			MyToast.showToast(this,
					"\u63d0\u793a\n\u4eb2\uff0c\u60a8\u7684\u7f51\u7edc\u6709\u95ee\u9898\uff0c\u8bf7\u91cd\u8bd5\uff01");
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Loads the avatar on a worker thread and always ends by posting message 5, whichever path it
	 * takes.
	 */
	private void getUserFaceData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// When Config.SDFLAG is false, PHOTO_DIR keeps its previous value.
				if (Config.SDFLAG) {
					// 头像们要存放的目录
					PHOTO_DIR = new File(Environment
							.getExternalStorageDirectory()
							+ "/travelapp/UseCamera/");
					PHOTO_DIR.mkdirs();// 创建照片的存储目录
				}

				mCurrentPhotoFile = new File(PHOTO_DIR, "users.jpg");
				InputStream is;
				Bitmap bitmap = null;
				try {
					// With no cached photo path the avatar is downloaded by Config.USERID and
					// written to users.jpg; otherwise the stored file is decoded.
					if (Config.USERPHOTO == null) {
						String path = "http://api.travelapp.example"
								+ "/userNew/getUserFace.aspx" + "?uid="
								+ Config.USERID;
						URL MyUrl = new URL(path);
						InputStream urlIs = MyUrl.openStream();
						try {
							bitmap = BitmapFactory.decodeStream(urlIs);
						} finally {
							// Closing in finally releases the connection even when decoding
							// throws.
							urlIs.close();
						}

						// If decoding returned null, compress throws inside saveBitmap and control
						// jumps to the catch below.
						saveBitmap(bitmap, mCurrentPhotoFile);
					} else {
						is = new FileInputStream(Config.USERPHOTO);
						try {
							bitmap = BitmapFactory.decodeStream(is);
						} finally {
							is.close();
						}
					}

					// Falls back to the bundled default picture when nothing could be decoded.
					if (bitmap == null) {
						bitmap = BitmapFactory.decodeResource(
								Tab_HomeActivity.this.getResources(),
								R.drawable.personal_default);
					}

					String photoPath = mCurrentPhotoFile.getAbsolutePath();
					// The path is recorded whichever branch ran, pointing at the users.jpg cache
					// file.
					Config.saveUserPhotoImg(photoPath);
					handler_base.sendEmptyMessage(5);

				} catch (Exception e) {
					// Failures still post 5, so the login flow finishes and the dialog closes even
					// without an avatar.
					if (bitmap == null) {
						bitmap = BitmapFactory.decodeResource(
								Tab_HomeActivity.this.getResources(),
								R.drawable.personal_default);
					}

					handler_base.sendEmptyMessage(5);
				}
			}
		}).start();
	}

	/**
	 * 保存图片
	 */
	public void saveBitmap(final Bitmap bitmap, File filenam) throws IOException {
		// Every failure, whether opening the file, a null bitmap or a failed compress, is rethrown
		// as an IOException carrying the original text.
		try {
			FileOutputStream out = new FileOutputStream(filenam);
			try {
				// PNG is lossless, so Bitmap.compress ignores the quality value of 70.
				if (bitmap.compress(Bitmap.CompressFormat.PNG, 70, out)) {
					out.flush();
					out.close();
				} else {
					throw new IOException("compress failed");
				}
			} finally {
				out.close();
			}
		} catch (Exception e) {
			throw new IOException(e.toString());
		}
	}

	/**
	 * Public entry point for switching to the home tab with its button styling.
	 */
	public void returnMain() {
		swichHome();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in initIntent.
		super.onDestroy();
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
	}

	/**
	 * Only the two actions added in initIntent reach it, so any action other than fINISH_ACTIVITY
	 * is the home action.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (fINISH_ACTIVITY.equals(intent.getAction())) {
				finish();
			} else {
				swichHome();
			}
		}
	};
}
