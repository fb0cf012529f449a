/*
 * Shows the detail screen for the scenic spot held in AppState (scenicId, scenicName). onCreate
 * creates the message handlers, binds the header views and registers a receiver for the
 * "scenicDetail" broadcast action. onStart builds the tab pager, sets the download button from the
 * cached download state and rechecks the network. The download and collect buttons both call
 * denglu(false), and onLoginSuccess then reads collectMode to choose between collecting and
 * starting the MusicService download. Detail loading runs on background threads or an AsyncTask
 * and reports back through the handlers; onStop cancels the task, clears loadHandler and dismisses
 * the progress dialog.
 */
package cn.welnovel.act.voice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.act.DesktopActivity;
import cn.welnovel.act.around.OtherDetailActicity;
import cn.welnovel.act.base.BaseLoginActivity;
import cn.welnovel.act.common.CommentActivity;
import cn.welnovel.act.common.ShareActivity;
import cn.welnovel.act.ticket.TicketScenicdeTailedActivity;
import cn.welnovel.a.ScenicAdapter;
import cn.welnovel.global.AppState;
import cn.welnovel.d.ScreenConfig;
import cn.welnovel.domain.Comment;
import cn.welnovel.domain.PhotoItem;
import cn.welnovel.domain.ScenicDetail;
import cn.welnovel.domain.ScenicDetail2;
import cn.welnovel.callback.LoginCallback;
import cn.welnovel.g.BitmapSaver;
import cn.welnovel.g.DensityUtils;
import cn.welnovel.g.LineDataLoader;
import cn.welnovel.g.NetworkUtil;
import cn.welnovel.g.ScreenUtil;
import cn.welnovel.receiver.DownloadCompleteReceiver;
import cn.welnovel.service.MusicService;
import cn.welnovel.view.DialogUtil2;
import cn.welnovel.view.MyImageView;
import cn.welnovel.view.ToastUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 景区详情
 */
public class ScenicDetailActivity extends BaseLoginActivity implements
		LoginCallback {

	/**
	 * Starts at 1 and is set back to 1 by initScreen.
	 */
	private int currentTab = 1;

	private View ticketView;
	private View guideView;
	private View photoView;

	private List<View> pages;
	ViewPager viewPager;
	private TextView ticketTab;

	private TextView guideTab;

	private TextView photoTab;

	/**
	 * Holds three labels when the ticket tab is shown and two otherwise, so the same tab has a
	 * different index in each mode.
	 */
	TextView[] tabs;

	boolean networkOk;

	private TextView titleView;
	MyImageView sceneImage;
	Button downloadButton;
	Button navMapButton;
	LinearLayout downloadLayout;

	GridView imagesGridView;

	private ArrayList<String> imageUrls;

	ArrayList<String> imageNames;

	List<PhotoItem> photoItems;
	String voiceId;

	TextView tipsView;
	ListView ticketListView;

	ScenicAdapter scenicAdapter;

	TextView scenicNumView;

	/**
	 * Set by updateDownloadButton; download() reads it to choose between fetching the guide and
	 * opening the static map.
	 */
	boolean navDownloaded;

	int counter;

	Bitmap bitmap;

	Intent jumpIntent;

	Handler detailHandler;
	Handler loadHandler;

	ProgressDialog progressDialog;

	/**
	 * Starts empty. bindGuideViews shows it on the guide page, and scenicIntro passes it to the
	 * intro screen.
	 */
	String introText = "";

	String addressText = "";

	private RelativeLayout btn1Layout;
	private RelativeLayout btn2Layout;
	private RelativeLayout btn4Layout;

	private DownloadCompleteReceiver downloadReceiver;
	/**
	 * Set true by collect(View) and false by loadDetail; onLoginSuccess reads it after login to
	 * decide which action to run.
	 */
	private boolean collectMode;

	ScenicDetail scenicDetail;
	ScenicDetail2 scenicDetail2;

	/**
	 * Filled from the detail in bindGuideViews and forwarded by goToComment; it stays null until a
	 * detail has been bound.
	 */
	private String commentCountText;

	Handler handler;
	AsyncTask<Void, Void, Void> loadTask;

	/**
	 * Starts the loader thread and returns at once with whatever the bitmap field holds at that
	 * moment; the call does not wait for LoadBitmapRunnable.
	 */
	private Bitmap loadBitmap(final String url) {
		new Thread(new LoadBitmapRunnable(this, url)).start();
		return bitmap;
	}

	/**
	 * When screen is true the ticket page and ticket tab are included and the detail load is
	 * started; when false only the guide and photo pages are built.
	 */
	private void initTabs(boolean screen) {
		ticketView = this.findViewById(R.layout.scenic_detail_tab_ticket_lay);
		guideView = this.findViewById(R.layout.scenic_detail_tab_yjgl_lay);
		photoView = this.findViewById(R.layout.scenic_detail_tab_jdtp_lay);

		LayoutInflater lf = getLayoutInflater();
		lf = LayoutInflater.from(this);
		ticketView = lf.inflate(R.layout.scenic_detail_tab_ticket_lay, null);
		guideView = lf.inflate(R.layout.scenic_detail_tab_yjgl_lay, null);
		photoView = lf.inflate(R.layout.scenic_detail_tab_jdtp_lay, null);

		// The ticket page is added first when included, so page 0 is the ticket page in that mode
		// and the guide page otherwise.
		pages = new ArrayList<View>();
		if (screen)
			pages.add(ticketView);

		pages.add(guideView);
		pages.add(photoView);

		viewPager = (ViewPager) findViewById(R.id.vPager);

		viewPager.setAdapter(new UploadTask(this, pages));

		// The pager opens on page 0, which matches tabs[0] getting the focus background below.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

		ticketTab = (TextView) findViewById(R.id.tab_ticket);

		guideTab = (TextView) findViewById(R.id.tab_yjgl);

		photoTab = (TextView) findViewById(R.id.tab_jdtp);

		if (screen) {
			ticketTab.setVisibility(View.VISIBLE);
			tabs = new TextView[] { ticketTab, guideTab, photoTab };

			tabs[0].setBackgroundResource(R.drawable.scenic_detail_tab_focus_bg);
			tabs[1].setBackgroundResource(0);
			tabs[2].setBackgroundResource(0);
			bindTicketViews();
			// In ticket mode the click indexes run 0 to 2 for ticket, guide and photo; in the
			// other mode guide is 0 and photo is 1.
			ticketTab.setOnClickListener(new UiHandler(this, 0));
			guideTab.setOnClickListener(new UiHandler(this, 1));
			photoTab.setOnClickListener(new UiHandler(this, 2));

		} else {
			ticketTab.setVisibility(View.GONE);
			tabs = new TextView[] { guideTab, photoTab };

			tabs[0].setBackgroundResource(R.drawable.scenic_detail_tab_focus_bg);
			tabs[1].setBackgroundResource(0);

			guideTab.setOnClickListener(new UiHandler(this, 0));
			photoTab.setOnClickListener(new UiHandler(this, 1));
		}
		bindGuideViews();
		bindPhotoViews();

		// Only ticket mode starts loading from here. onStart passes false, so that path does not
		// start it.
		if (screen) {

			startDetailLoad();
		}

	}

	/**
	 * The progress dialog is created only when the network is up. In the offline branch, any
	 * dialog left over from an earlier call is dismissed.
	 */
	private void collect() {
		MobclickAgent.onEvent(this, "collect");
		if (NetworkUtil.isNetworkAvailable(this)) {
			progressDialog = DialogUtil2.createProgressDialog(this);
			new Thread(new CollectRunnable(this)).start();
		} else {
			ToastUtil.show(this, R.string.netException);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}

	private void initMainHandler() {
		handler = new DownloadCallback(this);
	}

	/**
	 * Returns true only when the cache exists, the entry "download_v_" plus scenicId equals "1",
	 * and BitmapSaver reports the all-subspots item as saved. For example, scenicId "12" reads the
	 * key "download_v_12".
	 */
	private boolean hasDownloadedGuide() {
		boolean hasDownloadedGuide = false;
		if (AppState.cache != null) {
			String v = AppState.cache.get("download_v_" + AppState.scenicId);
			if (v != null && "1".equals(v)) {

				if (BitmapSaver.isSaved(AppState.scenicName, AppState.scenicId,
						"全部分景点")) {
					hasDownloadedGuide = true;
				}
			}
		}
		return hasDownloadedGuide;
	}

	private void bindGuideViews() {
		btn1Layout = (RelativeLayout) guideView
				.findViewById(R.id.voice_scenic_detail_btn1);
		btn2Layout = (RelativeLayout) guideView
				.findViewById(R.id.voice_scenic_detail_btn2);
		btn4Layout = (RelativeLayout) guideView
				.findViewById(R.id.voice_scenic_detail_btn4);

		// The three buttons are toggled only once a detail exists; before that they keep the
		// visibility set in the layout.
		if (scenicDetail != null) {
			if (scenicDetail.hasVoiceGuide()) {
				btn1Layout.setVisibility(View.VISIBLE);
			} else {
				btn1Layout.setVisibility(View.GONE);
			}
			if (scenicDetail.hasTicket()) {
				btn2Layout.setVisibility(View.VISIBLE);
			} else {
				btn2Layout.setVisibility(View.GONE);
			}
			if (scenicDetail.hasTrack()) {
				btn4Layout.setVisibility(View.VISIBLE);
			} else {
				btn4Layout.setVisibility(View.GONE);
			}

		}
		((TextView) guideView.findViewById(R.id.scenic_detail_intro))
				.setText(introText);
		((TextView) guideView.findViewById(R.id.scenic_address_intro))
				.setText(addressText);
		TextView commentBtn = (TextView) guideView
				.findViewById(R.id.voice_to_comment_btn);

		RelativeLayout rl = (RelativeLayout) guideView
				.findViewById(R.id.voice_to_comment_btn_arrow);
		if (scenicDetail != null) {
			List<Comment> commentList = scenicDetail.getComments();
			commentCountText = scenicDetail.getCommentCount();
			// The comment entry is shown only for a non-empty comment list. Its label ends with
			// the total in the form "（共N条）", so a count of "5" gives "（共5条）".
			if (commentList != null && commentList.size() > 0) {
				commentBtn.setVisibility(View.VISIBLE);
				rl.setVisibility(View.VISIBLE);
				commentBtn.setText(getResources().getString(
						R.string.voice_detail_comment_str3)
						+ "（共"
						+ commentCountText
						+ "条）");
			} else {
				commentBtn.setVisibility(View.GONE);
				rl.setVisibility(View.GONE);
			}
		}

	}

	private void bindPhotoViews() {
		imagesGridView = (GridView) photoView.findViewById(R.id.imagesGridView);
	}

	private void bindTicketViews() {
		ticketListView = (ListView) ticketView
				.findViewById(R.id.ticketscenicdetaillistq);
		tipsView = (TextView) ticketView.findViewById(R.id.tips);

	}

	/**
	 * Needs bindMainViews to have run, because it uses navMapButton and downloadButton. INVISIBLE
	 * hides the map button but keeps its space in the layout.
	 */
	private void updateDownloadButton() {
		if (hasDownloadedGuide()) {
			navMapButton.setVisibility(View.INVISIBLE);
			downloadButton.setText("进入导游图");
			navDownloaded = true;
		} else {
			navMapButton.setVisibility(View.VISIBLE);
			downloadButton.setText("下载语音导游");
			navDownloaded = false;
		}
	}

	private void initEmpty() {

	}

	/**
	 * The task reference is kept so that onStop can cancel it.
	 */
	private void loadScenicDetail() {
		progressDialog = DialogUtil2.createProgressDialog(this);
		loadTask = new LoadDetailTask(this).execute();
	}

	private void initDetailHandler() {
		detailHandler = new DetailHandler(this);
	}

	private void initLoadHandler() {
		loadHandler = new ProgressHandler(this);
	}

	boolean flag = false;

	/**
	 * Must run after setContentView(R.layout.scenic_detail), because every lookup here searches
	 * that layout.
	 */
	private void bindMainViews() {
		titleView = (TextView) findViewById(R.id.nav_title);
		sceneImage = (MyImageView) findViewById(R.id.scenicpic);
		scenicNumView = (TextView) findViewById(R.id.scenicnumpop);
		downloadButton = (Button) findViewById(R.id.downloadBtn);
		downloadLayout = (LinearLayout) findViewById(R.id.downloadLay);
		navMapButton = (Button) findViewById(R.id.nav_mapBtn);
		navMapButton.setOnClickListener(new LocationCallback(this));
	}

	/**
	 * Logs an analytics event carrying the spot's id and name before opening StaticMapActivity.
	 */
	final void openStaticMap() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("guid_hotscenic_scenicId", AppState.scenicId);
		map.put("guid_hotscenic_scenicname", AppState.scenicName);
		MobclickAgent.onEvent(ScenicDetailActivity.this, "guid_hotscenic", map);

		jumpIntent = new Intent(ScenicDetailActivity.this,
				StaticMapActivity.class);
		startActivity(jumpIntent);

	}

	/**
	 * The dialog is created only while the activity is not finishing. networkOk is recorded before
	 * MapTouchListener starts.
	 */
	private void refreshNetworkState() {
		if (!isFinishing()) {
			progressDialog = DialogUtil2
					.createProgressDialog(ScenicDetailActivity.this);
		}
		networkOk = NetworkUtil.isNetworkAvailable(this);
		new MapTouchListener(this).start();
	}

	/**
	 * Clears collectMode, so a successful login leads to the download path.
	 */
	private void loadDetail() {
		collectMode = false;
		MobclickAgent.onEvent(this, "load");
		if (NetworkUtil.isNetworkAvailable(this)) {
			denglu(false);
		} else {
			ToastUtil.show(this, R.string.neterror);
		}
	}

	/**
	 * Needs the SD card to be ready. The cache flag "isServiceRunning" keeps the service from
	 * being started a second time; it is set to "true" right after startService.
	 */
	private void handleDownloadService() {

		if (AppState.sdCardReady) {

			String isServiceRunning = AppState.cache.get("isServiceRunning");
			if (!"true".equals(isServiceRunning)) {
				Toast.makeText(this, "正在下载,请不要退出客户端", Toast.LENGTH_SHORT)
						.show();
				Intent service = new Intent(ScenicDetailActivity.this,
						MusicService.class);
				service.putExtra("page", "scenicDetail");
				startService(service);
				AppState.cache.put("isServiceRunning", "true");
			} else {
				Toast.makeText(this, "下载服务已经开启,请等待当前任务完成",
						Toast.LENGTH_SHORT).show();

			}

		} else {

			ToastUtil.show(this, "sd卡不能正确使用,不能下载本地");
		}

	}

	// initialization

	public void initScreen() {
		// contentHeight is the screen height minus 73dp. If 73dp converts to 219px, a 1920px
		// screen gives 1701. This method uses imagesGridView, so bindPhotoViews must have run
		// first.
		ScreenConfig.screenSize = ScreenUtil.getScreenSize(this);
		ScreenConfig.screenWidth = ScreenConfig.screenSize[0];
		ScreenConfig.contentHeight = ScreenConfig.screenSize[1]
				- DensityUtils.dip2px(this, 73.0F);

		imageUrls = new ArrayList<String>();
		imageNames = new ArrayList<String>();

		imagesGridView.setOnItemClickListener(new ItemClickListener(this));
		currentTab = 1;
		this.scenicAdapter = null;
		loadScenicDetail();
	}

	/**
	 * Checks the network again and opens DesktopActivity with viewId 3 only when it is available.
	 */
	public void arround(View v) {

		networkAvailable = NetworkUtil.isNetworkAvailable(this);
		if (networkAvailable) {
			Intent intent = new Intent(this, DesktopActivity.class);
			intent.putExtra("viewId", 3);
			startActivity(intent);
		} else {
			ToastUtil.show(this, R.string.neterror);
		}
	}

	/**
	 * A null loadHandler acts as the guard, so only one load starts until onStop sets it back to
	 * null.
	 */
	public void startDetailLoad() {
		if (!isFinishing() && loadHandler == null) {
			initLoadHandler();

			if (!isFinishing()) {
				progressDialog = DialogUtil2
						.createProgressDialog(ScenicDetailActivity.this);
			}
			new Thread(new LoadDetailRunnable(ScenicDetailActivity.this))
					.start();
		}

	}

	/**
	 * Catching Throwable means any failure, errors included, reaches the handler as message 0, the
	 * same as a null result. The last argument is the inverse of AppState.isTicket.
	 */
	protected void loadDetailInBackground() {
		try {
			networkOk = NetworkUtil.isNetworkAvailable(this);

			scenicDetail = LineDataLoader.load(networkOk, AppState.scenicId,
					AppState.isTicket ? false : true);
			if (scenicDetail != null) {
				AppState.detailVersion = scenicDetail.getDetailVersion();
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(0);
			}
		} catch (Throwable ex) {
			handler.sendEmptyMessage(0);

		}

	}

	// button events

	public void collect(View v) {
		// Sets collectMode before login so that onLoginSuccess runs collect().
		collectMode = true;
		denglu(false);
	}

	/**
	 * The comment type is "1" for ticket spots and "2" otherwise; goToComment uses the same
	 * mapping.
	 */
	public void comment(View v) {
		Intent intent = new Intent(this, CommentActivity.class);
		intent.putExtra("commentType", AppState.isTicket ? "1" : "2");
		startActivity(intent);
	}

	public void download(View v) {
		if (!navDownloaded) {
			loadDetail();
		} else {
			openStaticMap();
		}
	}

	@Override
	public void onLoginSuccess() {
		// Runs after denglu succeeds. collectMode tells it which button started the login.
		if (collectMode) {
			collect();
		} else {
			handleDownloadService();
		}
	}

	public void fanhui(View v) {
		this.finish();
	}

	public void goToComment(View v) {
		Intent intent = new Intent(ScenicDetailActivity.this,
				ScenicCommentListActivity.class);
		intent.putExtra("commentCount", commentCountText);
		intent.putExtra("commentType", AppState.isTicket ? "1" : "2");
		startActivity(intent);
	}

	public void goToMap(View v) {
		jumpIntent = new Intent(this, OtherDetailActicity.class);
		// A detail not yet loaded, or a null or empty latitude, shows a toast instead of
		// opening the map.
		if (scenicDetail == null || scenicDetail.getLatitude() == null
				|| scenicDetail.getLatitude().equals("")) {
			ToastUtil.show(this, "暂无相关信息");
		} else {
			jumpIntent.putExtra("lat", scenicDetail.getLatitude());
			jumpIntent.putExtra("lon", scenicDetail.getLongitude());
			jumpIntent.putExtra("name", AppState.scenicName);
			startActivity(jumpIntent);
			MobclickAgent.onEvent(ScenicDetailActivity.this, "sc_map");
		}
	}

	public void jiaotong(View v) {
		jumpIntent = new Intent(this, STrafficActivity.class);
		jumpIntent.putExtra("title", "交通");
		startActivity(jumpIntent);
		MobclickAgent.onEvent(ScenicDetailActivity.this, "voice_traffic");
	}

	public void listen(View v) {

		Intent intent = new Intent(this, VoiceActivity.class);
		intent.putExtra("entrance", "jingqu");
		startActivity(intent);
	}

	// superclass
	@Override
	protected void onCreate(Bundle b) {
		// The handlers are created before the layout is set. bindMainViews must come before
		// titleView is used.
		super.onCreate(b);
		this.currentActivity = this;
		initMainHandler();
		initDetailHandler();
		this.setContentView(R.layout.scenic_detail);

		bindMainViews();

		initEmpty();

		titleView.setText(AppState.scenicName);

		IntentFilter filter = new IntentFilter();
		filter.addAction("scenicDetail");
		// Registered here and unregistered in onDestroy, so each activity instance pairs one
		// register with one unregister.
		downloadReceiver = new DownloadCompleteReceiver(
				new DownloadFinishListener(this));

		this.registerReceiver(downloadReceiver, filter);
		networkAvailable = NetworkUtil.isNetworkAvailable(this);

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		this.unregisterReceiver(downloadReceiver);
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
		MobclickAgent.onPause(this);
		// Ends the timed event that onResume began, choosing the event name by AppState.isTicket
		// in the same way.
		if (AppState.isTicket) {
			MobclickAgent.onEventEnd(this, "ticket_scenicDetail");
		} else {
			MobclickAgent.onEventEnd(this, "voice_scenicDetail");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (AppState.isTicket) {
			MobclickAgent.onEventBegin(this, "ticket_scenicDetail");
		} else {
			MobclickAgent.onEventBegin(this, "voice_scenicDetail");
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs on every start and rebuilds the pager in non-ticket mode, so startDetailLoad is not
		// triggered from here.
		initTabs(false);
		updateDownloadButton();
		refreshNetworkState();

	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels the detail task and clears loadHandler, so the next startDetailLoad can start a
		// fresh load.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadHandler = null;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void orderTicket(View v) {
		// Passes the current spot's name and id to the ticket detail screen.
		Intent intent = new Intent(this, TicketScenicdeTailedActivity.class);
		intent.putExtra("name", AppState.scenicName);
		intent.putExtra("id", AppState.scenicId);
		startActivity(intent);
	}

	public void scenicIntro(View v) {
		Intent intent = new Intent();
		intent.putExtra("scenicContent", introText);
		intent.setClass(this, ScenicDetailIntroActivity.class);
		startActivity(intent);
	}

	public void search(View v) {
		Intent intent = new Intent(this, VoiceSearchActivity.class);
		intent.putExtra("isPiao", AppState.isTicket);
		startActivity(intent);
	}

	public void share(View v) {
		jumpIntent = new Intent(this, ShareActivity.class);
		jumpIntent.putExtra("isSendPic", false);
		startActivity(jumpIntent);
	}

	public void wenhuaminsu(View v) {
		// Opens SActiveActivity with a cid and a title; youjigonglue does the same with its own
		// cid, title and analytics event.
		jumpIntent = new Intent(ScenicDetailActivity.this, SActiveActivity.class);
		jumpIntent.putExtra("cid", 10);
		jumpIntent.putExtra("title", "民俗文化");
		startActivity(jumpIntent);
		MobclickAgent
				.onEvent(ScenicDetailActivity.this, "voice_folkCulture");
	}

	public void youjigonglue(View v) {
		jumpIntent = new Intent(ScenicDetailActivity.this, SActiveActivity.class);
		jumpIntent.putExtra("cid", 14);
		jumpIntent.putExtra("title", "游记攻略");
		startActivity(jumpIntent);
		MobclickAgent.onEvent(ScenicDetailActivity.this, "voice_travelGuide");
	}


}
