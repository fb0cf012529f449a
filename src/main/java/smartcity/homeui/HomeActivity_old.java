/*
 * Builds a city home screen with these parts: an ad carousel, a row of up to two voice-guide
 * items, a paged function menu mirrored by a hidden copy that appears once the page scrolls down,
 * and two paged lists (play-in-city and vacation) inside a ViewPager. onCreate takes the city and
 * mode from saved state or the launching intent, copies them into Config globals, creates the
 * main-thread Handler, starts an update check, and only then builds views and starts loads,
 * because the loads and the update thread post to that Handler. Every load sends a JSON envelope
 * (RCode, ClientType, Module, Method, Data) through ToolSOAP.callService. The voice, play and
 * vacation callbacks only fill the shared lists and post a message code; the Handler then builds
 * adapters and sizes the ListView and pager to fit all rows. The update path runs checkUpdate's
 * worker thread, then a prompt dialog, then a download thread that reports progress, then a
 * signature check, then the install intent.
 */
package smartcity.homeui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import smartcity.homeui.activity.ScenicDetailActivity;
import cn.welnovel.act.ScenicSearchActivity;
import cn.welnovel.act.VacationInfoActivity;
import cn.welnovel.act.base.BaseLoginActivity;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.global.Config;
import cn.welnovel.util.DensityUtil;
import cn.welnovel.util.FileUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.SpTools;
import cn.welnovel.view.MyAlertDialog;
import cn.welnovel.webview.webview.XWebViewActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.businessui.activity.HotelActivity;
import smartcity.businessui.activity.SearchActivity;
import smartcity.homeui.adapter.StrategyPlayInCityAdapter;
import smartcity.homeui.adapter.StrategyVacationAdapter;
import smartcity.homeui.bean.AdvBean;
import smartcity.homeui.bean.PlayInCityBean;
import smartcity.homeui.bean.PlayInCityData;
import smartcity.homeui.bean.VacationBean;
import smartcity.homeui.bean.VacationData;
import smartcity.homeui.bean.VoiceBean;
import smartcity.homeui.bean.VoiceData;
import smartcity.tabactivity.MainTabActivity;
import smartcity.util.AppUpdateManager;
import smartcity.util.Common;
import smartcity.util.FastJsonUtil;
import smartcity.util.saop.ToolSOAP;
import smartcity.util.saop.ToolSOAP.WebServiceCallBack;
import smartcity.util.tooltoast.ToolToast;
import smartcity.view.StretchScrollView;
import smartcity.view.StretchScrollView.MyScrollListener;
import smartcity.view.adv.AdvAdapter;
import smartcity.view.adv.RollPagerView;
import smartcity.view.pulltorefresh.PullToRefreshLayout;
import smartcity.view.pulltorefresh.PullToRefreshLayout.OnRefreshListener;

/**
 * 旅游指南
 * 
 */
public class HomeActivity_old extends BaseLoginActivity implements OnClickListener, OnRefreshListener 
{
	/**
	 * Message codes for list loads. They share one Handler with the update codes 1, 2, 3, 4 and 9,
	 * so every value must stay distinct. SET_STRATEGY_HEIGHT takes the same branch as
	 * GET_PLAYINCITY_SUCCESS.
	 */
	private static final int GET_VOICE_SUCCESS = 97;
	private static final int GET_VACATION_SUCCESS = 98;
	private static final int GET_PLAYINCITY_SUCCESS = 99;
	private static final int SET_STRATEGY_HEIGHT = 100;
	
	/**
	 * Set to this in onCreate and used as the context in listeners and callbacks.
	 */
	private Context mContext;
	private ImageLoader loader;
	private RollPagerView mRollViewPager;
	private TextView tipText;
	private StretchScrollView scroll;
	private RelativeLayout title;
	private TextView city;
	private TextView tabPlay;
	private TextView tabVacation;
	private ViewPager strategyPager;
	/**
	 * Page 0 is the play-in-city list and page 1 the vacation list. The tab clicks, onPageSelected
	 * and the 0/1 types given to the list listeners all rely on this order.
	 */
	private List<View> straList;			//玩在和外出度假两个tab
	private StrategyPlayInCityAdapter padapter;	//玩在***adapter
	private StrategyVacationAdapter vadapter;	//假期adapter
	private ListView playListView;				//玩在列表
	private ListView vacaListView;				//外出度假列表
	private ViewPager funcPager;
	/**
	 * A second function pager built over the same funcViewList. It sits in hidden_funcLayout,
	 * which the scroll listener shows past a scroll threshold.
	 */
	private ViewPager hidden_funcPager;
	private LinearLayout funcIndicator;
	private LinearLayout hidden_funcIndicator;
	private ImageView indicatorPage1;
	private ImageView indicatorPage2;
	private ImageView hidden_indicatorPage1;
	private ImageView hidden_indicatorPage2;
	protected boolean refresh;

	/**
	 * Looked up again each time GET_VOICE_SUCCESS is handled. Items are appended to it until it
	 * holds two children.
	 */
	private LinearLayout voice_list;		//语音列表布局，我们自己添加的view
	
	/**
	 * These three lists are created once in initView and then only cleared and refilled. The
	 * adapters are handed these same list objects.
	 */
	private List<VacationData> vacaList;	//假期热线
	private List<PlayInCityData> playList;	//推荐旅游
	private List<VoiceData> voiceList;	//语音导览

	private List<View> funcViewList;			//存放功能导航
	
	public static final int RESULT_CODE_SWITCH_CITY_OK=2;
	private RelativeLayout hidden_funcLayout;
	private String selectCity;		//切换城市后返回的城市名字
	private String currentCity;		//本页面当前所在的城市
	/**
	 * Read from saved state or the intent. It is mirrored into Config.IS_SMART_CITY, sent to the
	 * server as IsSmartTourist, and when it is 1 the second function page is added.
	 */
	private int type=0;	//0：旅游地图功能，1：智慧城市功能
	
	/**
	 * Both counts are taken from PageInfo.RecordCount on every reply. MyOnScrollListener compares
	 * them with the list sizes to decide whether another page exists.
	 */
	private int playRecordCount;		//推荐旅游所有的数据条数
	private int vacaRecordCount;		//假期热线所有的数据条数
	
	/**
	 * Page numbers start at 1. The scroll listener raises them by one page at a time and onRefresh
	 * resets them to 1.
	 */
	private int playIndex=1;			//推荐旅游当前显示的是第几页
	private int vacaIndex=1;			//外出度假当前显示的是第几页
	private int pageSize=10;			//推荐旅游和外出度假的加载每页的数据条数
	/**
	 * Holds the ad items. Each successful ad reply clears and refills it, then wraps it in a new
	 * AdvAdapter.
	 */
	private ArrayList<AdvBean.AdvData> list=new ArrayList<AdvBean.AdvData>();
	
	private PullToRefreshLayout pRefreshLayout;

	/**
	 * Saves the city (already stripped of its trailing 市 by onCreate) and the mode, so a recreated
	 * activity restores them instead of reading the intent.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("selectCity", selectCity);
		outState.putInt("type", type);
	}
	/********广播接收者*********/
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		// Finishes this activity when the MainTabActivity.fINISH_ACTIVITY broadcast arrives.
		// regist() registers the receiver from onCreate and onDestroy unregisters it.
		@Override
		public void onReceive(Context context, Intent intent) {
			if (MainTabActivity.fINISH_ACTIVITY.equals(intent.getAction())) {
				finish();
			}
		}
	};
	/**
	 * onCreate needs a non-empty selectCity: the substring call at the trailing-character check
	 * throws on null or empty text. That text comes from saved state or from the intent extra.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hone);
		mContext=this;
		if(savedInstanceState!=null){
			selectCity=savedInstanceState.getString("selectCity");
			type=savedInstanceState.getInt("type");
		}else{
			selectCity = getIntent().getStringExtra("selectCity");
			type = getIntent().getIntExtra("type",0);
		}
		// Drops a trailing 市. A three-character name ending in 市 becomes its first two characters,
		// and any other name is kept as is.
		if("市".equals(selectCity.substring(selectCity.length()-1, selectCity.length()))){
			selectCity=selectCity.substring(0, selectCity.length()-1);
		}
		// This global is read later, for example by the zdy click, which builds its link from it.
		Config.SELECT_CITY = selectCity;
		if(type == 1)
		{
			Config.IS_SMART_CITY = true;
		}else
		{
			Config.IS_SMART_CITY = false;
		}
		// Order matters here. getHandler must come before checkUpdate and initData, since the
		// update thread and the list callbacks send messages to handler.
		regist();
		loader= BMapApiDemoApp.getImageLoader();
		getHandler();
		checkUpdate();
		initView();
		initData();
		initListener();
	}
	/**
	 * 监听
	 */
	private void initListener() 
	{
		// The hidden function bar becomes visible once the scroll offset passes 100 dp converted
		// to pixels, and invisible (still laid out) below it.
		scroll.setOnMyScrollListener(new MyScrollListener()
		{
			
			@Override
			public void move(int move) 
			{
				if(move > DensityUtil.dip2px(mContext, 100))
				{
					hidden_funcLayout.setVisibility(View.VISIBLE);
				}else
				{
					hidden_funcLayout.setVisibility(View.INVISIBLE);
				}
			}
		});
		
	}
	/**
	 * 初始化控件
	 */
	private void initView()
	{
		// This screen supplies only pull-down refresh: onRefresh reloads everything and onLoadMore
		// does nothing.
		pRefreshLayout = ((PullToRefreshLayout)findViewById(R.id.refresh_view));
		pRefreshLayout.setOnRefreshListener(this);
		scroll = (StretchScrollView) findViewById(R.id.scroll);
		title = (RelativeLayout) findViewById(R.id.title);
		// The title bar takes a click, which scrolls back to the top, and holds focus on start.
		// onResume and every list scroll set its focus again.
		title.setOnClickListener(this);
		// 设置初始时ed不能获取焦点
		title.setFocusable(true);
		title.setFocusableInTouchMode(true);
		title.requestFocus();
		
		//title
		city = (TextView) findViewById(R.id.city);
		city.setOnClickListener(this);
		// A city name longer than four characters is shown as its first four plus "...", so a
		// six-character name shows four characters and the ellipsis. The ad load for the city
		// starts here, before the carousel view is looked up below.
		if(!TextUtils.isEmpty(selectCity))
		{
			city.setMaxEms(7);
			currentCity = selectCity;
			if(currentCity.length() > 4)
			{
				city.setText(currentCity.substring(0, 4)+"...");
			}else
			{
				city.setText(currentCity);
			}
			city.setVisibility(View.VISIBLE);
			initADV(currentCity);
		}
		mRollViewPager = (RollPagerView) findViewById(R.id.roll_view_pager);
		tipText = (TextView) findViewById(R.id.tipText);
		// A tap on the carousel calls initADV again for selectCity (see onClick), which retries
		// after a failed load.
		mRollViewPager.setOnClickListener(this);
		
		//功能导航布局
		funcPager = (ViewPager) findViewById(R.id.func_page);
		funcIndicator = (LinearLayout) findViewById(R.id.func_indicator);
		indicatorPage1 = (ImageView) findViewById(R.id.indicator_page1);
		indicatorPage2 = (ImageView) findViewById(R.id.indicator_page2);
		hidden_funcLayout = (RelativeLayout) findViewById(R.id.hidden_funcLayout);
		hidden_funcPager = (ViewPager) findViewById(R.id.hidden_func_page);
		hidden_funcIndicator = (LinearLayout) findViewById(R.id.hidden_func_indicator);
		hidden_indicatorPage1 = (ImageView) findViewById(R.id.hidden_indicator_page1);
		hidden_indicatorPage2 = (ImageView) findViewById(R.id.hidden_indicator_page2);
		// The first function page is always present. The second is added only in mode 1, so
		// initData hides the indicators when only one page exists.
		funcViewList = new ArrayList<View>();
		View funcPage1 = getLayoutInflater().inflate(R.layout.layout_func_page1, null);
		View funcPage2 = getLayoutInflater().inflate(R.layout.layout_func_page2, null);
		funcViewList.add(funcPage1);
		// 判断客户端的模式，共有两种 (1.旅游地图，2.智慧城市)
		// type==1为智慧城市，添加第二屏
		if(type == 1)
		{
			funcViewList.add(funcPage2);
		}
		
		//玩在与外出度假
		tabPlay = (TextView) findViewById(R.id.tab_play_in);
		tabVacation = (TextView) findViewById(R.id.tab_vacaction);
		strategyPager = (ViewPager) findViewById(R.id.viewpager);
		// A name longer than four characters gives a tab label of 玩在... plus its last two
		// characters. A five-character name, for example, shows characters four and five.
		if(currentCity.length() > 4)
		{
			tabPlay.setText("玩在..."+currentCity.substring(currentCity.length()-2,currentCity.length()));
		}else
		{
			tabPlay.setText("玩在"+currentCity);
		}
		tabPlay.setOnClickListener(this);
		tabVacation.setText("外出度假");
		tabVacation.setOnClickListener(this);

		//玩在和外出度假两个tab
		straList = new ArrayList<View>();
		View straPlay = getLayoutInflater().inflate(R.layout.layout_strategy, null);
		View straVaca = getLayoutInflater().inflate(R.layout.layout_strategy, null);
		straList.add(straPlay);
		straList.add(straVaca);
		playListView = (ListView) straPlay.findViewById(R.id.stra_list);
		vacaListView = (ListView) straVaca.findViewById(R.id.stra_list);
		// The 0/1 type passed to each listener matches the page index and selects which list that
		// listener pages or opens.
		playListView.setOnScrollListener(new MyOnScrollListener(0));
		vacaListView.setOnScrollListener(new MyOnScrollListener(1));
		// The lists must exist before initData starts the loads, because the callbacks clear and
		// add to them.
		voiceList = new ArrayList<VoiceData>();
		playList = new ArrayList<PlayInCityData>();
		vacaList = new ArrayList<VacationData>();
		playListView.setOnItemClickListener(new MyOnItemClickListener(0));
		vacaListView.setOnItemClickListener(new MyOnItemClickListener(1));

	}
	
	private void initData()
	{
		// view页数小于两页时，不显示指示器
		if(funcViewList.size() < 2)
		{
			funcIndicator.setVisibility(View.GONE);
			hidden_funcIndicator.setVisibility(View.GONE);
		}
		funcPager.setAdapter(new MyPagerAdapter(funcViewList));
		// Each function pager's listener sets both indicator rows and moves the other pager to the
		// same position, so the visible menu and the hidden copy always show the same page.
		funcPager.setOnPageChangeListener(new OnPageChangeListener() 
		{
			
			@Override
			public void onPageSelected(int position) 
			{
				if(position == 0)
				{
					indicatorPage1.setImageResource(R.drawable.page_selected);
					indicatorPage2.setImageResource(R.drawable.page_unselect);
					hidden_indicatorPage1.setImageResource(R.drawable.page_selected);
					hidden_indicatorPage2.setImageResource(R.drawable.page_unselect);
				}else
				{
					indicatorPage1.setImageResource(R.drawable.page_unselect);
					indicatorPage2.setImageResource(R.drawable.page_selected);
					hidden_indicatorPage1.setImageResource(R.drawable.page_unselect);
					hidden_indicatorPage2.setImageResource(R.drawable.page_selected);
				}
				hidden_funcPager.setCurrentItem(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		funcPager.setCurrentItem(0);
		hidden_funcPager.setAdapter(new MyPagerAdapter(funcViewList));
		hidden_funcPager.setOnPageChangeListener(new OnPageChangeListener() 
		{
			
			@Override
			public void onPageSelected(int position) 
			{
				if(position == 0)
				{
					indicatorPage1.setImageResource(R.drawable.page_selected);
					indicatorPage2.setImageResource(R.drawable.page_unselect);
					hidden_indicatorPage1.setImageResource(R.drawable.page_selected);
					hidden_indicatorPage2.setImageResource(R.drawable.page_unselect);
				}else
				{
					indicatorPage1.setImageResource(R.drawable.page_unselect);
					indicatorPage2.setImageResource(R.drawable.page_selected);
					hidden_indicatorPage1.setImageResource(R.drawable.page_unselect);
					hidden_indicatorPage2.setImageResource(R.drawable.page_selected);
				}
				funcPager.setCurrentItem(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		funcPager.setCurrentItem(0);

		strategyPager.setAdapter(new MyPagerAdapter(straList));
		strategyPager.setCurrentItem(0);
		//切换页面时更新tab样式和列表
		strategyPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if(position == 0)
				{
					tabPlay.setTextColor(Color.parseColor("#DD3333"));
					tabPlay.setBackgroundResource(R.drawable.tab_home_strategy_press);
					tabVacation.setTextColor(Color.parseColor("#666666"));
					tabVacation.setBackgroundResource(R.color.white);
					handler.sendEmptyMessage(GET_PLAYINCITY_SUCCESS);
					
				}else
				{
					tabPlay.setTextColor(Color.parseColor("#666666"));
					tabPlay.setBackgroundResource(R.color.white);
					tabVacation.setTextColor(Color.parseColor("#DD3333"));
					tabVacation.setBackgroundResource(R.drawable.tab_home_strategy_press);
					handler.sendEmptyMessage(GET_VACATION_SUCCESS);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		scroll.setTitleViewBackGroundColor("#0FB3E8");
		scroll.setupTitleView(title);
		scroll.setupByWhichView(mRollViewPager);
		scroll.setShouldSlowlyChange(true);
		// 初始化语音列表
		initVoice();
		// 初始化推荐旅游
		initPlayInCity();
		// 初始化外出度假
		initVacation();
	}
	
	/**
	 * ListView中的item点击事件
	 * */
	private class MyOnItemClickListener implements OnItemClickListener
	{
		/**
		 * A type of 1 opens the vacation detail with the row's lineId and the current city as
		 * startCity. Any other type opens the row's detailUrl in the web view. The click position
		 * indexes straight into the list, so each adapter must show its list in order with no
		 * extra rows.
		 */
		private int type;

		public MyOnItemClickListener(int type) {
			this.type = type;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			if(type==1){
				intent.setClass(HomeActivity_old.this, VacationInfoActivity.class);
				intent.putExtra("lineId", vacaList.get(position).getLineId());
				intent.putExtra("startCity", currentCity);
			}else{
				intent.setClass(HomeActivity_old.this, XWebViewActivity.class);
				intent.putExtra("url",playList.get(position).getDetailUrl());
			}
			startActivity(intent);
		}
	}

	/**
	 * ListView中的滑动监听，用来自动加载布局
	 * */
	private class MyOnScrollListener implements OnScrollListener{
		/**
		 * A type of 1 pages the vacation list and 0 the play list, matching the tab indices.
		 */
		private int type;
		
		public MyOnScrollListener(int type) {
			super();
			this.type = type;
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Focus returns to the title bar on every scroll callback, not only at the end of the
			// list.
			title.setFocusable(true);
			title.setFocusableInTouchMode(true);
			title.requestFocus();
			// This fires when the last row is visible. The next page is requested only if the
			// server reported more records than are held and every page requested so far is held
			// in full, so one page is asked for at a time. With pageSize 10 and RecordCount 35, a
			// list of 10 moves the index to 2.
			if(firstVisibleItem+visibleItemCount == totalItemCount)
			{
				// The success callbacks append a later page to the shown rows; page 1 replaces them.
				if(vacaList != null && (vacaList.size() < vacaRecordCount && vacaList.size() == vacaIndex*pageSize) && type == 1)
				{
					vacaIndex=(vacaIndex+1);
					initVacation();
				}else if(playList != null && (playList.size() < playRecordCount && playList.size() == playIndex*pageSize) && type == 0)
				{
					playIndex=(playIndex+1);
					initPlayInCity();
				}
			}
		}
	}
	
	/**
	 * 初始化语音列表
	 */
	private void initVoice()
	{
		// If building the JSON fails, params stays as the empty string and the request is still
		// sent.
		String params="";
		try {
			JSONObject data=new JSONObject();
			data.put("cityname", currentCity);
			// Asks for two voice items for the current city. The reply is accepted when either
			// HasData or Success is 1, and it replaces voiceList whole. Failures are ignored. Once
			// voice_list holds two children, later replies add no more views.
			data.put("number", 2);
			
			JSONObject jsonstrs=new JSONObject();
			jsonstrs.put("RCode","YOUR_RCODE");
			jsonstrs.put("ClientType", "0");
			jsonstrs.put("Module", "scenic");
			jsonstrs.put("Method","getvoicemaxlistion");
			jsonstrs.put("Data", data);
			
			params=jsonstrs.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ToolSOAP.callService(Common.URL, Common.NAMESPACE,
				Common.METHOD_NAME, params, new WebServiceCallBack() {

					@Override
					public void onSucced(String result) {
						try {
							JSONObject jo=new JSONObject(result);
							if (jo.optInt("HasData") == 1 || jo.optInt("Success") == 1) 
							{
								VoiceBean voicePlist=FastJsonUtil.stringToObject(result, VoiceBean.class);
								List<VoiceData> vlist=voicePlist.getData();
								if (vlist != null)
								{
									voiceList.clear();
									voiceList.addAll(vlist);
									handler.sendEmptyMessage(GET_VOICE_SUCCESS);
								}
							}
						}catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(String result) {}
		});
	}
	
	/**
	 * 初始化假期热线数据
	 */
	private void initVacation()
	{
		// The page number is captured when the request is sent. The reply then clears the list
		// only if it answers page 1, even if vacaIndex has moved since.
		final int page=vacaIndex;
		String params="";
		try {
			JSONObject parms = new JSONObject();
			parms.put("PageIndex", vacaIndex);
			parms.put("PageSize", pageSize);
			
			JSONObject jsonstrs = new JSONObject();
			jsonstrs.put("RCode", "YOUR_RCODE");
			jsonstrs.put("ClientType", 0);
			jsonstrs.put("Module", "tongcheng");
			jsonstrs.put("Method", "getabroadlinehot");
			jsonstrs.put("Data", parms);
			
			params=jsonstrs.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ToolSOAP.callService(Common.URL, Common.NAMESPACE,
				Common.METHOD_NAME, params, new WebServiceCallBack() {

					@Override
					public void onSucced(String result) {
						try {
							JSONObject jo=new JSONObject(result);
							// Here either flag is enough, while the play-in-city and ad replies
							// need both HasData and Success.
							if (jo.optInt("HasData") == 1 || jo.optInt("Success") == 1) 
							{
								VacationBean vBean=FastJsonUtil.stringToObject(result, VacationBean.class);
								List<VacationData> vList=vBean.getData();
								if (vList != null) 
								{
									if(page == 1) vacaList.clear();
									vacaList.addAll(vList);
									handler.sendEmptyMessage(GET_VACATION_SUCCESS);
								}
							}
							// RecordCount is read even when the data check fails. If PageInfo is
							// missing, optString gives an empty string, which the JSONObject
							// constructor rejects with a JSONException, caught below, so the count
							// keeps its old value.
							JSONObject pageinfo=new JSONObject(jo.optString("PageInfo"));
							vacaRecordCount = pageinfo.optInt("RecordCount");
						}catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(String result) {
							
					}
		});
	 
	
	}
	
	/**
	 * 初始化玩在数据
	 */
	private void initPlayInCity()
	{
		// Works like initVacation, but also sends the city name, the Baidu coordinates as strings,
		// the city code and the mode flag in QueryDict.
		final int page=playIndex;
		String params="";
		try {
			JSONObject data = new JSONObject();
			data.put("Position", currentCity);
			data.put("Lng", Config.BaiduLng+"");
			data.put("Lat", Config.BaiduLat+"");
			data.put("CityCode", Config.CITY_CODE);
			data.put("IsSmartTourist", type==1?true:false);
			
			JSONObject datas = new JSONObject();
			datas.put("PageIndex", playIndex);
			datas.put("PageSize", pageSize);
			datas.put("QueryDict",data);
			
			JSONObject jsonstrs = new JSONObject();
			jsonstrs.put("RCode", "YOUR_RCODE");
			jsonstrs.put("ClientType", 0);
			jsonstrs.put("Module", "SmartTour");
			jsonstrs.put("Method", "getrecommentlist");
			jsonstrs.put("Data", datas);
			
			params=jsonstrs.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ToolSOAP.callService(Common.URL, Common.NAMESPACE,
				Common.METHOD_NAME, params, new WebServiceCallBack() {

					@Override
					public void onSucced(String result) 
					{
						try {
							JSONObject jo=new JSONObject(result);
							if (jo.optInt("HasData") == 1 && jo.optInt("Success") == 1) 
							{
								PlayInCityBean sBean=FastJsonUtil.stringToObject(result, PlayInCityBean.class);
								List<PlayInCityData> plist=sBean.getData();
								if (plist != null) 
								{
									if(page == 1) playList.clear();
									playList.addAll(plist);
									handler.sendEmptyMessage(GET_PLAYINCITY_SUCCESS);
								}
							}
							
							JSONObject pageinfo=new JSONObject(jo.optString("PageInfo"));
							playRecordCount = pageinfo.optInt("RecordCount");
						}catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(String result) {
						// Only this load and the ad load show a toast on failure. The voice and
						// vacation loads ignore failures.
						ToolToast.showShort(mContext, "无法访问网络，请检查网络设置");
					}
		});
	}
	
	/**
	 * 滚动广告
	 * @param cityName 
	 */
	public void initADV(String cityName)
	{
		// Always asks for page 1 with ten items.
		JSONObject params=new JSONObject();
		try {
			params.put("RCode", "YOUR_RCODE");
			params.put("ClientType",0);
			params.put("Module", "SmartTour");
			params.put("Method", "GetAdList");
			
			JSONObject jsonstrDatas=new JSONObject();
			jsonstrDatas.put("PageIndex", 1);
			jsonstrDatas.put("PageSize", 10);
			jsonstrDatas.put("RecordCount", 0);
			// A null value given to JSONObject.put removes the key, so Orderby is absent from the
			// payload.
			jsonstrDatas.put("Orderby", null);
			
			JSONObject jsonstrQurey=new JSONObject();
			jsonstrQurey.put("Position", cityName);
			jsonstrQurey.put("CityCode", Config.CITY_CODE);
			jsonstrQurey.put("IsSmartTourist", type==1?true:false);
			
			jsonstrDatas.put("QueryDict", jsonstrQurey);
			params.put("Data", jsonstrDatas);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ToolSOAP.callService(Common.URL, Common.NAMESPACE,
				Common.METHOD_NAME, params.toString(), new WebServiceCallBack() {

					@Override
					public void onSucced(String json) {
						try {
							JSONObject datas=new JSONObject(json);
							// tipText is hidden only when both flags are 1. A reply without data
							// leaves it as it was, while a failed call shows it.
							if (datas.optInt("HasData") == 1 && datas.optInt("Success") == 1) 
							{
								tipText.setVisibility(View.GONE);
								AdvBean advBean=FastJsonUtil.stringToObject(json, AdvBean.class);
								ArrayList<AdvBean.AdvData> advList=advBean.getData();
								if (advList != null) 
								{
									list.clear();
									list.addAll(advList);
									mRollViewPager.setAdapter(new AdvAdapter(mContext, list));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					@Override
					public void onFailure(String result) 
					{
						tipText.setVisibility(View.VISIBLE);
						ToolToast.showShort(mContext, "无法访问网络，请检查网络设置");
					}
		});
	}

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View view) 
	{
		// Dispatches on the clicked view's id. Most cases start another screen and pass the
		// current or selected city as an extra.
		switch (view.getId())
		{
			case R.id.title:
				// Scrolls the page back to the top and makes the title background transparent.
				scroll.scrollTo(0, 0);
				title.setBackgroundColor(getResources().getColor(R.color.transparent));
				break;
			case R.id.search_tv:
				Intent intent=new Intent(this,SearchActivity.class);
				intent.putExtra("selectCity", currentCity);
				startActivity(intent);
				break;
			case R.id.roll_view_pager:
				if(!TextUtils.isEmpty(selectCity))
				{
					initADV(selectCity);
				}
				break;
			case R.id.voice_more:
				Intent intentp=new Intent(this,ScenicSearchActivity.class);
				intentp.putExtra("isPiao", false);
				intentp.putExtra("keyWord", currentCity);
				startActivity(intentp);
				break;
			case R.id.tab_play_in:
				if(strategyPager.getCurrentItem() != 0)
				{
					strategyPager.setCurrentItem(0);
				}
				break;
			case R.id.tab_vacaction:
				if(strategyPager.getCurrentItem() != 1)
				{
					strategyPager.setCurrentItem(1);
				}
				break;
			case R.id.city:
				Intent it = new Intent(HomeActivity_old.this,SelectCityActivity.class);
				it.putExtra("currentCity", currentCity);
				startActivity(it);
				break;
			case R.id.hotel:
				Intent intent2=new Intent(this,HotelActivity.class);
				intent2.putExtra("businessType", "2");	//代表酒店，1->门票，2->酒店，3->美食
				intent2.putExtra("selectCity", selectCity);
				startActivity(intent2);
				break;
			case R.id.ticket:
				Intent intent3=new Intent(this,HotelActivity.class);
				intent3.putExtra("businessType", "1");	//代表门票，1->门票，2->酒店，3->美食
				intent3.putExtra("selectCity",selectCity);
				startActivity(intent3);
				break;
			case R.id.food:
				Intent intent4=new Intent(this,HotelActivity.class);
				intent4.putExtra("businessType", "3");	//代表美食，1->门票，2->酒店，3->美食
				intent4.putExtra("selectCity", selectCity);
				startActivity(intent4);
				break;
			case R.id.zdy:
				Intent intentt=new Intent(this,XWebViewActivity.class);
				// getBytes uses the platform default charset, which on Android is UTF-8, so
				// decoding the bytes as UTF-8 gives back the same city text. That text is added to
				// the link as areaId.
				byte[] bytes = Config.SELECT_CITY.getBytes();
				try {
					String city = new String(bytes,"UTF-8");
					intentt.putExtra("url","http://travel.example/content/guide.action?areaId="+city);
					startActivity(intentt);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case R.id.plane:
				Intent intentf=new Intent(this,XWebViewActivity.class);
				// Opens a fixed flight page in the in-app web view. No city is passed.
				intentf.putExtra("url", "http://m.ctrip.com/html5/flight/matrix.html");
				startActivity(intentf);
				break;
			case R.id.supermarket:
				Intent intent5=new Intent(this,HotelActivity.class);
				intent5.putExtra("businessType", "4");	//　购物
				intent5.putExtra("selectCity", selectCity);
				startActivity(intent5);
				break;
			case R.id.news:
				Intent intent6=new Intent(this,LatestInformationActivity.class);
				intent6.putExtra("currentCity", currentCity);
				startActivity(intent6);
				break;
			case R.id.strategy:// 攻略
				Intent intentc=new Intent(this,PlayRaiderActivity.class);
				intentc.putExtra("currentCity", currentCity);
				startActivity(intentc);
				break;
			case R.id.act:// 活动
				Intent intentd=new Intent(this,LocalaEventActivity.class);
				intentd.putExtra("currentCity", currentCity);
				startActivity(intentd);
				break;
			default:
				break;
		}
	}

	/**
	 * Serves prebuilt views kept in a list. instantiateItem adds the view at a position and
	 * returns that view as the page key, isViewFromObject matches a view to its key by identity,
	 * and destroyItem detaches the view. The views are reused, never recreated.
	 */
	private class MyPagerAdapter extends PagerAdapter
	{
		private List<View> viewList;
		
		public MyPagerAdapter(List<View> viewList) {
			this.viewList = viewList;
		}
		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) 
		{
			container.removeView(viewList.get(position));
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) 
		{
			container.addView(viewList.get(position));
			return viewList.get(position);
		}
	}

	/**
	 * 滚动条(主页面滑动到其他页面时停止)
	 */
	@Override
	public void onPause() {
		// The carousel timer is stopped while the screen is hidden, and onResume starts it again.
		super.onPause();
		mRollViewPager.stopTimer();
	}

	/**
	 * 滚动条(重新回到主页面时开始)
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// 设置初始时ed不能获取焦点
		title.setFocusable(true);
		title.setFocusableInTouchMode(true);
		title.requestFocus();
		if (mRollViewPager!=null) {
			mRollViewPager.startPlay();
		}
		// Re-reads Wi-Fi state and redraws the play list when the screen returns, so its rows can
		// reflect a network change.
		isWifi = GetNetworkInfo.isWifi(mContext);
		if (padapter != null) {
			padapter.notifyDataSetChanged();
		}
	}
	/**
	 * 注册广播接收者
	 */
	public void regist(){
		// Registered in onCreate and unregistered in onDestroy, so the two calls stay paired for
		// the activity's life.
		IntentFilter filter = new IntentFilter();
		filter.addAction(MainTabActivity.fINISH_ACTIVITY);
		registerReceiver(receiver, filter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
	/**
	 * 后退退出功能
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed to show the exit dialog, so back never closes this
		// activity directly. Other keys go to the superclass.
		boolean flag = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
		{
			getKeyDialog();
			flag = true;
		} else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	private Dialog dialogExit;
	/**
	 * Of the two callbacks, the first only dismisses the dialog. The second sets dengluflag to
	 * "false" when no password is saved (null or empty), then dismisses and calls exit.
	 */
	private void getKeyDialog() 
	{
		dialogExit = MyAlertDialog.getOkAndCancelDialog(this,"确定退出应用？",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogExit.dismiss();
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Config.PREFERENCESLOGIN.read("password") == null
								|| "".equals(Config.PREFERENCESLOGIN
										.read("password"))) {
							// 退出登陆
							Config.PREFERENCESLOGIN.save("dengluflag", "false");
						}
						dialogExit.dismiss();
						exit();
					}
				});
	}
	/**
	 * Clears the Config.EDITOR preferences, writes back autoShowPicInWifi, sets keepLoginState to
	 * "false" and deletes the temp folder under Config.mobilePath. killProcess then ends the
	 * process at once, so lifecycle callbacks such as onDestroy are not delivered.
	 */
	private void exit()
	{
		Config.EDITOR.clear().commit();
		SpTools.putBoolean(getApplicationContext(),"autoShowPicInWifi",Config.autoShowPicInWifi);
		Config.PREFERENCESLOGIN.save("keepLoginState", "false");
		FileUtil.delFolder(Config.mobilePath + "/temp");
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/***version****/
	private String updateMsg;			// 获取到的更新信息
	/**
	 * loadPath, apkSize and updateMsg are written by checkUpdate's worker thread before it posts
	 * HAVE_UPDATE, and read later on the main thread. progress is written by the download thread
	 * and read by the handler. downloadFlag is set by the download dialog's button to stop the
	 * read loop.
	 */
	private String apkSize;				// 新版本的大小
	private String loadPath;			// 新版本的下载地址
	private Dialog dialogDownload;
	private int progress;
	private ProgressBar mProgress;
	private Dialog ad1;
	private TextView scaleTv;
	private TextView sizeTv;
	private boolean downloadFlag;
	/**
	 * Update message codes. They must not collide with the list codes 97 to 100 handled by the
	 * same Handler.
	 */
	private final int HAVE_UPDATE = 1;
	private final int CHECK_UPDATE_ERROR = 2;
	private final int DOWNLOAD_APK_SUCCESS = 3;
	private final int DOWNLOAD_APK_FAILURE = 4;
	private final int DOWNLOAD_APK_UPDATE = 9;
	private boolean isWifi;
	/**
	 * Runs only when GetNetworkInfo reports a network. A worker thread sends the checkversion
	 * request. An empty reply, a zero Success or an empty Data does nothing. A parse error or a
	 * missing package posts CHECK_UPDATE_ERROR.
	 */
	public void checkUpdate() 
	{
		netConnection = GetNetworkInfo.getNetwork(this);
		if (netConnection) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					String params = "";
					try {
						JSONObject j = new JSONObject();
						j.put("RCode", "YOUR_RCODE");
						j.put("ClientType", "1");
						j.put("Module", "system");
						j.put("Method", "checkversion");
						j.put("Data", "");
						params = j.toString();
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
							String reuslt=HolidayWebServiceHelper.get(params);
							if (!"".equals(reuslt)) {
								 try {
								 JSONObject json = new JSONObject(reuslt);
								 if(0 != json.optInt("Success") && !"".equals(json.optString("Data")))
								 {
									 JSONObject jObj = new JSONObject(json.optString("Data"));
									 loadPath = jObj.optString("FilePath");
									 apkSize =  jObj.optString("C_FileSize");
									 updateMsg = jObj.optString("Contents");
									 String remoteCode = jObj.optString("VersionCode");
									 // The local version is the versionName of the cn.welnovel
									 // package, compared with the server's VersionCode string.
									 // HAVE_UPDATE is posted only when compareVersion returns a
									 // positive value.
									 String localCode = HomeActivity_old.this.getPackageManager().getPackageInfo("cn.welnovel", 0).versionName;
									 // 版本号逐段数值比较，数字越大版本越高
									 if(AppUpdateManager.compareVersion(remoteCode, localCode) > 0)
									 {
										 handler.sendEmptyMessage(HAVE_UPDATE);
									 }
								 }
								 } catch (JSONException e) 
								{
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
	private Handler handler;
	/**
	 * Handler() binds to the looper of the creating thread. It is created in onCreate on the main
	 * thread, so every case here runs on the UI thread, including those posted from the update and
	 * download threads.
	 */
	@SuppressLint("HandlerLeak")
	private void getHandler() 
	{
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case HAVE_UPDATE:
					getAlertDialogg();
					break;
				case DOWNLOAD_APK_SUCCESS:
					if (dialogDownload != null) {
						dialogDownload.dismiss();
					}
					// Before installing, the downloaded archive must have this app's package name
					// and the same signatures. Otherwise the same network-error toast shows and
					// installation is skipped.
					if (!isSignedLikeThisApp(new File(Config.SD_PATH + "/APK/RenreNix.apk"))) {
						Toast.makeText(HomeActivity_old.this,
								"提示\n对不起，网络异常或数据暂时不可用！",
								Toast.LENGTH_LONG).show();
						break;
					}
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(
							Uri.parse("file://" + Config.SD_PATH + "/APK/RenreNix.apk"),
							"application/vnd.android.package-archive");
					startActivity(intent);
					break;
				case DOWNLOAD_APK_FAILURE:
					if (dialogDownload != null) {
						dialogDownload.dismiss();
					}
					Toast.makeText(HomeActivity_old.this,
							"提示\n对不起，网络异常或数据暂时不可用！",
							Toast.LENGTH_LONG).show();
					break;
				case CHECK_UPDATE_ERROR:
					// Re-checks the network, so a failed version check shows a toast only if the
					// network is down now.
					netConnection = GetNetworkInfo.getNetwork(HomeActivity_old.this);
					if (!netConnection) {
						Toast.makeText(HomeActivity_old.this,
								"提示\n对不起，网络异常或数据暂时不可用！",
								Toast.LENGTH_LONG).show();
					}
					break;
				case DOWNLOAD_APK_UPDATE:
					scaleTv.setText(progress + "%");
					mProgress.setProgress(progress);
					break;
				case GET_VOICE_SUCCESS:
					// Walks voiceList in order, skips items whose isPiao() is true, and stops when
					// voice_list has two children. With three items where the first is a ticket
					// item, the second and third are shown.
					voice_list=(LinearLayout) findViewById(R.id.voice_list);
					for(int i=0;i<voiceList.size() && voice_list.getChildCount()<2;i++)
					{
						if(!voiceList.get(i).isPiao()){//过滤为门票的景点
							final VoiceData bean=voiceList.get(i);
							View child=addVoiceItem();
							ImageView img=(ImageView) child.findViewById(R.id.voice_picture);
							TextView name=(TextView) child.findViewById(R.id.scenic_name);
							TextView listener=(TextView) child.findViewById(R.id.voiceisten_num);
							if(!TextUtils.isEmpty(bean.getVoice_Picture()))
							{
								loader.displayImage(bean.getVoice_Picture(), img);
							}
							String sname="";
							if(!TextUtils.isEmpty(bean.getShort())){
								sname=bean.getShort();
							}
							name.setText(sname);
							
							// Counts of zero or less all show as 0人收听.
							String slistener="0人收听";
							if(bean.getListionVoiceCount()>0){
								slistener=bean.getListionVoiceCount()+"人收听";
							}
							listener.setText(slistener);
							child.setOnClickListener(new OnClickListener()
							{
								
								@Override
								public void onClick(View v)
								{
									// The detail screen gets its data from these Config globals,
									// not from intent extras, so they must be set before
									// startActivity. Coordinates are parsed only when both are
									// non-empty and not the text "null". Otherwise the previous
									// Config values remain.
									Config.scenicId=bean.getScenicId();
									Config.scenicName=bean.getShort();
									Config.scenicImage=bean.getVoice_Picture();
									Config.isPiao=false;
									if(!TextUtils.isEmpty(bean.getLon()) && !bean.getLon().equals("null")
											&& !TextUtils.isEmpty(bean.getLat()) && !bean.getLat().equals("null"))
									{
										Config.scenicLng=Double.parseDouble(bean.getLon());
										Config.scenicLat=Double.parseDouble(bean.getLat());
									}
									startActivity(new Intent(HomeActivity_old.this,ScenicDetailActivity.class));
								}
							});
							voice_list.addView(child);
						}
					}
					break;
				case GET_PLAYINCITY_SUCCESS:
				case SET_STRATEGY_HEIGHT:
					// Sets the click-to-load-image flag on every row: true only when
					// autoShowPicInWifi is on and the device is not on Wi-Fi, and false when the
					// setting is off or the device is on Wi-Fi.
					if(Config.autoShowPicInWifi)
					{
						if(GetNetworkInfo.isWifi(HomeActivity_old.this)){
							for (int i = 0; i < playList.size(); i++) {
								playList.get(i).setClickToLoadImage(false);
							}
						}else{
							for (int i = 0; i < playList.size(); i++) {
								playList.get(i).setClickToLoadImage(true);
							}
						}
					}else
					{
						for (int i = 0; i < playList.size(); i++) {
							playList.get(i).setClickToLoadImage(false);
						}
					}
					// The adapter is created on the first reply. Later replies pass the same list
					// again and notify, so appended pages show without a new adapter.
					if (padapter == null) {
						padapter = new StrategyPlayInCityAdapter(mContext,playList);
						playListView.setAdapter(padapter);
					} else {
							padapter.setList(playList);
							padapter.notifyDataSetChanged();
					}
					// Only the visible tab's list sets the pager height. The hidden tab is
					// measured again when the tab switch re-sends its code.
					if (strategyPager.getCurrentItem() == 0) {
						setViewPagerHeightBasedOnChild(strategyPager, setListViewHeight(playListView));
					}
					break;
				case GET_VACATION_SUCCESS:
					if(Config.autoShowPicInWifi)
					{
						if(GetNetworkInfo.isWifi(HomeActivity_old.this)){
							for (int i = 0; i < vacaList.size(); i++) {
								vacaList.get(i).setClickToLoadImage(false);
							}
						}else{
							for (int i = 0; i < vacaList.size(); i++) {
								vacaList.get(i).setClickToLoadImage(true);
							}
						}
					}else
					{
						for (int i = 0; i < vacaList.size(); i++) {
							vacaList.get(i).setClickToLoadImage(false);
						}
					}
					if (vadapter == null) {
						vadapter = new StrategyVacationAdapter(mContext,vacaList,currentCity);
						vacaListView.setAdapter(vadapter);
					} else {
						vadapter.setLists(vacaList);
						vadapter.notifyDataSetChanged();
					}
					if (strategyPager.getCurrentItem() == 1) {
						setViewPagerHeightBasedOnChild(strategyPager, setListViewHeight(vacaListView));
					}
					break;
				}
			}
		};
	}
	/**
	 * Returns false if the archive cannot be read, has no signatures, declares another package
	 * name, or if this app's own package info is not found. Otherwise it compares the two
	 * signature arrays element by element, in order.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	/**
	 * Measures each row with unspecified size specs, adds their heights and then a divider between
	 * each pair of rows. Three rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364. The list
	 * is set to that height so it shows every row inside the outer scroll view, and the height is
	 * returned for the pager. An empty adapter gives 0, and no adapter returns 0 without changing
	 * the layout.
	 */
	private int setListViewHeight(ListView lv) 
	{
		 ListAdapter listAdapter = lv.getAdapter(); 
	        if (listAdapter == null) { 
	            return 0;
	        } 
	        int totalHeight = 0; 
	        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目 
	            View listItem = listAdapter.getView(i, null, lv); 
	            listItem.measure(0, 0); // 计算子项View 的宽高 
	            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度 
	        } 

	        ViewGroup.LayoutParams params = lv.getLayoutParams(); 
	        params.height = totalHeight + (lv.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1)); 
	        // listView.getDividerHeight()获取子项间分隔符占用的高度 
	        // params.height最后得到整个ListView完整显示需要的高度 
	        lv.setLayoutParams(params); 
	        return params.height;
	}

	/**
	 * Sets the pager's layout height to the given list height, so the pager shows the whole list.
	 * Nothing changes if the pager has no adapter yet.
	 */
	private void setViewPagerHeightBasedOnChild(ViewPager vp, int height) {         
        MyPagerAdapter listAdapter = (MyPagerAdapter) vp.getAdapter(); 
        if (listAdapter == null) { 
            return;
        } 

        android.view.ViewGroup.LayoutParams params = vp.getLayoutParams(); 
        params.height=height;
        vp.setLayoutParams(params); 
}
	
	/**
	 * A zero width with weight 1 makes each voice item take an equal share of the row's width. The
	 * margins are given in pixels.
	 */
	private View addVoiceItem() 
	{
		RelativeLayout childView =(RelativeLayout) getLayoutInflater().inflate(R.layout.item_home_voice_list, null);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
		params.setMargins(10,10, 10, 10);
		childView.setLayoutParams(params);
		return childView;
	}
	/**
	 * Shows the update prompt with the server's updateMsg. One callback only dismisses it. The
	 * other dismisses it and opens the download dialog, which starts the download at once.
	 */
	private void getAlertDialogg() {
		ad1 = MyAlertDialog.getOkAndCancelDialog3(this,
				"亲，有新版本啦！", updateMsg, new OnClickListener() {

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
				}, "立即更新", "以后再说");
	}
	/**
	 * The dialog's button dismisses it and sets downloadFlag, which the download loop checks after
	 * each chunk. The progress and size views must be bound before downloadApk runs, because
	 * DOWNLOAD_APK_UPDATE writes to them.
	 */
	public void showDownloadDialog() {
		dialogDownload = MyAlertDialog.getDownloadDialog(this, new OnClickListener() {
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
		downloadApk();
	}

	/**
	 * Needs mounted external storage, or it posts DOWNLOAD_APK_FAILURE at once. It sends a GET to
	 * loadPath with a 30 s connect timeout, and any status other than 200 also posts failure. The
	 * body is copied in 1 KB chunks into Config.SD_PATH/APK/RenreNix.apk.
	 */
	public void downloadApk() {
		new Thread(
				new Runnable() {
					public void run() {
						File apkfile = null;
						InputStream in = null;
						FileOutputStream fileOutputStream = null;
						if (Environment.getExternalStorageState() .equals(Environment.MEDIA_MOUNTED)) {
							File APK_DIR = new File(Config.SD_PATH + "/APK/");
							APK_DIR.mkdirs();
							apkfile = new File(APK_DIR, "RenreNix.apk");	
							
						}
						if (apkfile == null) {
							handler.sendEmptyMessage(DOWNLOAD_APK_FAILURE);
							return;
						}
						URL url = null;
						try {
							url = new URL(loadPath);
							HttpURLConnection conn;
							conn = (HttpURLConnection) url.openConnection();
							conn.setRequestMethod("GET");
							conn.setConnectTimeout(30000);
							if (conn.getResponseCode() != 200) {
								handler.sendEmptyMessage(DOWNLOAD_APK_FAILURE);
							} else 
							{
								fileOutputStream = new FileOutputStream(
										apkfile);
								int len = conn.getContentLength();
								in = conn.getInputStream();
								byte[] buf = new byte[1024];
								int i = 0;
								int numread;
								// 用户取消下载时停止
								do {
									numread = in.read(buf);
									i += numread;
									// Percent of the reported content length read so far. With a
									// length of 2,048,000 bytes and 1,024,000 read, this gives 50.
									progress = (int) (((float) i / len) * 100);
									handler.sendEmptyMessage(DOWNLOAD_APK_UPDATE);
									// The end of the stream closes the file and posts success,
									// which leads to the signature check. Leaving the loop through
									// downloadFlag posts neither success nor failure and leaves a
									// partial file.
									if (numread <= 0) {
										// 下载完成通知安装
										fileOutputStream.close();
										handler.sendEmptyMessage(DOWNLOAD_APK_SUCCESS);
										break;
									} else {
										fileOutputStream.write(buf, 0, numread);
									}
								} while (!downloadFlag);
								fileOutputStream.close();
								in.close();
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
							// Closing again here is harmless, because closing a stream that is
							// already closed has no effect. This also covers exits through
							// exceptions.
							try {
								if (fileOutputStream != null) {
									fileOutputStream.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							try {
								if (in != null) {
									in.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}).start();
	}
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		final PullToRefreshLayout view = pullToRefreshLayout;
		// This local handler shadows the field. After 1.5 s it restarts all four loads, the two
		// lists from their first page, and ends the refresh animation at once, without waiting
		// for their replies. It reports 0 when a network exists and 2 otherwise.
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				refresh = true;
				playIndex=1;
				vacaIndex=1;
				initADV(currentCity);
				initVoice();
				initPlayInCity();
				initVacation();
				
				if (GetNetworkInfo.getNetwork(mContext)) {
					view.refreshFinish(PullToRefreshLayout.SUCCEED);
				} else {
					view.refreshFinish(2);
				}
			};
		};
		handler.sendEmptyMessageDelayed(0, 1500);
	}
	/**
	 * Pull-up does nothing here. More rows come from MyOnScrollListener when the last row becomes
	 * visible.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {}
}
