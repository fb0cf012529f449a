/*
 * Shows one event's live camera stream above a three-page pager (live comments, event detail, hot
 * discussion), taking the event fields from the starting Intent. onCreate runs getTransferData,
 * init, initView, initListener and initData in that order, because the views and listeners must
 * exist before initData builds the pager and decides whether to start playback. The stream URL is
 * the shared Config.GETCAMERASTREASMVIDEO prefix plus the event's serial number; while the prefix
 * is null it is first fetched over SOAP. Playback starts on Wi-Fi or after the user taps the state
 * text. A background thread checks camera status and posts codes to the handler, which also drives
 * a one-second clock, while player callbacks toggle the buffering indicators, schedule reconnects,
 * and doVideoFix resizes the video box on rotation.
 */
package smartcity.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.domain.VidiconInfo;
import cn.welnovel.global.Config;
import cn.welnovel.util.DensityUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.StreamTools;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pili.pldroid.player.widget.VideoView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.homeui.bean.LocalEventBean;
import smartcity.live.hotspotfrag.HotspotFragment;
import smartcity.live.livefrag.LiveFragment;
import smartcity.mineui.activity.BaseActivity;
import smartcity.util.Common;
import smartcity.util.LogUtils;
import smartcity.util.StringUtils;
import smartcity.util.saop.ToolSOAP;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 直播
 */
public class LiveActivity extends BaseActivity implements ViewPager.OnPageChangeListener, HotspotFragment.HotspotListener,
		IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
		IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {

	private static final String LOG_TAG = LiveActivity.class.getSimpleName();

	/**
	 * Starting reconnect delay in milliseconds; mReqDelayMills is reset to this in onResume and
	 * onPrepared and grows by 200 per reconnect.
	 */
	private static final int REQ_DELAY_MILLS = 3000;
	private TextView tvLiveTitle;
	private String model;
	private TextView tv_live_prompt;
	private MyOrientationEventListener listener;
	/**
	 * Last sensor angle snapped to 0, 90, 180 or 270 by MyOrientationEventListener; the fullscreen
	 * button reads it to choose the landscape mode.
	 */
	private int mOrientation;
	/**
	 * Flipped on each onConfigurationChanged call; the fullscreen button, the back key and
	 * doVideoFix read it to decide direction and the fallback height.
	 */
	private boolean isLandscape;

	/**
	 * Message codes for handler: the first two and CAMERANOTONLINE come from the camera-status
	 * thread, UPDATE_SYSTEM_TIME from updateSystemTime reposting itself.
	 */
	protected static final int GETVIDICONINFO_SUCCESS = 0;
	protected static final int GETVIDICONINFO_ERROR = 1;
	protected static final int UPDATE_SYSTEM_TIME = 2;
	private static final int CAMERANOTONLINE = 3;
	private ImageView iv_live_icon;
	private ImageLoader loader;
	/**
	 * Filled on the camera-status thread before GETVIDICONINFO_SUCCESS is sent, so the handler can
	 * read its thumbnail.
	 */
	private VidiconInfo info;
	private LinearLayout ll_live;
	private TextView tv_live_camera_state;
	private TextView tv_live_system_time;
	private ImageView iv_live_fullscreen;
	/**
	 * Pixel size of the video view recorded in onPrepared; both stay 0 until then, which makes
	 * doVideoFix use its fallback sizes.
	 */
	private int width;
	private int height;
	private DisplayMetrics dm;
	private FrameLayout fl_live_container;
	private RelativeLayout rl_title;
	/**
	 * Set from outside through setLoadDataCallBack; onPageSelected calls it the first time the
	 * third page is shown.
	 */
	private LoadDataCallBack loadDataCallBack;
	private LinearLayout ll_title_container;
	private ViewPager mPager;// 页卡内容
	private TextView live, event_detail, hotspot;// 界面上的三个直播，活动详情，热议
	private int mCurrentItem = 0;

	private VideoView mVideoView;
	/**
	 * Prefix plus serial number, kept so the reconnect runnable reloads the same stream.
	 */
	private String mVideoPath;
	private int mReqDelayMills = REQ_DELAY_MILLS;
	/**
	 * Pending reconnect posted on the video view; it is removed before a new one is posted, so at
	 * most one stays queued.
	 */
	private Runnable mVideoReconnect;
	private ProgressBar pb_live_buffer;
	/**
	 * Set once playback completes; onError schedules a reconnect for one specific error extra only
	 * after this is true.
	 */
	private boolean mIsCompleted;

	private LocalEventBean localEventBean; // 获取直播列表item接口的所有数据
	/**
	 * From the haveLive extra, default false; when false the whole video block is hidden.
	 */
	private boolean haveLive;

	/**
	 * True until the third page is first selected, so the load callback runs once.
	 */
	private boolean mFrist = true;
	// 评论id
	private String commentId = "0";

	/**
	 * Created on the main thread, so its messages run on the UI thread; this lets the
	 * camera-status thread change views by posting codes.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETVIDICONINFO_SUCCESS:
				loader.displayImage(info.thumbnail, iv_live_icon);
				break;
			case GETVIDICONINFO_ERROR:
				ll_live.setVisibility(View.GONE);
				break;
			case UPDATE_SYSTEM_TIME:
				updateSystemTime();
				break;
			case CAMERANOTONLINE:
				pb_live_buffer.setVisibility(View.GONE);
				tv_live_camera_state.setText("摄像机不在线！");
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live);
		dm = getResources().getDisplayMetrics();
		loader = BMapApiDemoApp.getImageLoader();
		// Must run before initView, which reads haveLive, and before initData, which reads
		// localEventBean.
		getTransferData();

		// init registers the network receiver, which onDestroy unregisters.
		init();
		initView();
		initListener();
		initData();
	}

	/**
	 * 获取传来的数据
	 */
	private void getTransferData() {
		localEventBean = new LocalEventBean();
		Intent intent = getIntent();
		localEventBean.setTitle(intent.getStringExtra("liveTitle"));
		localEventBean.setActivityId(intent.getStringExtra("activityId"));

		// IsHasLive defaults to -1 when the extra is absent; the string extras may be null.
		localEventBean.setIsHasLive(intent.getIntExtra("IsHasLive", -1));
		localEventBean.setStartDate(intent.getStringExtra("startDate"));

		localEventBean.setDetailUrl(intent.getStringExtra("url"));
		localEventBean.setSerialNumber(intent.getStringExtra("sn"));

		haveLive = getIntent().getBooleanExtra("haveLive", false);
		// Replaces the "0" default, and becomes null when the Intent carries no commentId.
		commentId = intent.getStringExtra("commentId");
	}

	private void init() {
		// The model string selects device-specific layout and keyboard adjustments in initView and
		// initData.
		model = Build.MODEL;// 获取手机型号

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver switches between loading the stream on Wi-Fi and pausing on other networks.
		registerReceiver(myNetReceiver, mFilter);
	}

	private void initView() {
		live = (TextView) findViewById(R.id.live);
		event_detail = (TextView) findViewById(R.id.event_detail);

		hotspot = (TextView) findViewById(R.id.hotspot);

		mPager = (ViewPager) findViewById(R.id.pager);

		tv_live_prompt = (TextView) findViewById(R.id.tv_live_prompt);// 用户提示
		tv_live_camera_state = (TextView) findViewById(R.id.tv_live_camera_state);// 直播状态：已关闭等
		tvLiveTitle = (TextView) findViewById(R.id.tv_live_title);// 直播标题
		ll_live = (LinearLayout) findViewById(R.id.ll_live_container);
		fl_live_container = (FrameLayout) findViewById(R.id.fl_live_container);
		mVideoView = (VideoView) findViewById(R.id.video_view);
		iv_live_icon = (ImageView) findViewById(R.id.iv_live_icon);// 摄像机缩略图
		tv_live_system_time = (TextView) findViewById(R.id.tv_live_system_time);
		iv_live_fullscreen = (ImageView) findViewById(R.id.iv_live_fullscreen);// 全屏按钮
		pb_live_buffer = (ProgressBar) findViewById(R.id.pb_live_buffer);// 缓存动画
		ll_title_container = (LinearLayout) findViewById(R.id.ll_live_title_container);
		rl_title = (RelativeLayout) findViewById(R.id.layout_title);

		RelativeLayout rl_live_click_num = (RelativeLayout) findViewById(R.id.rl_live_click_num);// 点击量布局

		// The click-count layout is always hidden on this screen.
		rl_live_click_num.setVisibility(View.GONE);

		/*
			在不同的手机上适配视频比例
		 */
		// Coolpad 8675-HD 比例调节
		if ("Coolpad 8675-HD".equals(model)) {
			// For one device model string the container is fixed to 720 px by 202 dp, and the same
			// size is copied to the video view so both match.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl_live_container.getLayoutParams();
			params.width = 720;
			params.height = DensityUtil.dip2px(getApplicationContext(), 202);
			fl_live_container.setLayoutParams(params);
			ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
			layoutParams.width = params.width;
			layoutParams.height = params.height;
			mVideoView.setLayoutParams(layoutParams);
		}

		// VIE-AL10 比例调节
		if ("VIE-AL10".equals(model)) {
			// Same adjustment for another model string, using 1080 px by 221 dp.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl_live_container.getLayoutParams();
			params.width = 1080;
			params.height = DensityUtil.dip2px(getApplicationContext(), 221);
			fl_live_container.setLayoutParams(params);
			ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
			layoutParams.width = params.width;
			layoutParams.height = params.height;
			mVideoView.setLayoutParams(layoutParams);
		}

		// 800x1280 分辨率设备比例调节
		if (Config.deviceWidth == 800 && Config.deviceHeight == 1280) {
			// On an 800x1280 screen only the video view is resized, to 800 px by 221 dp; the
			// container keeps its layout size.
			ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
			layoutParams.width = 800;
			layoutParams.height = DensityUtil.dip2px(getApplicationContext(), 221);
			mVideoView.setLayoutParams(layoutParams);
		}

		if (!haveLive) {
			ll_live.setVisibility(View.GONE);
		} else {
			// The screen is kept on only when a live stream exists.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //开启屏幕常亮
			ll_live.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		// 【手机适配】在M040上评论编辑栏不会被软键盘顶上去,设置windowSoftInputMode属性表示Activity的主窗口与软键盘的交互模式。
		if (!TextUtils.isEmpty(model) && model.equals("M040")) {
			// Pan mode moves the window instead of resizing it, so the comment input stays above
			// the soft keyboard on this model.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}

		// 【手机适配】小屏幕上编辑栏不会被软键盘顶上去
		if (Config.deviceHeight <= 1280) {
			// Any screen up to 1280 px tall gets the same pan mode.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}

		if (!StringUtils.isNull(localEventBean.getTitle())) {
			tvLiveTitle.setText(localEventBean.getTitle());
		}

		// One bundle is shared by the live and hotspot fragments; isHasLive travels as a string,
		// so an absent extra arrives as "-1".
		Bundle bundle = new Bundle();
		bundle.putString("commentId", commentId);
		bundle.putString("liveTitle", localEventBean.getTitle());
		bundle.putString("activityId", localEventBean.getActivityId());
		bundle.putString("isHasLive", String.valueOf(localEventBean.getIsHasLive()));
		bundle.putString("startDate", localEventBean.getStartDate());
		LiveFragment liveFrag = new LiveFragment();
		liveFrag.setArguments(bundle);
		HotspotFragment hotspotFrag = new HotspotFragment();
		hotspotFrag.setArguments(bundle);
		// Lets the hotspot fragment report its count back through setHotspotNum.
		hotspotFrag.setHListener(this);

		EventdetailFragment eventdetailFragment = new EventdetailFragment(localEventBean.getDetailUrl());

		//将三个fragment填充入这个集合中
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		// List order fixes the page indexes: 0 live, 1 event detail, 2 hotspot; MyOnClickListener
		// indexes and onPageSelected rely on this order.
		fragments.add(liveFrag);
		fragments.add(eventdetailFragment);
		fragments.add(hotspotFrag);

		if (mCurrentItem == 0) {
			live.setTextColor(getResources().getColor(R.color.home_title_bg));// 设置当前选中的liveTextView字体颜色
			event_detail.setTextColor(getResources().getColor(R.color.ticketorerdlist));// 设置未选中的event_detailTextView字体颜色
			hotspot.setTextColor(getResources().getColor(R.color.ticketorerdlist));// 设置未选中的hotspotTextView字体颜色
		}

		//分页器设置数据源
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		mPager.addOnPageChangeListener(this);// 页面变化时的监听器
		// A limit of 2 keeps all three pages alive, so switching tabs does not recreate the
		// fragments.
		mPager.setOffscreenPageLimit(2);// 设置缓存页面的数量

		// The camera-status check runs whatever the network type.
		getCameraInfo();

		// On Wi-Fi playback starts at once if the prefix is cached, otherwise after getLiveLink
		// returns; on other networks the state text becomes a continue-playing button handled in
		// initListener.
		if (GetNetworkInfo.isWifi(this)) {
			if (Config.GETCAMERASTREASMVIDEO == null) {
				getLiveLink();
			} else {
				iv_live_icon.setVisibility(View.VISIBLE);
				tv_live_prompt.setVisibility(View.GONE);
				tv_live_camera_state.setTextColor(getResources().getColor(R.color.ticketorerdlist));
				mVideoPath = Config.GETCAMERASTREASMVIDEO + localEventBean.getSerialNumber();
				mVideoView.setVideoPath(mVideoPath);
				mVideoView.requestFocus();
			}
		} else {
			iv_live_icon.setVisibility(View.GONE);
			tv_live_prompt.setVisibility(View.VISIBLE);
			pb_live_buffer.setVisibility(View.INVISIBLE);// 播放进度条消失
			tv_live_camera_state.setText("继续播放");// 当前网络状态为不是wifi时，显示继续播放
			tv_live_camera_state.setTextColor(getResources().getColor(R.color.home_title_bg));
		}
	}

	/**
	 * 获取视频流
	 */
	private void getLiveLink() {
		String params = initParams();

		// Sends the JSON from initParams as the request argument; failures are ignored and leave
		// the prefix null, so the next tap or Wi-Fi event repeats the request.
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, params.toString(), new ToolSOAP.WebServiceCallBack() {

			@Override
			public void onSucced(String result) {
				LogUtils.e("getLiveLink", result);
				try {
					// optString yields an empty string when "Data" is missing; an empty value is
					// not cached, so a later attempt fetches the prefix again.
					String data = new JSONObject(result).optString("Data");
					if (TextUtils.isEmpty(data)) {
						return;
					}
					// Cached in the shared Config field, so the tap handler and the network
					// receiver build the URL later without another request.
					Config.GETCAMERASTREASMVIDEO = data;
					mVideoPath = Config.GETCAMERASTREASMVIDEO + localEventBean.getSerialNumber();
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
	 * 获取视频流的请求参数
	 */
	private String initParams() {
		// Starts empty, so an exception while building the JSON returns an empty string.
		String params = "";
		try {
			JSONObject obj = new JSONObject();

			JSONObject obj2 = new JSONObject();
			obj2.put("RCode", "YOUR_RCODE");
			obj2.put("ClientType", 0);
			obj2.put("Module", "SmartTour");
			obj2.put("Method", "getlivelink");
			// Data is an empty object; the request shape is RCode, ClientType, Module, Method and
			// Data.
			obj2.put("Data", obj);
			params = obj2.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	private void initListener() {
		// Enabled in onStart and disabled in onStop, so sensor events only arrive while the screen
		// is visible.
		listener = new MyOrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL);
		// These indexes must match the fragment list order built in initData.
		live.setOnClickListener(new MyOnClickListener(0));
		event_detail.setOnClickListener(new MyOnClickListener(1));
		hotspot.setOnClickListener(new MyOnClickListener(2));

		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnInfoListener(this);
		mVideoView.setOnPreparedListener(this);

		iv_live_fullscreen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After setRequestedOrientation takes effect, onConfigurationChanged runs
				// doVideoFix again with the display metrics and flips isLandscape.
				if (isLandscape == true) {
					// 当前横屏显示
					// 切换竖屏
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					doVideoFix(Config.deviceHeight, Config.deviceWidth);

				} else {
					// 当前竖屏显示
					// 切换横屏
					if (mOrientation == 90) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					} else {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
					}
					doVideoFix(Config.deviceWidth, Config.deviceHeight);
				}
			}
		});

		tv_live_camera_state.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same start path as the Wi-Fi branch in initData, but it also shows the spinner
				// and buffering text because playback begins on this tap.
				if (Config.GETCAMERASTREASMVIDEO == null) {
					getLiveLink();
				} else {
					iv_live_icon.setVisibility(View.VISIBLE);
					tv_live_prompt.setVisibility(View.GONE);
					pb_live_buffer.setVisibility(View.VISIBLE);
					tv_live_camera_state.setText("正在缓冲");
					tv_live_camera_state.setTextColor(getResources().getColor(R.color.ticketorerdlist));
					mVideoPath = Config.GETCAMERASTREASMVIDEO + localEventBean.getSerialNumber();
					mVideoView.setVideoPath(mVideoPath);
					mVideoView.requestFocus();
				}
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The title bar is hidden first and shown again only in portrait, leaving the landscape
		// screen to the video.
		rl_title.setVisibility(View.GONE);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			rl_title.setVisibility(View.VISIBLE);
		}
		doVideoFix(dm.widthPixels, dm.heightPixels);
		// Toggled after doVideoFix, so doVideoFix above still saw the pre-rotation value.
		this.isLandscape = !this.isLandscape;
	}

	/**
	 * 【重新计算和设置视频高宽】
	 *
	 */
	private void doVideoFix(float maxWidth, float maxHeight) {
		float fixWidth;
		float fixHeight;
		// 如果没有准备好视频流的宽高，自定义宽高
		if (width == 0 || height == 0) {
			if (isLandscape) {
				fixWidth = maxWidth;
				fixHeight = DensityUtil.dip2px(getApplicationContext(), 221);
			} else {
				fixWidth = maxWidth;
				fixHeight = maxHeight;
			}
		} else {
			// 基于最长边计算，计算短边的值等比缩放
			if ((float) width / height <= maxWidth / maxHeight) {
				// Relatively taller case: height fills maxHeight and width scales; e.g. 360x640 in
				// 1920x1080 gives width 360*1080/640 = 607.5 and height 1080.
				fixWidth = width * maxHeight / height;
				fixHeight = maxHeight;
			} else {
				fixWidth = maxWidth;
				fixHeight = height * maxWidth / width;
			}
		}

		// 设置FrameLayout的布局参数，高度不超过最大高度
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl_live_container.getLayoutParams();
		params.width = (int) fixWidth;
		// The cap can only bite in the 221 dp fallback, since both ratio branches keep fixHeight
		// at or below maxHeight.
		params.height = (int) (fixHeight > maxHeight ? maxHeight : fixHeight);
		fl_live_container.setLayoutParams(params);
		// 设置videoView的布局参数
		ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
		layoutParams.height = params.height;
		layoutParams.width = params.width;
		mVideoView.setLayoutParams(layoutParams);

		// 活动直播标题宽度设置
		ViewGroup.LayoutParams lp = ll_title_container.getLayoutParams();
		// The title container follows the video width so the title spans the video box.
		lp.width = (int) (fixWidth > maxWidth ? maxWidth : fixWidth);
		ll_title_container.setLayoutParams(lp);

		// Reads the actual configuration rather than isLandscape, so the fullscreen flags match
		// the screen shown; the button icon swaps between the two drawables.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			//下面代码实现横屏全屏显示功能；
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			// FLAG_FULLSCREEN hides the status bar and FLAG_LAYOUT_NO_LIMITS lets the window
			// extend past the screen decorations; both are cleared again in portrait.
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			iv_live_fullscreen.setBackgroundResource(R.drawable.live_default_screen);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			iv_live_fullscreen.setBackgroundResource(R.drawable.live_fullscreen);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * 页面切换完成调用
	 *
	 */
	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			live.setTextColor(getResources().getColor(R.color.home_title_bg));// 设置当前选中的liveTextView字体颜色
			event_detail.setTextColor(getResources().getColor(R.color.ticketorerdlist));// 设置未选中的event_detailTextView字体颜色
			hotspot.setTextColor(getResources().getColor(R.color.ticketorerdlist));// 设置未选中的hotspotTextView字体颜色
		} else if (position == 1) {
			live.setTextColor(getResources().getColor(R.color.ticketorerdlist));// 设置未选中的liveTextView字体颜色
			event_detail.setTextColor(getResources().getColor(R.color.home_title_bg));// 设置当前选中的event_detailTextView字体颜色
			hotspot.setTextColor(getResources().getColor(R.color.ticketorerdlist));// 设置未选中的hotspotTextView字体颜色
		} else {
			hotspot.setTextColor(getResources().getColor(R.color.home_title_bg));// 设置当前选中的hotspotPosition字体颜色
			event_detail.setTextColor(getResources().getColor(R.color.ticketorerdlist));// 设置未选中的event_detailTextView字体颜色
			live.setTextColor(getResources().getColor(R.color.ticketorerdlist));// 设置未选中的liveTextView字体颜色
			// loadDataCallBack must be set before the third page is first selected; mFrist limits
			// the call to once.
			if (this.mFrist) {
				this.loadDataCallBack.getData();
				mFrist = false;
			}

		}
	}

	/*
	热议页首次显示时加载数据的回调
	 */
	public interface LoadDataCallBack {
		public void getData();
	}

	public void setLoadDataCallBack(LoadDataCallBack loadDataCallBack) {
		this.loadDataCallBack = loadDataCallBack;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// tvTitle and setTextName come from BaseActivity; the title is set only when that view
		// exists.
		if (tvTitle != null) {
			setTextName("活动直播");
		}
		// 设置方向传感器监听用户旋转
		if (listener.canDetectOrientation()) {
			listener.enable();
		}
		// Starts the clock: each call reposts UPDATE_SYSTEM_TIME one second later and handler
		// calls back here, until onDestroy clears the messages.
		updateSystemTime();
	}

	@Override
	protected void onStop() {
		super.onStop();
		listener.disable();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.myNetReceiver != null) {
			unregisterReceiver(myNetReceiver);
		}
		// Drops pending clock ticks and camera-status messages so none reach the views after
		// destroy.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void setHotspotNum(int num) {
		// The count is shown in brackets only when positive; zero or negative shows the bare
		// label.
		if (num > 0) {
			hotspot.setText("热议(" + num + ")");
		} else {
			hotspot.setText("热议");
		}
	}

	@Override
	public void onCompletion(IMediaPlayer mp) {
		// 播放完成后重新开始接流
		pb_live_buffer.setVisibility(View.GONE);// 缓冲动画消失
		tv_live_camera_state.setVisibility(View.GONE);
		// 文字提示消失
		mIsCompleted = true;
		// Calls start again on the same view so a finished live stream is picked up again;
		// mIsCompleted lets onError schedule reconnects afterwards.
		mVideoView.start();
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {

		// Only this what value is handled, and only the listed extra values change anything;
		// returning true marks every error as handled.
		if (what == -10000) {
			switch (extra) {
			case -2:
			case -541478725:
				if (pb_live_buffer != null) {
					pb_live_buffer.setVisibility(View.GONE);
				}
				tv_live_camera_state.setVisibility(View.GONE);
				// For the first two extras the indicators are hidden, and only the larger value,
				// once playback has completed, continues into the reconnect.
				if (!(mIsCompleted && extra == -541478725)) {
					break;
				}
				// After completion this code continues into the reconnect below.
			default:
				if (mIsCompleted && extra == -541478725) {
					// Removing the earlier runnable first keeps one reconnect queued at most.
					mVideoView.removeCallbacks(mVideoReconnect);
					mVideoReconnect = new Runnable() {
						@Override
						public void run() {
							mVideoView.setVideoPath(mVideoPath);// 重连
						}
					};
					mVideoView.postDelayed(mVideoReconnect, mReqDelayMills);
					// Backoff grows 3000, 3200, 3400 ms and so on; onPrepared and onResume reset
					// it to 3000.
					mReqDelayMills += 200;// 每次重连加大请求间隔
				} else if (extra == -875574520) {
					if (pb_live_buffer != null) {
						pb_live_buffer.setVisibility(View.GONE);
					}
					tv_live_camera_state.setVisibility(View.GONE);
				} else if (extra == -5) {
					if (pb_live_buffer != null) {
						pb_live_buffer.setVisibility(View.GONE);
					}
					tv_live_camera_state.setVisibility(View.GONE);
				}
				break;

			}
		}
		// 表示onError被处理了
		return true;
	}

	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra) {
		switch (what) {
		//第一帧视频渲染回调
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			// The first rendered frame hides the spinner, the state text and the thumbnail
			// placeholder.
			if (pb_live_buffer != null) {
				pb_live_buffer.setVisibility(View.GONE);
			}
			tv_live_camera_state.setVisibility(View.GONE);

			iv_live_icon.setVisibility(View.GONE);
			break;
		//开始缓冲回调
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// Buffering start shows the spinner and text again; buffering end below hides them.
			if (pb_live_buffer != null) {
				pb_live_buffer.setVisibility(View.VISIBLE);
			}
			tv_live_camera_state.setVisibility(View.VISIBLE);
			tv_live_camera_state.setText("正在缓冲...");

			break;
		//结束缓冲回调
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			if (pb_live_buffer != null) {
				pb_live_buffer.setVisibility(View.GONE);
			}
			tv_live_camera_state.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	public void onPrepared(IMediaPlayer mp) {
		// A successful prepare resets the reconnect backoff and records the video view's current
		// pixel size for doVideoFix.
		mReqDelayMills = REQ_DELAY_MILLS;
		width = mVideoView.getWidth();
		height = mVideoView.getHeight();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mReqDelayMills = REQ_DELAY_MILLS;
	}

	/**
	 * 获取摄像机状态
	 */
	private void getCameraInfo() {
		final String path = Config.GETCAMERAINFO + localEventBean.getSerialNumber();
		// Network I/O runs on a new thread because it is not allowed on the main thread; results
		// reach the views only through handler messages.
		new Thread() {
			public void run() {
				try {
					URL url = new URL(path);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.setReadTimeout(3000);
					// A non-200 response sends no message and leaves the views unchanged; any
					// exception, including a parse failure, sends GETVIDICONINFO_ERROR, which
					// hides the video block.
					if (conn.getResponseCode() == 200) {
						InputStream is = conn.getInputStream();
						String result = StreamTools.readStream(is);
						if (!TextUtils.isEmpty(result)) {
							info = JSON.parseObject(result, VidiconInfo.class);
							// status为0且online为1时摄像机在线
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
			}
		}.start();
	}

	/*
	更新系统时间
	 */
	private void updateSystemTime() {
		// kk is the hour of day from 1 to 24, so half past midnight shows as 24:30:00.
		CharSequence systemTime = DateFormat.format("kk:mm:ss", System.currentTimeMillis());
		tv_live_system_time.setText(systemTime);
		handler.sendEmptyMessageDelayed(UPDATE_SYSTEM_TIME, 1000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In landscape the back key returns to portrait and is consumed instead of finishing the
		// activity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isLandscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			doVideoFix(Config.deviceHeight, Config.deviceWidth);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index;

		public MyOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}

	// 实现方向传感器监听
	class MyOrientationEventListener extends OrientationEventListener {
		public MyOrientationEventListener(Context context) {
			super(context);
		}

		public MyOrientationEventListener(Context context, int rate) {
			super(context, rate);
		}

		@Override
		public void onOrientationChanged(int orientation) {
			// ORIENTATION_UNKNOWN is reported when the device lies flat, and is ignored.
			if (orientation == ORIENTATION_UNKNOWN) return;
			// Rounds to the nearest quarter turn: 44 gives 0, 46 gives 90, and 330 gives 360 % 360
			// = 0.
			int newOrientation = ((orientation + 45) / 90 * 90) % 360;
			if (newOrientation != mOrientation) {
				mOrientation = newOrientation;
				// Each new quadrant hands control back to the sensor, which replaces any portrait
				// or landscape lock set by the button or back key.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}
	}

	// 网络状态变化
	private BroadcastReceiver myNetReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
				// With no active network nothing changes, so the player keeps its current state.
				if (netInfo != null && netInfo.isAvailable()) {
					/***** 网络连接则进行一些操作 ******/
					netInfo.getTypeName();
					// Wi-Fi reloads the stream, fetching the prefix first if it is still null.
					if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						iv_live_icon.setVisibility(View.VISIBLE);
						tv_live_prompt.setVisibility(View.GONE);
						tv_live_camera_state.setTextColor(getResources().getColor(R.color.ticketorerdlist));
						if (Config.GETCAMERASTREASMVIDEO == null) {
							getLiveLink();
						} else {
							mVideoPath = Config.GETCAMERASTREASMVIDEO + localEventBean.getSerialNumber();
							mVideoView.setVideoPath(mVideoPath);
							mVideoView.requestFocus();
						}
					} else {
						// Other network types pause playback and show the continue button, so
						// playback resumes only after a tap.
						mVideoView.pause();
						tv_live_prompt.setVisibility(View.VISIBLE);
						pb_live_buffer.setVisibility(View.INVISIBLE);// 播放进度条消失
						tv_live_camera_state.setVisibility(View.VISIBLE);
						tv_live_camera_state.setText("继续播放");// 当前网络状态为不是wifi时，显示继续播放
						tv_live_camera_state.setTextColor(getResources().getColor(R.color.home_title_bg));
					}
				}
			}
		}
	};

}
