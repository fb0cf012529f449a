/*
 * Shows the about screen with the app version, a customer-service phone row and a version-check
 * row, and starts an update check as soon as it opens. Worker threads post message codes to one
 * main-thread handler, which dismisses the shared progress dialog and then updates labels, opens
 * dialogs, moves the download bar or launches the installer. The update check fills loadPath,
 * apkSize and updateMsg, which the later prompt and download read, so a download can only follow a
 * HAVE_UPDATE result. The check flag is set only by tapping the version row, and it decides
 * whether a result also opens a dialog; the startup check only changes the status text.
 */
package cn.welnovel.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.GetRequest;
import cn.welnovel.view.MyAlertDialog;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import smartcity.util.AppUpdateManager;

public class AboutActivity extends Activity implements OnClickListener {
	private static final String LOG_TAG = AboutActivity.class.getSimpleName();
	private RelativeLayout about_check_version;
	private RelativeLayout about_kefu;
	private TextView version_state, version, kefu_tell;
	private Dialog dialogCall;
	private static final int REQUEST_LOGIN = 1;
	/**
	 * Handler message codes; 0 (no network response) and 1 (phone number fetched) are sent as bare
	 * literals elsewhere in this class.
	 */
	private static final int HAVE_UPDATE = 2;
	private static final int CHECK_UPDATE_ERROR = 3;
	private final int DOWNLOAD_APK_UPDATE = 4;
	private final int DOWNLOAD_APK_SUCCESS = 5;
	private final int DOWNLOAD_APK_FAILURE = 6;
	/**
	 * ad1 is the update prompt, ad2 the already-latest notice, and dialogDownload holds the
	 * download progress views.
	 */
	private Dialog ad1, ad2, dialogDownload;
	private ProgressDialog pd;
	/**
	 * Written by the check thread and read later on the main thread by the prompt, the download
	 * dialog and the download thread.
	 */
	private String apkSize, loadPath, updateMsg;
	private ProgressBar mProgress;
	private TextView sizeTv, scaleTv;
	/**
	 * Percentage written by the download thread and read by the handler when DOWNLOAD_APK_UPDATE
	 * arrives.
	 */
	private int progress;
	/**
	 * Set true by the download dialog's button; the download loop reads it after each chunk and
	 * stops.
	 */
	private boolean downloadFlag;
	/**
	 * Stays false for the startup check, so that check only sets version_state; a tap on the
	 * version row sets it to true so the result also opens a dialog.
	 */
	private boolean check = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		// Runs before initView, so the no-network branch of checkVersion null-checks
		// about_check_version; the labels are filled later, when the handler receives the result.
		checkVersion();
		initView();
	}

	private void initView() {
		findViewById(R.id.backbtn).setOnClickListener(this);
		about_check_version = (RelativeLayout) findViewById(R.id.about_check_version);
		about_kefu = (RelativeLayout) findViewById(R.id.about_kefu);
		version_state = (TextView) findViewById(R.id.version_state);
		version = (TextView) findViewById(R.id.about_version);
		kefu_tell = (TextView) findViewById(R.id.kefu_tell);
		// The hotline comes from the shared Config value, which getTel can replace later.
		kefu_tell.setText("客服热线  " + Config.scenicTel);
		// 版本号
		try {
			// The same versionName is compared against the server's VersionCode in checkVersion.
			String versionNo = getPackageManager().getPackageInfo("cn.welnovel", 0).versionName;
			version.setText("版本号V" + versionNo);
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}
		((TextView) findViewById(R.id.title)).setText("关于我们");
		about_check_version.setOnClickListener(this);
		about_kefu.setOnClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissing first covers both the update check and the phone lookup, since each can
			// leave pd open.
			if (pd != null) {
				pd.dismiss();
			}
			switch (msg.what) {
				case 0: // 网络无响应
					MyToast.showToast(AboutActivity.this, R.string.neterror);
					break;
				case 1: // 获取客服电话成功
					call();
					break;
				case HAVE_UPDATE:
					version_state.setText("亲，有新版本啦！");
					if(check)getAlertDialog();
					break;
				case CHECK_UPDATE_ERROR:
					version_state.setText("已经是最新版");
					// The dismiss listener re-enables the version row that onClick disabled before
					// this check.
					if(check){
						ad2 = MyAlertDialog.getOkDialog(AboutActivity.this, "您的版本已经是最新版本", new OnClickListener() {
							@Override
							public void onClick(View v) {
								ad2.dismiss();
							}
						});
						ad2.setOnDismissListener(new OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								if(about_check_version != null && !about_check_version.isEnabled()){
									about_check_version.setEnabled(true);
								}									
							}
						});
					}
					break;
				case DOWNLOAD_APK_UPDATE:
					scaleTv.setText(progress + "%");
					mProgress.setProgress(progress);
					break;
				case DOWNLOAD_APK_SUCCESS:
					if (dialogDownload != null)
						dialogDownload.dismiss();
					// 安装
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// This path must match the directory and file name that downloadApk writes.
					intent.setDataAndType(Uri.parse("file://" + Config.SD_PATH
							+ "/APK/TravelGuide.apk"),
							"application/vnd.android.package-archive");
					startActivity(intent);
					break;
				case DOWNLOAD_APK_FAILURE:
					if (dialogDownload != null)
						dialogDownload.dismiss();
					MyToast.showToast(AboutActivity.this, R.string.neterror);
					break;
			}
		}
	};

	/**
	 *检测软件更新
	 */
	private void checkVersion() {
		boolean netConnection = GetNetworkInfo.getNetwork(this);
		// pd is shown before the network test, so each branch must dismiss it: the handler does
		// this for the thread, and the else branch does it directly.
		pd = MyProgressDialog.GetDialog(this, "正在检查更新......");
		pd.show();
		if (netConnection) {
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
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// An empty reply counts as no response and reports CHECK_UPDATE_ERROR.
					String reuslt = HolidayWebServiceHelper.get(params);
					if (!"".equals(reuslt)) {
						try {
							JSONObject obj = new JSONObject(reuslt);
							int success = obj.optInt("Success");
							// A nonzero Success means Data carries the file path, size, notes and
							// server version.
							if (success != 0) {
								JSONObject objData = new JSONObject(obj
										.optString("Data"));
								loadPath = objData.optString("FilePath");
								apkSize = objData.optString("C_FileSize");
								updateMsg = objData.optString("Contents");
								String versionCode = objData.optString("VersionCode");
								String localCode = getPackageManager().getPackageInfo("cn.welnovel",0).versionName;
								// A positive comparison is treated as the server having a newer
								// version than the installed versionName.
								if (AppUpdateManager.compareVersion(versionCode, localCode) > 0) {
									handler.sendEmptyMessage(HAVE_UPDATE);
								} else {
									handler.sendEmptyMessage(CHECK_UPDATE_ERROR);
								}
							} else {
								handler.sendEmptyMessage(CHECK_UPDATE_ERROR);
							}
						} catch (JSONException e) {
							handler.sendEmptyMessage(CHECK_UPDATE_ERROR);
							e.printStackTrace();
						} catch (NameNotFoundException e) {
							handler.sendEmptyMessage(CHECK_UPDATE_ERROR);
							e.printStackTrace();
						}
					} else {
						handler.sendEmptyMessage(CHECK_UPDATE_ERROR);
					}
				}
			}).start();
		} else {
			// Without a network no thread runs, so this branch clears the dialog and re-enables
			// the row itself.
			MyToast.showToast(this, R.string.neterror);
			if (pd != null)
				pd.dismiss();
			if (about_check_version != null)
				about_check_version.setEnabled(true);
		}
	}

	private void getAlertDialog() {
		// The second listener closes the prompt and starts the download; the first only closes it.
		ad1 = MyAlertDialog.getOkAndCancelDialog3(this, "亲，有新版本啦！",updateMsg, new OnClickListener() {
			@Override
			public void onClick(View v) {
				ad1.dismiss();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				ad1.dismiss();
				showDownloadDialog();
			}
		},
		"立即更新", "以后再说");
		// Whichever button closes the prompt, this listener re-enables the version row.
		ad1.setOnDismissListener(new OnDismissListener() {	
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(about_check_version != null && !about_check_version.isEnabled()){
					about_check_version.setEnabled(true);
				}				
			}
		});
	}

	/**
	 * 显示下载apk对话框
	 */
	private void showDownloadDialog() {
		dialogDownload = MyAlertDialog.getDownloadDialog(this,
		new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDownload.dismiss();
				downloadFlag = true;
			}
		});
		mProgress = (ProgressBar) dialogDownload.findViewById(R.id.progress);
		sizeTv = (TextView) dialogDownload.findViewById(R.id.version_size);
		scaleTv = (TextView) dialogDownload.findViewById(R.id.version_scale);
		sizeTv.setText(apkSize);
		// Cleared before each download so an earlier cancel does not stop the new one.
		downloadFlag = false;
		downloadApk();
	}

	/**
	 * 下载apk
	 */
	private void downloadApk() {
		new Thread(new Runnable() {
			public void run() {
				File apkfile = null;
				// With no mounted external storage apkfile stays null and failure is reported
				// straight away.
				if (Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED)) {
					File APK_DIR = new File(Config.SD_PATH + "/APK/");
					APK_DIR.mkdirs();
					apkfile = new File(APK_DIR, "TravelGuide.apk");
				}
				if (apkfile == null) {
					handler.sendEmptyMessage(DOWNLOAD_APK_FAILURE);
					return;
				}
				HttpURLConnection conn = null;
				FileOutputStream fileOutputStream = null;
				InputStream in = null;
				try {
					URL url = new URL(loadPath);
					conn = (HttpURLConnection) url
							.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(30 * 1000);
					// Only an HTTP 200 reply writes the file; any other status reports failure.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						fileOutputStream = new FileOutputStream(apkfile);
						// The content length is the denominator of the percentage; e.g. 256000 of
						// 512000 bytes gives (256000/512000)*100 = 50.
						int length = conn.getContentLength();
						in = conn.getInputStream();
						byte[] buf = new byte[1024];
						int numread, count = 0;
						// Each read posts a progress update; a read of zero or fewer bytes ends
						// the loop and reports success, while a cancel ends it with no message and
						// keeps the partial file.
						while (true) {
							numread = in.read(buf);
							count += numread;
							progress = (int) (((float) count / length) * 100);
							// 更新进度
							handler.sendEmptyMessage(DOWNLOAD_APK_UPDATE);
							if (numread > 0) {
								fileOutputStream.write(buf, 0, numread);
							} else {
								// 下载完成
								handler.sendEmptyMessage(DOWNLOAD_APK_SUCCESS);
								break;
							}
							// 取消下载
							if (downloadFlag) {
								break;
							}
						}
						fileOutputStream.close();
						in.close();
					} else {
						// 下载失败
						handler.sendEmptyMessage(DOWNLOAD_APK_FAILURE);
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(DOWNLOAD_APK_FAILURE);
				} catch (ProtocolException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(DOWNLOAD_APK_FAILURE);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(DOWNLOAD_APK_FAILURE);
				} finally {
					try {
						if (fileOutputStream != null)
							fileOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						if (in != null)
							in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (conn != null)
						conn.disconnect();
				}
			}
		}).start();
	}

	private void getTel() {
		boolean netConnection = GetNetworkInfo.getNetwork(this);
		if (netConnection) {
			// The dialog is created but not shown here; the handler dismisses it when the result
			// arrives.
			pd = MyProgressDialog.GetDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String result = GetRequest.getTel();
						if (result != null) {
							// The reply must split on "|" into exactly two parts; e.g. "A|B"
							// stores A as the hotline, and anything else sends code 0.
							String[] tel = result.split("\\|");
							if (tel != null && tel.length == 2) {
								Config.scenicTel = tel[0];
								handler.sendEmptyMessage(1);
							} else {
								handler.sendEmptyMessage(0);
							}
						} else {
							handler.sendEmptyMessage(0);
						}
					} catch (Throwable e) {
						handler.sendEmptyMessage(0);
					}
				}
			}).start();
		} else {
			MyToast.showToast(this, R.string.neterror);
		}
	}

	/**
	 * 拨打电话
	 */
	private void call() {
		// The second listener places the call to Config.scenicTel; the first only closes the
		// dialog.
		dialogCall = MyAlertDialog.getOkAndCancelDialog(this, "欢迎致电远途旅游客服专线\n\n"
				+ Config.scenicTel,
				new OnClickListener() {
					public void onClick(View v) {
						dialogCall.dismiss();
					}
				},
				new OnClickListener() {
					public void onClick(View v) {
						dialogCall.dismiss();
						Intent telIntent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + Config.scenicTel));
						startActivity(telIntent);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;
		case R.id.about_check_version:
			// Disabled so repeat taps start no extra checks; a dismiss listener or the no-network
			// branch re-enables it.
			about_check_version.setEnabled(false);
			check = true;
			checkVersion();
			break;
		case R.id.about_kefu:
			Log.d(LOG_TAG, "客服电话==>" + Config.scenicTel);
			// The number is fetched only when nothing is cached; once it is set, later taps go
			// straight to the call dialog.
			if (Config.scenicTel == null) {
				getTel();
			} else {
				call();
			}
			break;

		}
	}
}
