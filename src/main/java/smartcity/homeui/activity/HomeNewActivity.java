/*
 * Home screen that takes the chosen city from saved state or the launching Intent, stores it in
 * Config, and fills a list whose header holds fragment containers for weather, ads, menu, news,
 * travel and feature lines, with special-offer items as rows. onCreate runs init, initView,
 * initFragment and initListener in that order, and the list's first global layout calls initData.
 * For each section, a day-stamped cache file is parsed first, and the server is called if the file
 * is missing or older than 15 minutes. Responses are parsed into the fragments or the shared
 * adapter list, then cached when Config.CITY_NAME starts with the city. Pull-to-refresh goes
 * through the Handler with an 800 ms delay, and the special-offer path ends the spinner.
 */
package smartcity.homeui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.act.base.BaseLoginActivity;
import cn.welnovel.global.Config;
import cn.welnovel.util.FileUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.SpTools;
import cn.welnovel.view.MyAlertDialog;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.businessui.activity.HotelActivity;
import smartcity.businessui.activity.SearchActivity;
import smartcity.homeui.adapter.HomeStrategyListAdapter;
import smartcity.homeui.bean.AdvBean;
import smartcity.homeui.bean.LatestInformationBean;
import smartcity.homeui.bean.PlayInCityBean;
import smartcity.homeui.bean.PlayInCityData;
import smartcity.homeui.bean.RecomScenicBean;
import smartcity.homeui.bean.StrategyBean;
import smartcity.homeui.bean.VacationBean;
import smartcity.homeui.bean.VacationData;
import smartcity.homeui.bean.WeatherBean;
import smartcity.homeui.fragment.AdvFragment;
import smartcity.homeui.fragment.BaseFragment;
import smartcity.homeui.fragment.FeatureLineFragment;
import smartcity.homeui.fragment.FunctionMenuFragment;
import smartcity.homeui.fragment.NewsFragment;
import smartcity.homeui.fragment.SmartTravelFragment;
import smartcity.homeui.fragment.WeatherFragment;
import smartcity.mineui.activity.MyLoginActivity;
import smartcity.mineui.bean.UserConfig;
import smartcity.tabactivity.MainTabActivity;
import smartcity.util.AppUpdateManager;
import smartcity.util.Common;
import smartcity.util.FastJsonUtil;
import smartcity.util.FileUtils;
import smartcity.util.IOUtils;
import smartcity.util.saop.ToolSOAP;
import smartcity.util.saop.ToolSOAP.WebServiceCallBack;
import smartcity.view.GradientListView;
import smartcity.view.pulltorefresh.PullToRefreshLayout;

/**
 * The instance is its own click and pull-to-refresh listener, registered on the footer link in
 * initHeaderAndFooter and on the title views and refresh layout in initListener.
 */
public class HomeNewActivity extends BaseLoginActivity implements OnClickListener ,PullToRefreshLayout.OnRefreshListener{
	
	/**
	 * Set to this in getTransmitData, which init runs before building the adapter, so the adapter
	 * never receives a null context.
	 */
	private Context mContext;
	
	//天气
	private WeatherFragment mWeatherFragment;
	//广告
	private AdvFragment mAdvFragment;
	//智慧新闻
	private NewsFragment mNewsFragment;
	//特色线路
	private FeatureLineFragment mFeatureLineFragment;
	
	/** 城市的名称 */
	private TextView mTvCity;
	/** 穿透listview的 search_title */
	private TextView mTvSearchTitle;
	private ImageView iv_login;
	
	/** 传过来的城市名称 */
	private String selectCity;
	/** 需要记录当前选择的城市去做对比, 然后推荐的时候,需要判断是否是同一个城市的数据 */
	private String currentCity;
	
	/** 策略的数据 */
	private ArrayList<StrategyBean> mStrategyBeanList;
	/** 首页城市玩乐的数据 */
	private List<PlayInCityData> mPlayInCityList;
	/** 首页度假的数据 */
	private List<VacationData> mVacationList;
	/** 首页策略的列表 */
	private GradientListView mLvStrategy;
	/** (策略，城市玩乐，跟团度假)当前选择类型 */
	private int currentStrategy = 1;
	/** 类型(是否是智慧城市) */
	private int type = 0;
	
	/** 策略的列表的UI */
	private View headerView;
	/**
	 * Ad container inside the inflated header, assigned in initHeaderAndFooter; initView hands it
	 * to setupByWhichView, so the header must be built before that call.
	 */
	private FrameLayout homeactivity_adv;
	/** 模块之间的分割线 */
	private View divider_news, divider_featureline;
	/**
	 * Footer view whose "more" link opens the hotel list from onClick.
	 */
	private View mViewFooter;
	/**
	 * Wraps mStrategyBeanList by reference; the parse methods clear and refill that same list,
	 * then call notifyDataSetChanged, instead of replacing the adapter.
	 */
	private HomeStrategyListAdapter homeStrategyListAdapter;
	/**
	 * Kept as a field so that both button listeners, built inside the call that creates the
	 * dialog, can dismiss it later.
	 */
	private Dialog dialogExit;
	
	
	private PullToRefreshLayout pRefreshLayout;
	/**
	 * Message codes for handler: start a refresh, end it as succeeded, or end it as failed.
	 */
	private static final int ON_REFRESH_DATA = 1;
	private static final int ON_REFRESH_DATA_FINISH = 2;
	private static final int ON_REFRESH_DATA_ERROR = 3;
	/**
	 * True from refreshData until the handler gets a finish or error message; while set, a
	 * special-offer parse or failure ends the spinner.
	 */
	private boolean isRefresh = false;
	
	/** 首页策略的分类 */
	private static final int STRATEGY_PLAY_IN_CITY = 1;
	/**
	 * The play-in-city (1) and vacation (2) values are compared with currentStrategy, which starts
	 * at 1, to decide whose results are copied into the adapter list.
	 */
	private static final int STRATEGY_VACATION = 2;

	/**
	 * 是否需要从网络获取数据
	 */
	private boolean isNeedLoadingDataFromNet = true;
	/**
	 * Built by getHandler during onCreate, so it binds to the main thread's Looper and
	 * handleMessage touches views on the UI thread.
	 */
	private Handler handler;
	
	/**
	 * Saves the city and type so that getTransmitData reads them back after recreation instead of
	 * from the Intent.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString("selectCity", selectCity);
		outState.putInt("type", type);

	}
	
	/**
	 * The order matters: init creates the adapter that initView attaches, and initFragment needs
	 * the header containers and divider that initView inflates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_new);
		
		init(savedInstanceState);
		initView();
		initFragment();
		initListener();
		
	}
	
	/**
	 * getTransmitData comes first because it sets mContext, which the adapter constructor below
	 * receives.
	 */
	private void init(Bundle savedInstanceState) {
		getTransmitData(savedInstanceState);
		
		getHandler();
		
		// The flag is cleared before checking, so the update check runs once while
		// Config.CHECK_UPDATE stays false, even if this activity is recreated.
		if (Config.CHECK_UPDATE) {
			Config.CHECK_UPDATE = false;
			AppUpdateManager m = new AppUpdateManager(this);
			m.checkUpdate();
		}
		

		// All three lists start empty, so parse methods can clear and addAll on them without null
		// checks.
		mPlayInCityList = new ArrayList<>();
		mVacationList = new ArrayList<>();
		mStrategyBeanList = new ArrayList<>();
		//适配器
		homeStrategyListAdapter = new HomeStrategyListAdapter(mContext, mStrategyBeanList);
	}

	/**
	 * Resolves the city and the smart-city type, and also sets mContext, which init relies on.
	 */
	private void getTransmitData(Bundle savedInstanceState) {
		mContext = this;
		// Restored state takes priority, so a recreated activity keeps its city even if the Intent
		// extras differ.
		if (savedInstanceState != null) {
			selectCity = savedInstanceState.getString("selectCity");
			type = savedInstanceState.getInt("type");
		} else {
			selectCity = getIntent().getStringExtra("selectCity");
			// A missing extra gives type 0; only type 1 marks a smart city below.
			type = getIntent().getIntExtra("type", 0);
		}
		
		// Strips one trailing 市 character, so "AB市" becomes "AB" and "AB" is unchanged; the
		// isEmpty guard keeps substring from running on null or empty input.
		if (!TextUtils.isEmpty(selectCity) && "市".equals(selectCity.substring(selectCity.length() - 1, selectCity.length()))) {
			selectCity = selectCity.substring(0, selectCity.length() - 1);
		}
		
		// Published globally; the cache file names and several request bodies read
		// Config.SELECT_CITY rather than this field.
		Config.SELECT_CITY = selectCity;
		Config.IS_SMART_CITY = (type == 1) ? true : false;
	}
	
	/**
	 * 初始化View
	 */
	private void initView() {
		getDateToday();
		
		mTvCity = (TextView) findViewById(R.id.home_title_city);
		iv_login = (ImageView) findViewById(R.id.iv_home_login);
		pRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		mLvStrategy = (GradientListView) findViewById(R.id.lv_home_Strategy);
		// This title bar is handed to the list through setupTitleView, together with the ad view
		// below, which sets where the colour change is triggered.
		LinearLayout mLlSearchTitle = (LinearLayout) findViewById(R.id.search_title);
		
		// Must run before setupByWhichView, because it assigns homeactivity_adv.
		initHeaderAndFooter();

		mLvStrategy.setupTitleView(mLlSearchTitle);
		
		// 设置gradientListView滚动触发变色的View
		mLvStrategy.setupByWhichView(homeactivity_adv);
		mLvStrategy.setShouldSlowlyChange(false);
		// The header and footer are added before setAdapter, which ListView requires on older
		// Android versions.
		mLvStrategy.setAdapter(homeStrategyListAdapter);
		
		//当前城市
		if(!TextUtils.isEmpty(selectCity)){
			// currentCity stays null when no city was passed; the later requests and cache checks
			// use it.
			currentCity = selectCity;
			// Names longer than four characters are cut: a six-character name shows its first four
			// characters plus "...", and a four-character name shows in full.
			if (currentCity.length() > 4) {
				String city = currentCity.substring(0, 4) + "..."; 
				mTvCity.setText(city);
			} else {
				mTvCity.setText(currentCity);
			}
		}

	}
	
	/**初始化头和尾部*/
	private void initHeaderAndFooter() {
		//头部
		headerView = LayoutInflater.from(mContext).inflate(R.layout.view_home_header, null);
		// Added as a list header so that the fragment sections scroll together with the strategy
		// rows.
		mLvStrategy.addHeaderView(headerView);
		homeactivity_adv = (FrameLayout) headerView.findViewById(R.id.homeactivity_adv);
		divider_featureline = headerView.findViewById(R.id.view_featureline_divider);
		divider_news = headerView.findViewById(R.id.view_news_divider);
		//尾部
		mViewFooter = LayoutInflater.from(mContext).inflate(R.layout.view_home_footer, null);
		// Only the footer's "more" text gets a listener, and it is routed to onClick.
		mViewFooter.findViewById(R.id.tv_more_specialoffers).setOnClickListener(this);
		mLvStrategy.addFooterView(mViewFooter);
		
	}
	
	/** 加载到FrameLayout里面的Fragment */
	private void initFragment() {
		//天气
		mWeatherFragment  = new WeatherFragment();
		//广告
		mAdvFragment = new AdvFragment();
		//常用功能
		FunctionMenuFragment mFunctionMenuFragment = new FunctionMenuFragment();
		//智慧新闻
		mNewsFragment = new NewsFragment();
		//智慧旅游
		SmartTravelFragment mSmartTravelFragment = new SmartTravelFragment();
		//特色线路
		mFeatureLineFragment = new FeatureLineFragment();
		
		// Each section gets its own committed transaction with a new fragment instance, which
		// replaces whatever the container held.
		replaceFragment(mWeatherFragment, R.id.homeactivity_weather);
		replaceFragment(mAdvFragment, R.id.homeactivity_adv);
		replaceFragment(mFunctionMenuFragment, R.id.homeactivity_functionmenu);
		replaceFragment(mNewsFragment, R.id.homeactivity_news);
		replaceFragment(mSmartTravelFragment, R.id.homeactivity_smarttravel);
		
		//判断是不是智慧城市，是的话，显示特色线路
		if (Config.IS_SMART_CITY) {
			// Feature lines and their divider appear only for smart cities; the news divider is
			// shown later, once news or a weather suggestion is parsed.
			replaceFragment(mFeatureLineFragment, R.id.homeactivity_featureline);
			divider_featureline.setVisibility(View.VISIBLE);
		}
		
	}
	
	/** 加载到FrameLayout */
	private void replaceFragment(BaseFragment fragment,int id) {
		FragmentManager fragmentManager=getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(id, fragment);
		// commit() schedules the transaction and does not run it at once; data is pushed into
		// these fragments only after the list's first layout (see initListener).
		fragmentTransaction.commit();
	}
	
	/**
	 * 添加监去听事件
	 */
	private void initListener() {
		
		// Pull gestures arrive in onRefresh, which posts a delayed message instead of reloading
		// directly.
		pRefreshLayout.setOnRefreshListener(this);
		
		findViewById(R.id.home_title_region).setOnClickListener(this);
		mTvSearchTitle = (TextView) findViewById(R.id.tv_home_search);
		mTvSearchTitle.setOnClickListener(this);
		iv_login.setOnClickListener(this);
		
		/**
		 * listview OnGlobalLayout
		 */
		mLvStrategy.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			// Runs after the first layout pass of the list; removing the listener first keeps
			// later layouts, such as scrolling or data changes, from starting every request again.
			@Override
			public void onGlobalLayout() {

				/**确保回调只处理一次*/
				mLvStrategy.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				/**请求网络数据*/
				initData();
			}
		});
	}
	
	/**
	 * 加载数据,首页分为几个模块,依次从每个数据从本地获取
	 * 如果本地没有数据的话,从网络获取数据.
	 * 如果本地有数据的话,判断一下是否到缓存时间了,如果到了缓存时间,就从网络获取数据,没有到缓冲时间,就不用去获取网络数据了.
	 */
	private void initData() {
		// News and feature lines are requested only for smart cities; vacation data is never
		// loaded here, only on pull-to-refresh.
		if(Config.IS_SMART_CITY){
			getNewsData();//获取今日资讯的数据
			getFeatureLineData();//获取特色线路的数据
		}
		getADVData();
		getWeatherData();
		getSpecialOfferData();//特价玩乐商品
	}
	
	/**
	 * 加载特色线路的数据
	 */
	private void getFeatureLineData() {

		// The cache file name is the city plus the server method name, so each city keeps its own
		// copy per section.
		String dataFromLocal = getDataFromLocal(Config.SELECT_CITY + "_GetTravelInfoList");
		// Cached content is shown at once; the network is called only when getDataFromLocal has
		// just set isNeedLoadingDataFromNet to true (cache older than 15 minutes).
		if (dataFromLocal != null) {
			parseFeatureLineData(dataFromLocal);

			if (isNeedLoadingDataFromNet) {
				getFeatureLineDataFromNet();
			}
		} else {
			// 请求网络数据
			getFeatureLineDataFromNet();
		}
	}
	
	/**
	 * optInt returns 0 for missing keys. Success 1 with HasData 1 shows the list, Success 1 with
	 * HasData 0 pushes an empty list, and any other combination leaves the fragment as it was.
	 */
	private void parseFeatureLineData(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.optInt("HasData") == 1 && obj.optInt("Success") == 1) {

				ArrayList<LatestInformationBean.LatestInformation> inforList = FastJsonUtil
						.stringToObject(result, LatestInformationBean.class).getData();
				if (inforList != null) {
					// With the Wi-Fi-only picture setting on and no Wi-Fi, each item is marked to
					// load its image on tap; otherwise images load on their own.
					if (Config.autoShowPicInWifi && !GetNetworkInfo.isWifi(mContext)) {
						for (int i = 0; i < inforList.size(); i++) {
							inforList.get(i).setClickToLoadImage(true);
						}
					} else {
						for (int i = 0; i < inforList.size(); i++) {
							inforList.get(i).setClickToLoadImage(false);
						}
					}
					mFeatureLineFragment.setDataAndRefreshView(inforList);
				}
			} else if (obj.optInt("Success") == 1 && obj.optInt("HasData") == 0) {
				ArrayList<LatestInformationBean.LatestInformation> inforList = new ArrayList<LatestInformationBean.LatestInformation>();
				mFeatureLineFragment.setDataAndRefreshView(inforList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Requests page 1 with 20 items and info type "特" for currentCity; put with a null value
	 * removes the key in org.json, so Orderby is not sent.
	 */
	private void getFeatureLineDataFromNet() {
		String params = "";
		try {
			JSONObject obj = new JSONObject();
			obj.put("RCode", "RCODE_PLACEHOLDER");
			obj.put("ClientType", 0);
			obj.put("Module", "SmartTour");
			obj.put("Method", "GetTravelInfoList");// 获取特色线路
			JSONObject obj2 = new JSONObject();
			obj2.put("PageIndex", 1);
			obj2.put("PageSize", 20);
			obj2.put("RecordCount", 0);
			obj2.put("TotalPages", 0);
			obj2.put("Orderby", null);
			JSONObject obj3 = new JSONObject();
			obj3.put("Position", currentCity);
			obj3.put("InfoType", "特");
			obj3.put("Key", "");
			obj2.put("QueryDict", obj3);
			obj.put("Data", obj2);
			params = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The result is parsed first and cached afterwards, so a response is shown even when it is
		// not cached.
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, params, new WebServiceCallBack() {
			@Override
			public void onSucced(String result) {
				if (result != null) {
					parseFeatureLineData(result);
					// Caches only when Config.CITY_NAME begins with the city: with CITY_NAME
					// "AB市", a response for "AB" is cached, but one for "CD" is only shown.
					if (Config.CITY_NAME.startsWith(currentCity)) {
						cacheDataToLoca(result, Config.SELECT_CITY + "_GetTravelInfoList");
					}
				}
			}

			// Feature-line failures are silent, and any cached content already shown stays on
			// screen.
			@Override
			public void onFailure(String result) {

			}
		});
	}
	
	/**
	 * 获取广告的数据
	 */
	private void getADVData() {
		String dataFromLocal = getDataFromLocal(Config.SELECT_CITY + "_GetAdList");
		if (dataFromLocal != null) {
			parseADVData(dataFromLocal);

			if (isNeedLoadingDataFromNet) {
				getADVDataFromNet();
			}
		} else {
			// 请求网络数据
			getADVDataFromNet();
		}
	}
	
	/**
	 * Uses fastjson directly and catches every Exception, so malformed JSON leaves the ads
	 * unchanged; unlike news, HasData 0 does not clear them.
	 */
	private void parseADVData(String result) {
		try {
			if (!TextUtils.isEmpty(result)) {
				
				AdvBean advBean = JSON.parseObject(result, AdvBean.class);

				if (advBean.getHasData() == 1 && advBean.getSuccess() == 1) {

					ArrayList<AdvBean.AdvData> advList = advBean.getData();

					// 数据不为空就刷新数据解析数据。否则什么也不做。
					if (advList != null) {
						mAdvFragment.setDataAndRefreshView(advList);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks for 10 ads and also sends the city code and smart-city flag, which the news and
	 * feature-line requests do not.
	 */
	private void getADVDataFromNet() {

		String params = "";
		try {
			JSONObject obj = new JSONObject();
			obj.put("RCode", "RCODE_PLACEHOLDER");
			obj.put("ClientType", 0);
			obj.put("Module", "SmartTour");
			obj.put("Method", "GetAdList");// 获取广告
			JSONObject obj2 = new JSONObject();
			obj2.put("PageIndex", 1);
			obj2.put("PageSize", 10);
			obj2.put("RecordCount", 0);
			obj2.put("Orderby", null);
			JSONObject obj3 = new JSONObject();
			obj3.put("Position", Config.SELECT_CITY);
			obj3.put("CityCode", Config.CITY_CODE);
			obj3.put("IsSmartTourist", Config.IS_SMART_CITY);
			obj2.put("QueryDict", obj3);
			obj.put("Data", obj2);
			params = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, params, new WebServiceCallBack() {
			@Override
			public void onSucced(String result) {
				if (result != null) {
					parseADVData(result);
					if (Config.CITY_NAME.startsWith(Config.SELECT_CITY)) {
						cacheDataToLoca(result, Config.SELECT_CITY + "_GetAdList");
					}
				}
			}

			@Override
			public void onFailure(String result) {
				// Ad and weather failures both raise this toast, so a failed refresh can show it
				// twice.
				Toast.makeText(mContext, "无法访问网络，请检查网络设置", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * 从后台拿得到数据，然后转化为天气需要的一些数据结构
	 */
	private void getWeatherData() {

		String dataFromLocal = getDataFromLocal(Config.SELECT_CITY + "_GetCityTitleAndWeather");
		if (dataFromLocal != null) {
			parseWeatherData(dataFromLocal);

			if (isNeedLoadingDataFromNet) {
				getWeatherDataFromNet();
			}
		} else {
			// 请求网络数据
			getWeatherDataFromNet();
		}
	}
	
	/**
	 * 请求天气数据
	 */
	private void getWeatherDataFromNet() {

		// Data here is the bare city string rather than a paging object.
		String params = "";
		try {
			JSONObject param = new JSONObject();
			param.put("RCode", "RCODE_PLACEHOLDER");
			param.put("ClientType", 0);
			param.put("Module", "SmartTour");
			param.put("Method", "GetCityTitleAndWeather");
			param.put("Data", Config.SELECT_CITY);
			params = param.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, params, new WebServiceCallBack() {
			@Override
			public void onSucced(String result) {
				// There is no null check here; parseWeatherData's isEmpty test handles a null
				// result.
				parseWeatherData(result);
				if (Config.CITY_NAME.startsWith(Config.SELECT_CITY)) {
					cacheDataToLoca(result, Config.SELECT_CITY + "_GetCityTitleAndWeather");
				}
			}

			@Override
			public void onFailure(String result) {
				Toast.makeText(mContext, "无法访问网络，请检查网络设置", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * 解析数据
	 */
	private void parseWeatherData(String result) {
		// getInt throws when Success or HasData is missing, and the broad catch turns that into a
		// no-op. The flags are checked in org.json before fastjson maps the whole payload.
		try {

			if (!TextUtils.isEmpty(result)) {
				
				JSONObject jsonObject = new JSONObject(result);
				int isSuccess = jsonObject.getInt("Success");
				int hasData = jsonObject.getInt("HasData");
				
				if (isSuccess == 1 && hasData == 1) {
					WeatherBean weatherBean = JSON.parseObject(result, WeatherBean.class);

					if (weatherBean.getHasData() == 1 && weatherBean.getSuccess() == 1) {

						WeatherBean.DataBean data = weatherBean.getData();
						
						mWeatherFragment.setDataAndRefreshView(data);
						
						// A non-empty suggestion is sent to the news fragment as a one-item list
						// and shows the news divider, so the news section can fill without a news
						// request.
						if(data.getSuggestion() != null && data.getSuggestion().length() > 0){
							List<String> mSuggestionData = new ArrayList<String>();
							mSuggestionData.add(data.getSuggestion());
							mNewsFragment.setDataAndRefreshView(mSuggestionData);
							divider_news.setVisibility(View.VISIBLE);
						}
					}
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 获取今天的日期
	 */
	public String getDateToday() {
		// Zero-padded year-month-day in the default time zone; it is written as the first line of
		// each cache file, so a file from another day fails the equality check.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = sDateFormat.format(new Date());
		return date;
	}
	
	/**
	 * 获取智慧新闻的数据
	 */
	private void getNewsData() {
		
		// Same cache-then-network flow as the other sections, using the GetInfoList file name.
		String newsDataFromLocal = getDataFromLocal(Config.SELECT_CITY + "_GetInfoList");
		if (newsDataFromLocal != null) {
			parseNewsData(newsDataFromLocal);

			if (isNeedLoadingDataFromNet) {
				getNewsDataFromNet();
			}
		} else {
			// 请求网络数据
			getNewsDataFromNet();
		}

	}
	
	/**
	 * Unlike the feature-line parse, an empty list from a HasData 1 response is ignored, and the
	 * divider is shown only when items exist.
	 */
	private void parseNewsData(String newsData) {
		
		try {
			JSONObject obj = new JSONObject(newsData);
			if (obj.optInt("HasData") == 1 && obj.optInt("Success") == 1) {

				ArrayList<LatestInformationBean.LatestInformation> inforList = FastJsonUtil
						.stringToObject(newsData, LatestInformationBean.class).getData();

				if (inforList != null && inforList.size() > 0) {
					mNewsFragment.setDataAndRefreshView(inforList);
					divider_news.setVisibility(View.VISIBLE);
				}
			} else if (obj.optInt("Success") == 1 && obj.optInt("HasData") == 0) {
				ArrayList<LatestInformationBean.LatestInformation> inforList = new ArrayList<LatestInformationBean.LatestInformation>();
				mNewsFragment.setDataAndRefreshView(inforList);
				divider_news.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 从本地获取数据，不是今天的数据就返回null
	 * 距离缓存时间超过15分钟，就需要再去网络获取数据
	 */
	private String getDataFromLocal(String fileName) {
		// Reads the format written by cacheDataToLoca: a date line, an epoch-millisecond line,
		// then the JSON. It returns null for a missing file, a file from another day, or any read
		// or parse error. It also sets the shared isNeedLoadingDataFromNet, which the caller reads
		// right after.
		File cacheFile = getCacheFile(fileName);// 获得缓存文件
		try {
			if (cacheFile.exists()) {
				BufferedReader reader = null;
				try {
					reader = new BufferedReader(new FileReader(cacheFile));
					
					String firstLine = reader.readLine();
					
					if (getDateToday().equals(firstLine)) {
						// A missing or non-numeric second line makes parseLong throw, which the
						// outer catch turns into null, so the caller goes to the network.
						Long insertDate = Long.parseLong(reader.readLine());
						
						//当前时间减去插入数据库的时间是否超过15分钟
						if (System.currentTimeMillis() - insertDate < 15 * 60 * 1000) {
							isNeedLoadingDataFromNet = false;
						} else {
							isNeedLoadingDataFromNet = true;
						}
					} else {
						return null;
					}

					String content = "";
					String jsonString;
					// The remaining lines are joined without separators, which keeps JSON valid as
					// long as line breaks only fall between tokens.
					while ((jsonString = reader.readLine()) != null) {
						content = content + jsonString;
					}
					return content;

				} finally {
					// Closes the reader on every path, including the early null return; an
					// exception from close is caught by the outer catch.
					IOUtils.close(reader);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Cache files sit in the directory FileUtils.getDir returns for "json", named directly by the
	 * key.
	 */
	public File getCacheFile(String fileName) {

		String dirPath = FileUtils.getDir("json");// 缓存目录
		File cacheFile = new File(dirPath, fileName);// 获得缓存文件
		return cacheFile;
	}
	
	/**
	 * 获取网络的数据
	 */
	private void getNewsDataFromNet() {
		String params = "";
		try {
			JSONObject obj = new JSONObject();
			obj.put("RCode", "RCODE_PLACEHOLDER");
			obj.put("ClientType", 0);
			obj.put("Module", "SmartTour");
			obj.put("Method", "GetInfoList");
			JSONObject obj2 = new JSONObject();
			obj2.put("PageIndex", 1);
			obj2.put("PageSize", 20);
			obj2.put("RecordCount", 0);
			obj2.put("TotalPages", 0);
			obj2.put("Orderby", null);
			JSONObject obj3 = new JSONObject();
			obj3.put("Position", currentCity);
			// The news request differs from the feature-line one only in method name and InfoType
			// "1".
			obj3.put("InfoType", "1");
			obj2.put("QueryDict", obj3);
			obj.put("Data", obj2);
			params = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, params, new WebServiceCallBack() {
			@Override
			public void onSucced(String result) {
				if (result != null) {
					parseNewsData(result);

					if (Config.CITY_NAME.startsWith(currentCity)) {
						cacheDataToLoca(result, Config.SELECT_CITY + "_GetInfoList");
					}
				}
			}

			@Override
			public void onFailure(String result) {

			}
		});
	}
	
	/**
	 * 缓存数据到本地
	 */
	private void cacheDataToLoca(String result, String fileName) {
		// 请求网络数据保存到本地
		File cacheFile = getCacheFile(fileName);
		// FileWriter overwrites the file, so each successful response replaces the day stamp, the
		// timestamp and the body together.
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(cacheFile));
			writer.write(getDateToday());
			writer.write("\r\n");
			// Written as decimal epoch milliseconds so that getDataFromLocal can read it back with
			// Long.parseLong and compare it with the current time.
			writer.write(System.currentTimeMillis() + "");
			writer.write("\r\n");
			writer.write(result);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				IOUtils.close(writer);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**获取推荐景区数据*/
	@SuppressWarnings("unused")
	private void getRecomScenicData() {
		String params = "";
		try {
			JSONObject obj = new JSONObject();
			obj.put("RCode", "RCODE_PLACEHOLDER");
			obj.put("ClientType", 0);
			obj.put("Module", "SmartTour");
			obj.put("Method", "RecommondPaly");
			obj.put("Data", "");
			params = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, params, new WebServiceCallBack() {
			@Override
			public void onSucced(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					if (obj.optInt("HasData") == 1 && obj.optInt("Success") == 1) {
						FastJsonUtil.stringToObject(result, RecomScenicBean.class).getData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String result) {
				Toast.makeText(mContext, "无法访问网络，请检查网络设置", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	//获取特价玩乐商品
	private void getSpecialOfferData(){
		String dataFromLocal = getDataFromLocal(Config.SELECT_CITY + "_getrecommentlist");
		if (dataFromLocal != null) {
			parseSpecialOfferData(dataFromLocal);

			if (isNeedLoadingDataFromNet) {
				getSpecialOfferDataFromNet();
			}
		} else {
			// 请求网络数据
			getSpecialOfferDataFromNet();
		}
	}
	/**
	 * 请求特价玩乐数据
	 */
	private void getSpecialOfferDataFromNet() {

		// Sends coordinates as strings and the smart-city flag taken from type, which matches
		// Config.IS_SMART_CITY as set in getTransmitData.
		String params = "";
		try {
			JSONObject obj = new JSONObject();

			JSONObject obj2 = new JSONObject();
			obj2.put("PageIndex", 1);
			obj2.put("PageSize", 20);
			
			JSONObject obj3 = new JSONObject();
			obj3.put("Position", currentCity);
			obj3.put("Lng", ""+Config.BaiduLng);
			obj3.put("Lat", ""+Config.BaiduLat);
			obj3.put("CityCode", Config.CITY_CODE);
			obj3.put("IsSmartTourist", type == 1 ? true : false);
			
			obj2.put("QueryDict", obj3);
			
			obj.put("RCode", "RCODE_PLACEHOLDER");
			obj.put("ClientType", 0);
			obj.put("Module", "SmartTour");
			obj.put("Method", "getrecommentlist");
			obj.put("Data", obj2);
			params = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, params, new WebServiceCallBack() {
			@Override
			public void onSucced(String result) {
				// Parsed first, then cached under the same city-prefix rule as the other sections.
				parseSpecialOfferData(result);
					if (Config.CITY_NAME.startsWith(currentCity)) {
						cacheDataToLoca(result, Config.SELECT_CITY + "_getrecommentlist");
					}
			}

			@Override
			public void onFailure(String result) {
				// During a refresh, a failure ends the spinner at once as failed instead of
				// waiting for the delayed finish.
				if (isRefresh) {
					handler.sendEmptyMessage(ON_REFRESH_DATA_ERROR);
				}
				Toast.makeText(mContext, "无法访问网络，请检查网络设置", Toast.LENGTH_LONG).show();
			}
		});
	}
	private void parseSpecialOfferData(String result){
		// Any special-offer parse during a refresh, whether from cache or network, ends the
		// spinner as succeeded 800 ms later; the other sections do not affect it.
		if (isRefresh) {
			handler.sendEmptyMessageDelayed(ON_REFRESH_DATA_FINISH, 800);
		}
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.optInt("HasData") == 1 && obj.optInt("Success") == 1) {
				List<PlayInCityData> pList = FastJsonUtil.stringToObject(result, PlayInCityBean.class).getData();
				if (pList != null) {
					if (Config.autoShowPicInWifi && !GetNetworkInfo.isWifi(mContext)) {
						for (int i = 0; i < pList.size(); i++) {
							pList.get(i).setClickToLoadImage(true);
						}
					} else {
						for (int i = 0; i < pList.size(); i++) {
							pList.get(i).setClickToLoadImage(false);
						}
					}
					// The clear and addAll replace the previous contents, so refreshes never
					// append duplicates.
					if(mPlayInCityList.size()>0){
						mPlayInCityList.clear();
					}
					mPlayInCityList.addAll(pList);
					
					// The rows are rebuilt only while the play-in-city type is selected; otherwise
					// the data waits in mPlayInCityList.
					if(currentStrategy == STRATEGY_PLAY_IN_CITY){
						mStrategyBeanList.clear();
						mStrategyBeanList.addAll(mPlayInCityList);
						homeStrategyListAdapter.setType(STRATEGY_PLAY_IN_CITY);
						homeStrategyListAdapter.notifyDataSetChanged();
					}
				}
				
			} else {
				// Any response that is not Success 1 with HasData 1 sets
				// Config.specialoffer_height to 0.
				Config.specialoffer_height = 0;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**获取合作跟团度假数据*/
	private void getVacationData() {

		// Vacation data has no cache and always goes to the network; it is requested only from
		// refreshData.
		String params = "";
		try {
			JSONObject obj2 = new JSONObject();
			obj2.put("PageIndex", 1);
			obj2.put("PageSize", 20);
			JSONObject obj = new JSONObject();
			obj.put("RCode", "RCODE_PLACEHOLDER");
			obj.put("ClientType", 0);
			obj.put("Module", "tongcheng");
			obj.put("Method", "getabroadlinehot");
			obj.put("Data", obj2);
			params = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, params, new WebServiceCallBack() {
			@Override
			public void onSucced(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					if (obj.optInt("HasData") == 1 && obj.optInt("Success") == 1) {
						List<VacationData> vList = FastJsonUtil.stringToObject(result, VacationBean.class).getData();
						if (vList != null) {
							if (Config.autoShowPicInWifi && !GetNetworkInfo.isWifi(mContext)) {
								for (int i = 0; i < vList.size(); i++) {
									vList.get(i).setClickToLoadImage(true);
								}
							} else {
								for (int i = 0; i < vList.size(); i++) {
									vList.get(i).setClickToLoadImage(false);
								}
							}
							if(mVacationList.size()>0){
								mVacationList.clear();
							}
							mVacationList.addAll(vList);
							
							// Shown only when currentStrategy equals STRATEGY_VACATION; otherwise
							// it is kept in mVacationList.
							if(currentStrategy == STRATEGY_VACATION){
								mStrategyBeanList.clear();
								mStrategyBeanList.addAll(mVacationList);
								homeStrategyListAdapter.setType(STRATEGY_VACATION);
								homeStrategyListAdapter.notifyDataSetChanged();
							}
						}
					}else {
						Config.vacation_height = 0;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String result) {

			}
		});
	}
	
	/** 创建Handler对象来处理下拉刷新 */
	private void getHandler() {
		// The no-argument Handler binds to the thread that creates it, here the main thread during
		// onCreate.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case ON_REFRESH_DATA:
					// Runs after the 800 ms delay posted by onRefresh.
					refreshData();
					break;
				case ON_REFRESH_DATA_FINISH:
					// Clearing the flag keeps later non-refresh parses from posting finish
					// messages.
					isRefresh = false;
					pRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					break;
				case ON_REFRESH_DATA_ERROR:
					isRefresh = false;
					pRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
					break;

				}
			}
		};
	}
	/**
	 * 下拉刷新数据
	 */
	private void refreshData() {
		// Set before any request, so a cached special-offer parse inside this same call already
		// schedules the finish.
		isRefresh = true;
		getWeatherData();
		getADVData();
		getSpecialOfferData();
		getVacationData();
		if(Config.IS_SMART_CITY){
			getNewsData();//获取今日资讯的数据
			getFeatureLineData();
		}
		// When GetNetworkInfo.getNetwork returns false, the refresh ends at once with result code
		// 2 instead of waiting for callbacks.
		if (!GetNetworkInfo.getNetwork(mContext)) {
			pRefreshLayout.refreshFinish(2);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 跳转到特价玩乐的更多
		case R.id.tv_more_specialoffers:
			Intent intent1 = new Intent(mContext, HotelActivity.class);
			// An empty business type is passed with the selected city to the hotel list.
			intent1.putExtra("businessType", "");
			intent1.putExtra("selectCity", Config.SELECT_CITY);
			startActivity(intent1);
			break;
		// 选择城市
		case R.id.home_title_region:
			Intent it = new Intent(this, SelectCityActivity.class);
			// Passes currentCity, which is null when no city was passed in.
			it.putExtra("currentCity", currentCity);
			startActivity(it);
			break;

		// 顶部的搜索
		case R.id.tv_home_search:
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra("selectCity", currentCity);
			startActivity(intent);

			break;

		// 登录或者是进入个人中心
		case R.id.iv_home_login:
			toLoginOrToMine();
			break;

		}
	}
	
	/**
	 * A missing or empty stored userId opens login; otherwise it opens the main tabs at index 3.
	 */
	private void toLoginOrToMine() {

		String userid = UserConfig.getStringToShare(this, "userId");

		if (TextUtils.isEmpty(userid)) {
			// 如果没有用户id就跳到登陆界面
			Intent login = new Intent(this, MyLoginActivity.class);
			mContext.startActivity(login);
		} else {
			Intent intent = new Intent(mContext, MainTabActivity.class);
			intent.putExtra("selectedIndex", 3);
			mContext.startActivity(intent);
		}

	}
	
	/**
	 * Only posts a message; refreshData runs 800 ms later on the handler.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		handler.sendEmptyMessageDelayed(ON_REFRESH_DATA, 800);
	}

	/**
	 * Load-more is a no-op, so the list always shows the first page only.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
	}
	
	/**
	 * Back is always consumed and only opens the exit dialog; every other key goes to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFinish = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {// 按下的如果是BACK，弹出退出对话框
			getKeyDialog();
			isFinish = true;
		} else {
			isFinish = super.onKeyDown(keyCode, event);
		}
		return isFinish;
	}

	/**
	 * 确定退出
	 */
	private void getKeyDialog() {
		// The first listener only closes the dialog; the second may clear the login flag and then
		// exits the app.
		dialogExit = MyAlertDialog.getOkAndCancelDialog(this, "确定退出应用？", new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogExit.dismiss();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {

				String pwd = Config.PREFERENCESLOGIN.read("password");
				/** 没有保存密码时，将登录标识置为false */
				if (pwd == null || "".equals(pwd)) {
					Config.PREFERENCESLOGIN.save("dengluflag", "false");
				}
				dialogExit.dismiss();
				exit();
			}
		});

	}
	
	/**
	 * Clears Config.EDITOR, saves the picture setting, resets keepLoginState and deletes the temp
	 * folder before killing the process. commit() writes synchronously, so the cleared preferences
	 * are stored before the process ends.
	 */
	private void exit() {
		Config.EDITOR.clear()
		.commit();
		SpTools.putBoolean(getApplicationContext(), "autoShowPicInWifi", Config.autoShowPicInWifi);
		Config.PREFERENCESLOGIN.save("keepLoginState", "false");
		FileUtil.delFolder(Config.mobilePath + "/temp");
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
