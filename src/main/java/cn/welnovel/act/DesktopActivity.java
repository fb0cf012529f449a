/*
 * Hosts one switchable page (voice, ticket, track, around or driving) inside a DesktopFrame under
 * a shared top bar, and picks the page from the "viewId" intent extra. onCreate builds the frame
 * and the page first, then binds the login-panel views and the top-bar listener. The activity
 * forwards its lifecycle callbacks to the current page. While the device is connected, login state
 * is read from the AppState.prefs strings on each resume and shown on the login and register
 * buttons. Results from onMessage and the periphery callbacks become message codes for
 * DesktopHandler.
 */
package cn.welnovel.act;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.around.AroundView;
import cn.welnovel.act.base.BaseLoginActivity;
import cn.welnovel.act.desktop.DesktopFrame;
import cn.welnovel.act.desktop.DesktopPage;
import cn.welnovel.act.desktop.DesktopTopBar;
import cn.welnovel.act.desktop.MenuListener;
import cn.welnovel.act.my.PersonalSettingActivity;
import cn.welnovel.act.my.RegisterActivity;
import cn.welnovel.act.travelnotes.MakeyoujititleActivity;
import cn.welnovel.act.travelnotes.MyTravelsActivity;
import cn.welnovel.act.travelnotes.TrackView;
import cn.welnovel.act.travelnotes.TravelGuidelActivity;
import cn.welnovel.act.travelnotes.TravelsSquareActivity;
import cn.welnovel.act.voice.VoiceView;
import cn.welnovel.act.yey.DrivingView;
import cn.welnovel.callback.LoginCallback;
import cn.welnovel.callback.RequestCallback;
import cn.welnovel.domain.Data;
import cn.welnovel.domain.PeripheryDetail;
import cn.welnovel.domain.peripherylists;
import cn.welnovel.global.AppState;
import cn.welnovel.util.NetworkUtil;
import cn.welnovel.view.DialogUtil;
import cn.welnovel.view.DialogUtil2;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class DesktopActivity extends BaseLoginActivity
implements MenuListener, RequestCallback, LoginCallback {

	/** 是否分享旅记 */
	public static boolean isShareJourney = false;
	
	protected ProgressDialog dialog;
	public Intent intent;
	Dialog dialog1;
	/**
	 * Set only by showLoggedInState, showLoggedOutState and logout; zhuce reads it to choose
	 * between the logout dialog and registration.
	 */
	private boolean isLogined;
	/**
	 * Static and public, so the frame can be reached outside this instance; setupDesktopView
	 * replaces it each time onCreate runs.
	 */
	public static DesktopFrame frame;
	private DesktopTopBar topCap;
	private Button loginBtn;
	private Button zhuceBtn;
	private TextView username;

	VoiceView ticketView;
	VoiceView voiceView;
	/**
	 * createPage clears this on every call, so it is non-null only while the track page (id 1) is
	 * current; onStart and onLoginSuccess rely on that to act only on the track page.
	 */
	TrackView trackView;
	private DrivingView drivingView;
	AroundView choiceView;
	/**
	 * The page now shown; showPage replaces it, and every lifecycle forward below goes to it.
	 */
	DesktopPage curActivityView;
	int curViewId;

	Bitmap bitmap;
	ImageView icon;
	/**
	 * Receives the integer codes posted by onMessage and the periphery callbacks and handles them
	 * in DesktopHandler.
	 */
	Handler handler = new DesktopHandler(this);

	/**
	 * Each init method reuses its page if it was already built, resets the top bar's static
	 * switchState to 0, sets its own pageType and logs an analytics event; the voice page uses
	 * pageType 1.
	 */
	private void initVoiceView() {
		if (voiceView == null) {
			voiceView = new VoiceView(this, this, true);
		}
		DesktopTopBar.switchState = 0;
		DesktopTopBar.pageType = 1;
		MobclickAgent.onEvent(this, "index_voice");
	}

	private void initTicketView() {
		if (ticketView == null) {
			ticketView = new VoiceView(this, this, false);
		}
		DesktopTopBar.switchState = 0;
		DesktopTopBar.pageType = 2;
		MobclickAgent.onEvent(this, "index_ticket");
	}

	private void initTrackView() {
		if (trackView == null) {
			trackView = new TrackView(this, this);
		}
		DesktopTopBar.switchState = 0;
		DesktopTopBar.pageType = 4;
		MobclickAgent.onEvent(this, "index_track");
	}

	private void initAroundView() {
		if (choiceView == null) {
			choiceView = new AroundView(this, this);
		}
		DesktopTopBar.switchState = 0;
		DesktopTopBar.pageType = 3;
		MobclickAgent.onEvent(this, "index_around");
	}

	/**
	 * Maps a page id to a page and a top-bar type: 0 voice (type 1), 1 track (type 4), 2 ticket
	 * (type 2), 3 around (type 3), 5 driving (type 6). Any other id leaves page null, so callers
	 * must pass one of these five ids. The voice and ticket pages are both VoiceView, told apart
	 * by the third constructor argument.
	 */
	private DesktopPage createPage(int pageId) {
		DesktopPage page = null;
		// Dropping the earlier track page means id 1 always builds a fresh TrackView, and every
		// other id leaves trackView null.
		trackView = null;
		switch (pageId) {
		case 0:
			initVoiceView();
			page = voiceView;
			break;
		case 1:
			initTrackView();
			page = trackView;
			break;
		case 2:
			initTicketView();
			page = ticketView;
			break;
		case 3:
			initAroundView();
			page = choiceView;
			break;
		case 5:
			initDrivingView();
			page = drivingView;
			break;
		}
		return page;
	}

	private void initDrivingView() {
		if (drivingView == null) {
			drivingView = new DrivingView(this, this);
		}
		DesktopTopBar.switchState = 0;
		DesktopTopBar.pageType = 6;
		MobclickAgent.onEvent(this, "index_driving");
	}

	private void setupDesktopView() {
		frame = new DesktopFrame(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		frame.setLayoutParams(params);

		Intent intent = getIntent();
		// HomeActivity sends viewId 0, 1, 2, 3 or 5; if the extra is missing, the voice page (0)
		// is used.
		int pageId = intent.getIntExtra("viewId", 0);
		// showPage must run before the frame adds curActivityView's view, because only showPage
		// sets that field. It also runs before the top bar is built, so DesktopTopBar's static
		// pageType is already set when the bar is constructed.
		showPage(pageId);
		topCap = new DesktopTopBar(this);
		frame.addView(topCap.getView(), params);
		frame.addView(curActivityView.getView(), params);

	}

	/**
	 * findViewById searches the content view, so this must run after setContentView(frame).
	 */
	private void bindViews() {
		icon = (ImageView) findViewById(R.id.desktop_top_avatar);

		loginBtn = (Button) findViewById(R.id.personalcenterdenglu);
		zhuceBtn = (Button) findViewById(R.id.personalcenterzhuce);
		username = (TextView) findViewById(R.id.userNick);
	}

	private void setTopBarListener() {

		topCap.setListener(new DesktopTopBarListener(this));

	}

	private void openRegister() {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
	}

	/**
	 * Logout is offered only when "dengluflag" is exactly "success"; otherwise nothing is shown.
	 */
	private void showLogoutDialog() {
		if ("success".equals(AppState.prefs
				.get("dengluflag"))) {
			dialog1 = DialogUtil.showConfirm(this, "用户登出",
					new LogoutConfirmListener(this), new LogoutCancelListener(this));
		}
	}

	/**
	 * Shows the logged-in state only when "dengluflag" is "success" and either "isAutoLogin" or
	 * "keepLoginState" is "true". For example, after HomeActivity.exitApp sets keepLoginState to
	 * "false", the user appears logged in on the next run only if auto-login is "true".
	 */
	private void checkLoginState() {
		if ("success".equals(AppState.prefs
				.get("dengluflag"))) {
			if (true == "true".equals(AppState.prefs
					.get("isAutoLogin"))) {
				showLoggedInState();
			} else if ("true".equals(AppState.prefs.get(
					"keepLoginState"))) {
				showLoggedInState();
			} else {
				showLoggedOutState();
			}
		} else {
			showLoggedOutState();
		}
	}

	/**
	 * While logged in, the register button turns into the logout button: its text changes and
	 * zhuce checks isLogined. The nickname is hidden when none is stored.
	 */
	private void showLoggedInState() {
		this.isLogined = true;
		loginBtn.setVisibility(View.INVISIBLE);
		zhuceBtn.setText(R.string.canceledText);
		String nick = AppState.prefs.get("usernick");
		if (nick != null) {
			username.setVisibility(View.VISIBLE);
			username.setText(nick);
		} else {
			username.setVisibility(View.GONE);
		}

		// The URL is copied into AppState before loadUserPhoto starts UserPhotoLoader on a new
		// thread.
		AppState.userPhotoUrl = AppState.prefs.get(
				"userPhotoImg");
		loadUserPhoto();
	}

	final void showLoggedOutState() {
		this.isLogined = false;
		loginBtn.setVisibility(View.VISIBLE);
		zhuceBtn.setText(R.string.register_btn);
		username.setVisibility(View.GONE);
		icon.setImageResource(R.drawable.personal_photo);
	}

	private void loadUserPhoto() {
		new Thread(new UserPhotoLoader(this)).start();
	}

	File userphotofile = null;
	private File camerdir;

	@Override
	public void closeMenu() {
		// State 1 shows the menu, where the button handlers below act; back there finishes.
		if (frame.getState() == 1) {
			frame.toggle();
		}
	}

	/**
	 * Builds the page through createPage and attaches this activity as its menu listener and
	 * request callback before initView and initData run; curViewId is updated last.
	 */
	public void showPage(int pageId) {
		curActivityView = null;
		curActivityView = createPage(pageId);
		curActivityView.setMenuListener(this);
		curActivityView.setRequestCallback(this);
		curActivityView.initView();
		curActivityView.initData();
		curViewId = pageId;
	}

	/**
	 * Like zhuce and denglu(View), this acts only while the frame is in state 1; home works in any
	 * state.
	 */
	public void onset(View v) {

		if (frame.getState() == 1) {
			intent = new Intent(this, PersonalSettingActivity.class);
			startActivity(intent);
		}
	}

	public void home(View v) {
		intent = new Intent(this, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * While logged in this button asks to log out; otherwise it opens registration.
	 */
	public void zhuce(View v) {
		if (frame.getState() == 1) {
			if (isLogined) {
				showLogoutDialog();
			} else {
				openRegister();
			}
		}
	}

	public void denglu(View v) {
		if (frame.getState() == 1) {
			denglu(false);
		}
	}

	/*
	 * 标记为分享旅记并登录
	 */
	public void leftsharejourney_new(View v) {
		// Unlike denglu(View), this starts login in any frame state and marks the login as a
		// journey share for onLoginSuccess.
		isShareJourney=true;
		denglu(false);
		
	}
	
	/*
	 * 登录成功后刷新旅记或开始分享旅程
	 */
	@Override
	public void onLoginSuccess() {
		showLoggedInState();
		// Both branches need the track page to be current, because trackView is null for every
		// other page. A share request opens MakeyoujititleActivity; otherwise the track page
		// reloads only when needsLogin is set.
		if (trackView != null) {
			if (isShareJourney==false) {
				if(needsLogin){
					trackView.reload();
				}
				
			} else {
				Intent intent = new Intent(DesktopActivity.this,
						MakeyoujititleActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The frame must exist before setContentView(frame); the view lookups and the top-bar
		// listener depend on both and come after.
		setupDesktopView();
		setContentView(frame);
		bindViews();
		setTopBarListener();
		instance = this;
		loginCallback = this;
		if (AppState.hasSdCard) {
			camerdir = new File(Environment.getExternalStorageDirectory()
					+ "/QJQ/UseCamera/");
			camerdir.mkdirs();
		}
		// Without an SD card camerdir stays null, and java.io.File with a null parent resolves
		// "users.jpg" as a relative path.
		userphotofile = new File(camerdir, "users.jpg");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (curActivityView != null)
			curActivityView.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 监听返回键

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back from state 0 toggles the frame instead of leaving.
			if (frame.getState() == 0) {
				frame.toggle();
			} else {
				finish();
			}

		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// VoiceView and AroundView pages also get pauseView before the generic onPause forward.
		if (curActivityView != null && curActivityView instanceof VoiceView) {
			((VoiceView) curActivityView).pauseView();
		} else if (curActivityView != null && curActivityView instanceof AroundView) {
			((AroundView) curActivityView).pauseView();
		}
		if (curActivityView != null)
			curActivityView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Login state is re-read only when the device is connected; offline, the buttons keep
		// their last state.
		if (NetworkUtil.isConnected(this)) {
			checkLoginState();
		}
		if (curActivityView != null)
			curActivityView.onResume();

		// After the generic resume forward, only the voice and around pages refresh.
		if (curActivityView != null && curActivityView instanceof VoiceView) {
			curActivityView.refresh();
		} else if (curActivityView != null && curActivityView instanceof AroundView) {
			curActivityView.refresh();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// On the track page each start reloads it. The guide activity opens only once, because the
		// first start stores "TravelGuidel" and later starts find it set.
		if (trackView != null) {
			trackView.reload();
			if (AppState.prefs.get("TravelGuidel") == null) {
				AppState.prefs.put("TravelGuidel", "true");
				this.startActivity(new Intent(this,
						TravelGuidelActivity.class));
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (curActivityView != null)
			curActivityView.onStop();
	}

	@Override
	public void onMessage(int responseType, Data obj) {
		try {
			// Response types 1, 2, 3, 8 and 9 become handler codes 10, 11, 1, 12 and 14. Other
			// types post nothing, and an exception falls back to code 1.
			switch (responseType) {
			case 1:
				handler.sendEmptyMessage(10);
				break;
			case 2:
				handler.sendEmptyMessage(11);
				break;
			case 3:
				handler.sendEmptyMessage(1);
				break;
			case 8:
				handler.sendEmptyMessage(12);
				break;
			case 9:
				handler.sendEmptyMessage(14);
				break;
			}
		} catch (Exception ex) {
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onPeripheryResult(PeripheryDetail detail, int type) {
		// The periphery detail and list results are passed on only as codes 15 and 7; the
		// arguments are not used here.
		handler.sendEmptyMessage(15);
	}

	@Override
	public void onPeripheryListResult(peripherylists list, int type) {
		handler.sendEmptyMessage(7);
	}

	/**
	 * Setting "dengluflag" to "false" makes checkLoginState and showLogoutDialog treat the user as
	 * logged out. The other keys wipe the stored account, profile and share settings. This method
	 * does not update the buttons itself.
	 */
	public void logout() {
		isLogined = false;
		AppState.isLoggedIn = false;
		AppState.prefs.put("dengluflag",
				"false");
		AppState.prefs.put("keepLoginState",
				"false");
		AppState.loginToken = "";
		AppState.clearUserData();
		// 清空用户参数
		AppState.prefs.put("username", "");
		AppState.prefs.put("password", "");
		AppState.prefs.put("userface", "");
		AppState.prefs.put("usernick", "");
		AppState.prefs.put("usersex", "");
		AppState.prefs.put("userphone", "");
		AppState.prefs.put("useremail", "");
		AppState.prefs.put("userid", "");
		AppState.prefs.put("usertoken", "");

		AppState.prefs.put("TrueName", "");
		AppState.prefs.put("IDNumber", "");
		AppState.prefs.put("AgeGroup", "");
		AppState.prefs.put("isCheckPhone", "");
		AppState.prefs.put("isCheckEmail", "");
		AppState.prefs.put("sharesina", "false");
		AppState.prefs.put("sharetx", "false");
		AppState.prefs.put("sharerr", "false");

	}

	@Override
	public void showProgress() {
		// Each call overwrites the field, so dismissProgress can close only the last dialog shown.
		dialog = DialogUtil2.showProgress(this);
	}

	@Override
	public void dismissProgress() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void track_home_imageone(View v) { // 进入旅记广场
		Intent i = new Intent(this, TravelsSquareActivity.class);
		startActivity(i);
	}

	public void track_home_imagetwo(View v) { // 进入我的旅记
		Intent i = new Intent(this, MyTravelsActivity.class);
		// MyTravelsActivity receives "num" set to 1.
		i.putExtra("num", 1);
		startActivity(i);

	}
}
