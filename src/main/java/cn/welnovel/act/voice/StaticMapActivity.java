/*
 * Shows a scenic area's static map image with its marked spots and offers an offline download of
 * the area's audio. init registers a receiver for the "staticmap" broadcast and starts a worker
 * thread. That thread decodes the map file, then loads spot data, and only posts message codes to
 * handler, which draws through mapView.setData on the main thread. filterSpots fills the shared
 * MapCache.spots list and buildOverlayList derives AppState.overlaySpots from it; code that reads
 * or rewrites MapCache.spots locks on the activity. The download button goes through login before
 * startDownloadService starts MusicService.
 */
package cn.welnovel.act.voice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.act.base.BaseLoginActivity;
import cn.welnovel.data.AppState;
import cn.welnovel.data.MapCache;
import cn.welnovel.domain.OverlaySpot;
import cn.welnovel.domain.ScenicSpot;
import cn.welnovel.listener.LoginCallback;
import cn.welnovel.receiver.DownloadCompleteReceiver;
import cn.welnovel.service.MusicService;
import cn.welnovel.util.FileUtil;
import cn.welnovel.util.NetUtil;
import cn.welnovel.util.SpotUtil;
import cn.welnovel.util.StringUtil;
import cn.welnovel.view.StaticMapView;
import cn.welnovel.view.ToastUtil;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaticMapActivity extends BaseLoginActivity implements LoginCallback {
	
	private StaticMapView mapView;
	/**
	 * Set to "true" by loadIcons, which init calls before any worker thread starts, so filterSpots
	 * always sees it set.
	 */
	private String offlineFlag;
	/**下载完成的广播接收器*/
	private DownloadCompleteReceiver downloadReceiver;
	/**地图图片*/
	Bitmap mapBitmap;
	private List<ScenicSpot> spots;
	
	ProgressDialog progressDialog;


	/**
	 * Whether the offline package is complete; computed at start and again on each "staticmap"
	 * broadcast, and read by download to disable its button.
	 */
	boolean downloaded = false;

	@SuppressWarnings("deprecation")
	private void init() {
		((TextView) findViewById(R.id.title)).setText(StringUtil
				.formatName(AppState.scenicName));
		
		currentActivity = this;
		// Fresh lists replace whatever another screen left in these shared static holders, so
		// stale spots are neither drawn nor offered as overlays.
		MapCache.spots = new ArrayList<ScenicSpot>();
		AppState.overlaySpots = new ArrayList<OverlaySpot>();
		//监听下载完成广播，刷新静态地图
		IntentFilter filter = new IntentFilter();
		filter.addAction("staticmap");// 添加一个要监听的Action
		downloadReceiver = new DownloadCompleteReceiver(new DownloadCompleteReceiver.Receiver() {

			@Override
			public void doReceiver(Context context, Intent intent) {
				// After a download completes, the files are rechecked and the map and spots are
				// reloaded on a worker thread, off the main thread.
				downloaded = isDownloadAvailable();
				startBackgroundLoad();
			}
		});
		registerReceiver(downloadReceiver, filter);// 注册一个广播接收器
		
		downloaded = isDownloadAvailable();
		// loadIcons must run before showLoadingDialog because it sets offlineFlag, which
		// filterSpots on the worker thread checks for "true".
		loadIcons();
		showLoadingDialog();
		
	}
	
	
	private void showLoadingDialog(){
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("数据加载中......");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		
		// The bitmap is loaded first so message 0 can draw the map before spot data arrives;
		// loadSpotData then always posts message 1, which closes this dialog.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				loadMapBitmap();
				loadSpotData();
			}
		}).start();
	}
	
	final void startBackgroundLoad(){
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				loadMapBitmap();
				loadSpotData();
			}
		});
		thread.start();
	}
	
	/**
	 * Synchronized on the activity, like showMap and handler case 0, because this worker-thread
	 * method clears and refills MapCache.spots while the main thread may be copying it.
	 */
	private synchronized void filterSpots() {
		// With scale fixed at 1 the coordinates are the spot's raw x and y; a spot at (120, 0) has
		// y equal to 0 and is dropped.
		MapCache.scale = 1f;
		MapCache.spots.clear();
		for (ScenicSpot spot : spots) {
			float x = spot.getX()
					* MapCache.scale;
			float y = spot
					.getY()
					* MapCache.scale;
			String spotTypeId = spot.getTypeId();
			if (x == 0
					|| y == 0) {
			} else {
				// Only spots of type id "43" or "57" are kept, as new ScenicSpot copies whose
				// extra x value is shifted left by MapCache.offsetX.
				if ("true".equals(offlineFlag)) {
					if ("43".equals(spotTypeId)
							|| "57".equals(spotTypeId)) {
						String shortIntro = spot.getShortIntro();
						String voice0 = spot.getVoice0();
						String voice1 = spot.getVoice1();
						String picUrl = spot.getPicUrl();
						String type = spot.getTypeId();
						String sid = spot.getId();

						MapCache.spots.add(new ScenicSpot(sid,  shortIntro,
								voice0, voice1, x, y,
								x
										- MapCache.offsetX, y, picUrl, type));

					}
				}
			}
		}
		// Message 2 redraws the map with the filtered spots; buildOverlayList then applies the
		// same type filter to fill AppState.overlaySpots.
		handler.sendEmptyMessage(2);
		buildOverlayList();
		
		

	}
	
	

	/**
	 * Runs on the main thread and does all view work posted by the workers: 0 after the bitmap
	 * decodes, 1 and 2 to draw spots, 3 for a failed spot load. Any message first closes the
	 * loading dialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// onDestroy sets mapView to null, so messages that arrive after the screen is gone are
			// ignored.
			if (mapView == null)
				return;
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			switch (msg.what) {
			case 0:
				//展示地图及景点
				synchronized (StaticMapActivity.this) {
				if (MapCache.spots != null
						&& MapCache.spots.size() > 0) {
					// The list is copied to an array while the lock is held, so setData gets a
					// snapshot the worker can no longer change.
					ScenicSpot[] spots = new ScenicSpot[MapCache.spots
					                             						.size()];
					MapCache.spots.toArray(spots);

					mapView.setData(spots,
							mapBitmap);
				}
				 else {
					 mapView.setData(null,
								mapBitmap);
				}
				}
				break;

			case 1:
				showMap();
				break;

			case 2:
				showMap();
				break;

			case 3:
				Toast toast = Toast.makeText(StaticMapActivity.this,
						getResources().getString(R.string.neterror),
						Toast.LENGTH_LONG);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.show();
				break;

			default:
				break;
			}
		};
	};

	private void loadIcons() {
		offlineFlag = "true";
			Resources resources = getApplicationContext().getResources();
			// The icons are cached in MapCache and decoded from raw resources only while still
			// null, so they are decoded once per process.
			if (MapCache.alertIcon == null) {
				MapCache.alertIcon = new BitmapDrawable(
						resources.openRawResource(R.raw.voice_mapiconalert))
						.getBitmap();
			}
			if (MapCache.alertIcon0 == null) {
				MapCache.alertIcon0 = new BitmapDrawable(
						resources.openRawResource(R.raw.voice_mapiconalert0))
						.getBitmap();
			}
	}
	
	
	private void startDownloadService() {
		
		// 启动下载服务

		if (AppState.sdCardAvailable) {
			// The "isServiceRunning" preference stops a second download from being started; it is
			// set to "true" right after startService.
			if (!"true"
					.equals(AppState.preferences
							.get("isServiceRunning"))) {
				Toast.makeText(this, "正在下载,请不要退出客户端", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(
						this,
						MusicService.class);
				// The page extra uses the same string as the broadcast action registered in init.
				intent.putExtra("page", "staticmap");
				// 调用服务的onStart方法
				startService(intent);
				AppState.preferences
						.put("isServiceRunning", "true");
			} else {
				Toast.makeText(this, "下载服务已经开启,请等待当前任务完成", Toast.LENGTH_SHORT).show();
			}
		} else {
			ToastUtil.show(this, "sd卡不能正确使用,不能下载本地");
		}
	}


	/**
	 * True only when the preference "download_v_" + scenicId holds "1" and FileUtil.isDownloaded
	 * confirms the "全部分景点" files; for scenicId "12" the key is "download_v_12". Null preferences
	 * give false.
	 */
	final boolean isDownloadAvailable() {
		boolean isDownloadAvailable = false;
		if (AppState.preferences != null) {
			String f = AppState.preferences
					.get("download_v_" + AppState.scenicId);

			if (f != null && "1".equals(f)) {
				if (FileUtil
						.isDownloaded(
								AppState.scenicName,
								AppState.scenicId,
								"全部分景点")) {
					isDownloadAvailable = true;
				}
			}
		}
		return isDownloadAvailable;
	}

	public void ChooseLine(View v) {
		Map<String, Object> guidlineMap = new HashMap<String, Object>();
		guidlineMap.put("guid_sc_guidline_scenicid",
				AppState.scenicId);
		guidlineMap.put("guid_sc_guidline_scenicname",
				AppState.scenicName);
		Intent ItLine = new Intent(this, ChooseLineActivity.class);
		startActivity(ItLine);
	}

	public void ChooseSigns(View v) {
		Intent ItLine = new Intent(this, ChooseSignsActivity.class);
		startActivity(ItLine);
	}

	/**
	 * Rebuilds AppState.overlaySpots from MapCache.spots with the same "43"/"57" filter;
	 * VoiceActivity uses this list as its play list.
	 */
	protected void buildOverlayList() {
		AppState.overlaySpots.clear();
		for (ScenicSpot spot : MapCache.spots) {
			String type = spot.getTypeId();

			if ("43".equals(type) || "57".equals(type)) {

				OverlaySpot overlayItem = new OverlaySpot(
						spot.getShortIntro(), spot.getVoice0(), spot.getVoice1());
				AppState.overlaySpots.add(overlayItem);

			}
		}
	}

	/**
	 * 获取景点信息
	 * */
	protected void loadSpotData() {
		// Network state is passed to SpotUtil.getSpots together with the scenic id.
		boolean netAvailable = NetUtil.isNetworkAvailable(this);
		try {
			spots = SpotUtil.getSpots(netAvailable,
					AppState.scenicId);
		} catch (Exception ex) {
			ex.printStackTrace();
			handler.sendEmptyMessage(3);
		}

		if (spots != null && spots.size() > 0) {
			filterSpots();
			handler.sendEmptyMessage(1);

		} else {
			handler.sendEmptyMessage(1);
		}
		return;
	}

	
	
	public void loadMapBitmap() {
		System.gc();
		File file = null;
			try {
				file = FileUtil
						.getMapFile(NetUtil.isNetworkAvailable(this),
								AppState.scenicId);
				
				if (file != null) {
					String path = file.getAbsolutePath();
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Asks the decoder for 16-bit ARGB_4444 pixels to cut the memory used by a
					// large map image.
					options.inPreferredConfig = Bitmap.Config.ARGB_4444;
					BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
					try {
						mapBitmap = BitmapFactory.decodeStream(in, null, options);
					} finally {
						in.close();
					}
					// An undecodable file is deleted and MapCache.cachedMap cleared; any exception
					// while reading does the same.
					if (mapBitmap == null) {
						file.delete();
						MapCache.cachedMap = null;
					}
				}
			} catch (Exception ex) {
				if(file!=null)
					file.delete();
				MapCache.cachedMap = null;
				
			}

			// Message 0 is posted only for a decoded bitmap; otherwise the map is drawn later by
			// showMap with a null bitmap.
			if (mapBitmap != null) {
				handler.sendEmptyMessage(0);
			} else {
				MapCache.cachedMap = null;
			}
	}

	/**
	 * 加载静态地图
	 * 
	 * */
	@SuppressWarnings("deprecation")
	protected synchronized void showMap() {
		// Called on the main thread from handler; with no spots the bitmap is still shown, without
		// markers.
		if (MapCache.spots != null
				&& MapCache.spots.size() != 0) {
			try {
				ScenicSpot[] spots = new ScenicSpot[MapCache.spots
				                             						.size()];
			
				MapCache.spots.toArray(spots);
				
				mapView.setData(spots, mapBitmap);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			mapView.setData(null, mapBitmap);
		}
	}
	
	

	/**
	 * 景点概况按钮
	 * */
	public void detail(View v) {
		boolean internet = NetUtil.isNetworkAvailable(this);
		if (internet) {
			Intent ItGXKdetail = new Intent(this, ScenicDetailActivity.class);
			startActivity(ItGXKdetail);
		} else {
			ToastUtil.show(this, R.string.neterror);
		}

	}

	/**
	 * 下载按钮
	 * */
	public void download(View v) {
		MobclickAgent.onEvent(this, "load");
		// The button does nothing until spot data has loaded.
		if (spots != null && spots.size() > 0) {
			
			// When the package is already complete, the button switches to the finished image and
			// is disabled instead of downloading again.
			if(downloaded){
				ImageButton b = (ImageButton) findViewById(R.id.download);
				b.setBackgroundResource(R.drawable.apps_down_finish);
				b.setEnabled(false);
				
				return;
			} 
		
			
			boolean internet = NetUtil.isNetworkAvailable(this);
			if (internet) {
				// No download starts here; after login succeeds, onLoginSuccess calls
				// startDownloadService.
				denglu(true);
			} else {
				ToastUtil.show(this, R.string.neterror);
			}
		}
		
		
		
	}

	@Override
	public void onLoginSuccess() {
		startDownloadService();
	}

	
	/**
	 * 放大按钮
	 * */
	public void expand(View v) {
		mapView.expand();
	}

	/**
	 * 返回按钮
	 * */
	public void fanhui(View v) {
		finish();
	}

	/**
	 * 跳转到星空图按钮
	 * */
	public void goToStarMap(View v) {
		Intent starmap = new Intent(this, StarMapActivity.class);
		startActivity(starmap);

	}

	/**
	 * 缩小按钮
	 * */
	public void narrow(View v) {
		mapView.narrow();
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.static_map);
		mapView = (StaticMapView) findViewById(R.id.staticMapFL); 
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver registered in init must be unregistered here, or the activity leaks it.
		unregisterReceiver(downloadReceiver);// 取消监听
		/** 释放bitmap所占的资源 */
		if (mapBitmap != null) {
			// Recycling frees the map pixels at once rather than waiting for garbage collection.
			mapBitmap.recycle();
			mapBitmap = null;

		}
		if (mapBitmap != null && !mapBitmap.isRecycled()) {
			mapBitmap.recycle();
		}

		if (mapView != null) {
			// Clearing mapView makes handler ignore late worker messages.
			mapView = null;
		}

	}



	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}


	
	
}
