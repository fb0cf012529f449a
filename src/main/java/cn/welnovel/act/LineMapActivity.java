/*
 * Shows the tourist spots of one route over a scenic area's base map. onCreate resets the shared
 * ConfigL lists, loads the marker bitmaps into ConfigM once, then shows a spinner and reads the
 * base map on a background thread. The handler, bound to the main thread, starts the spot request,
 * then dismisses the spinner and hands the spots to LineMapView. Parsed spots go from pointList
 * into ConfigL.lists, which showMapView turns into the array the view draws. Button handlers open
 * related screens, zoom the map, or start the voice download after login.
 */
package cn.welnovel.act;

import android.app.ProgressDialog;
import android.content.Intent;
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
import cn.welnovel.domain.LPoint;
import cn.welnovel.domain.Voice;
import cn.welnovel.global.Config;
import cn.welnovel.global.ConfigL;
import cn.welnovel.global.ConfigM;
import cn.welnovel.interfaces.LoginSuccessListener;
import cn.welnovel.service.MusicService;
import cn.welnovel.util.FileUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.LineMapView;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartcity.homeui.activity.ScenicDetailActivity;

/**
 * @todo 路线图界面
 */
public class LineMapActivity extends BaseLoginActivity implements
		LoginSuccessListener {

	/**
	 * @attribute 控件
	 */
	private LineMapView mapView;

	/**
	 * @attribute 数据加载是的进度条
	 */
	private ProgressDialog initDialog;

	/**
	 * @attribute 当前场景的基本地图
	 */
	private Bitmap mapBK_base;

	private List<LPoint> pointList;

	public final static int HANDLER_SHOW_BASE_MAP = 0;

	public final static int HANDLER_SHOW_POS_LIST = 1;

	private final static int UPDATE_DOWNLOAD_STATUS = 2;

	public final static int NET_ERROR = 3;
	public final static int NO_DATA = 4; // 无网络数据
	/**
	 * Built while the activity is constructed on the main thread, so background threads post
	 * message codes here to touch dialogs and views safely.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The base map is ready, so the second stage, fetching the route's spots, starts from
			// the main thread.
			case HANDLER_SHOW_BASE_MAP:
				getPosListData();
				break;

			case HANDLER_SHOW_POS_LIST:
				initDialog.dismiss();
				showMapView();
				break;
			case NET_ERROR:
				MyToast.showToast(LineMapActivity.this, R.string.neterror);
				if (initDialog != null) {
					initDialog.dismiss();
				}
				break;
			// A reply whose Success is negative ends the screen after the toast.
			case NO_DATA:
				MyToast.showToast(LineMapActivity.this,
						R.string.responseNodata);
				if (initDialog != null) {
					initDialog.dismiss();
				}
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.line_map);

		mapView = (LineMapView) findViewById(R.id.lineMapFL);

		initData();
	}

	private void initData() {
		TextView titleTV = (TextView) findViewById(R.id.title);
		titleTV.setText(Config.scenicName);
		// Makes this activity the inherited loginListener; onLoginSuccess below then starts the
		// voice download.
		loginListener = this;
		// 初始化集合
		ConfigL.lists = new ArrayList<LPoint>();
		ConfigL.vs = new ArrayList<Voice>();
		// 读取各种资源。
		readRes();
		// 请求数据
		doNetGetData();

	}

	/**
	 * Rebuilds ConfigL.vs with one Voice per entry in ConfigL.lists, in the same order, each with
	 * an empty fourth field and a false flag.
	 */
	protected void getVs() {
		ConfigL.vs.clear();
		for (LPoint l : ConfigL.lists) {
			Voice v = new Voice(l.getSpId(), l.getSpName(), l.getImageUrl(), "",
					false);
			ConfigL.vs.add(v);
		}
	}

	/**
	 * 开启线程加载数据
	 */
	private void doNetGetData() {
		initDialog = new ProgressDialog(LineMapActivity.this);
		initDialog.setMessage("数据加载中......");
		initDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		initDialog.show();
		// getPicture only posts a message, so the handler, not this thread, continues the load.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getPicture();
			}
		}).start();

	}

	protected void getPosListData() {
		// Without a connection only the spinner is dismissed and no request is sent.
		boolean hasNetConnection = GetNetworkInfo.getNetwork(this);
		// 取数据之前先判断是否有联网
		if (!hasNetConnection) {
			MyToast.showToast(LineMapActivity.this, R.string.neterror);
			if (initDialog != null) {
				initDialog.dismiss();
			}
		} else {
			new Thread(new Runnable() {

				@Override
				public void run() {
					String params = "";
					try {
						String lineId = getIntent()
								.getStringExtra("lineid");
						// The request wraps scenicId and the intent's "lineid" extra under Data,
						// beside the module and method names the service dispatches on.
						JSONObject obj2 = new JSONObject();
						obj2.put("scenicId", Config.scenicId); // 景区id
						obj2.put("touristlineid", lineId); // 线路id
						JSONObject obj = new JSONObject();
						obj.put("RCode", "YOUR_RCODE");
						obj.put("ClientType", "1");
						obj.put("Module", "scenic");
						obj.put("Method", "GetTouristSpots");
						obj.put("Data", obj2);
						params = obj.toString();
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// Runs on the worker thread because the call blocks on the network.
					String reuslt = HolidayWebServiceHelper.get(params);
					Log.e("point", "reuslt = " + reuslt);
					// An empty reply is reported to the handler as a network error.
					if (!"".equals(reuslt)) {
						try {
							JSONObject obj = new JSONObject(reuslt);
							// A missing Success field reads as 0 and counts as data.
							int success = obj.optInt("Success");
							if (success >= 0) {// 有数据

								// Data arrives as a string field that holds a JSON array, so it is
								// parsed a second time.
								JSONArray dataArray = new JSONArray(
										obj.optString("Data"));
								if (dataArray.length() > 0) {
									pointList = new ArrayList<LPoint>();
									JSONObject itemObj;
									String SpotName,XCoordStr,YCoordStr;
									LPoint ponit;
									int SpotId;
									float XCoord,YCoord;
									for (int i = 0, length = dataArray
											.length(); i < length; i++) {
										itemObj = dataArray.optJSONObject(i);
										ponit = new LPoint();
										// A spot lacking SpotId, SpotName, XCoord or YCoord throws
										// JSONException, which ends parsing of the whole reply
										// and is reported as a network error.
										SpotId = itemObj.getInt("SpotId");
										ponit.setSpId(SpotId);
										SpotName = itemObj.getString("SpotName");
										ponit.setSpName(SpotName);
										ponit.setSumb(""
												+ itemObj.optInt("OrderNumber"));
										XCoordStr = itemObj.getString("XCoord");
										YCoordStr = itemObj.getString("YCoord");
										// Spots with an empty XCoord or YCoord are left out of
										// pointList instead of failing the reply.
										if (XCoordStr != null
												&& !"".equals(XCoordStr)
												&& YCoordStr != null
												&& !"".equals(YCoordStr)) {
											XCoord = Float.valueOf(XCoordStr);
											ponit.setxCoord(XCoord);
											YCoord = Float.valueOf(YCoordStr);
											ponit.setyCoord(YCoord);
											pointList.add(ponit);// 添加到景点数据集合
										}
									}
								}
								// Both branches show the map; with no spots ConfigL.lists stays
								// empty and the view gets only the base map.
								if (pointList != null && pointList.size() > 0) {
									filerList();
									handler.sendEmptyMessage(HANDLER_SHOW_POS_LIST);
								} else {
									handler.sendEmptyMessage(HANDLER_SHOW_POS_LIST);
								}
							} else {
								handler.sendEmptyMessage(NO_DATA);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(NET_ERROR);
						}
					} else {
						handler.sendEmptyMessage(NET_ERROR);
					}
				}
			}).start();
		}

	}

	/**
	 * Copies the shared base map into this activity; if ConfigM.mapBK is null no message is
	 * posted.
	 */
	public void getPicture() {
		mapBK_base = ConfigM.mapBK;

		if (mapBK_base != null) {
			handler.sendEmptyMessage(HANDLER_SHOW_BASE_MAP);
		}
	}

	/**
	 * Copies pointList into ConfigL.lists, scaling each coordinate by ConfigM.scale, which is
	 * reset to 1 so values pass unchanged.
	 */
	private void filerList() {
		ConfigM.scale = 1.0f;
		ConfigL.lists.clear();
		float xxx, yyy;
		for (LPoint list : pointList) {
			xxx = (list.getxCoord() * ConfigM.scale);
			yyy = (list.getyCoord() * ConfigM.scale);
			// Drops spots at coordinate 0; for example x=120.5, y=80 is kept as (120.5, 80) with a
			// third value of 120.5 minus ConfigM.disa.
			if (xxx != 0 && yyy != 0) {
				String sumb = list.getSumb();
				int spotId = list.getSpId();
				String spotName = list.getSpName();
				String imageUrl = list.getImageUrl();
				ConfigL.lists.add(new LPoint(spotId, spotName, imageUrl, sumb,
						xxx, yyy, xxx - ConfigM.disa, yyy));
			}
		}
		handler.sendEmptyMessage(UPDATE_DOWNLOAD_STATUS);

	}

	/**
	 * Passes null rather than an empty array when there are no spots.
	 */
	protected void showMapView() {
		if (mapView == null) {
			return;
		}
		if (ConfigL.lists == null || ConfigL.lists.size() == 0) {
			// 景点集合为空
			mapView.initData(null, mapBK_base);
		} else {
			LPoint[] pArray = new LPoint[ConfigL.lists.size()];
			ConfigL.lists.toArray(pArray);
			mapView.initData(pArray, mapBK_base);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A reply arriving after destruction reaches showMapView, whose null check then skips the
		// view.
		if (mapView != null) {
			mapView = null;
		}
	}

	/**
	 * Each bitmap is decoded only while its ConfigM field is null, so later screens reuse the
	 * shared copies.
	 */
	private void readRes() {
		if (ConfigM.posloc == null) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.voice_mapicon);
			ConfigM.posloc = bitmap;
			// The marker's pixel size is stored next to the bitmap for code that places markers.
			ConfigM.pw = ConfigM.posloc.getWidth();
			ConfigM.ph = ConfigM.posloc.getHeight();
		}
		if (ConfigM.windows == null) {
			InputStream poswindows = getResources().openRawResource(
					R.raw.voice_mapiconalert);
			BitmapDrawable bmpwindows = new BitmapDrawable(poswindows);
			ConfigM.windows = bmpwindows.getBitmap();
			try {
				poswindows.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (ConfigM.windowsbg == null) {
			InputStream poswindowsbg = getResources().openRawResource(
					R.raw.voice_mapiconalert0);
			BitmapDrawable bmpwindowsbg = new BitmapDrawable(poswindowsbg);
			ConfigM.windowsbg = bmpwindowsbg.getBitmap();
			try {
				poswindowsbg.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * @todo 跳转到星图界面
	 * @param v
	 */
	public void goToStarMap(View v) {
		Intent intent = new Intent(this, StarMapActivity.class);
		startActivity(intent);
	}

	/**
	 * @todo 跳转到选择特征
	 * @param v
	 */
	public void ChooseSigns(View v) {
		Intent intent = new Intent(this, ChooseSignsActivity.class);
		startActivity(intent);
	}

	/**
	 * @todo 跳转到选择线路
	 * @param v
	 */
	public void ChooseLine(View v) {
		Map<String, String> guid_sc_guidline = new HashMap<String, String>();
		guid_sc_guidline.put("guid_sc_guidline_scenicid", Config.scenicId);
		guid_sc_guidline.put("guid_sc_guidline_scenicname", Config.scenicName);
		Intent intent = new Intent(this, ChooseLineActivity.class);
		startActivity(intent);
	}

	/**
	 * @todo 跳转到景区详情界面
	 * @param v
	 */
	public void detail(View v) {
		// The detail screen is opened only while a connection exists.
		boolean hasNetConnection = GetNetworkInfo.getNetwork(this);
		if (hasNetConnection) {
			Intent intent = new Intent(this, ScenicDetailActivity.class);
			startActivity(intent);
		} else {
			MyToast.showToast(this, R.string.neterror);
		}
	}

	@Override
	public void onLoginSuccess() {
		// Login completion is what triggers the voice download.
		xiazai();
	}

	/**
	 * @todo 返回
	 */
	public void fanhui(View view) {
		finish();
	}

	/**
	 * @todo 启动语音下载服务
	 */
	private void xiazai() {

		// Needs Config.SDFLAG set; the "isServiceRunning" preference then keeps a second tap from
		// starting MusicService again while it is stored as "true".
		if (Config.SDFLAG) {
			if (!"true".equals(Config.PREFERENCESLOGIN
					.read("isServiceRunning"))) {
				Toast.makeText(this, "正在下载,请不要退出客户端",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, MusicService.class);
				intent.putExtra("page", "linemap");
				startService(intent);
				// Saved right after startService so the next tap sees the service as running.
				Config.PREFERENCESLOGIN.save("isServiceRunning", "true");
			} else {
				Toast.makeText(this, "下载服务已经开启,请等待当前任务完成",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			MyToast.showToast(this, "sd卡不能正确使用,不能下载本地");
		}

	}

	/**
	 * 返回当前景区的语音是否已下载到本地
	 * 
	 * @return
	 */
	@SuppressWarnings("unused")
	private boolean isDownload() {
		// True only when the "download_v_" preference for this scenicId is "1" and FileUtil finds
		// the voice files for the whole area.
		boolean z = false;
		if (Config.PREFERENCESLOGIN != null) {
			String isd = Config.PREFERENCESLOGIN.read("download_v_"
					+ Config.scenicId);
			if (isd != null && "1".equals(isd)
					&& FileUtil.isExistVoice(Config.scenicName,
							Config.scenicId, "全部分景点")) {
				z = true;
			}
		}
		return z;
	}

	public void expand(View v) {
		// Zooming is delegated to the view, which keeps its own scale.
		mapView.expand();
	}

	public void narrow(View v) {
		mapView.narrow();
	}
}
