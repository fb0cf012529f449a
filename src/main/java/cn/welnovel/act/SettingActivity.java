/*
 * Runs the settings screen: findviews wires the rows and loads the saved iBeacon, image and login
 * state, and onClick sends each tap to its action. Slow work runs on plain threads: the version
 * check, the APK download, cache clearing and turning Bluetooth on. Those threads never touch
 * views. They post a message code to handler, which updates the UI on the main thread. The
 * progressDialog field is shared by these flows. loadPath is filled by checkVersion and read later
 * by the download started from getAlertDialogg, so a version check must come before any download.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.util.FileService;
import cn.welnovel.util.FileUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.SpTools;
import cn.welnovel.view.MyAlertDialog;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.mineui.bean.UserConfig;

/**
 * 设置界面
 * 
 */
public class SettingActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private ToggleButton ib_showPicAuto;
	private RelativeLayout rl_showPicAuto;
	private TextView mExitLogin;
	private ImageButton ibeaconBtn;
	/**
	 * Mirrors the persisted "auto_scan" string, so each tap on the iBeacon row flips it and saves
	 * the new value.
	 */
	private Boolean autoScan;
	private TextView cacheSizeTextView;
	/**
	 * Shared by the update check, the download and cache clearing; each flow replaces it, and the
	 * handler dismisses whichever instance is current.
	 */
	private ProgressDialog progressDialog;
	private boolean hasNetConnection;
	/**
	 * Download address taken from the FilePath field of the version-check reply; only valid after
	 * checkVersion has posted code 8.
	 */
	private String loadPath;
	/**
	 * Dialogs are kept in fields so their own button listeners can dismiss them.
	 */
	private Dialog ad1;
	private Dialog ad2;
	private Dialog dialogClear;
	private Dialog dialogExit;
	private RelativeLayout ibeaconLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		findviews();

	}

	private void findviews() {
		// 清除缓存

		TextView tv_clear = (TextView) findViewById(R.id.mineActivity_tv_clear);
		tv_clear.setOnClickListener(this);

		// 意见反馈
		TextView tv_feedback = (TextView) findViewById(R.id.mineActivity_tv_feedback);
		tv_feedback.setOnClickListener(this);

		// 关于
		TextView tv_about = (TextView) findViewById(R.id.mineActivity_tv_about);
		tv_about.setOnClickListener(this);

		// 推荐给好友
		TextView tv_tuijian = (TextView) findViewById(R.id.mineActivity_tv_tuijian);
		tv_tuijian.setOnClickListener(this);
		// 检查更新
		TextView tv_update = (TextView) findViewById(R.id.mineActivity_tv_update);
		tv_update.setOnClickListener(this);
		// 后退按钮
		findViewById(R.id.backbtn).setOnClickListener(this);
		ibeaconBtn = (ImageButton) findViewById(R.id.ibeacon_btn);

		cacheSizeTextView = (TextView) findViewById(R.id.cache_size_TextView);
		ibeaconLayout = (RelativeLayout) findViewById(R.id.ibeacon_layout);
		ibeaconLayout.setOnClickListener(this);

		((TextView) SettingActivity.this.findViewById(R.id.title))
		.setText("设置");
		// The iBeacon row is shown only from Android 4.3 (API 18, the BLE scan API). Otherwise
		// autoScan stays null, and the hidden row keeps onClick from unboxing it.
		if (android.os.Build.VERSION.SDK_INT >= 18) {
			ibeaconLayout.setVisibility(View.VISIBLE);
			// A missing entry counts as "true", so automatic scanning is on until the user turns
			// it off once.
			String value = Config.IBEACON.read("auto_scan") == null ? "true" : Config.IBEACON.read("auto_scan");
			autoScan = Boolean.valueOf(value);
			if (autoScan) {
				ibeaconBtn.setImageDrawable(getResources().getDrawable(R.drawable.contact_sex_checked));
			} else {
				ibeaconBtn.setImageDrawable(getResources().getDrawable(R.drawable.contact_sex_normal));
			}
		} else {
			ibeaconLayout.setVisibility(View.GONE);
		}

		rl_showPicAuto = (RelativeLayout) findViewById(R.id.rl_setting_auto_show_pic);
		ib_showPicAuto = (ToggleButton) findViewById(R.id.ib_setting_auto_show_pic);
		ib_showPicAuto.setOnCheckedChangeListener(this);
		// The preference is copied into the global Config so other screens see it; when nothing is
		// stored it defaults to false.
		Config.autoShowPicInWifi = SpTools.getBoolean(getApplicationContext(), "autoShowPicInWifi", false); 
		ib_showPicAuto.setChecked(Config.autoShowPicInWifi);
		
		mExitLogin = (TextView) findViewById(R.id.tv_exit_login);
		mExitLogin.setOnClickListener(this);
		// The logout row is shown only when a non-empty userId is stored.
		if (isLoginState()) {
			mExitLogin.setVisibility(View.VISIBLE);
		} else {
			mExitLogin.setVisibility(View.GONE);
		}

	}
	
	private boolean isLoginState() {
		String userid = UserConfig.getStringToShare(this, "userId");
		return !TextUtils.isEmpty(userid);//非空判断
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the cache size is measured again after leaving
		// it. If the stored image setting differs from the toggle, setChecked fires
		// onCheckedChanged, which writes the same value back.
		File file = new File(Config.SD_PATH);
		String size = FileUtil.getDirSize(file);
		cacheSizeTextView.setText(size + "M");
		Config.autoShowPicInWifi = SpTools.getBoolean(getApplicationContext(), "autoShowPicInWifi", false); 
		ib_showPicAuto.setChecked(Config.autoShowPicInWifi);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;
		case R.id.ibeacon_layout:
			// Turning scanning off always goes through. Turning it on needs Bluetooth already
			// enabled; otherwise only a toast is shown and autoScan and the saved value stay as
			// they were.
			if (autoScan) {
				ibeaconBtn.setImageDrawable(getResources().getDrawable(R.drawable.contact_sex_normal));
				NewHomeActivity.scanLeDevice(false);
				autoScan = false;
				Config.IBEACON.save("auto_scan", "false");
			} else {
				if (Config.mBluetoothAdapter.isEnabled()) {
					ibeaconBtn.setImageDrawable(getResources().getDrawable(R.drawable.contact_sex_checked));
					NewHomeActivity.scanLeDevice(true);
					autoScan = true;
					Config.IBEACON.save("auto_scan", "true");
				} else {
					Toast.makeText(SettingActivity.this, "请先打开蓝牙", Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.mineActivity_tv_feedback:
			Intent feedback = new Intent(SettingActivity.this,
					FeedbackActivity.class);
			startActivity(feedback);
			break;
		case R.id.mineActivity_tv_update:
			checkVersion();
			break;
		case R.id.mineActivity_tv_about:
			Intent about = new Intent(SettingActivity.this, AboutActivity.class);
			startActivity(about);
			break;
		case R.id.mineActivity_tv_tuijian:
			// "smsto:" has no recipient, so it opens an SMS composer with sms_body filled in and
			// the user picks who gets it.
			Uri uri = Uri.parse("smsto:");
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.putExtra("sms_body", "#风景网旅游#风景网，在路上，我与你一起。"
					+ "客户端下载：" + Config.APP_URL);
			startActivity(intent);
			break;
		case R.id.mineActivity_tv_clear:
			showDialogClear();
			break;
		case R.id.tv_exit_login:
			exitLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * The first listener only closes the dialog. The second clears WebView cookies and the stored
	 * user data, logs out, then closes this screen.
	 */
	private void exitLogin() {
		dialogExit = MyAlertDialog.getOkAndCancelDialog(this, "确定要退出登录吗？",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogExit.dismiss();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						removeCookie(getApplicationContext());
						UserConfig.cleanShare(getBaseContext());
						loginOut();
						dialogExit.dismiss();
						finish();
					}
				});

	}
	/** 登出 **/
	private void loginOut() {
		// 清除用户配置
		UserConfig.clearUserDataAndLogout(this);

	}
	
	/**
	 * 清除Cookies
	 * 
	 * @param context
	 */
	private void removeCookie(Context context) {

	    // createInstance must run before CookieSyncManager.getInstance(), which otherwise throws;
	    // sync() pushes the removal to storage.
	    CookieSyncManager.createInstance(context);
	    CookieManager cookieManager = CookieManager.getInstance();
	    cookieManager.removeAllCookie();
	    CookieSyncManager.getInstance().sync();
	}

	/**
	 * Shows a progress dialog, then on a worker thread sends a system/checkversion request and
	 * maps the reply to a handler code. An empty reply or Success 0 gives 0, a different version
	 * gives 8, and the same version or an unreadable reply gives 11.
	 */
	protected void checkVersion() {

		hasNetConnection = GetNetworkInfo.getNetwork(SettingActivity.this);
		progressDialog = MyProgressDialog
				.GetDialog(SettingActivity.this, "正在检查更新......");
		progressDialog.show();

		// With no network no thread starts; the error toast shows and the dialog is dismissed at
		// once.
		if (hasNetConnection) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					String params = "";
					try {
						JSONObject obj = new JSONObject();
						obj.put("RCode", "YOUR_RCODE");
						obj.put("ClientType", "1");
						obj.put("Module", "system");
						obj.put("Method", "checkversion");
						obj.put("Data", "");
						params = obj.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// An empty string from the helper is taken as a failed request.
					String reuslt = HolidayWebServiceHelper.get(params);

					if (!"".equals(reuslt)) {
						JSONObject obj;

						try {
							obj = new JSONObject(reuslt);

							int success = obj.optInt("Success");

							if (success != 0) {

								JSONObject objData = new JSONObject(obj
										.optString("Data"));
								loadPath = objData.optString("FilePath");

								String versionCode = objData
										.optString("VersionCode");

								// Compares the server VersionCode with the local versionName as
								// plain strings, so any difference in either direction counts as
								// an update. For example "2.1" against "2.0" posts 8, and "2.0"
								// against "2.0" posts 11.
								String localCode = getPackageManager()
										.getPackageInfo("cn.welnovel", 0).versionName;
								if (!localCode.equals(versionCode)) {
									handler.sendEmptyMessage(8);
								} else {
									handler.sendEmptyMessage(11);
								}

							} else {
								handler.sendEmptyMessage(0);
							}
						} catch (JSONException e) {
							// A malformed reply or a missing package info is reported as "already
							// latest" (11), not as a network error.
							handler.sendEmptyMessage(11);
							e.printStackTrace();
						} catch (PackageManager.NameNotFoundException e) {
							handler.sendEmptyMessage(11);
							e.printStackTrace();
						}
					} else {
						handler.sendEmptyMessage(0);
					}
				}
			}).start();
		} else {
			MyToast.showToast(this, R.string.neterror);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Builds the "new version" dialog. The second listener downloads loadPath to RenreNix.apk on a
	 * worker thread. It posts 10, which opens the installer, only when the save returns a path and
	 * the file passes isSignedLikeInstalledApp; any other result or exception posts 0.
	 */
	private void getAlertDialogg() {

		ad1 = MyAlertDialog.getOkAndCancelDialog2(SettingActivity.this,
				"亲，有新版本啦！", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ad1.dismiss();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						progressDialog = MyProgressDialog
								.GetDialog(SettingActivity.this, "正在下载更新");
						ad1.dismiss();
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {

									// The signature check reads the same file apkSave wrote, under
									// Config.SD_PATH + "/APK/".
									if (FileService.apkSave(loadPath,
											"RenreNix.apk") != ""
											&& isSignedLikeInstalledApp(Config.SD_PATH
													+ "/APK/" + "RenreNix.apk")) {
										handler.sendEmptyMessage(10);

									} else {

										handler.sendEmptyMessage(0);
									}
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(0);
								}
							}
						}).start();
					}
				}, "立即更新", "暂时闪过");
	}

	/**
	 * 下载的安装包须与当前应用包名、签名一致
	 */
	private boolean isSignedLikeInstalledApp(String apkPath) {
		// Reads the archive's signatures without installing it. It rejects an unreadable file, an
		// archive with no signatures, or one with another package name. Otherwise it compares with
		// the installed app's signatures; Arrays.equals needs the same count, order and contents.
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// 0:下载失败 8:有新版本 10:下载完成并安装 11:已是最新版本 12:缓存已清除 13:蓝牙已打开
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				MyToast.showToast(SettingActivity.this, R.string.neterror);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;

			case 8:
				getAlertDialogg();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case 10:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + Config.SD_PATH
						+ "/APK/" + "RenreNix.apk"),
						"application/vnd.android.package-archive");

				startActivity(intent);
				break;
			case 11:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Code 11 ends with an OK-only dialog that simply closes itself.
				ad2 = MyAlertDialog.getOkDialog(SettingActivity.this,
						"您的版本已经是最新版本", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ad2.dismiss();
							}
						});

				break;
			case 12:
				// The label is set to zero directly instead of measuring the folder again.
				cacheSizeTextView.setText("0.00M");
				Toast.makeText(SettingActivity.this, "清除缓存成功",
						Toast.LENGTH_LONG).show();
				break;
			// Posted by showDialogIbeacon after it asks the adapter to enable Bluetooth. It turns
			// scanning on the same way as tapping the row.
			case 13:
				ibeaconBtn.setImageDrawable(getResources().getDrawable(R.drawable.contact_sex_checked));
				autoScan = true;
				Config.IBEACON.save("auto_scan", "true");
				NewHomeActivity.scanLeDevice(true);
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 弹出清除缓存确认框
	 */
	private void showDialogClear() {
		// The second listener starts cache clearing on a worker thread, and posts 12 when
		// clearCache returns.
		dialogClear = MyAlertDialog.getOkAndCancelDialog(this, "确定清除缓存吗？",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogClear.dismiss();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						progressDialog = MyProgressDialog.GetDialog(
								SettingActivity.this, "正在清除缓存...");
						dialogClear.dismiss();
						new Thread(new Runnable() {

							@Override
							public void run() {
								clearCache();
								handler.sendEmptyMessage(12);

							}
						}).start();

					}
				});

	}
	
	private void clearCache() {
		// Deletes the whole Config.SD_PATH folder, which also holds downloaded APKs. It then
		// resets the saved ticketKeyword and ble_address to empty strings.
		FileUtil.delFolder(Config.SD_PATH);
		Config.PREFERENCESLOGIN.save("ticketKeyword", "");
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		Config.IBEACON.save("ble_address", "");
	}

	/**
	 * Asks before turning Bluetooth on. enable() is called on a worker thread and code 13 is
	 * posted right after it returns.
	 */
	private void showDialogIbeacon() {
		dialogClear = MyAlertDialog.getOkAndCancelDialog(this, "开启自动iBeacon功能，将会自动打开蓝牙？",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogClear.dismiss();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						progressDialog = MyProgressDialog.GetDialog(
								SettingActivity.this, "正在打开蓝牙...");
						dialogClear.dismiss();
						new Thread(new Runnable() {

							@Override
							public void run() {
								Config.mBluetoothAdapter.enable();
								handler.sendEmptyMessage(13);
							
							}
						}).start();

					}
				});

	}

	/**
	 * 保存WiFi下自动显示图片的开关状态
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Updates the in-memory flag and the stored value together, so findviews and onResume read
		// the same state back.
		Config.autoShowPicInWifi = isChecked;
		SpTools.putBoolean(getApplicationContext(), "autoShowPicInWifi", isChecked);
	}
	
	
}
