/*
 * Shows a scenic area's line map with its sign markers and offers an offline download of the map.
 * init registers a receiver for "linemap" broadcasts, loads the marker icons into the shared
 * MapCache statics and starts LineMapDataLoader on a worker thread. On that thread loadLines
 * fetches the lines, processLines turns them into MapData.signs and buildSpots builds
 * MapData.spots. Progress goes back to LineMapHandler as numbered messages. The download button
 * needs loaded lines, then goes through denglu(true), and onLoginSuccess starts MusicService with
 * page "linemap".
 */
package cn.welnovel.act.voice;

import android.app.ProgressDialog;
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
import cn.welnovel.callback.LoginCallback;
import cn.welnovel.domain.MapSign;
import cn.welnovel.domain.OverlaySpot;
import cn.welnovel.receiver.DownloadCompleteReceiver;
import cn.welnovel.service.MusicService;
import cn.welnovel.view.LineMapView;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 景区地图线路
 * 
 * 
 */
public class LineMapActivity extends BaseLoginActivity implements LoginCallback {
	private LineMapView mapView; // 地图
	private Bitmap mapBitmap; // 地图图片
	private List<MapSign> lines; // 线路
	private DownloadCompleteReceiver downloadReceiver;// 下载状态
	/**
	 * Only download() reads this flag. When it is true the button is shown as finished and
	 * disabled instead of starting another download.
	 */
	boolean downloaded = false; // 是否已经下载
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.line_map);
		mapView = (LineMapView) findViewById(R.id.lineMapFL);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 设置title
		((TextView) findViewById(R.id.title)).setText(cn.welnovel.util.StringUtil.formatTitle(cn.welnovel.data.AppState.scenicName));
		// Registers this activity as the login callback, so a successful denglu leads to
		// onLoginSuccess and the download.
		loginCallback = this;
		// Replaces the shared static lists each time the activity is created, dropping any signs
		// and spots left from an earlier map.
		cn.welnovel.data.MapData.signs = new ArrayList<MapSign>();
		cn.welnovel.data.MapData.spots = new ArrayList<OverlaySpot>();

		// 下载状态接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction("linemap");
		downloadReceiver = new DownloadCompleteReceiver(
				new LineMapDownloadListener(this));
		// This registration is paired with unregisterReceiver in onDestroy.
		registerReceiver(downloadReceiver, filter);

		// 加载标注图标
		loadMarkerIcons();
		// Marker icons are decoded on the UI thread before the loader thread starts.
		loadData();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("数据加载中......");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();

		// The thread reports back only through handler messages, so UI work stays on the main
		// thread.
		new Thread(new LineMapDataLoader(this)).start();
	}

	/**
	 * 为了判断是否下载过
	 */
	final void checkDownloaded() {
		new Thread(new LineMapDownloadChecker(this)).start();
	}

	/**
	 * 处理数据
	 */
	private void processLines() {
		// 按比例适配标注物位置
		float density = cn.welnovel.data.MapCache.scale = 1.0F;
		// Clears the shared list before refilling it, so reloading does not duplicate markers.
		cn.welnovel.data.MapData.signs.clear();
		for (MapSign sign : lines) {
			float longitude = sign.getLongitude();
			float latitude = sign.getLatitude();
			longitude = longitude * density;
			latitude = latitude * density;
			// A sign with either coordinate equal to zero is dropped and gets no marker.
			if (longitude != 0 && latitude != 0) {
				String id = sign.getId();
				String scenicid = sign.getScenicId();
				String name = sign.getName();
				String type = sign.getType();
				// The last two arguments are the icon position: x is moved left by
				// MapCache.iconOffset and y is unchanged. For example, longitude 300 with an
				// offset of 10 gives 290.
				MapSign markPoint = new MapSign(scenicid, name, type, id,
						longitude, latitude, longitude - cn.welnovel.data.MapCache.iconOffset,
						latitude);
				cn.welnovel.data.MapData.signs.add(markPoint);
			}
		}
		// Message 2 means the signs are processed. The spots are built after it on this same
		// worker thread.
		handler.sendEmptyMessage(2); // 地图数据处理完成
		buildSpots(); // 生成热点数据
	}

	/**
	 * 加载地图标注物图标
	 * 
	 */
	private void loadMarkerIcons() {
		Resources resource = getApplicationContext().getResources();
		// Each icon is decoded only while its static slot is null, so it is loaded once per
		// process and shared by later instances.
		if (cn.welnovel.data.MapCache.normalIcon == null) {
			// 常规
			InputStream is2 = resource
					.openRawResource(R.drawable.voice_mapicon);
			cn.welnovel.data.MapCache.normalIcon = (new BitmapDrawable(is2)).getBitmap();
			closeQuietly(is2);
			// The icon size is taken from the normal icon only.
			cn.welnovel.data.MapCache.iconWidth = cn.welnovel.data.MapCache.normalIcon.getWidth();
			cn.welnovel.data.MapCache.iconHeight = cn.welnovel.data.MapCache.normalIcon.getHeight();
		}
		if (cn.welnovel.data.MapCache.activeIcon == null) {
			// 激活
			InputStream is = resource
					.openRawResource(R.raw.voice_mapiconalert);
			cn.welnovel.data.MapCache.activeIcon = (new BitmapDrawable(is)).getBitmap();
			closeQuietly(is);
		}
		if (cn.welnovel.data.MapCache.dimmedIcon == null) {
			// 降低
			InputStream is2 = resource
					.openRawResource(R.raw.voice_mapiconalert0);
			cn.welnovel.data.MapCache.dimmedIcon = (new BitmapDrawable(is2)).getBitmap();
			closeQuietly(is2);
		}
	}

	/**
	 * Closes a stream and prints any IOException instead of throwing it, so callers in finally
	 * blocks are not interrupted.
	 */
	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 下载
	 * 
	 * @param view
	 */
	public void download(View view) {
		MobclickAgent.onEvent(LineMapActivity.this, "load");
		// Does nothing while lines is null or empty, that is, before the loader succeeds or after
		// it failed.
		if (lines != null && lines.size() > 0) {
			if (downloaded) {
				ImageButton imageButton = (ImageButton) findViewById(R.id.download);
				imageButton.setBackgroundResource(R.drawable.apps_down_finish);
				imageButton.setEnabled(false);
			} else {
				boolean isNet = cn.welnovel.util.NetworkUtil.isNetworkAvailable(this);
				if (isNet) {
					// With a network the login step runs first, and the download itself starts in
					// onLoginSuccess.
					denglu(true);
				} else {
					cn.welnovel.view.ToastUtil.show(LineMapActivity.this,
							R.string.neterror);
				}
			}
		}
	}

	/**
	 * 登录回调
	 */
	@Override
	public void onLoginSuccess() {
		startDownload();
	}

	/**
	 * 下载
	 */
	private void startDownload() {
		/**
		 * sd卡存在
		 */
		if (cn.welnovel.data.AppState.sdCardAvailable) {
			String istrue = cn.welnovel.data.AppState.settings
					.get("isServiceRunning");
			// Only the exact value "true" counts as running. null or any other value starts the
			// service and then sets the flag, so a second tap shows the "wait" toast instead.
			if (!"true".equals(istrue)) {
				Toast.makeText(LineMapActivity.this, "正在下载,请不要退出客户端",
						Toast.LENGTH_SHORT).show();
				// 开启后台服务
				Intent startintent = new Intent(LineMapActivity.this,
						MusicService.class);
				// The "page" value matches the "linemap" action this activity's receiver listens
				// for.
				startintent.putExtra("page", "linemap");
				startService(startintent);
				cn.welnovel.data.AppState.settings.put("isServiceRunning", "true");
			} else {
				Toast.makeText(LineMapActivity.this, "下载服务已经开启,请等待当前任务完成",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			cn.welnovel.view.ToastUtil.showMessage(LineMapActivity.this, "sd卡不能正确使用,不能下载本地");
		}
	}

	/**
	 * 地图是否已下载
	 */
	final boolean isDownloaded() {
		// Returns true only when AppState.settings holds "1" under "download_v_" plus the scenic
		// id and BitmapSaver reports the map saved under the name "全部分景点". For example, scenic id
		// 42 is looked up under "download_v_42".
		boolean result = false;
		if (cn.welnovel.data.AppState.settings != null) {
			String state = cn.welnovel.data.AppState.settings.get("download_v_"+cn.welnovel.data.AppState.scenicId);
			if (state != null && "1".equals(state)) {
				boolean mapExist = cn.welnovel.util.BitmapSaver.isMapSaved(
						cn.welnovel.data.AppState.scenicName,cn.welnovel.data.AppState.scenicId,
						"全部分景点");
				if (mapExist) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * 选择线路
	 */
	public void ChooseLine(View view) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid_sc_guidline_scenicid", cn.welnovel.data.AppState.scenicId);
		map.put("guid_sc_guidline_scenicname", cn.welnovel.data.AppState.scenicName);
		Intent intent = new Intent(LineMapActivity.this, ChooseLineActivity.class);
		startActivity(intent);
	}

	/**
	 * 选择景点
	 */
	public void ChooseSigns(View view) {
		Intent intent = new Intent(LineMapActivity.this,
				ChooseSignsActivity.class);
		startActivity(intent);
	}

	/**
	 * 生成热点数据
	 */
	protected void buildSpots() {
		// Rebuilds the spots from scratch, one per sign and in the same order as MapData.signs.
		cn.welnovel.data.MapData.spots.clear();
		for (MapSign sign : cn.welnovel.data.MapData.signs) {
			OverlaySpot item = new OverlaySpot(sign.getScenicId(), sign.getName(), sign.getType());
			cn.welnovel.data.MapData.spots.add(item);

		}
	}

	/**
	 * 处理线路数据
	 */
	protected void loadLines() {
		boolean isNet = cn.welnovel.util.NetworkUtil.isNetworkAvailable(this);
		try {
			// Can be null when the intent carries no "lineid" extra.
			String lineId = getIntent().getStringExtra("lineid");
			lines = cn.welnovel.util.LineDataLoader.loadLines(isNet,
					cn.welnovel.data.AppState.scenicId, lineId);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(3); // 线路数据加载失败
			return;
		}

		// Both branches send message 1. When there are lines, processLines runs first and has
		// already sent message 2.
		if (lines != null && lines.size() > 0) {
			processLines();
			handler.sendEmptyMessage(1); // 获取线路数据完毕
		} else {
			handler.sendEmptyMessage(1); // 获取线路数据完毕
		}
	}

	/**
	 * 获取地图图片
	 */
	public void loadMapImage() {
		File file = null;
		InputStream in = null;
		// Reuses the shared cached bitmap while it is not recycled. Otherwise the map is decoded
		// from the file that BitmapSaver returns.
		if (cn.welnovel.data.MapCache.mapBitmap != null && !cn.welnovel.data.MapCache.mapBitmap.isRecycled()) {
			mapBitmap = cn.welnovel.data.MapCache.mapBitmap;
		} else {
			try {
				// 查看图片是否存在
				file = cn.welnovel.util.BitmapSaver.getMapFile(
						cn.welnovel.util.NetworkUtil.isNetworkAvailable(this),
						cn.welnovel.data.AppState.scenicId);
				if (file != null) {
					String path = file.getAbsolutePath();
					in = new BufferedInputStream(new FileInputStream(file));
					mapBitmap = android.graphics.BitmapFactory
							.decodeStream(in);
					// A file that exists but does not decode is deleted, so a later call does not
					// find the same unreadable file again.
					if (mapBitmap == null) {
						file.delete();
						// 图片存在，但是为空
					}
				}
			} catch (Exception e) {
				// Any exception while reading also deletes the file, and the stream is still
				// closed in finally.
				if (file != null) {
					file.delete();
				}
			} finally {
				closeQuietly(in);
			}
		}
		// Message 0 is sent only when a bitmap was obtained. When there is none, no message is
		// sent at all.
		if (mapBitmap != null ) {
			// 地图图片已经获取
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * 初始化地图数据
	 * 
	 */
	protected void showMap() {
		if (cn.welnovel.data.MapData.signs != null
				&& cn.welnovel.data.MapData.signs.size() != 0) {
			// Copies the shared list into an array for the view. A null or empty list passes null
			// signs along with the bitmap.
			MapSign[] signs = new MapSign[cn.welnovel.data.MapData.signs
					.size()];
			cn.welnovel.data.MapData.signs.toArray(signs);
			mapView.setData(signs, mapBitmap);
		} else {
			mapView.setData(null, mapBitmap);
		}
	}

	/**
	 * Created with the instance, before onCreate, so it exists before any loader thread can post
	 * to it.
	 */
	Handler handler = new LineMapHandler(this);

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void fanhui(View view) {
		finish();
	}

	/**
	 * 前往星图页面
	 * 
	 * @param view
	 */
	public void goToStarMap(View view) {
		Intent intent = new Intent(LineMapActivity.this, StarMapActivity.class);
		startActivity(intent);
	}

	/**
	 * 放大
	 * 
	 * @param view
	 */
	public void expand(View view) {
		mapView.expand();
	}

	/**
	 * 缩小
	 * 
	 * @param view
	 */
	public void narrow(View view) {
		mapView.narrow();
	}

	/**
	 * 景点详情
	 * 
	 * @param view
	 */
	public void detail(View view) {
		if (cn.welnovel.util.NetworkUtil.isNetworkAvailable(this)) {
			// 跳转到景点详细页面
			Intent intent = new Intent(this, ScenicDetailActivity.class);
			startActivity(intent);
		} else {
			cn.welnovel.view.ToastUtil.show(this,
					R.string.neterror);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(downloadReceiver);// 下载接收器
		/**
		 * 释放地图视图
		 */
		if (mapView != null) {
			// Dropping the view reference after the receiver is unregistered releases the map view
			// held by this activity.
			mapView = null;
		}
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
