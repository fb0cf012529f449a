/*
 * Runs the app's home screen: a pull-to-refresh list of hot holiday lines from the web service,
 * shortcut buttons, the current city, an app update flow and a BLE beacon scan that opens voice
 * guides. Each network request runs on its own thread and reports back only through messages to
 * the static handler. The handler turns those messages into dialogs, list updates or activity
 * starts on the main thread. Static fields (handler, spot, netConnection, bleAddress) link the
 * static scan callback and voice lookup to the activity that created the handler.
 */
package cn.welnovel.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.adapter.HotHolidayLinesAdapter;
import cn.welnovel.domain.IBeaconClass;
import cn.welnovel.domain.SpotInfo;
import cn.welnovel.global.Config;
import cn.welnovel.myzxing.CaptureActivityPortrait;
import cn.welnovel.util.DeviceTools;
import cn.welnovel.util.FileUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyAlertDialog;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;
import cn.welnovel.view.PullToRefreshListView;

import com.baidu.location.BDLocation;
import com.tencent.weibo.api.HolidayWebServiceHelper;
import com.tencent.weibo.beans.HotHolidayLinesBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartcity.homeui.activity.ScenicSearchActivity;
import smartcity.homeui.activity.SelectCityActivity;
import smartcity.util.LocationAddress;
import smartcity.util.AppUpdateManager;

/**
 * Implements View.OnClickListener only for the city selector; every other button is routed to a
 * public method taking a View.
 */
public class NewHomeActivity extends Activity implements View.OnClickListener {
	/**
	 * The exit confirmation dialog, kept in a field so its own button listeners can dismiss it.
	 */
	private Dialog ad;
	private Button voiceBtn;
	private Button localismBtn;
	private Button hotelBtn;
	private Button ticketBtn;
	private Button vacationBtn;
	private Context mContext;
	/**
	 * Filled by the checkUpdate worker thread from the response Data, then shown in the download
	 * dialog.
	 */
	private String apkSize;
	/**
	 * The new-version prompt, kept in a field so its button listeners can dismiss it.
	 */
	private Dialog ad1;
	/**
	 * Download URL read by checkUpdate from the FilePath field and used by downloadApk.
	 */
	private String loadPath;
	private Dialog dialogDownload;
	private Dialog dialogCall;
	/**
	 * Holds the last value read from the "ble_address" preference: beacon addresses already
	 * handled, joined with ';'.
	 */
	private static String bleAddress;
	private ProgressBar mProgress;
	private TextView scaleTv;
	private TextView sizeTv;
	/**
	 * Written by the download thread and read by the handler on DOWNLOAD_APK_UPDATE. It holds a
	 * whole percent, from 0 to 100 for a normal download.
	 */
	private int progress = 0;//progress是进度情况
	/**
	 * Set by the download dialog's button. The download loop checks it after each write and stops
	 * without posting any message.
	 */
	private boolean downloadFlag = false;
	private String updateMsg;
	private PullToRefreshListView listview;
	private HotHolidayLinesAdapter adapter;
	/**
	 * The list the adapter shows and item clicks index into. It is replaced as a whole on each
	 * successful fetch.
	 */
	private ArrayList<HotHolidayLinesBean> hotHolidayLinesBeanList;
	private ProgressDialog progressDialog;
	private TextView noneTextView;
	private Button refreshBtn;
	/**
	 * Filled by the getVoiceByBle thread just before GET_VOICE_SUCCESS is posted, then handed to
	 * VoiceActivity by the handler.
	 */
	private static SpotInfo spot;
	private String selectCity;// 定位到的城市
	private LinearLayout locationCity;// 定位控件
	private TextView city;
	private ImageView arrow; // 经过城市选择界面的标示
	public static final int RESULT_CODE_SWITCH_CITY_OK = 2;

	
	/**
	 * selectCity with every "市" removed, for the city label.
	 */
	private String currentCity;
	private static final long SCAN_PERIOD = 60000;

	
	
	/**
	 * Message "what" codes for the handler. Together with the literal 10 used for a location
	 * result, all the codes are distinct, so each switch case catches one kind of message.
	 */
	private final int GET_HOT_HOLIDAYLINE_FAILURE = 5;
	private final int GET_HOT_HOLIDAYLINE_SUCCESS = 6;
	private static final int GET_VOICE_SUCCESS = 7;
	private static final int GET_VOICE_FAILURE = 8;
	private final int HAVE_UPDATE = 1;
	private final int CHECK_UPDATE_ERROR = 2;
	private final int DOWNLOAD_APK_SUCCESS = 3;
	private final int DOWNLOAD_APK_FAILURE = 4;
	private final int DOWNLOAD_APK_UPDATE = 9;
	private LocationAddress locationAddress;
	private Handler mHandler;

	/**
	 * The steps run in a fixed order: city, receiver, handler, update check, views, then list
	 * fetch. The handler has to exist before the fetch calls, because without a network
	 * getHotHolidayLine posts failure to it at once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContext = this;
		// A city passed in by the caller wins over the located city.
		selectCity = getIntent().getStringExtra("selectCity");
		// The order screens' home buttons start Tab_Home without a city: the located one is shown.
		if (selectCity == null) selectCity = Config.CITY_NAME != null ? Config.CITY_NAME : "";
		// Published globally so other screens can read the chosen city.
		Config.SELECT_CITY = selectCity;
		// Registered here and unregistered in onDestroy, so the finish broadcast can close this
		// screen while it exists.
		regist();
		getHandler();
		checkUpdate();
		findViewById();
		// This must follow findViewById, which creates hotHolidayLinesBeanList; the handler
		// replaces that list with the one the worker thread builds.
		getHotHolidayLine();
		mHandler = new Handler();
	}
	
	/**
	 * Result of the most recent network check from any caller. It is static so the static beacon
	 * callback can read it before starting a voice lookup.
	 */
	private static boolean netConnection;
	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		// The BLE scan API needs Android 4.3 (API 18).
		if(android.os.Build.VERSION.SDK_INT >= 18 && Config.autoScan){
			scanLeDevice(true);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void findViewById(){
		locationCity = (LinearLayout) findViewById(R.id.locationCity);
		locationCity.setOnClickListener(this);
		city = (TextView) findViewById(R.id.city);
		arrow = (ImageView) findViewById(R.id.arrow);
		// For example, a name ending in "市" loses that character, so "X市" is shown as "X".
		currentCity = selectCity.replace("市", "");
		city.setText(currentCity);
		arrow.setVisibility(View.VISIBLE);
		
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		int densityDpi = dm.densityDpi;
		double scale = densityDpi / 160.0;
		
		// DeviceTools returns the width at index 0 and the height at index 1.
		Config.deviceWidthHeight = DeviceTools.getDeviceInfo(this);
		Config.deviceWidth = Config.deviceWidthHeight[0];
		Config.deviceHeight = Config.deviceWidthHeight[1];
		
		listview = (PullToRefreshListView) findViewById(R.id.homeActivity_lv);
		listview.setOnItemClickListener(new HolidayLinesListViewClickListener());
		// A pull refresh re-runs the fetch. Both result messages call onRefreshComplete, so the
		// spinner ends on success and on failure.
		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getHotHolidayLine();
			}
		});
		
		noneTextView = (TextView) findViewById(R.id.none_explain_TextView);
		refreshBtn = (Button) findViewById(R.id.none_refresh_btn);
		vacationBtn = (Button)findViewById(R.id.vacation_btn);
		hotelBtn = (Button)findViewById(R.id.hotel_btn);
		voiceBtn = (Button)findViewById(R.id.voice_btn);
		ticketBtn = (Button)findViewById(R.id.ticket_btn);
		localismBtn = (Button)findViewById(R.id.localism_btn);
		
		// On screens 480 px wide or narrower, the five shortcut buttons get fixed 85×85 px layout
		// params, replacing the ones from the XML.
		if(Config.deviceWidth<=480.0f){
			//开始就专为：屏幕是320*480；目标是85px*85px；
			vacationBtn.setLayoutParams(new LinearLayout.LayoutParams(85, 85));
			hotelBtn.setLayoutParams(new LinearLayout.LayoutParams(85, 85));
			voiceBtn.setLayoutParams(new LinearLayout.LayoutParams(85, 85));
			ticketBtn.setLayoutParams(new LinearLayout.LayoutParams(85, 85));
			localismBtn.setLayoutParams(new LinearLayout.LayoutParams(85, 85));
		}
		// Starts empty, so the failure path and item clicks have a list before the first
		// successful fetch.
		hotHolidayLinesBeanList = new ArrayList<HotHolidayLinesBean>();
	}
	/**
	 * Shown on HAVE_UPDATE. Both listeners dismiss the prompt; only the second also opens the
	 * download dialog and starts the download.
	 */
	private void getAlertDialogg(){
		ad1 = MyAlertDialog.getOkAndCancelDialog3(this,"亲，有新版本啦！", updateMsg,
				new View.OnClickListener() {
					public void onClick(View v) {
						ad1.dismiss();
					}
				},
				new View.OnClickListener() {
					public void onClick(View v) {
						ad1.dismiss();
						showDownloadDialog();
					}
				},"立即更新","以后再说");
	}
	/**
	 * mProgress, sizeTv and scaleTv are looked up before downloadApk starts. The handler writes to
	 * them on every progress message, so they must exist before the first message arrives.
	 */
	public void showDownloadDialog() {
		dialogDownload = MyAlertDialog.getDownloadDialog(this, new View.OnClickListener() {
			public void onClick(View v) {
				dialogDownload.dismiss();
				downloadFlag = true;
			}
		});
		mProgress = (ProgressBar)dialogDownload.findViewById(R.id.progress);
		sizeTv = (TextView)dialogDownload.findViewById(R.id.version_size);
		scaleTv = (TextView)dialogDownload.findViewById(R.id.version_scale);
		sizeTv.setText(apkSize);
		
        downloadApk();
    }
	/**
	 * Streams the APK to external storage on a worker thread. It posts one progress message per
	 * buffer read, then SUCCESS, FAILURE, or nothing at all if the user stops it.
	 */
	public void downloadApk(){
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 设置apk下载路径和文件名
                    File apkfile = null;
                    // The download only goes ahead when external storage is mounted; otherwise
                    // apkfile stays null and failure is posted.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						File APK_DIR = new File(Config.SD_PATH + "/APK/");
						APK_DIR.mkdirs();
						// This path must match the one the handler builds for
						// DOWNLOAD_APK_SUCCESS. The handler checks and installs the file from that
						// path.
						apkfile = new File(APK_DIR, "TourGuide.apk");
					}
                    if (apkfile == null) {
                        handler.sendEmptyMessage(DOWNLOAD_APK_FAILURE);
                        return;
                    }
                    // 连接并下载
                    URL url = new URL(loadPath);
                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    conn.setRequestMethod("GET");
                    // Only a 30-second connect timeout is set here; reads use the connection's
                    // default.
                    conn.setConnectTimeout(30000);
                    // Any status other than 200 posts failure without creating the file.
                    if(conn.getResponseCode()==200){
                        FileOutputStream fileOutputStream = new FileOutputStream(apkfile );
                        // Content-Length is the denominator of the percentage below. For example,
                        // 512000 bytes counted out of 1024000 gives progress 50.
                        int length = conn.getContentLength();
                        InputStream in = null;
                        try {
                        in = conn.getInputStream();
                        int count = 0;
                        byte[] buf = new byte[1024];
                        while(true){
                            int numread = in.read(buf);
                            count += numread;
                            progress = (int)(((float)count/length)*100);
                            handler.sendEmptyMessage(DOWNLOAD_APK_UPDATE);
                            // A read that returns zero or less ends the stream: success is posted
                            // and the loop exits before writing.
                            if (numread<=0){
                            	handler.sendEmptyMessage(DOWNLOAD_APK_SUCCESS);//下载完毕
                                break;
                            }
                            fileOutputStream.write(buf, 0, numread);
                            if(downloadFlag){
                                break;
                            }
                        }
                        } finally {
                            try {
                                fileOutputStream.close();
                            } finally {
                                if (in != null) {
                                    in.close();
                                }
                            }
                        }
                    }else{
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
				}
            }
        }).start();
    }
	/**
	 * Asks the server for the latest version when a network is present. A HAVE_UPDATE message is
	 * posted only if the server's VersionCode is greater than the local versionName. An empty
	 * response or Success 0 ends silently.
	 */
	public void checkUpdate() {
		netConnection = GetNetworkInfo.getNetwork(this);
		if(netConnection==true){
			new Thread(new Runnable() {
				public void run() {
		        	//构造参数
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
		        	//发送请求
		        	String reuslt = HolidayWebServiceHelper.get(params);
					if("".equals(reuslt)){
					}else{
						try {
							JSONObject obj = new JSONObject(reuslt);
							int success = obj.optInt("Success");
		     				if(success == 0){
			     				
							}else{
		     					if(!"".equals(obj.optString("Data"))){
			     					JSONObject objData = new JSONObject(obj.optString("Data"));
									loadPath = objData.optString("FilePath");//新版本下载路径:得到路径正确
									apkSize	= objData.optString("C_FileSize");//新版本下载大小
									updateMsg = objData.optString("Contents");//内容
									String versionCode = objData.optString("VersionCode");//获取最新的versionCode
									// The local version is read for the fixed package name
									// "cn.welnovel". If that package isn't found,
									// CHECK_UPDATE_ERROR is posted.
									String localCode = getPackageManager().getPackageInfo("cn.welnovel", 0).versionName;
									// Both values are compared part by part as numbers. For
									// example, "2.1" compared with "2.0" is greater than 0, which
									// triggers the update prompt.
									if(AppUpdateManager.compareVersion(versionCode, localCode)>0){
										handler.sendEmptyMessage(HAVE_UPDATE);
									}
			     				}
							}
						} catch (JSONException e) {
							handler.sendEmptyMessage(CHECK_UPDATE_ERROR);
							e.printStackTrace();
						} catch (PackageManager.NameNotFoundException e) {
							handler.sendEmptyMessage(CHECK_UPDATE_ERROR);
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}
	/**
	 * Shows a progress dialog on the calling thread, then fetches the first page on a worker
	 * thread. The result arrives as one SUCCESS message carrying a new list, or as one FAILURE
	 * message.
	 */
	private void getHotHolidayLine() {
		netConnection = GetNetworkInfo.getNetwork(this);
		if(netConnection == true){
			progressDialog = MyProgressDialog.GetDialog(this);
			new Thread(new Runnable() {
				public void run() {
		        	//构造参数
		        	String params = initParams();
		        	//发送请求
		        	String reuslt = HolidayWebServiceHelper.get(params);
					if("".equals(reuslt)){
						handler.sendEmptyMessage(GET_HOT_HOLIDAYLINE_FAILURE);
					}else{
						try {
							JSONObject obj = new JSONObject(reuslt);
		     				// This response reports success in "SuccessNo", not in "Success" like
		     				// the other requests here.
		     				int successNo = obj.optInt("SuccessNo");
	     					if(successNo==0){
	     						handler.sendEmptyMessage(GET_HOT_HOLIDAYLINE_FAILURE);
	     					}else{
		     					// When Data is missing, optString returns "" and the JSONArray
		     					// constructor throws. The catch below then posts failure.
		     					JSONArray array = new JSONArray(obj.optString("Data"));
		     					if(array.length()>0){
		     						// The list is replaced only when the new array is
		     						// non-empty. An empty Data array leaves the list unchanged and
		     						// posts failure.
		     						ArrayList<HotHolidayLinesBean> newList = new ArrayList<HotHolidayLinesBean>();
		     						int length = array.length();
		     						for(int i=0;i<length;i++){
		     							JSONObject itemObj = array.optJSONObject(i);
		     							HotHolidayLinesBean bean = new HotHolidayLinesBean();
		     							bean.setLineId(itemObj.optString("lineId"));
		     							bean.setTitle(itemObj.optString("title"));
		     							bean.setSubTitle(itemObj.optString("subTitle"));
		     							bean.setLineType(itemObj.optString("lineType"));
		     							bean.setImg(itemObj.optString("img"));
		     							bean.setMinPrice(itemObj.optString("minPrice"));
		     							bean.setDiscount(itemObj.optString("discount"));
		     							bean.setStartCity(itemObj.optString("startCity"));
		     							bean.setArrivalCity(itemObj.optString("arrivalCity"));
		     							bean.setUrlInfo(itemObj.optString("urlInfo"));
		     							bean.setC_days(itemObj.optString("C_days"));
		     							bean.setC_Months(itemObj.optString("C_Months"));
		     							bean.setC_DateBeg(itemObj.optString("C_DateBeg"));
		     							bean.setC_DateEnd(itemObj.optString("C_DateEnd"));
		     							bean.setCommentTotal(itemObj.optString("CommentTotal"));
		     							bean.setMonthSaleCount(itemObj.optString("MonthSaleCount"));
		     							bean.setFavoriteCount(itemObj.optString("FavoriteCount"));
		     							bean.setScore(itemObj.optString("Score"));
		     							newList.add(bean);
		     						}
		     						// The list built on the worker thread travels in msg.obj. The
		     						// handler swaps it in on the main thread, and the worker never
		     						// touches it again.
		     						handler.obtainMessage(GET_HOT_HOLIDAYLINE_SUCCESS, newList).sendToTarget();
		     					}else{
		     						handler.sendEmptyMessage(GET_HOT_HOLIDAYLINE_FAILURE);
		     					}
							}
						} catch (JSONException e) {
							handler.sendEmptyMessage(GET_HOT_HOLIDAYLINE_FAILURE);
							e.printStackTrace();
						}
					}
				}
			}).start();
		}else{
			// Without a network, failure is posted right away, so the empty-state views and
			// onRefreshComplete still run.
			handler.sendEmptyMessage(GET_HOT_HOLIDAYLINE_FAILURE);
		}
	}
	
	/**
	 * * 得到参数
	 * @return
	 */
	private String initParams() {
		// Requests page 1 with 15 records. If JSON building throws, it returns "" as the request
		// body.
		String params ="";
		try {
			JSONObject dataObj = new JSONObject();
			dataObj.put("PageIndex", 1);
			dataObj.put("PageSize", 15);
			dataObj.put("RecordCount", 0);
			dataObj.put("Orderby", "");
			dataObj.put("QueryDict", "");
			dataObj.put("Query", "");
			JSONObject obj = new JSONObject();
			obj.put("RCode", "YOUR_RCODE");
			obj.put("ClientType", "1");
			obj.put("Module", "tongcheng");
			obj.put("Method", "getabroadlinehot");
			obj.put("Data", dataObj); 
			params = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	/**
	 * 获取handler
	 */
	private static Handler handler;
	private void getHandler(){
		// The no-argument Handler constructor binds to the calling thread's Looper. Since this
		// runs from onCreate, that is the main thread, so every case below may touch views.
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case HAVE_UPDATE:
					getAlertDialogg();
					break;
				case CHECK_UPDATE_ERROR:
					// A failed update check is shown only if the network is down now; otherwise it
					// stays silent.
					netConnection = GetNetworkInfo.getNetwork(NewHomeActivity.this);
					if(netConnection==false){
						Toast.makeText(NewHomeActivity.this, "提示\n对不起，网络异常或数据暂时不可用！", Toast.LENGTH_LONG).show();
					}
					break;
				// The downloaded file is passed to the system installer through ACTION_VIEW with
				// the APK MIME type, but only after matchesInstalledSignature accepts it.
				case DOWNLOAD_APK_SUCCESS:
					if(dialogDownload != null){
						dialogDownload.dismiss();
						
					}
					String apkPath = Config.SD_PATH + "/APK/TourGuide.apk";
					if(!matchesInstalledSignature(apkPath)){
						Toast.makeText(NewHomeActivity.this, "提示\n对不起，网络异常或数据暂时不可用！", Toast.LENGTH_LONG).show();
						break;
					}
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(
							Uri.parse("file://" + apkPath),
							"application/vnd.android.package-archive");
					startActivity(intent);
					break;
				case DOWNLOAD_APK_FAILURE:
					if(dialogDownload != null){
						dialogDownload.dismiss();
						
					}
					Toast.makeText(NewHomeActivity.this, "提示\n对不起，网络异常或数据暂时不可用！", Toast.LENGTH_LONG).show();
					break;
				// The current list is kept and redisplayed. The empty-state text and refresh
				// button appear, and the pull refresh is ended.
				case GET_HOT_HOLIDAYLINE_FAILURE:
					if(progressDialog != null){
						progressDialog.dismiss();
					}
					if(adapter != null){
						adapter.setLists(hotHolidayLinesBeanList);
						adapter.notifyDataSetChanged();
					}
					noneTextView.setVisibility(View.VISIBLE);
					refreshBtn.setVisibility(View.VISIBLE);
					listview.onRefreshComplete();
					break;
				// The list is swapped in before the adapter is updated, so item clicks index the
				// same list the adapter shows. The adapter is created on the first success only.
				case GET_HOT_HOLIDAYLINE_SUCCESS:
					hotHolidayLinesBeanList = (ArrayList<HotHolidayLinesBean>) msg.obj;
					if(progressDialog != null){
						progressDialog.dismiss();
					}
					noneTextView.setVisibility(View.GONE);
					refreshBtn.setVisibility(View.GONE);
					if(adapter == null){
						adapter = new HotHolidayLinesAdapter(NewHomeActivity.this, hotHolidayLinesBeanList);
						listview.setAdapter(adapter);
					}else{
						adapter.setLists(hotHolidayLinesBeanList);
						adapter.notifyDataSetChanged();
					}
					listview.onRefreshComplete();
					break;
				case GET_VOICE_SUCCESS:
					Log.e("iBeacon","get voice is success");
					Intent bleIntent = new Intent(NewHomeActivity.this,VoiceActivity.class);
					bleIntent.putExtra("isBeacon", true);//是iBeacon扫描的
					bleIntent.putExtra("spot", spot);
					startActivity(bleIntent);
					break;
				// The scan callback stopped scanning before the lookup, so a failed lookup starts
				// it again.
				case GET_VOICE_FAILURE:
					
					Log.e("iBeacon","get voice is failure");
					scanLeDevice(true);
					break;
				case DOWNLOAD_APK_UPDATE:
					scaleTv.setText(progress+"%");
					mProgress.setProgress(progress);
					break;
				// Location result posted by LocationAddress, which refresh gives this handler.
				// msg.obj is a BDLocation. An empty city name shows "未定位" and leaves selectCity
				// unchanged.
				case 10:
					// 定位结果
					BDLocation location = (BDLocation) msg.obj;
					String cityName = location.getCity();
					if (!TextUtils.isEmpty(cityName)) {
						city.setText(cityName);
						selectCity = cityName;
					} else {
						city.setText("未定位");
					}
					break;
				}
			}
		};
	}
	
	/**
	 * Returns true only if the archive parses, has at least one signature and has this app's
	 * package name, and the installed signature array equals the archive's element by element in
	 * the same order. Any other case, including a missing package, returns false.
	 */
	private boolean matchesInstalledSignature(String apkPath) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
					|| !getPackageName().equals(archiveInfo.packageName)) {
				return false;
			}
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] installed = installedInfo.signatures;
			return installed != null && Arrays.equals(installed, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 小喇叭上的 点击事件
	 * 
	 * @param view
	 */
	public void voice(View view) {
		//isPiao 是否票ticket的参数
		//Config.CITY_NAME 就是城市选择
		Intent intent = new Intent(this, ScenicSearchActivity.class);
		// isPiao false opens the search in its non-ticket mode; the keyword is the located city,
		// not selectCity.
		intent.putExtra("isPiao", false);
		String keyword = Config.CITY_NAME;
		intent.putExtra("keyWord", keyword);
		startActivity(intent);
		
	}
	
	////////////////////target：执行本地接口/////////////
	public void localism(View view) {
		Intent intent = new Intent(this, LocalismListActivity.class);
		String keyword = Config.CITY_NAME;
		intent.putExtra("keyWord", keyword);
		startActivity(intent);
	}
	
	///////////////////////////target为周边栏///////////////////////////////////
	public void surround(View view) {
		// With a network this starts another NewHomeActivity instance on top of this one; without
		// one, a toast shows the network error string.
		netConnection = GetNetworkInfo.getNetwork(NewHomeActivity.this);
		if(netConnection==true){//有网络
			Intent homeIntent = new Intent(this, NewHomeActivity.class);
			startActivity(homeIntent);
		}else{
			MyToast.showToast(NewHomeActivity.this,R.string.neterror);
		}
	}

	/////////////////////////target为我的栏//////////////////////////
	public void personal(View view) {
		Intent darenIntent = new Intent(this,NewHomeActivity.class);
		startActivity(darenIntent);
	}
	////////////////////////tracts为特产栏//////////////////////////
	public void tract(View view) {
		Intent tractIntent = new Intent(this,NewHomeActivity.class);
		// Resets the shared SharePage value to 0 before opening a new home screen.
		Config.SharePage = 0;
		startActivity(tractIntent);
	}
	
	public void ticket(View view) {
		Intent intnet = new Intent();
		intnet.setClass(this, TicketHomeActivity.class);
		startActivity(intnet);
	}
	
	public void driving(View view) {
		Intent darenIntent = new Intent(this, NewHomeActivity.class);
		startActivity(darenIntent);
	}
	
	public void plane(View view) {
		Intent darenIntent = new Intent(this, NewHomeActivity.class);
		startActivity(darenIntent);
	}
	
	//////二维码扫描
	public void qrcode(View view) {
		Intent intent = new Intent(this,CaptureActivityPortrait.class);
		startActivity(intent);
	}
	
	public void airTicketSearch(View view) {
		Intent intent = new Intent(this, TAb_AirTicketActivity.class);
		startActivity(intent);
	}
	
	public void hotelSearch(View view) {
		Intent intent = new Intent(this, HotelSearchActivity.class);
		startActivity(intent);
	}
	
	public void vacationSearch(View view) {
		Intent intent = new Intent(this, VacationListActivity.class);
		startActivity(intent);
	}
	
	/**退出键事件*/
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			getKeyDialog();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**退出键Dialog*/
	private void getKeyDialog() {
		ad = MyAlertDialog.getOkAndCancelDialog(this,"确定退出应用？",
				new View.OnClickListener() {
					public void onClick(View v) {
						ad.dismiss();
					}
				}, new View.OnClickListener() {
					public void onClick(View v) {
						// With no saved password, the login flag is cleared before exiting.
						String pwd = Config.PREFERENCESLOGIN.read("password");
						if (pwd == null || "".equals(pwd)) {
							Config.PREFERENCESLOGIN.save("dengluflag","false");
						}
						ad.dismiss();
						exit();
					}
				});
	}

	/**退出键点击事件*/
	private void exit() {
		// The process is killed at the end, so no later lifecycle callback of this activity runs;
		// anything to persist must be saved before that call.
		Config.PREFERENCESLOGIN.save("keepLoginState", "false");
		// 删除所有临时文件
		FileUtil.delFolder(Config.mobilePath + "/temp");
		android.os.Process.killProcess(android.os.Process.myPid()); 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Confirming starts ACTION_CALL to Config.scenicTel, which dials directly and needs the
	 * CALL_PHONE permission.
	 */
	public void call(View view){
		dialogCall = MyAlertDialog.getOkAndCancelDialog(NewHomeActivity.this, "欢迎致电导游网客服专线"+ "\n\n" + Config.scenicTel,
				new View.OnClickListener() {
					public void onClick(View v) {
						dialogCall.dismiss();
					}
				}, new View.OnClickListener() {
					public void onClick(View v) {
						dialogCall.dismiss();
						Intent telIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + Config.scenicTel));
						startActivity(telIntent);
					}
				});
	}
	public void setting(View view){
		Intent intent = new Intent(this,SettingActivity.class);
		startActivity(intent);
	}
	/**
	 * Hides the empty-state views, fetches the list again and starts a fresh location request,
	 * whose result returns as handler message 10.
	 */
	public void refresh(View view){
		noneTextView.setVisibility(View.GONE);
		refreshBtn.setVisibility(View.GONE);
		getHotHolidayLine();
		//开启定位
		locationAddress = new LocationAddress(mContext, handler);
		locationAddress.getlocation();
	}
	
	/**
     * Scan ble
     */
    /**搜索BLE终端*/
    @SuppressLint("NewApi")
	public static void scanLeDevice(final boolean enable) {
        if(Config.mLeScanCallback==null){
        	Config.mLeScanCallback =
                    new BluetoothAdapter.LeScanCallback() {
                    @Override
                    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                        // fromScanData yields null for advertisements it does not accept as an
                        // iBeacon, and those are ignored.
                        IBeaconClass.iBeacon ibeacon = IBeaconClass.fromScanData(device,rssi,scanRecord);
                        if(ibeacon !=null){
                        	bleAddress = Config.IBEACON.read("ble_address");
                        	// A substring test against the stored ';'-joined list skips beacons
                        	// already handled.
                        	if(bleAddress != null && bleAddress.indexOf(ibeacon.bluetoothAddress)>=0){
                        		Log.e("iBeacon",ibeacon.name+" has played");
                        	}else{
                        		// Only after a network check has succeeded: the lookup starts,
                        		// scanning stops and the address is appended. For example, stored
                        		// "A" becomes "A;B" after beacon B.
                        		if(netConnection){
                        			getVoiceByBle(ibeacon.proximityUuid,ibeacon.major,ibeacon.minor);
                        			scanLeDevice(false);
                        			Config.IBEACON.save("ble_address", bleAddress + ";" + ibeacon.bluetoothAddress);
                        		}
                        	}
                        }
                    }
                };
        }
        if (enable) {
            Config.mBluetoothAdapter.startLeScan(Config.mLeScanCallback);
        } else {
        	Config.mBluetoothAdapter.stopLeScan(Config.mLeScanCallback);
        }
    }
    
    
    /**
     * get voice by iBeacon
     */
    public static void getVoiceByBle(final String uuid,final int major,final int minjor) {
		new Thread(new Runnable() {
			public void run() {
	        	//构造参数
	        	String params = "";
	    		try {
	    			JSONObject dataObj = new JSONObject();
					dataObj.put("UUId", uuid);
					dataObj.put("Major", major+"");
					// The "Minjor" key is sent as written, so the request keeps this exact
					// spelling.
					dataObj.put("Minjor", minjor+"");
					dataObj.put("VoiceType","1");//默认为中文，默认为1
					JSONObject obj = new JSONObject();
	    			obj.put("RCode", "YOUR_RCODE");
	    			obj.put("ClientType", "1");
	    			obj.put("Module", "scenic");
	    			obj.put("Method", "getscenicvoicebybeacon");
					obj.put("Data", dataObj); 
					params = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        	//发送请求
	        	String reuslt = HolidayWebServiceHelper.get(params);
	        	Log.e("iBeacon","reuslt = "+reuslt);
				if("".equals(reuslt)){
				}else{
					try {
						JSONObject obj = new JSONObject(reuslt);
						int success = obj.optInt("Success");
	     				if(success == 0){
	     					handler.sendEmptyMessage(GET_VOICE_FAILURE);
						}else{
	     					if(!"".equals(obj.optString("Data"))){
		     					JSONObject objData = new JSONObject(obj.optString("Data"));
		     					spot = new SpotInfo();
		     					spot.setScenicId(objData.optInt("ScenicId"));
		     					spot.setSpotId(objData.optInt("SpotId"));
		     					spot.setFileName(objData.optString("FileName"));
		     					spot.setFileSize(objData.optInt("FileSize"));
		     					spot.setInertTimeStr(objData.optString("InertTimeStr"));
		     					spot.setSummaryTxt(objData.optString("SummaryTxt"));
		     					spot.setImgPath(objData.optString("ImgPath"));
		     					spot.setSpotName(objData.optString("SpotName"));
		     					spot.setFileExt(objData.optString("FileExt"));
		     					spot.setFileNameShort(objData.optString("FileNameShort"));
		     					handler.sendEmptyMessage(GET_VOICE_SUCCESS);
		     				}else{
		     					handler.sendEmptyMessage(GET_VOICE_FAILURE);
		     				}
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(GET_VOICE_FAILURE);
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	
	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.locationCity:
			it = new Intent(NewHomeActivity.this, SelectCityActivity.class);
			it.putExtra("currentCity", selectCity);
				startActivity(it);
				break;
			default:
				break;
		}
	}
	
	////////////////////////////////广播切换首页///////////////////////////////////////////////
    
	public void regist() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Tab_HomeActivity.fINISH_ACTIVITY);
		registerReceiver(receiver, filter);
	}

	/**
	 * Opens the detail screen for the tapped line, passing its lineId.
	 */
	private class HolidayLinesListViewClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
			Intent intent = new Intent(NewHomeActivity.this,
					VacationInfoActivity.class);
			// Positions are offset by one from list indexes: position 1 maps to element 0.
			intent.putExtra("lineId", hotHolidayLinesBeanList.get(position - 1).getLineId());
			startActivity(intent);
		}
		
	}

	/**
	 * 广播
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
	 * 在onDestroy中释放资源，完成退出操作。
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if(android.os.Build.VERSION.SDK_INT >= 18 && Config.autoScan){
			scanLeDevice(false);
		}
	}
}
