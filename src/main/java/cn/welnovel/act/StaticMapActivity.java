/*
 * Shows a scenic spot's downloaded map image with its spots drawn on it, plus buttons for other
 * screens and a voice download. Loading runs as a chain. onCreate resets the shared lists and
 * starts a worker running getPicture. On success the handler publishes the bitmap to ConfigM.mapBK
 * and calls getPosListData, whose worker fetches and parses the spot list, filters it into
 * ConfigM.lists and posts HANDLER_SHOW_POS_LIST; the progress dialog then closes and StaticMapView
 * is initialised. Worker threads touch no views and report only through handler messages. The
 * download button calls denglu(true), and xiazai starts MusicService once onLoginSuccess is
 * called.
 */
package cn.welnovel.act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.act.base.BaseLoginActivity;
import cn.welnovel.domain.MPoint;
import cn.welnovel.domain.Voice;
import cn.welnovel.global.Config;
import cn.welnovel.global.ConfigM;
import cn.welnovel.interfaces.LoginSuccessListener;
import cn.welnovel.service.MusicService;
import cn.welnovel.util.FileUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyToast;
import cn.welnovel.view.StaticMapView;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartcity.homeui.activity.ScenicDetailActivity;

public class StaticMapActivity extends BaseLoginActivity implements LoginSuccessListener{

	private StaticMapView staticMapView;
	private String mapPath;
	private ProgressDialog initDialog;
	private Bitmap mapBK_base;
	/**
	 * Handler message codes: 0 after the map image is decoded, 1 after the spot list is processed,
	 * 3 on a load failure.
	 */
	public static final int HANDLER_SHOW_BASE_MAP = 0;
	public static final int HANDLER_SHOW_POS_LIST = 1;
	public static final int NET_ERROR = 3;	// 网络异常
	private static final int UPDATE_DOWNLOAD_STATUS = 2;
	private ArrayList<MPoint> pointList;
	private String icscenic;
	/**
	 * Created on the main thread, so handleMessage runs there; this is the only path by which
	 * worker results reach the dialog and the map view.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case HANDLER_SHOW_BASE_MAP:  //地图完成
				// Stores the decoded map in the shared static before the spot request starts;
				// getPosListData runs here on the main thread and starts its own worker.
				ConfigM.mapBK = mapBK_base;
				getPosListData();
				break;
			case HANDLER_SHOW_POS_LIST: //数据加载成功
				// onDestroy sets staticMapView to null, so a reply that arrives after the screen
				// has closed is dropped here and touches neither the dialog nor the view.
				if (staticMapView == null) {
					break;
				}
				initDialog.dismiss();
				showMapView();
				break;
			case NET_ERROR: // 网络异常
				MyToast.showToast(StaticMapActivity.this,
						R.string.neterror);
				if (initDialog != null) {
					initDialog.dismiss();
				}
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.static_map);
		staticMapView = (StaticMapView) findViewById(R.id.staticMapFL);
		initData();
	}
	
	private void initData() {
		mapPath = getIntent().getStringExtra("mapPath");
		TextView titleTV = (TextView) findViewById(R.id.title);
		titleTV.setText(Config.scenicName);
		
		// Sets the inherited loginListener field to this activity, whose onLoginSuccess starts the
		// download.
		loginListener = this;
		
		// Fresh lists each time the screen opens, so points and voices from an earlier scenic spot
		// do not carry over.
		ConfigM.lists = new ArrayList<MPoint>();
		Config.vs = new ArrayList<Voice>();

		// 静态数据
		readRes();
		doNetGetData();
	}
	
	/**
	 * Rebuilds Config.vs from the filtered points and keeps only category ids "43" and "57". Each
	 * kept point becomes a Voice with the spot's id, name and image URL, an empty fourth argument
	 * and false.
	 */
	protected void getVs() {
		Config.vs.clear();
		for(MPoint l:ConfigM.lists){
			if("43".equals(l.getCategoryId()) || "57".equals(l.getCategoryId())){
				Voice v = new Voice(l.getSpId(),l.getSpName(),l.getImageUrl(),"",false);
				Config.vs.add(v);
			}
		}
	}
	
	private void doNetGetData() {
		initDialog = new ProgressDialog(this);
		initDialog.setMessage("数据加载中......");
		initDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		initDialog.show();
		// Opening and decoding the map URL blocks, so it runs off the main thread; getPicture
		// reports back only through the handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getPicture();
			}
		}).start();
	}
	
	/**
	 * 获取聚合点列表
	 */
	protected void getPosListData() {
		// Runs on the main thread. With no connection, no request thread starts and the dialog is
		// closed here.
		boolean hasNetConnection = GetNetworkInfo.getNetwork(this);
		if (hasNetConnection == false) {
			MyToast.showToast(StaticMapActivity.this,
					R.string.neterror);
			initDialog.dismiss();
		} else {
			new Thread(new Runnable() {
				public void run() {
					// Stays empty if building the request JSON throws.
					String params = "";
					try {
						JSONObject obj2 = new JSONObject();
						obj2.put("scenicId", Config.scenicId);

						JSONObject obj = new JSONObject();
						obj.put("RCode", "YOUR_RCODE");
						obj.put("ClientType", "1");
						obj.put("Module", "scenic");
						obj.put("Method", "GetScenicLBS");
						obj.put("Data", obj2);

						params = obj.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String reuslt = HolidayWebServiceHelper.get(params);
					Log.e("point", "reuslt = " + reuslt);
					if (!("".equals(reuslt))) {
						try {
							JSONObject obj = new JSONObject(reuslt);
							int success = obj.optInt("Success");
							if (success >= 0) {
								JSONArray dataArray = new JSONArray(
										obj.optString("Data"));
								if (dataArray.length() > 0) {
									pointList = new ArrayList<MPoint>();
									JSONObject itemObj;
									int length = dataArray.length();
									for (int i = 0; i < length; i++) {
										itemObj = dataArray.optJSONObject(i);
										MPoint ponit = new MPoint();
										// Missing keys fall back to 0 from optInt and an empty
										// string from optString. A spot without XCoord therefore
										// gets x 0 and is later dropped by filerList, and
										// CategoryId becomes its decimal string, for example 43
										// becomes "43".
										ponit.setSpId(itemObj
												.optInt("SpotId"));
										ponit.setSpName(itemObj
												.optString("SpotName"));
										ponit.setTitle(itemObj
												.optString("Title"));
										ponit.setxCoord(Float
												.valueOf(itemObj
														.optInt("XCoord")));
										ponit.setyCoord(Float
												.valueOf(itemObj
														.optInt("YCoord")));
										ponit.setCategoryId(""
												+ itemObj
														.optInt("CategoryId"));
										pointList.add(ponit);
									}
								}
								// filerList runs only when points exist; an empty reply leaves
								// ConfigM.lists as it was cleared in initData, so showMapView
								// passes null points.
								if (pointList != null && pointList.size() > 0) {
									filerList();
									handler.sendEmptyMessage(HANDLER_SHOW_POS_LIST);
								} else {
									handler.sendEmptyMessage(HANDLER_SHOW_POS_LIST);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A parse failure reports NET_ERROR, which shows the error toast and
							// closes the dialog.
							handler.sendEmptyMessage(NET_ERROR);
						}
					}
				}
			}).start();
		}
   }
	
	/**
	 * Runs on the worker thread. On any failure NET_ERROR is sent instead, so the spot list is never
	 * requested.
	 */
	public void getPicture() {
		InputStream in = null;
		try {
			in = new URL(mapPath).openStream();
			mapBK_base = BitmapFactory
					.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a null mapPath or a stream that cannot be decoded, leaves the
			// bitmap null.
			mapBK_base = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		if (mapBK_base != null) {
			handler.sendEmptyMessage(HANDLER_SHOW_BASE_MAP);
		} else {
			// Also clears the shared copy so a map from an earlier screen is not left in
			// ConfigM.mapBK.
			ConfigM.mapBK = null;
			handler.sendEmptyMessage(NET_ERROR);
		}
	}
	
	private void filerList() {
		// With scale fixed at 1.0 the stored coordinates equal the server values, for example
		// XCoord 120 gives x 120.0.
		ConfigM.scale = 1.0f;
		ConfigM.lists.clear();
		for (MPoint list : pointList) {
			float xxx = list.getxCoord() * ConfigM.scale;
			float yyy = list.getyCoord() * ConfigM.scale;
			// A coordinate of 0 on either axis, including a value the server left out, hides the
			// point.
			if (xxx == 0 || yyy == 0) { // 如果位置坐标为0;,则不显示
				continue;
			}
			// readRes sets icscenic to "true" before loading starts, so every point with non-zero
			// coordinates is kept.
			if("true".equals(icscenic)){
				int spotId = list.getSpId();
				String spotName = list.getSpName();
				String imageUrl = list.getImageUrl();
				String title = list.getTitle();
				String categoryId = list.getCategoryId();
				String mid = list.getMoreContentId();
				// The third coordinate pair is x shifted left by ConfigM.disa with y unchanged; x
				// 120 with disa 10 gives 110.
				ConfigM.lists.add(new MPoint(mid, spotId, spotName, imageUrl, xxx,
						yyy, xxx - ConfigM.disa, yyy, title, categoryId));
			}
		}
		handler.sendEmptyMessage(UPDATE_DOWNLOAD_STATUS);
	}
	
	protected void showMapView() {
		// With no points the bare map is still drawn, because null is passed for the points.
		if (ConfigM.lists == null || ConfigM.lists.size() == 0) {
			staticMapView.initData(null, mapBK_base);
		} else {
			try {
				// StaticMapView.initData takes an array, so the list is copied into an array of
				// matching size.
				MPoint[] pArray = new MPoint[ConfigM.lists.size()];
				ConfigM.lists.toArray(pArray);// list集合转换数组
				staticMapView.initData(pArray, mapBK_base);
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the downloaded map's pixel memory. ConfigM.mapBK refers to this same Bitmap
		// object, so the shared copy is recycled as well.
		if (mapBK_base != null) {
			mapBK_base.recycle();
			mapBK_base = null;
		}
		if (mapBK_base != null && (!mapBK_base.isRecycled())) {
			mapBK_base.recycle();
		}
		if(staticMapView != null){
			staticMapView = null;
		}
	}
	
	private void readRes() {

		// 是景区，所有的都显示，
		icscenic = "true";
		Resources r = getApplicationContext().getResources();

		// Both popup bitmaps are static and are decoded only when absent, so they are loaded once
		// and shared by later instances.
		if (ConfigM.windows == null) {
			InputStream poswindows = r
					.openRawResource(R.raw.voice_mapiconalert);
			BitmapDrawable bmpwindows = new BitmapDrawable(poswindows);
			ConfigM.windows = bmpwindows.getBitmap();
			try {
				poswindows.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (ConfigM.windowsbg == null) {
			InputStream poswindowsbg = r
					.openRawResource(R.raw.voice_mapiconalert0);
			BitmapDrawable bmpwindowsbg = new BitmapDrawable(poswindowsbg);
			ConfigM.windowsbg = bmpwindowsbg.getBitmap();
			try {
				poswindowsbg.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void goToStarMap(View v){
		Intent intent = new Intent(this, StarMapActivity.class);
		startActivity(intent);
	}
	
	public void ChooseSigns(View v){
		Intent intent = new Intent(this, ChooseSignsActivity.class);
		startActivity(intent);
	}
	
	public void ChooseLine(View v){
		Intent intent = new Intent(this, ChooseLineActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Opens the detail screen only when there is a network connection; otherwise it shows the
	 * network error toast.
	 */
	public void detail( View v ){
		boolean hasNetConnection = GetNetworkInfo
				.getNetwork(this);
		if (hasNetConnection == true) {
			Intent intent = new Intent(this, ScenicDetailActivity.class);
			startActivity(intent);
		} else {
			MyToast.showToast(StaticMapActivity.this, R.string.neterror);
		}
	}
	
	public void download( View v ){
		denglu(true);
	}

	@Override
	public void onLoginSuccess() {
		xiazai();
	}
	
	public void fanhui(View view){
		finish();
	}
	
	/**
	 * Requires Config.SDFLAG. A "true" value in the "isServiceRunning" preference blocks a second
	 * start, and this method writes that value right after starting MusicService with page
	 * "staticmap".
	 */
	private void xiazai() {
		/**
		 * 1.sd卡可用
		 */
		if (Config.SDFLAG) {
			/**
			 * 2.判断下载服务当前状态 true 正在下载，还没下载完；否则没有下载或者下载完成
			 */
			if (!"true".equals(Config.PREFERENCESLOGIN
					.read("isServiceRunning"))) {
				Toast.makeText(this,
						"正在下载,请不要退出客户端",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this,
						MusicService.class);
				intent.putExtra("page", "staticmap");
				startService(intent);
				Config.PREFERENCESLOGIN.save("isServiceRunning",
						"true");
			} else {
				Toast.makeText(this,
						"下载服务已经开启,请等待当前任务完成",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			MyToast.showToast(StaticMapActivity.this,
					"sd卡不能正确使用,不能下载本地");
		}
	}

	/**
	 * True only when the preferences object exists, the "download_v_" key for this scenic id holds
	 * "1", and FileUtil.isExistVoice succeeds for this scenic name and id with "全部分景点".
	 */
	private boolean isDownload() {
		boolean flag = false;
		if (Config.PREFERENCESLOGIN != null) {
			String isd = Config.PREFERENCESLOGIN.read("download_v_"
					+ Config.scenicId);
			if (isd != null && "1".equals(isd)
					&& FileUtil.isExistVoice(Config.scenicName,
							Config.scenicId, "全部分景点")) {
				flag = true;
			}
		}
		return flag;
	}
	
	//放大
	public void expand ( View v ){
		staticMapView.expand();
	}
	//缩小
	public void narrow( View v ){
		staticMapView.narrow();
	}
}
