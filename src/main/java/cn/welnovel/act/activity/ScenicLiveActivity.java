/*
 * Shows a live camera stream for a scenic spot above a paged list of visitor comments, with a box
 * for posting a new comment. onCreate runs init, initView, initListener and initData in that
 * order; initData reads the intent extras, fetches camera details on a worker thread, builds the
 * stream path from a cached prefix plus sn only on Wi-Fi, and loads the first comment page. Worker
 * threads never touch views: they post message codes to the single Handler, which updates the
 * list, the camera status and the clock on the main thread. Player callbacks drive the buffering
 * indicator and reconnects. Orientation events and the fullscreen button resize the player through
 * doVideoFix, while the refresh flag and pageNo are shared by pull-to-refresh, load-more, the
 * request builder and the handler.
 */
package cn.welnovel.act.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.domain.VidiconInfo;
import cn.welnovel.global.Config;
import cn.welnovel.util.DensityUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.StreamTools;
import cn.welnovel.view.AspectLayout;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pili.pldroid.player.widget.VideoView;
import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.live.hotspotfrag.Hotspot;
import smartcity.live.hotspotfrag.HotspotAdapter;
import smartcity.live.hotspotfrag.HotspotList;
import smartcity.mineui.activity.BaseActivity;
import smartcity.mineui.bean.UserConfig;
import smartcity.util.Common;
import smartcity.util.FastJsonUtil;
import smartcity.util.LocationAddress;
import smartcity.util.LogUtils;
import smartcity.util.StringUtils;
import smartcity.util.saop.ToolSOAP;
import smartcity.view.pulltorefresh.PullToRefreshLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 景区直播页面activity界面
 */
public class ScenicLiveActivity extends BaseActivity implements IMediaPlayer.OnCompletionListener,
		IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener,
		PullToRefreshLayout.OnRefreshListener, TextWatcher {
	/** 网络错误后重新连接的延迟 */
	private int mReqDelayMills = 3000;
	/**
	 * Bound to the adapter in initData; the GET_HOTSPOT_SUCCESS case binds a new adapter whenever
	 * the adapter field was set to null to force a rebuild.
	 */
	private ListView listview;
	/** 热议列表的适配器 */
	private HotspotAdapter adapter;
	/** 热议列表数据源 */
	private List<Hotspot> mDatas = new ArrayList<Hotspot>();
	/** 热议列表list对象 */
	private ArrayList<Hotspot> listbean;
	/** 页数 */
	private int pageNo = 1;
	/**
	 * Read from the response's PageInfo; onLoadMore compares the incremented pageNo against it to
	 * decide whether another page can be requested.
	 */
	private int totalPages = 0;
	/**
	 * Total comment count from the server; zero or less switches the screen to the empty view in
	 * both list cases of the handler.
	 */
	private int recordCount = 0;
	/** 是否刷新的标志位 */
	private boolean refresh = true;
	/**
	 * Shown in place of the refresh layout whenever recordCount is zero or less.
	 */
	private LinearLayout nodata;
	private TextView data_empty_message;
	/**
	 * Created in init on the main thread, so every message posted from a worker thread is handled
	 * on the UI thread.
	 */
	private Handler handler;
	private Button btn_comment;
	private EditText et_comment_content;
	/** 判断是否需要进度活动的标志位 */
	private boolean flag = true;
	/**
	 * Used as an InputFilter length cap, so typed or pasted text in the comment box is cut at 100
	 * characters.
	 */
	private static final int MAXLENGTH = 100;
	private InputMethodManager im;
	/** 景区的纬度 */
	private String mLat;
	/** 景区的经度 */
	private String mLng;
	/** 摄像头id */
	private int id = 1;
	/** 景点的摄像头sn */
	private String sn;
	/** 判断无网络的情况下，提示用户去设置网络连接 */
	private static boolean netConnection;

	/**
	 * Flipped on every onConfigurationChanged call after the resize; the fullscreen button reads
	 * it to choose the target rotation, and doVideoFix reads it for the fallback height.
	 */
	private boolean isLandscape;
	/**
	 * Last sensor angle snapped by MyOrientationEventListener to 0, 90, 180 or 270; a value of 90
	 * makes the fullscreen button request sensor orientation instead of user landscape.
	 */
	private int mOrientation;
	private MyOrientationEventListener listener;

	private VideoView mVideoView;
	/** 渲染视频时图像比例  */
	private AspectLayout mAspectLayout;
	/** 播放链接 */
	private String mVideoPath;
	/** 播放完毕  */
	private boolean mIsCompleted;
	
	/** 监听网络状态变化 */
	private BroadcastReceiver myNetReceiver = new BroadcastReceiver() {
		// Acts only when a connectivity broadcast reports an available active network; a null or
		// unavailable network changes nothing. On Wi-Fi it hides the prompt and starts the stream.
		// On any other network type it pauses playback and shows the "继续播放" control, so the stream
		// resumes on mobile data only after a tap.
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				final NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isAvailable()) {
					netInfo.getTypeName();
					if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						iv_live_icon.setVisibility(View.VISIBLE);
						tv_live_prompt.setVisibility(View.GONE);
						tv_live_camera_state.setTextColor(getResources().getColor(
								R.color.ticketorerdlist));
						// The prefix is fetched from the service until one is cached; after that
						// the path is built locally from prefix plus sn.
						if (Config.GETCAMERASTREASMVIDEO == null) {
							getLiveLink();
						} else {
							mVideoPath = Config.GETCAMERASTREASMVIDEO + sn;
							mVideoView.setVideoPath(mVideoPath);
							mVideoView.requestFocus();
						}
					} else {
						// Pausing rather than stopping keeps the path set, so the continue tap or
						// a later Wi-Fi broadcast can start it again.
						mVideoView.pause();
						tv_live_prompt.setVisibility(View.VISIBLE);
						pb_live_buffer.setVisibility(View.INVISIBLE);
						tv_live_camera_state.setVisibility(View.VISIBLE);
						tv_live_camera_state.setText("继续播放");
						tv_live_camera_state.setTextColor(getResources().getColor(
								R.color.home_title_bg));
					}
				}
			}
		}        
	};

	/** 餐屏、横屏的布局控件 */
	private LinearLayout ll_live;
	private FrameLayout fl_live_container;
	private ImageView iv_live_icon;
	/** 景区标题 */
	private TextView tvLiveTitle;
	/** 景点在线的人数 */
	private TextView tv_live_num;
	/** 底部栏景点logo */
	private ImageView iv_logo;
	/** 底部栏系统时间 */
	private TextView tv_live_system_time;
	/** 摄像机在线不在线状态 */
	private TextView tv_live_camera_state;
	/** 全屏按钮 */
	private ImageView iv_live_fullscreen;
	/** 视频加载进度条 */
	private ProgressBar pb_live_buffer;
	/** 标题栏下面容器 */
	private LinearLayout ll_title_container;
	/** 标题栏容器 */
	private RelativeLayout rl_title;
	/** 网络提示*/
	private TextView tv_live_prompt;

	/** 视频宽度 */
	private int width;
	/** 视频高度 */
	private int height;

	/**
	 * Build.MODEL, compared in initData against fixed model strings to hard-set the player size
	 * and the soft-input mode.
	 */
	private String model;

	/** 当前位置 */
	private String position;
	/**
	 * Shared instance from the application object; used only to load the camera thumbnail into
	 * iv_live_icon.
	 */
	private ImageLoader loader;

	/** 显示屏幕分辨率的对象 */
	private DisplayMetrics dm;
	/** 摄像机详细的信息 */
	private VidiconInfo info;

	/** 下拉刷新、上拉加载更多布局 */
	private PullToRefreshLayout pRefreshLayout;
	/** 标题 */
	private String title;

	/**
	 * init must come first because it creates the handler that every callback started by initData
	 * posts to. initView must also run before initListener and initData, since both dereference
	 * the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scenic_live);
		init();
		initView();
		initListener();
		initData();
	}

	/**
	 * Sets up the services, screen metrics and handler that the later init steps rely on.
	 */
	private void init() {
		/** 获取输入法服务 */
		im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		//保存全局的ImageLoader对象，避免多次初始化同一个对象
		loader = BMapApiDemoApp.getImageLoader();
		//获取屏幕尺寸信息
		dm = getResources().getDisplayMetrics();
		//获取手机型号  
		model = Build.MODEL;
		//监听手机网络状态
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Paired with unregisterReceiver in onDestroy; the receiver stays active for the whole
		// life of the activity, including while it is stopped.
		registerReceiver(myNetReceiver, mFilter);
		// Must run before getCameraInfo, loadCommentData or LocationAddress start, since all of
		// them report back through this handler.
		getHandler();
	}

	/**
	 * Binds every view field; any view missing from the layout would leave its field null and fail
	 * later in initListener or initData.
	 */
	private void initView() {
		//景区标题
		tvLiveTitle = (TextView) findViewById(R.id.tv_live_title);
		//景区在线人数
		tv_live_num = (TextView) findViewById(R.id.tv_live_num);
		//子的餐屏图片
		iv_live_icon = (ImageView) findViewById(R.id.iv_live_icon);
		//父的餐屏ll布局
		ll_live = (LinearLayout) findViewById(R.id.ll_live_container);
		//父的容器大小
		fl_live_container = (FrameLayout) findViewById(R.id.fl_live_container);
		//视频渲染
		mAspectLayout = (AspectLayout) findViewById(R.id.aspect_layout);
		//视频播放
		mVideoView = (VideoView) findViewById(R.id.video_view);
		//底部logo
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		//底部系统时间
		tv_live_system_time = (TextView) findViewById(R.id.tv_live_system_time);
		//摄像头在线不在线状态
		tv_live_camera_state = (TextView) findViewById(R.id.tv_live_camera_state);
		//全屏按钮
		iv_live_fullscreen = (ImageView) findViewById(R.id.iv_live_fullscreen);
		//视频进度条
		pb_live_buffer = (ProgressBar) findViewById(R.id.pb_live_buffer);
		/** 标题栏下面容器 */
		ll_title_container = (LinearLayout) findViewById(R.id.ll_live_title_container);
		/** 标题栏容器 */
		rl_title = (RelativeLayout) findViewById(R.id.layout_title);
		/** 网络提示*/
		tv_live_prompt = (TextView) findViewById(R.id.tv_live_prompt);

		//热议数据
		listview = (ListView) findViewById(R.id.hotspot_list);
		//下拉刷新，上拉加载布局
		pRefreshLayout= ((PullToRefreshLayout)findViewById(R.id.refresh_view));
		// This activity answers both pull-down (onRefresh) and pull-up (onLoadMore) callbacks.
		pRefreshLayout.setOnRefreshListener(this);
		//无数据的界面
		nodata = (LinearLayout) findViewById(R.id.data_empty);
		data_empty_message = (TextView) findViewById(R.id.data_empty_message);
		//评论按钮
		btn_comment = (Button) findViewById(R.id.hotspot_comment_btn);
		//评论内容输入框
		et_comment_content = (EditText) findViewById(R.id.hotspot_comment_content);
		//输入字数的限制
		InputFilter[] company_filters = { new InputFilter.LengthFilter(MAXLENGTH) };
		// Replacing the filter array here removes any filters the layout had set on this field.
		et_comment_content.setFilters(company_filters);
	}

	/**
	 * Applies per-device layout tweaks, reads the intent, requests camera details, starts the
	 * stream on Wi-Fi, and loads the first comment page.
	 */
	private void initData() {

		// For this one model string, the container is forced to 720 px wide and 202 dp tall, and
		// the VideoView is given the same size.
		if("Coolpad 8675-HD".equals(model)){
			//设置父的容器的宽度和高度
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl_live_container.getLayoutParams();
			params.width = 720;
			params.height = DensityUtil.dip2px(getApplicationContext(), 202);
			fl_live_container.setLayoutParams(params);
			//实际播放视频的宽和高
			ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
			layoutParams.width = params.width;
			layoutParams.height = params.height;
			mVideoView.setLayoutParams(layoutParams);
			
		}
		// Same override for another model string, with 1080 px width and 221 dp height.
		if("VIE-AL10".equals(model)){
			//设置父的容器的宽度和高度
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl_live_container.getLayoutParams();
			params.width = 1080;
			params.height = DensityUtil.dip2px(getApplicationContext(), 221);
			fl_live_container.setLayoutParams(params);
			//实际播放视频的宽和高
			ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
			layoutParams.width = params.width;
			layoutParams.height = params.height;
			mVideoView.setLayoutParams(layoutParams);
		}
		// ADJUST_PAN pans the window instead of resizing it when the keyboard opens, keeping the
		// player height fixed.
		if (!TextUtils.isEmpty(model) && model.equals("M040")) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
		// The same pan mode also applies whenever Config.deviceHeight is 1920 or less.
		if (Config.deviceHeight <= 1920) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
		//获取前一界面传递过来的景区的经纬度
		getTransmitData();
		//得到摄像机详细的信息
		getCameraInfo();
		//得到直播链接（非Wi-Fi网络等用户点击继续播放）
		if (GetNetworkInfo.isWifi(this)) {
			// sn must already be read by getTransmitData above, because the stream path is the
			// cached prefix followed by sn.
			if (Config.GETCAMERASTREASMVIDEO == null) {
				getLiveLink();
			} else {
				mVideoPath = Config.GETCAMERASTREASMVIDEO + sn;
				mVideoView.setVideoPath(mVideoPath);
				mVideoView.requestFocus();
			}
		}
		//景区标题
		tvLiveTitle.setText(title);
		//设置没有数据的显示提醒语
		data_empty_message.setText("暂无游客发表评论！");
		//设置热议的适配器
		adapter = new HotspotAdapter(this, mDatas);
		// The adapter wraps mDatas, which the handler later clears or extends before notifying.
		listview.setAdapter(adapter);
		//当前用户所在位置
		position = Config.CITY_NAME;
		// With no cached city name, LocationAddress is asked for a location, and the handler's
		// GET_LOCATION case later stores the city in position. Comments submitted before that
		// arrives carry no Position.
		if (TextUtils.isEmpty(position)) {
			LocationAddress location = new LocationAddress(this,handler);
			location.getlocation();
		}
		//加载热议评论的数据,返回游客的发表的评论
		loadCommentData();
		//直播要主要配置和网络状态共同提供摄像头图像，所以检测是否连网了
		if (GetNetworkInfo.isWifi(this)) {
			// On Wi-Fi the stream is started here too, and the UI is switched to the playing
			// state.
			iv_live_icon.setVisibility(View.VISIBLE);
			tv_live_prompt.setVisibility(View.GONE);
			tv_live_camera_state.setTextColor(getResources().getColor(R.color.ticketorerdlist));
			if (Config.GETCAMERASTREASMVIDEO == null) {
				getLiveLink();
			} else {
				mVideoPath = Config.GETCAMERASTREASMVIDEO + sn;
				mVideoView.setVideoPath(mVideoPath);
				mVideoView.requestFocus();
			}
		} else {
			// Off Wi-Fi nothing is loaded; the thumbnail is hidden and the user must tap "继续播放" to
			// start the stream.
			iv_live_icon.setVisibility(View.GONE);
			tv_live_prompt.setVisibility(View.VISIBLE);
			pb_live_buffer.setVisibility(View.INVISIBLE);
			tv_live_camera_state.setText("继续播放");
			tv_live_camera_state.setTextColor(getResources().getColor(R.color.home_title_bg));						
		}
	}
	/**
	 * Asynchronous SOAP call that fetches the stream prefix. On failure nothing changes, so the
	 * prefix stays null and the next Wi-Fi broadcast or continue tap calls this again.
	 */
	private void getLiveLink() {
		String params = initParams();
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, params.toString(),
				new ToolSOAP.WebServiceCallBack() {
					@Override
					public void onSucced(String result) {
						LogUtils.e("getLiveLink", result);
						try {
							// The stream prefix is cached in Config. Once it is non-null, every
							// later path build reuses it instead of calling the service. An empty
							// "Data" is not cached, so a later attempt fetches the prefix again.
							String data = new JSONObject(result).optString("Data");
							if (TextUtils.isEmpty(data)) {
								return;
							}
							Config.GETCAMERASTREASMVIDEO = data;
							//sn码前面的链接
							mVideoPath = Config.GETCAMERASTREASMVIDEO + sn;
							// Runs in the service callback; the path is set once the prefix
							// arrives, regardless of which caller asked for it.
							mVideoView.setVideoPath(mVideoPath);
							mVideoView.requestFocus();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String result) {
					}
				});
	}
	/**
	 * Builds the request envelope with RCode, ClientType 0, Module, Method "getlivelink" and an
	 * empty Data object. If building fails, the empty string is returned and sent as is.
	 */
	private String initParams() {
		String params = "";
		try {
			JSONObject obj = new JSONObject();
			JSONObject obj2 = new JSONObject();
			obj2.put("RCode", "YOUR_RCODE");
			obj2.put("ClientType", 0);
			obj2.put("Module", "SmartTour");
			obj2.put("Method", "getlivelink");
			obj2.put("Data", obj);
			params = obj2.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	/** 初始化视频组件的监听 */
	private void initListener() {
		// Opens the map screen for this spot, passing the raw lat/lng strings from the intent plus
		// a live=true flag.
		tvLiveTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ScenicLiveActivity.this,ScenicMapActivity.class);
				intent.putExtra("lat", mLat);
				intent.putExtra("lng", mLng);
				intent.putExtra("live", true);
				startActivity(intent);
			}
		});
		// Created here but enabled only in onStart, and only when the sensor can detect
		// orientation.
		listener = new MyOrientationEventListener(this,SensorManager.SENSOR_DELAY_NORMAL);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnErrorListener(this);		
		mVideoView.setOnInfoListener(this);
		mVideoView.setOnPreparedListener(this);
		et_comment_content.addTextChangedListener(this);
		//全屏按钮
		iv_live_fullscreen.setOnClickListener(new View.OnClickListener() {
			// When already landscape, it shows the keyboard, locks portrait and resizes with the
			// two device dimensions in the opposite order from the landscape branch.
			public void onClick(View v) {				
				if (isLandscape) {					
					showInput();
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					doVideoFix(Config.deviceHeight,Config.deviceWidth);
				} else {					
					// SCREEN_ORIENTATION_SENSOR lets the current tilt choose the rotation; the
					// other branch hides the keyboard and requests user landscape.
					if (mOrientation == 90) {//反向横屏
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					} else {//正向横屏
						closeInput();
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
					}	
					doVideoFix(Config.deviceWidth,Config.deviceHeight);
				}
			}
		});
		//设置文本框的监听
		et_comment_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The button is disabled only for non-empty text that StringUtils.isNull reports
				// as empty after trimming; empty text keeps it enabled so the click handler can
				// warn.
				if (s.length() != 0 && StringUtils.isNull(s.toString().trim())) {
					btn_comment.setEnabled(false);
				} else {
					btn_comment.setEnabled(true);
				}
			}
		});
		//提交评论内容
		btn_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text produces a toast and forces the keyboard open; anything else is sent
				// as typed, without trimming.
				String content = et_comment_content.getText().toString();
				if (TextUtils.isEmpty(content)) {
					MyToast.showToast(ScenicLiveActivity.this, "评论内容为空！");
					if (im != null) {
						im.showSoftInput(et_comment_content, InputMethodManager.SHOW_FORCED);
					}
				} else {
					submitComment(content);
				}
			}
		});
		//网络不在线，继续播放按钮
		tv_live_camera_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches to the buffering UI and starts the stream on whatever network is
				// active, including mobile data.
				iv_live_icon.setVisibility(View.VISIBLE);
				tv_live_prompt.setVisibility(View.GONE);
				pb_live_buffer.setVisibility(View.VISIBLE);
				tv_live_camera_state.setText("正在缓冲");
				tv_live_camera_state.setTextColor(getResources().getColor(R.color.ticketorerdlist));
				if (Config.GETCAMERASTREASMVIDEO == null) {
					getLiveLink();
				} else {
					mVideoPath = Config.GETCAMERASTREASMVIDEO + sn;
					mVideoView.setVideoPath(mVideoPath);
					mVideoView.requestFocus();
				}
			}
		});
	}
	/**
	 * id falls back to 1 when the extra is missing, and title falls back to a fixed name when
	 * missing or empty; lat, lng and sn are taken as given.
	 */
	private void getTransmitData() {
		Intent intent = getIntent();
		mLat = intent.getStringExtra("lat");
		mLng = intent.getStringExtra("lng");
		id = intent.getIntExtra("id", 1);
		sn = intent.getStringExtra("sn");
		title = intent.getStringExtra("title");
		if (TextUtils.isEmpty(title)) {
			title = "风景智联";
		}
	}
	/**
	 * Worker thread sends a GET to Config.GETCAMERAINFO + sn with a 3000 ms read timeout. It posts
	 * GETVIDICONINFO_SUCCESS for status "0" with online "1", CAMERANOTONLINE for any other parsed
	 * result, and GETVIDICONINFO_ERROR for an empty body or an exception; a non-200 response posts
	 * nothing.
	 */
	private void getCameraInfo() {		
		final String path = Config.GETCAMERAINFO + sn;
		new Thread() {
			public void run() {
				try {
					URL url = new URL(path);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.setReadTimeout(3000);
					int code = conn.getResponseCode();
					if (code == 200) {
						InputStream is = conn.getInputStream();
						String result = StreamTools.readStream(is);
						if (!TextUtils.isEmpty(result)) {
							info = JSON.parseObject(result, VidiconInfo.class);
							// info is assigned before the message is sent, so the handler's
							// success case can read viewNum and thumbnail from it.
							if ("0".equals(info.status) && "1".equals(info.online)) {
								handler.sendEmptyMessage(GETVIDICONINFO_SUCCESS);
							} else {
								handler.sendEmptyMessage(CAMERANOTONLINE);
							}
						} else {
							handler.sendEmptyMessage(GETVIDICONINFO_ERROR);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(GETVIDICONINFO_ERROR);
				}
			};
		}.start();
	}
	/** 提交游客评论 */
	protected void submitComment(final String content) {
		// The progress dialog opens before the request. COMMENT_FAILURE dismisses it, while on
		// success it stays until the reload started by COMMENT_SUCCESS reaches a GET_HOTSPOT case,
		// which dismisses it.
		netConnection = GetNetworkInfo.getNetwork(this);
		if (netConnection) {
			progressDialog = MyProgressDialog.GetDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String params = loadSubmitCommentParams(content);
						String result = HolidayWebServiceHelper.get(params);
						JSONObject obj = new JSONObject(result);
						// A missing "Success" key makes getInt throw, which is reported as
						// COMMENT_FAILURE like a non-1 value.
						if (obj.getInt("Success") == 1) {
							handler.sendEmptyMessage(COMMENT_SUCCESS);
						} else {
							handler.sendEmptyMessage(COMMENT_FAILURE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(COMMENT_FAILURE);
					}
				}

			}).start();
		} else {
			MyToast.showToast(this, "网络错误，请检查网络连接！");
		}
	}

	/**
	 * Nests the fields as Data.QueryDict inside the envelope. MemberId falls back to "0" when no
	 * user id is stored, and FacilitiesId is the camera id from the intent.
	 */
	protected String loadSubmitCommentParams(String content)
			throws JSONException {
		JSONObject obj2 = new JSONObject();
		//登录用户的id
		String memberId = UserConfig.getStringToShare(this, "userId");
		if (StringUtils.isNull(memberId)) {
			memberId = "0";
		}
		obj2.put("MemberId", memberId);
		obj2.put("FacilitiesId", id);
		// JSONObject.put with a null value removes the key, so while no city is known the request
		// carries no Position field.
		obj2.put("Position", position);
		obj2.put("ClientType", "1");
		obj2.put("Content", content);
		JSONObject obj1 = new JSONObject();
		obj1.put("QueryDict", obj2);

		JSONObject obj = new JSONObject();
		obj.put("RCode", "YOUR_RCODE");
		obj.put("ClientType", 0);
		obj.put("Module", "SmartTour");
		obj.put("Method", "PublishScenicFacilitiesComment");
		obj.put("Data", obj1);
		return obj.toString();
	}

	/**
	 * The dialog is created only while flag is still true (before the first list result) and none
	 * exists. Without a network, or on a JSON error, a load-more undoes its page increment; for
	 * example, pageNo 2 goes back to 1.
	 */
	private void loadCommentData() {
		netConnection = GetNetworkInfo.getNetwork(this);
		if (netConnection) {
			if (flag && progressDialog == null) {
				progressDialog = MyProgressDialog.GetDialog(this);
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String params = getCommentListParams();
						String result = HolidayWebServiceHelper.get(params);
						JSONObject obj = new JSONObject(result);
						JSONObject pageInfo = obj.optJSONObject("PageInfo");
						// A missing PageInfo becomes an empty object, so optInt yields 0 for all
						// three counters and recordCount 0 leads to the empty view.
						if (pageInfo == null) pageInfo = new JSONObject();
						// Paging fields are overwritten before Success is checked, so even a
						// failed response resets them. On refresh the request asked for page 1, so
						// pageNo returns to 1 here.
						pageNo = pageInfo.optInt("PageIndex");
						totalPages = pageInfo.optInt("TotalPages");
						recordCount = pageInfo.optInt("RecordCount");
						// Both Success and HasData must be 1; any other value, or a missing key
						// that makes getInt throw, ends in GET_HOTSPOT_FAILURE.
						if (obj.getInt("Success") == 1 && obj.getInt("HasData") == 1) {
							JSONObject itemObj = new JSONObject(result);
							// The whole response is parsed into HotspotList, and its data list is
							// passed to the handler through the listbean field rather than inside
							// the message.
							listbean = FastJsonUtil.stringToObject(itemObj.toString(),HotspotList.class).getData();
							if (listbean != null) {
								handler.sendEmptyMessage(GET_HOTSPOT_SUCCESS);
							} else {
								handler.sendEmptyMessage(GET_HOTSPOT_FAILURE);
							}
						} else {
							handler.sendEmptyMessage(GET_HOTSPOT_FAILURE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (!refresh) {
							pageNo--;
						}
						handler.sendEmptyMessage(GET_HOTSPOT_FAILURE);
					}
				}
			}).start();
		} else {
			MyToast.showToast(this, "网络错误，请检查网络连接！");
			if (!refresh) {
				pageNo--;
			}
		}
	}

	/**
	 * PageIndex is 1 on refresh and pageNo otherwise, with 10 items per page. After one load-more
	 * from page 1, refresh is false and pageNo is 2, so items 11 to 20 are requested.
	 */
	protected String getCommentListParams() throws JSONException {
		JSONObject obj2 = new JSONObject();
		obj2.put("RelationId", id);
		obj2.put("ModuleType", "1");
		JSONObject obj1 = new JSONObject();
		obj1.put("PageIndex", refresh ? 1 : pageNo);
		obj1.put("PageSize", 10);
		obj1.put("RecordCount", 0);
		obj1.put("TotalPages", 0);
		obj1.put("QueryDict", obj2);
		JSONObject obj = new JSONObject();
		obj.put("RCode", "YOUR_RCODE");
		obj.put("ClientType", 0);
		obj.put("Module", "SmartTour");
		obj.put("Method", "GetScenicFacilitiesCommentList");
		obj.put("Data", obj1);
		return obj.toString();
	}

	/**
	 * Every worker result, the location callback, the delayed camera re-check and the clock tick
	 * end up in this switch.
	 */
	private void getHandler() {

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case GET_HOTSPOT_SUCCESS:
					//景区评论接口
					if (refresh) {
						// A refresh replaces the list, while a load-more appends the new page to
						// it.
						mDatas.clear();
					}
					mDatas.addAll(listbean);
					if (progressDialog != null) {
						progressDialog.dismiss();
						// Once flag is false, loadCommentData stops opening its own dialog for
						// later loads.
						flag = false;
					}
					// 根据记录数切换空页面和列表
					if (recordCount <= 0) {
						nodata.setVisibility(View.VISIBLE);
						pRefreshLayout.setVisibility(View.GONE);
					} else {
						pRefreshLayout.setVisibility(View.VISIBLE);
						nodata.setVisibility(View.GONE);
					}
					// listview的适配器处理
					if (adapter == null) {
						adapter = new HotspotAdapter(ScenicLiveActivity.this, mDatas);
						listview.setAdapter(adapter);
					} else {
						adapter.setLists(mDatas);
						adapter.notifyDataSetChanged();
					}
					
					break;
				case GET_HOTSPOT_FAILURE:
					//没有数据
					if (progressDialog != null) {
						progressDialog.dismiss();
						flag = false;
					}
					// 根据记录数切换空页面和列表
					if (recordCount <= 0) {
						nodata.setVisibility(View.VISIBLE);
						pRefreshLayout.setVisibility(View.GONE);
					} else {
						pRefreshLayout.setVisibility(View.VISIBLE);
						nodata.setVisibility(View.GONE);
					}
					// The toast appears only when the server reported no records at all, not on
					// every failure.
					if (recordCount <= 0) {
						Toast.makeText(ScenicLiveActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
					}
					if (adapter != null) {
						adapter.setLists(mDatas);
						adapter.notifyDataSetChanged();
					}
					break;
				case COMMENT_SUCCESS:
					//评论成功
					MyToast.showToast(ScenicLiveActivity.this, "评论成功！");
					et_comment_content.setText("");
					// Sets refresh and clears the adapter so the reload asks for page 1 and the
					// success case binds a fresh adapter over mDatas.
					refresh = true;
					//清空适配器去更新数据
					adapter = null;					
					if (im != null) {
						im.hideSoftInputFromWindow(et_comment_content.getWindowToken(), 0);
					}										
					loadCommentData();//评论最新的数据
					break;
				case COMMENT_FAILURE:
					if (progressDialog != null){
						progressDialog.dismiss();
					}
					MyToast.showToast(ScenicLiveActivity.this, "评论失败！");
					break;
				case GETVIDICONINFO_SUCCESS:
					// Runs after getCameraInfo found the camera online; the thumbnail fills
					// iv_live_icon until rendering starts and onInfo hides it.
					tv_live_num.setText(info.viewNum);
					loader.displayImage(info.thumbnail, iv_live_icon);
					break;
				case GETVIDICONINFO_ERROR:
					break;
				// Hides the spinner and replaces the status text; the stream path is left
				// untouched.
				case CAMERANOTONLINE://摄像机不在线
					pb_live_buffer.setVisibility(View.GONE);
					tv_live_camera_state.setText("摄像机不在线！");
					break;	
				// Posted 60 s after buffering starts and removed when buffering ends, so the
				// camera is checked again only if buffering lasts that long.
				case CHECKCAMERASTATE:
					getCameraInfo();
					break;
				// Location results arrive as a BDLocation in msg.obj; a null result leaves
				// position unchanged.
				case GET_LOCATION:
					BDLocation bLocation = (BDLocation) msg.obj;//初获取当前城市名
					if (bLocation != null) {
						position = bLocation.getCity();
					}
					break;
				// Each tick redraws the clock and schedules the next one.
				case UPDATE_SYSTEM_TIME:
					updateSystemTime();
					break;
				default:
					break;
				}
			}
		};

	}

	/**
	 * Hides the keyboard, shows the title bar only in portrait, and resizes to the display
	 * metrics. doVideoFix still sees the previous isLandscape value, because the flag is flipped
	 * only afterwards.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		closeInput();
		/* 横竖屏标题处理 */
		rl_title.setVisibility(View.GONE);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			rl_title.setVisibility(View.VISIBLE);
		}
		doVideoFix(dm.widthPixels,dm.heightPixels);
		isLandscape = isLandscape ? false : true;
	}

	/**
	 * Fits the player into deviceW by deviceH while keeping the width/height ratio captured in
	 * onPrepared. For example, 1080x720 (ratio 1.5) on 1080x1920 (0.5625) takes the else branch: w
	 * = 1080 and h = 720*1080/1080 = 720. For 1080x608 on 1920x1080, 1.776 <= 1.777 gives h = 1080
	 * and w = 1080*1080/608 ≈ 1918.
	 */
	private void doVideoFix(float deviceW, float deviceH) {
		float w = 0;
		float h = 0;
		if (width != 0 && height != 0) {
			float videoRatio = (float) width / height;
			float deviceRatio = deviceW / deviceH;
			if (videoRatio <= deviceRatio) {
				w = (float) width * deviceH / height;
				h = deviceH;
			} else {				
				w = deviceW;
				h = (float) height * deviceW / width;
			}			
		} else {
			// Before onPrepared has stored a size, landscape gets full width by 221 dp, and
			// otherwise the full device size.
			if (isLandscape) {
				w = deviceW;
				h = DensityUtil.dip2px(getApplicationContext(), 221);
			} else {
				w = deviceW;
				h = deviceH;
			}
		}
		/** 父容器的宽高赋值 */
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl_live_container.getLayoutParams();
		params.width = (int)w;	
		// Height is capped at deviceH, but width is not; only the title container width below is
		// capped at deviceW.
		params.height = (int)(h > deviceH ? deviceH : h);
		fl_live_container.setLayoutParams(params);
		/** 视图的宽高赋值 */
		ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
		layoutParams.width = (int)w;
		layoutParams.height = (int)(h > deviceH ? deviceH : h);
		mVideoView.setLayoutParams(layoutParams);

		ViewGroup.LayoutParams lp = ll_title_container.getLayoutParams();
		lp.width = (int)(w > deviceW ? deviceW : w);
		ll_title_container.setLayoutParams(lp);
		
		// Fullscreen flags follow the actual current configuration, not isLandscape, and the
		// button icon switches between its two states.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			WindowManager.LayoutParams attrs = getWindow().getAttributes();  
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;   
			getWindow().setAttributes(attrs);  
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);  			
			iv_live_fullscreen.setBackgroundResource(R.drawable.live_default_screen);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			WindowManager.LayoutParams attrs = getWindow().getAttributes();  
			attrs.flags &=(~WindowManager.LayoutParams.FLAG_FULLSCREEN);   
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			iv_live_fullscreen.setBackgroundResource(R.drawable.live_fullscreen);
		}
	}

	/**
	 * Restores mReqDelayMills in onPrepared after a run of reconnects has lengthened the delay.
	 */
	private static final int REQ_DELAY_MILLS = 3000;
	/**
	 * Message codes for the handler switch; they only need to be distinct from each other.
	 */
	private static final int GET_HOTSPOT_SUCCESS = 0;
	private static final int GET_HOTSPOT_FAILURE = 1;
	private static final int COMMENT_SUCCESS = 2;
	private static final int COMMENT_FAILURE = 3;
	private static final int GETVIDICONINFO_SUCCESS = 4;
	private static final int GETVIDICONINFO_ERROR = 5;
	private static final int CAMERANOTONLINE = 6;
	private static final int CHECKCAMERASTATE = 7; // 监听摄像机无反映
	private static final int GET_LOCATION = 10;
	private static final int UPDATE_SYSTEM_TIME = 11;

	/**
	 * Kept in a field so a pending reconnect can be removed before a new one is posted, leaving at
	 * most one queued.
	 */
	private Runnable mVideoReconnect;
	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		if (what == -10000) {
			if (extra != -2 && (extra != -541478725 || mIsCompleted)) {
				// 播放完毕后延迟重连
				if (mIsCompleted && extra == -541478725) {
					mVideoView.removeCallbacks(mVideoReconnect);
					mVideoReconnect = new Runnable() {
						@Override
						public void run() {							
							mVideoView.setVideoPath(mVideoPath);
						}
					};
					mVideoView.postDelayed(mVideoReconnect, mReqDelayMills);
					// Each scheduled reconnect waits 200 ms longer than the previous one, for
					// example 3000, then 3200, then 3400 ms, until onPrepared resets the delay.
					mReqDelayMills += 200;
				}else if (extra == -875574520) {
					if (pb_live_buffer != null) {
						pb_live_buffer.setVisibility(View.GONE);
					}
					tv_live_camera_state.setVisibility(View.GONE);	
				}else if (extra == -5) {
					if (pb_live_buffer != null) {
						pb_live_buffer.setVisibility(View.GONE);
					}
					tv_live_camera_state.setVisibility(View.GONE);										
				}
			} else {
				if (pb_live_buffer != null) {
					pb_live_buffer.setVisibility(View.GONE);
				}
				tv_live_camera_state.setVisibility(View.GONE);
			}
		}
		return true;
	}
	/** 播放完毕  */
	@Override
	public void onCompletion(IMediaPlayer arg0) {		
		// Setting mIsCompleted lets a later error with the completion-related code trigger the
		// delayed reconnect in onError, and start() resumes playback right away.
		pb_live_buffer.setVisibility(View.GONE);
		tv_live_camera_state.setVisibility(View.GONE);		
		mIsCompleted = true;
		mVideoView.start();
	}
	/** 准备 */
	@Override
	public void onPrepared(IMediaPlayer arg0) {
		// The sizes are the VideoView's own width and height at prepare time, and doVideoFix uses
		// them as the aspect ratio.
		mReqDelayMills = REQ_DELAY_MILLS;	
		width = mVideoView.getWidth();
		height = mVideoView.getHeight();
	}
	/** 缓冲 */
	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra) {
		// Rendering start hides the spinner, status and thumbnail. Buffering start shows them and
		// arms the 60 s camera re-check, and buffering end cancels it.
		switch (what) {
		case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			if (pb_live_buffer != null) {
				pb_live_buffer.setVisibility(View.GONE);
			}
			tv_live_camera_state.setVisibility(View.GONE);
			iv_live_icon.setVisibility(View.GONE);
			break;
		case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (pb_live_buffer != null) {
				pb_live_buffer.setVisibility(View.VISIBLE);
			}
			tv_live_camera_state.setVisibility(View.VISIBLE);
			tv_live_camera_state.setText("正在缓冲...");
			handler.sendEmptyMessageDelayed(CHECKCAMERASTATE, 60 * 1000); // 开始缓冲60秒后重新验证摄像机的状态
			break;
		case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
			if (pb_live_buffer != null) {
				pb_live_buffer.setVisibility(View.GONE);
			}
			tv_live_camera_state.setVisibility(View.GONE);
			handler.removeMessages(CHECKCAMERASTATE);
			break;
		}
		return true;
	}

	/** 界面可见时开启方向监听、系统时间和播放 */
	@Override
	protected void onStart() {
		// Enables the orientation listener when the sensor can report orientation, starts the
		// self-repeating clock, and resumes the player if it is not already playing.
		super.onStart();
		if (tvTitle != null) {
			setTextName("直播");
		}
		if (listener.canDetectOrientation()) {
			listener.enable();
		}
		updateSystemTime();
		if (!mVideoView.isPlaying()) {
			mVideoView.start();
		}
	}

	@Override
	protected void onStop() {
		// Pauses playback and stops the clock loop; onStart restarts both.
		super.onStop();
		listener.disable();
		if (mVideoView.isPlaying()) {
			mVideoView.pause();
		}
		handler.removeMessages(UPDATE_SYSTEM_TIME);
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in init.
		super.onDestroy();
		unregisterReceiver(myNetReceiver);
	}

	/** 设置底部系统时间 */
	private void updateSystemTime() {
		// "kk:mm:ss" formats the time as a 24-hour clock.
		CharSequence systemTime = DateFormat.format("kk:mm:ss",
				System.currentTimeMillis());
		tv_live_system_time.setText(systemTime);
		// The method reposts itself every 1000 ms, so the clock ticks from onStart until onStop
		// removes the message.
		handler.sendEmptyMessageDelayed(UPDATE_SYSTEM_TIME, 1000);
	}

	/** 下拉刷新的回掉  */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) { //下拉刷新
		// The delayed message runs after 1500 ms: it switches to refresh mode, drops the adapter
		// and reloads page 1. refreshFinish is called right after the request starts, not when the
		// data arrives, and any exception it throws is ignored.
		new Handler(){

			@Override
			public void handleMessage(Message msg) {
				refresh = true;
				// 清空适配器去更新数据
				adapter = null;
				loadCommentData();//评论最新的数据
				try{
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				}catch (Exception e) {
				}
			}
		}.sendEmptyMessageDelayed(0, 1500);
	
	}
	/** 上拉刷新的回掉  */
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) { //上拉刷新
		// Increments pageNo before checking it against totalPages; for example, pageNo 1 with
		// totalPages 3 requests page 2. A failed request later undoes the increment in
		// loadCommentData.
		new Handler(){
			@Override
			public void handleMessage(Message msg) {				
				refresh = false;
				// 页数增长
				pageNo++;
				if (pageNo <= totalPages) {
					loadCommentData();
					try{
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					} catch (Exception e) {
					}
				} else {
					Toast.makeText(ScenicLiveActivity.this, "没有更多数据了！",
							Toast.LENGTH_SHORT).show();
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
				}
			}
		}.sendEmptyMessageDelayed(0, 1500);
	}
	/**
	 * Snaps raw sensor angles to the nearest quarter turn and releases any locked rotation when
	 * the bucket changes.
	 */
	class MyOrientationEventListener extends OrientationEventListener {

		public MyOrientationEventListener(Context context) {
			super(context);
		}

		public MyOrientationEventListener(Context context, int rate) {
			super(context, rate);
		}

		@Override
		public void onOrientationChanged(int orient) {
			if (orient == ORIENTATION_UNKNOWN)
				return;
			// Adding 45 before integer division rounds to the nearest multiple of 90: 44 gives 0,
			// 100 gives 90, and 330 gives 360 % 360 = 0.
			int newOrientation = ((orient + 45) / 90 * 90) % 360;
			if (newOrientation != mOrientation) {
				mOrientation = newOrientation;
				// Switching back to sensor orientation after a bucket change replaces any portrait
				// or landscape lock set by the fullscreen button.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}
	}
	/**
	 * The activity registers itself as a TextWatcher, so both unused callbacks must exist; only
	 * afterTextChanged does any work.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	/**
	 * Same rule as the anonymous watcher in initListener: the button is disabled only for
	 * non-empty text that StringUtils.isNull treats as empty after trimming.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() != 0
				&& StringUtils.isNull(s.toString().trim())) {
			btn_comment.setEnabled(false);
		} else {
			btn_comment.setEnabled(true);
		}
	}
}
