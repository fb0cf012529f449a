/*
 * Runs the update check on a background thread. A usable server reply fills loadPath, apkSize and
 * updateMsg, and a newer version posts the reminder dialog through the app handler after one
 * second. Confirming opens the download dialog, whose views must be found before downloadApk
 * starts streaming on a second thread. That thread posts progress, checks the signature and posts
 * the installer intent. Threads share state through the fields: progressCurrent goes from the
 * download thread to the posted runnables, and downloadFlag goes from the dialog's button to the
 * read loop. Every download failure ends in downLoadError.
 */
package smartcity.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyAlertDialog;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for a newer version, prompts the user and downloads to
 * Config.SD_PATH/APK/RenreNix.apk. The installer opens only if the archive's signature matches
 * this app.
 */
public class AppUpdateManager {
	private Context context;
	private Dialog dialogDownload;
	private ProgressBar mProgress;
	private TextView scaleTv;
	/**
	 * Written by the download thread and read later by the posted runnable, which may show a newer
	 * value than the one current when it was posted.
	 */
	private int progressCurrent;
	private Dialog remindDownLoadDialog;
	private String updateMsg;
	private String loadPath;
	private String apkSize;
	/**
	 * Set when the download dialog's button is clicked. The read loop checks it after each write
	 * and returns without opening the installer.
	 */
	private boolean downloadFlag;
	
	public AppUpdateManager(Context context){
		this.context = context;
	}
	
	public void checkUpdate(){
		// When no network is reported, nothing happens and no dialog appears.
		if(GetNetworkInfo.getNetwork(context)){
			new Thread(new Runnable() {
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
					
					String reuslt = HolidayWebServiceHelper.get(params);
					
					// An empty reply ends the check without a message.
					if(!"".equals(reuslt)){
						try {
							JSONObject obj = new JSONObject(reuslt);
							int success = obj.optInt("Success");
							// Requires a nonzero Success and a non-empty Data. Data is itself a
							// JSON string and is parsed a second time as an object.
							if(success != 0 && !"".equals(obj.optString("Data"))){
								JSONObject objData = new JSONObject(obj.optString("Data"));
								loadPath = objData.optString("FilePath");
								apkSize = objData.optString("C_FileSize");
								updateMsg = objData.optString("Contents");
								String versionCode = objData.optString("VersionCode");
								// The local versionName is also stored in Config.VERSIONNAME, but
								// only when the reply was usable.
								String localCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
								Config.VERSIONNAME = localCode;
								// Versions compare part by part as numbers, so "1.10" is after "1.9".
								if(compareVersion(versionCode, localCode) > 0){
									BMapApiDemoApp.getAppHandler().postDelayed(new Runnable() {
										public void run() {
											getAlertDialogg();
										}
									}, 1000);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}
	
	/**
	 * Compares dot-separated parts in order and pads the shorter version with "0". So "2" equals
	 * "2.0", and "1.2" is before "1.2.1" because 0 is compared against 1. It returns the first
	 * nonzero part comparison, or 0.
	 */
	public static int compareVersion(String a, String b){
		String[] pa = a.split("\\."), pb = b.split("\\.");
		for(int i = 0; i < Math.max(pa.length, pb.length); i++){
			String x = i < pa.length ? pa[i].trim() : "0";
			String y = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				c = Integer.valueOf(x).compareTo(Integer.valueOf(y));
			} catch (NumberFormatException e) {
				// A non-numeric part falls back to string order, so "1a" is before "1b".
				c = x.compareTo(y);
			}
			if(c != 0)
				return c;
		}
		return 0;
	}
	
	/**
	 * The second listener dismisses the dialog and starts the download; the first only dismisses
	 * it.
	 */
	private void getAlertDialogg(){
		remindDownLoadDialog = MyAlertDialog.getOkAndCancelDialog3(context, "亲，有新版本啦！", updateMsg, new View.OnClickListener() {
			public void onClick(View v) {
				remindDownLoadDialog.dismiss();
			}
		}, new View.OnClickListener() {
			public void onClick(View v) {
				remindDownLoadDialog.dismiss();
				showDownloadDialog();
			}
		}, "立即更新", "以后再说");
	}
	
	private void showDownloadDialog(){
		dialogDownload = MyAlertDialog.getDownloadDialog(context, new View.OnClickListener() {
			public void onClick(View v) {
				dialogDownload.dismiss();
				downloadFlag = true;
			}
		});
		// These views must be set before downloadApk runs, because its posted runnables write to
		// scaleTv and mProgress.
		mProgress = (ProgressBar) dialogDownload.findViewById(R.id.progress);
		TextView sizeTv = (TextView) dialogDownload.findViewById(R.id.version_size);
		scaleTv = (TextView) dialogDownload.findViewById(R.id.version_scale);
	    sizeTv.setText(apkSize);
		downloadApk();
	}
	
	private void downloadApk(){
		new Thread(new Runnable() {
		public void run() {
					File apkfile = null;
					// Without mounted storage apkfile stays null, and the branch below reports a
					// download error.
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					File APK_DIR = new File(Config.SD_PATH + "/APK/"); 
					APK_DIR.mkdirs();
					apkfile = new File(APK_DIR, "RenreNix.apk");
				}
				HttpURLConnection conn = null;
				FileOutputStream fileOutputStream = null;
				InputStream in = null;
				try {
					URL url = new URL(loadPath);
					conn = (HttpURLConnection) url.openConnection();
				    conn.setRequestMethod("GET");
				    conn.setConnectTimeout(30*1000);
				    // Only HTTP 200 proceeds, and only with storage to write to; else a download error.
				    if(apkfile != null && conn.getResponseCode() == 200){
				    	fileOutputStream = new FileOutputStream(apkfile);
				    	
				    	int length = conn.getContentLength();
				    	in = conn.getInputStream();
				    	int count = 0;
				    	byte[] buf = new byte[1024];
				    	while(true){
				    		int numread = in.read(buf);
				    		count += numread;
				    		// For example, 512 of 2048 bytes read gives (512/2048)*100 = 25.
				    		progressCurrent = (int) (((count*1.0)/length)*100);
				    		
				    		BMapApiDemoApp.getAppHandler().post(new Runnable() {
							public void run() {
								String str = progressCurrent+"%";
								scaleTv.setText(str);
								mProgress.setProgress(progressCurrent);
							}
						});
				    		
				    		// At end of stream the file is closed before the signature check, so
				    		// the whole archive is parsed. A failed check deletes the file and
				    		// reports an error instead of installing.
				    		if(numread <= 0){
				    			fileOutputStream.close();
				    			if(!isSignedLikeThisApp(apkfile)){
				    				if(apkfile != null)
				    					apkfile.delete();
				    				downLoadError();
				    				break;
				    			}
				    			BMapApiDemoApp.getAppHandler().post( new Runnable() {
										public void run() {
											if(dialogDownload != null)
												dialogDownload.dismiss();
											
											Intent intent = new Intent(Intent.ACTION_VIEW);
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							    			// Builds the same path that apkfile points to.
							    			intent.setDataAndType(Uri.parse("file://" + Config.SD_PATH + "/APK/RenreNix.apk"), "application/vnd.android.package-archive");
							    			context.startActivity(intent);
										}
									});
				    			 break;
				    		}
				    		
				    		fileOutputStream.write(buf, 0, numread);
				    		
				    		if(downloadFlag){
				    			fileOutputStream.close();
								in.close();
				    			return;
				    		}
				    	}
				    	fileOutputStream.close();
						in.close();
				    }else{
				    	downLoadError();
				    }
				} catch (MalformedURLException e) {
					e.printStackTrace();
					downLoadError();
				} catch (ProtocolException e) {
					e.printStackTrace();
					downLoadError();
				} catch (IOException e) {
					e.printStackTrace();
					downLoadError();
				} finally {
					try {
						if(fileOutputStream != null)
							fileOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						if(in != null)
							in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if(conn != null)
						conn.disconnect();
				}
			}
		}).start();
	}
	
	/**
	 * Returns false when the file is missing, the archive cannot be parsed, it has no signatures,
	 * or its package name differs from this app. Otherwise it compares the archive's signature
	 * array with the installed app's, element by element.
	 */
	private boolean isSignedLikeThisApp(File apk){
		if(apk == null || !apk.exists())
			return false;
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if(archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName))
			return false;
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Posted through the app handler so the worker threads never touch the dialog or the toast
	 * directly. The dialog is dismissed only if it was created.
	 */
	private void downLoadError(){
		BMapApiDemoApp.getAppHandler().post(new Runnable() {
			public void run() {
				if(dialogDownload != null)
					dialogDownload.dismiss();
				Toast.makeText(context, "提示\n对不起，网络异常或数据暂时不可用！", Toast.LENGTH_LONG).show();
			}
		});
	}
}
