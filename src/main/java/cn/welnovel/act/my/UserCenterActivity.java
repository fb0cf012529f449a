/*
 * Shows the user center screen: an expandable list built from string-array and drawable resources,
 * plus a header that switches between logged-in and logged-out views. onCreate builds the views,
 * the handler, the listeners and the list once. onResume reads the saved login flags each time the
 * screen returns and picks the header state. The logged-in view reads the nick and photo key from
 * AppState.prefs and starts UserPhotoTask on a new thread, while logout and update checks go
 * through confirm dialogs whose listeners receive this activity. clearLoginData wipes the stored
 * flags and profile fields, so the next checkLoginState takes the logged-out branch.
 */
package cn.welnovel.act.my;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.base.BaseLoginActivity;
import cn.welnovel.adapter.ExpandableAdapter;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.callback.LoginCallback;
import cn.welnovel.data.AppState;
import cn.welnovel.util.NetworkUtil;
import cn.welnovel.view.DialogUtil;
import cn.welnovel.view.DialogUtil2;
import cn.welnovel.view.ToastUtil;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心Activity
 */
public class UserCenterActivity extends BaseLoginActivity implements
		LoginCallback {

	Intent intent;
	BMapApiDemoApp app;
	Dialog alternateDialog;
	String[] extraStrings;

	private ExpandableListView groupList;
	private ImageView topAvatar;
	private Button loginButton, registerButton;
	// 组标题
	private String[] groupTitles;
	// 子标题
	private String[] childTitles;
	private String[] childActions;
	private int[] groupIcons;
	private int[] childIcons;
	private boolean hasNetwork;
	/**
	 * One map per group title, holding only the name key; fillGroups fills it and the adapter
	 * receives the same list object.
	 */
	private List<Map<String, Object>> groupData = new ArrayList<Map<String, Object>>();
	/**
	 * Child lists indexed by group position; only groups 0 and 1 get a list, so this can be
	 * shorter than groupData.
	 */
	private List<List<Map<String, Object>>> childData = new ArrayList<List<Map<String, Object>>>();
	ExpandableAdapter adapter;
	/**
	 * Set by showLoggedInState and cleared by showLoggedOutState and clearLoginData; zhuce uses it
	 * to choose between logout and register.
	 */
	private boolean loggedIn;
	/**
	 * Reset to -1 by setupList; being public static, the value is shared by every instance and
	 * readable from other classes.
	 */
	public static int expandedGroup = 0;
	public static int expandedChild = 0;
	private TextView nickText;
	/**
	 * Stays null when AppState.hasSdCard is false.
	 */
	private File cameraDir;
	File avatarFile = null;
	ImageView avatarImage;
	String pendingNick;
	Handler handler;
	Dialog logoutDialog;
	ProgressDialog loadingDialog;
	Bitmap avatarBitmap;
	Dialog updateConfirmDialog;
	ProgressDialog checkUpdateDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (BMapApiDemoApp) getApplication();
		setContentView(R.layout.user);
		groupList = (ExpandableListView) findViewById(R.id.personalcenter_list);
		topAvatar = (ImageView) findViewById(R.id.personalcenter_top_avatar);
		loginButton = (Button) findViewById(R.id.personalcenterdenglu);
		registerButton = (Button) findViewById(R.id.personalcenterzhuce);
		avatarImage = (ImageView) findViewById(R.id.personalcenter_top_avatar);
		nickText = (TextView) findViewById(R.id.userNick);
		// The camera folder is created only when an SD card is present; a false result from
		// mkdirs, as when the folder already exists, is ignored.
		if (AppState.hasSdCard) {
			// 在SD卡上创建拍照目录
			String storage = Environment.getExternalStorageDirectory() + "/QJQ/UseCamera/";
			cameraDir = new File(storage);
			cameraDir.mkdirs();
		}
		avatarFile = new File(cameraDir, "users.jpg");
		initHandler();
		setListeners();
		setupList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Ends the same named event that onResume begins, so the pair brackets each visit to this
		// screen.
		MobclickAgent.onEventEnd(this, "index_userCenter");
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		MobclickAgent.onEventBegin(this, "index_userCenter");
		super.onResume();
		// Runs on every resume, not only after onCreate, so the header reflects a login or logout
		// done on another screen.
		checkLoginState();
	}

	/** 初始化列表 */
	private void setupList() {
		// Resources must load first, because the adapter below receives the groupData and
		// childData lists these calls fill; a second call to setupList would append another copy
		// of every group.
		loadResources();
		expandedGroup = -1;
		expandedChild = -1;
		BMapApiDemoApp application = (BMapApiDemoApp) getApplication();
		adapter = new ExpandableAdapter(application.getApplicationContext(),
				groupData, childData);
		groupList.setAdapter(adapter);
		// Expands every group so all child rows are visible from the start.
		for (int i = 0; i < groupData.size(); i++) {
			groupList.expandGroup(i);
		}
	}

	/** 初始化资源 */
	private void loadResources() {
		groupTitles = getResources().getStringArray(
				R.array.desktop_list_head_strings);
		childTitles = getResources().getStringArray(
				R.array.desktop_list_item_favorite_strings);
		childActions = getResources().getStringArray(
				R.array.desktop_list_item_action_strings);
		// 资源图片
		groupIcons = new int[5];
		childIcons = new int[4];
		groupIcons[0] = R.drawable.personal_icon01;
		groupIcons[1] = R.drawable.personal_icon02;
		groupIcons[2] = R.drawable.personal_icon03;
		groupIcons[3] = R.drawable.personal_icon04;
		groupIcons[4] = R.drawable.personal_icon05;
		childIcons[0] = R.drawable.personal_icon06;
		childIcons[1] = R.drawable.personal_icon07;
		childIcons[2] = R.drawable.personal_icon08;
		childIcons[3] = R.drawable.personal_icon09;
		// 把资源填充到组和子列表中
		fillGroups();
		fillChildren();
	}


	/** 检测用户登录的状态 */
	private void checkLoginState() {
		// Shows the logged-in state only when dengluflag is "success" and either isAutoLogin or
		// keepLoginState is "true". For example, success/false/true shows logged in, while
		// success/false/false or any other flag shows logged out. A null value compares false
		// because equals is called on the literal.
		String loginInfo = AppState.prefs.getString("dengluflag");
		if ("success".equals(loginInfo)) {
			String autoLogin = AppState.prefs.getString("isAutoLogin");
			if ("true".equals(autoLogin)) {
				showLoggedInState();
			} else {
				// 是否实时保持用户登录状态
				String keepLogin = AppState.prefs
						.getString("keepLoginState");
				if ("true".equals(keepLogin)) {
					showLoggedInState();
				} else {
					showLoggedOutState();
				}
			}
		} else {
			showLoggedOutState();
		}
	}

	/** 获取用户头像 */
	final void loadUserPhoto() {
		// The photo load runs off the UI thread, and nothing here waits for it.
		new Thread(new UserPhotoTask(this)).start();
	}

	private void initHandler() {
		handler = new LoginHandler(this);
	}

	final void showUpdateDialog() {
		// The returned dialog is kept in updateConfirmDialog; the confirm and cancel listeners
		// each receive this activity.
		updateConfirmDialog = DialogUtil.showConfirmDialog(this, "软件版本更新，是否下载更新？",
				new UpdateConfirmListener(this), new UpdateCancelListener(this));
	}

	@Override
	public void onLogin() {
		// Registered as the LoginCallback by denglu; here it only switches the header to the
		// logged-in state.
		showLoggedInState();
	}

	/** 当用户处于登录状态的显示 */
	private void showLoggedInState() {
		loggedIn = true;
		loginButton.setVisibility(View.INVISIBLE);
		registerButton.setText(R.string.canceledText);
		String nick = AppState.prefs.getString("usernick");// 用户昵称
		// Only a null nick hides the label; an empty string, which clearLoginData stores, leaves a
		// visible but empty label.
		if (nick != null) {
			nickText.setVisibility(View.VISIBLE);
			nickText.setText(nick);
		} else {
			nickText.setVisibility(View.GONE);
		}
		// Copies the stored photo key into AppState before loadUserPhoto starts its thread.
		AppState.userPhotoImg = AppState.prefs.getString("userPhotoImg");
		loadUserPhoto();
	}

	final void showLoggedOutState() {
		loggedIn = false;
		loginButton.setVisibility(View.VISIBLE);
		registerButton.setText(R.string.register_btn);
		nickText.setVisibility(View.GONE);
		// Puts back the default photo, replacing any avatar shown while logged in.
		avatarImage.setImageResource(R.drawable.personal_photo);
	}

	/** 填充组数据 */
	private void fillGroups() {
		for (int i = 0; i < groupTitles.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", groupTitles[i]);
			groupData.add(map);
		}
	}

	/** 填充子数据 */
	private void fillChildren() {
		for (int i = 0; i < groupTitles.length; i++) {
			// Group 0 pairs childTitles with groupIcons, and group 1 pairs childActions with
			// childIcons; later groups get no child list. Each child starts with click set to
			// false.
			if (i == 0) {
				List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
				for (int j = 0; j < childTitles.length; j++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("icon", groupIcons[j]);
					map.put("name", childTitles[j]);
					map.put("click", false);
					data.add(map);
				}
				childData.add(data);
			} else if (i == 1) {
				List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
				for (int n = 0; n < childActions.length; n++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("icon", childIcons[n]);
					map.put("name", childActions[n]);
					map.put("click", false);
					data.add(map);
				}
				childData.add(data);
			}
		}
	}

	private void setListeners() {
		// 组点击
		groupList.setOnGroupClickListener(new GroupClickListener(this));
		// 子点击
		groupList.setOnChildClickListener(new ChildClickListener(this));
	}

	public void home(View view) {
		finish();
	}

	/** 去注册 */
	private void goToRegister() {
		startActivity(new Intent(this, RegisterActivity.class));
	}

	public void denglu(View v) {// 登录按钮
		// Sets this activity as the inherited loginCallback before the base denglu runs with
		// false.
		this.loginCallback = this;
		super.denglu(false);
	}

	/** 用户登出确认 */
	private void showLogoutConfirm() {
		String loginInfo = AppState.prefs.getString("dengluflag");
		// The confirm dialog appears only when dengluflag is "success"; if loggedIn is true but
		// the flag differs, the button does nothing.
		if ("success".equals(loginInfo)) {
			logoutDialog = DialogUtil.showConfirmDialog(this, "用户登出",
					new LogoutConfirmListener(this),
					new LogoutCancelListener(this));
		}
	}

	final void clearLoginData() {
		loggedIn = false;
		// 重置
		AppState.isLoggedIn = false;
		// Writing "false" to dengluflag and keepLoginState makes the next checkLoginState take the
		// logged-out branch. isAutoLogin is left as it is, which has no effect once dengluflag is
		// not "success". This method does not update the header itself.
		AppState.prefs.putString("dengluflag", "false");
		AppState.prefs.putString("keepLoginState", "false");
		AppState.userId = "";
		AppState.resetUserData();
		// 删除用户登录信息
		AppState.prefs.putString("username", "");
		AppState.prefs.putString("password", "");
		AppState.prefs.putString("userface", "");
		AppState.prefs.putString("usernick", "");
		AppState.prefs.putString("usersex", "");
		AppState.prefs.putString("userphone", "");
		AppState.prefs.putString("useremail", "");
		AppState.prefs.putString("userid", "");
		AppState.prefs.putString("usertoken", "");
		AppState.prefs.putString("TrueName", "");
		AppState.prefs.putString("IDNumber", "");
		AppState.prefs.putString("AgeGroup", "");
		AppState.prefs.putString("isCheckPhone", "");
		AppState.prefs.putString("isCheckEmail", "");
	}

	/** 检查更新 */
	protected void checkUpdate() {
		hasNetwork = NetworkUtil.isNetworkAvailable(this);// 网络判断
		// The progress dialog is shown before the network test. With no network it is dismissed
		// right after the toast; with a network it stays open while UpdateCheckTask runs.
		checkUpdateDialog = DialogUtil2.createProgressDialog(this, "正在检查更新......");
		checkUpdateDialog.show();
		if (hasNetwork) {
			new Thread(new UpdateCheckTask(this)).start();
		} else {
			ToastUtil.show(app.getApplicationContext(), R.string.neterror);
			if (checkUpdateDialog != null) {
				checkUpdateDialog.dismiss();
			}
		}
	}

	public void onset(View view) {
		intent = new Intent(this, PersonalSettingActivity.class);
		startActivity(intent);
	}

	/** 已登录时登出，否则去注册 */
	public void zhuce(View view) {
		// The same button registers or logs out depending on loggedIn, which matches the label set
		// by showLoggedInState and showLoggedOutState.
		if (loggedIn) {
			showLogoutConfirm();
		} else {
			goToRegister();
		}
	}

}
