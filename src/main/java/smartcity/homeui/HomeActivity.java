/*
 * Builds a city home screen from fragments filled by web-service calls. It reads the selected city
 * and a mode flag from saved state or the launching Intent, publishes them to Config, places
 * fragments into fixed containers, and loads each section. Each get...Data method builds a JSON
 * envelope (RCode, ClientType, Module, Method, Data), sends it through ToolSOAP.callService, and
 * passes the parsed list to the matching fragment; the recommended-scenic result goes through the
 * shared handler. The first load waits for the strategy container's first layout. Pull-to-refresh
 * posts a delayed message that reruns the loads with isRefresh set. Scrolling recolours the title
 * and shows a floating tab strip.
 */
package smartcity.homeui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.base.BaseLoginActivity;
import cn.welnovel.global.Config;
import cn.welnovel.util.DensityUtil;
import cn.welnovel.util.FileUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.SpTools;
import cn.welnovel.view.MyAlertDialog;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.businessui.activity.SearchActivity;
import smartcity.homeui.bean.AdvBean;
import smartcity.homeui.bean.LatestInformationBean;
import smartcity.homeui.bean.PlayInCityBean;
import smartcity.homeui.bean.PlayInCityData;
import smartcity.homeui.bean.RecomScenicBean;
import smartcity.homeui.bean.RecomScenicModel;
import smartcity.homeui.bean.VacationBean;
import smartcity.homeui.bean.VacationData;
import smartcity.homeui.bean.WeatherBean;
import smartcity.homeui.fragment.AdvFragment;
import smartcity.homeui.fragment.BaseFragment;
import smartcity.homeui.fragment.FeatureLineFragment;
import smartcity.homeui.fragment.FunctionMenuFragment;
import smartcity.homeui.fragment.NewsFragment;
import smartcity.homeui.fragment.RecomScenicFragment;
import smartcity.homeui.fragment.SmartTravelFragment;
import smartcity.homeui.fragment.StrategyFragment;
import smartcity.homeui.fragment.WeatherFragment;
import smartcity.mineui.activity.MyLoginActivity;
import smartcity.mineui.bean.UserConfig;
import smartcity.tabactivity.MainTabActivity;
import smartcity.util.AppUpdateManager;
import smartcity.util.Common;
import smartcity.util.FastJsonUtil;
import smartcity.util.saop.ToolSOAP;
import smartcity.util.tooltoast.ToolToast;
import smartcity.view.GradientScrollView;
import smartcity.view.pulltorefresh.PullToRefreshLayout;

/**
 * 智慧城市首页
 */
public class HomeActivity extends BaseLoginActivity implements
		PullToRefreshLayout.OnRefreshListener, View.OnClickListener,
		GradientScrollView.GradientScrollListener {

	/**
	 * Message codes for handler. ON_REFRESH_DATA starts refreshData, and the next two end a
	 * pull-to-refresh with success or failure.
	 */
	private final static int ON_REFRESH_DATA = 1;
	private final static int ON_REFRESH_DATA_FINISH = 2;
	private final static int ON_REFRESH_DATA_ERROR = 3;

	/**
	 * Set in getRecomScenicData's callback and read when GET_RECOMSCENIC_SUCCESS is handled. The
	 * data travels through this field, and the message carries only its code.
	 */
	private RecomScenicModel rData;
	private static final int GET_RECOMSCENIC_SUCCESS = 12;
	/**
	 * Mode flag from the Intent or saved state, defaulting to 0. Only 1 turns on
	 * Config.IS_SMART_CITY, which adds the news and feature-line requests and the feature-line
	 * fragment.
	 */
	private int type = 0;
	/**
	 * City sent in the news, feature-line and special-offer queries and passed to the city picker
	 * and search screens. It is assigned only in initView when selectCity is non-empty, so
	 * otherwise it stays null.
	 */
	private String currentCity;
	private Context mContext;
	private ImageView iv_login;
	private String selectCity;
	private Handler handler;
	/**
	 * True while a pull-to-refresh is running. refreshData sets it, and the handler clears it on a
	 * finish or error message; the special-offer callbacks read it to decide whether to end the
	 * refresh.
	 */
	private boolean isRefresh;
	private TextView title_change;
	private View mTitleDivider;
	private FeatureLineFragment mFeatureLineFragment;
	private AdvFragment mAdvFragment;
	private NewsFragment mNewsFragment;
	private StrategyFragment mStrategyFragment;
	private View divider_featureline;
	private View divider_news;
	private RecomScenicFragment mRecomScenicFragment;
	private PullToRefreshLayout pRefreshLayout;
	private TextView mTvCity;

	private TextView mTvSearchTitle;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saving selectCity and type lets getTransmitData restore them after recreation instead of
		// reading the Intent again.
		super.onSaveInstanceState(outState);
		outState.putString("selectCity", selectCity);
		outState.putInt("type", type);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);

		// init must run first: initView reads selectCity and initFragment reads
		// Config.IS_SMART_CITY, and getTransmitData sets both.
		init(savedInstanceState);

		initView();

		initFragment();

		initListener();

	}

	private void init(Bundle savedInstanceState) {
		getTransmitData(savedInstanceState);
		// The handler must exist before any refresh or web-service callback posts to it.
		getHandler();
		// Measured again inside the global-layout listener in initListener, once the window has
		// been laid out.
		getStatueHeight();

		// The static flag is cleared before the check, so the update check runs only while the
		// flag is true, not on every creation of this activity.
		if (Config.CHECK_UPDATE) {
			Config.CHECK_UPDATE = false;
			new AppUpdateManager(this).checkUpdate();
		}

	}

	private Dialog dialogExit;
	private FrameLayout homeactivity_news;
	private FrameLayout homeactivity_strategy;
	private boolean isFirst = true;
	private LinearLayout homeactivity_hide;
	private TextView hide_specialoffers;
	private TextView hide_vacation;
	/**
	 * Reused buffer for getLocationOnScreen in setSuspendMenu, so no array is allocated on each
	 * scroll event.
	 */
	private int[] location = new int[2];
	private GradientScrollView gradientScrollView;
	/**
	 * Top of the window's visible frame in pixels, used as the status bar height when computing
	 * the floating-menu threshold.
	 */
	private int statusHeight;

	private void getTransmitData(Bundle savedInstanceState) {
		// 获取传过来的地址值
		mContext = HomeActivity.this;
		// Saved state takes priority over the Intent, so a recreated activity keeps the city it
		// last showed.
		if (savedInstanceState != null) {
			selectCity = savedInstanceState.getString("selectCity");
			type = savedInstanceState.getInt("type");
		} else {
			selectCity = getIntent().getStringExtra("selectCity");
			type = getIntent().getIntExtra("type", 0);
		}
		// When the name ends with the character 市, that last character is dropped, so a
		// three-character name ending in it is stored with two characters. The isEmpty check keeps
		// substring from running on a null or empty value.
		if (!TextUtils.isEmpty(selectCity)
				&& "市".equals(selectCity.substring(selectCity.length() - 1,
						selectCity.length()))) {
			selectCity = selectCity.substring(0, selectCity.length() - 1);
		}

		// Published to Config because the ad and weather requests read Config.SELECT_CITY rather
		// than this field.
		Config.SELECT_CITY = selectCity;
		// Only type 1 enables smart-city mode; 0 and every other value disable it.
		Config.IS_SMART_CITY = type == 1 ? true : false;

	}

	// 状态栏高度
	private void getStatueHeight() {
		Rect rectangle = new Rect();
		Window window = this.getWindow();
		// The top of the visible display frame is the height taken by the status bar above the
		// content.
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		statusHeight = rectangle.top;
	}

	// 控件初始化
	private void initView() {
		title_change = (TextView) findViewById(R.id.home_title_change);
		mTitleDivider = findViewById(R.id.v_title_divider);
		mTvCity = (TextView) findViewById(R.id.home_title_city);
		iv_login = (ImageView) findViewById(R.id.iv_home_login);
		LinearLayout search_title = (LinearLayout) findViewById(R.id.search_title);
		gradientScrollView = (GradientScrollView) findViewById(R.id.scroll);
		pRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		divider_featureline = findViewById(R.id.view_featureline_divider);
		divider_news = findViewById(R.id.view_news_divider);
		FrameLayout homeactivity_adv = (FrameLayout) findViewById(R.id.homeactivity_adv);
		homeactivity_news = (FrameLayout) findViewById(R.id.homeactivity_news);
		homeactivity_strategy = (FrameLayout) findViewById(R.id.homeactivity_strategy);
		homeactivity_hide = (LinearLayout) findViewById(R.id.ll_homeactivity_hide);
		hide_specialoffers = (TextView) findViewById(R.id.tv_homeactivity_hide_specialoffers);
		hide_vacation = (TextView) findViewById(R.id.tv_homeactivity_hide_vacation);

		// With an empty city, the title keeps its layout text and currentCity stays null.
		if (!TextUtils.isEmpty(selectCity)) {
			currentCity = selectCity;
			// Longer names are cut to four characters plus "...", so a six-character name shows
			// its first four characters and the ellipsis. currentCity keeps the full name for
			// requests.
			if (currentCity.length() > 4) {
				String city = currentCity.substring(0, 4) + "...";
				mTvCity.setText(city);
			} else {
				mTvCity.setText(currentCity);
			}
		}

	}

	// 生成子fragment
	private void initFragment() {
		// New fragments are created on every onCreate, and replace discards whatever each
		// container held, including fragments the fragment manager restored.
		mWeatherFragment = new WeatherFragment();
		mAdvFragment = new AdvFragment();
		FunctionMenuFragment functionMenuFragment = new FunctionMenuFragment();

		mNewsFragment = new NewsFragment();
		SmartTravelFragment mSmartTravelFragment = new SmartTravelFragment();
		mFeatureLineFragment = new FeatureLineFragment();
		mRecomScenicFragment = new RecomScenicFragment();
		mStrategyFragment = new StrategyFragment();
		// Transactions are committed, not executed at once. That is one reason data loading is
		// deferred until the global-layout callback.
		replaceFragment(mWeatherFragment, R.id.homeactivity_weather);
		replaceFragment(mAdvFragment, R.id.homeactivity_adv);
		replaceFragment(functionMenuFragment, R.id.homeactivity_functionmenu);
		replaceFragment(mNewsFragment, R.id.homeactivity_news);
		replaceFragment(mSmartTravelFragment, R.id.homeactivity_smarttravel);
		replaceFragment(mRecomScenicFragment, R.id.homeactivity_recomscenic);
		replaceFragment(mStrategyFragment, R.id.homeactivity_strategy);

		// 处理特色路线的显示和隐藏
		if (Config.IS_SMART_CITY) {
			replaceFragment(mFeatureLineFragment,
					R.id.homeactivity_featureline);
			divider_featureline.setVisibility(View.VISIBLE);
		}

	}

	// 添加监听事件
	private void initListener() {
		pRefreshLayout.setOnRefreshListener(this);
		findViewById(R.id.home_title_region).setOnClickListener(this);

		mTvSearchTitle = (TextView) findViewById(R.id.tv_home_search);
		mTvSearchTitle.setOnClickListener(this);
		iv_login.setOnClickListener(this);
		hide_specialoffers.setOnClickListener(this);
		hide_vacation.setOnClickListener(this);
		gradientScrollView.setOnGradientScrollListener(this);
		// The listener removes itself first so it runs once. It then re-measures the status bar
		// height and starts initData, so loading begins only after the strategy container has been
		// laid out.
		homeactivity_strategy.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						homeactivity_strategy.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						getStatueHeight();
						initData();
					}
				});
		// Keeps the floating tab strip in step when the strategy pager changes page from a swipe
		// rather than a click.
		mStrategyFragment
				.setStrategyChangeListener(new StrategyFragment.StrategyChangeListener() {

					@Override
					public void onPageSelectChanged(int currentPosition) {
						// Position 0 selects the special-offer tab and 1 the vacation tab; any
						// other position deselects both.
						hide_specialoffers.setSelected(currentPosition == 0);
						hide_vacation.setSelected(currentPosition == 1);
					}
				});
	}

	// 子fragment数据加载
	private void initData() {
		// News and feature line are requested only in smart-city mode. The remaining five requests
		// always run, each delivering its result to its own callback.
		if (Config.IS_SMART_CITY) {
			getNewsData(); // 资讯公告
			getFeatureLineData(); // 特色路线
		}

		getADVData(); // 获取广告数据
		getWeatherData(); // 获取天气数据
		getRecomScenicData(); // 推荐景点
		getSpecialOfferData(); // 获取特价活动信息
		getVacationData(); // 获取度假线路信息

	}

	/**
	 * In smart-city mode the feature line is reloaded on every resume. Together with initData, it
	 * is therefore requested twice at startup.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (Config.IS_SMART_CITY) {
			getFeatureLineData(); // 特色路线
		}
	}

	private void getFeatureLineData() {
		JSONObject JSONObject = new JSONObject();
		try {
			// Every request in this class uses the same envelope; Module and Method select the
			// server operation, and Data carries its parameters.
			JSONObject.put("RCode", "YOUR_RCODE");
			JSONObject.put("ClientType", 0);
			JSONObject.put("Module", "SmartTour");
			JSONObject.put("Method", "GetTravelInfoList");
			JSONObject map = new JSONObject();
			// Asks for page 1 of 20 items; RecordCount and TotalPages are sent as 0.
			map.put("PageIndex", 1);
			map.put("PageSize", 20);
			map.put("RecordCount", 0);
			map.put("TotalPages", 0);
			// org.json removes a key when it is put with a null value, so Orderby is not present
			// in the sent JSON.
			map.put("Orderby", null);
			JSONObject querydict = new JSONObject();
			querydict.put("Position", currentCity);
			querydict.put("InfoType", "特");
			querydict.put("Key", "");
			map.put("QueryDict", querydict);

			JSONObject.put("Data", map);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME,
				JSONObject.toString(), new ToolSOAP.WebServiceCallBack() {

					@Override
					public void onSucced(String result) {
						try {
							JSONObject obj = new JSONObject(result);
							// Both HasData and Success must be 1. optInt returns 0 for a missing
							// or non-numeric field, so such responses skip both branches and leave
							// the fragment unchanged.
							if (obj.optInt("HasData") == 1
									&& obj.optInt("Success") == 1) {
								ArrayList<LatestInformationBean.LatestInformation> inforList = FastJsonUtil
										.stringToObject(result,
												LatestInformationBean.class)
										.getData();
								if (inforList != null) {
									// When image saving is on and the device is not on Wi-Fi, each
									// item is marked click-to-load. In every other case images
									// load automatically.
									if (Config.autoShowPicInWifi
											&& !GetNetworkInfo.isWifi(mContext)) {
										for (int i = 0; i < inforList.size(); i++) {
											inforList.get(i)
													.setClickToLoadImage(true);
										}
									} else {
										for (int i = 0; i < inforList.size(); i++) {
											inforList.get(i)
													.setClickToLoadImage(false);
										}
									}
									mFeatureLineFragment
											.setDataAndRefreshView(inforList);
								}
							} else if (obj.optInt("Success") == 1
									&& obj.optInt("HasData") == 0) {
								ArrayList<LatestInformationBean.LatestInformation> inforList = new ArrayList<LatestInformationBean.LatestInformation>();
								mFeatureLineFragment
										.setDataAndRefreshView(inforList);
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

	/**
	 * 获取广告数据
	 */
	private void getADVData() {
		JSONObject JSONObject = new JSONObject();
		try {
			JSONObject.put("RCode", "YOUR_RCODE");
			JSONObject.put("ClientType", 0);
			JSONObject.put("Module", "SmartTour");
			JSONObject.put("Method", "GetAdList");
			JSONObject map = new JSONObject();
			map.put("PageIndex", 1);
			map.put("PageSize", 10);
			map.put("RecordCount", 0);
			map.put("Orderby", null);
			JSONObject querydict = new JSONObject();
			// Ads use the Config values, not currentCity; the two share one value because
			// getTransmitData and initView set both from selectCity.
			querydict.put("Position", Config.SELECT_CITY);
			querydict.put("CityCode", Config.CITY_CODE);
			querydict.put("IsSmartTourist", Config.IS_SMART_CITY);
			map.put("QueryDict", querydict);

			JSONObject.put("Data", map);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME,
				JSONObject.toString(), new ToolSOAP.WebServiceCallBack() {

					@Override
					public void onSucced(String result) {

						try {
							// An empty result is ignored. Any exception from fastjson parsing or a
							// null bean is caught and only printed.
							if (!TextUtils.isEmpty(result)) {
								AdvBean advBean = JSON.parseObject(result,
										AdvBean.class);
								if (advBean.getHasData() == 1
										&& advBean.getSuccess() == 1) {
									ArrayList<AdvBean.AdvData> advList = advBean
											.getData();
									if (advList != null) {
										mAdvFragment
												.setDataAndRefreshView(advList);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String result) {
						ToolToast.showShort(mContext,
								"无法访问网络，请检查网络设置");
					}
				});
	}

	private WeatherFragment mWeatherFragment;

	// 获取天气数据
	private void getWeatherData() {
		JSONObject JSONObject = new JSONObject();
		try {
			JSONObject.put("RCode", "YOUR_RCODE");
			JSONObject.put("ClientType", 0);
			JSONObject.put("Module", "SmartTour");
			JSONObject.put("Method", "GetCityTitleAndWeather");
			// For weather, Data is the bare city string rather than a nested query object.
			JSONObject.put("Data", Config.SELECT_CITY);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME,
				JSONObject.toString(), new ToolSOAP.WebServiceCallBack() {

					@Override
					public void onSucced(String result) {

						try {

							if (!TextUtils.isEmpty(result)) {
								WeatherBean weatherBean = JSON.parseObject(
										result, WeatherBean.class);
								if (weatherBean.getHasData() == 1
										&& weatherBean.getSuccess() == 1) {
									WeatherBean.DataBean data = weatherBean.getData();
									mWeatherFragment.setDataAndRefreshView(data);
									// 处理=====生活建议
									if (data.getSuggestion() != null
											&& data.getSuggestion().length() > 0) {

										List<String> mSuggestionData = new ArrayList<String>();
										mSuggestionData.add(data
												.getSuggestion());
										mNewsFragment
												.setDataAndRefreshView(mSuggestionData);
										divider_news.setVisibility(View.VISIBLE);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String result) {
						ToolToast.showShort(mContext,
								"无法访问网络，请检查网络设置");
					}
				});
	}

	// 获取资讯公告数据
	private void getNewsData() {
		JSONObject JSONObject = new JSONObject();
		try {
			JSONObject.put("RCode", "YOUR_RCODE");
			JSONObject.put("ClientType", 0);
			JSONObject.put("Module", "SmartTour");
			JSONObject.put("Method", "GetInfoList");
			JSONObject map = new JSONObject();
			map.put("PageIndex", 1);
			map.put("PageSize", 20);
			map.put("RecordCount", 0);
			map.put("TotalPages", 0);
			map.put("Orderby", null);
			JSONObject querydict = new JSONObject();
			querydict.put("Position", currentCity);
			querydict.put("InfoType", "1");
			map.put("QueryDict", querydict);

			JSONObject.put("Data", map);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME,
				JSONObject.toString(), new ToolSOAP.WebServiceCallBack() {

					@Override
					public void onSucced(String result) {

						try {
							JSONObject obj = new JSONObject(result);
							if (obj.optInt("HasData") == 1
									&& obj.optInt("Success") == 1) {
								ArrayList<LatestInformationBean.LatestInformation> inforList = FastJsonUtil
										.stringToObject(result,
												LatestInformationBean.class)
										.getData();
								// Only a non-empty list is shown. A successful response with an
								// empty or null list leaves the fragment and divider as they were.
								if (inforList != null && inforList.size() > 0) {
									mNewsFragment
											.setDataAndRefreshView(inforList);
									divider_news.setVisibility(View.VISIBLE);
								}
							} else if (obj.optInt("Success") == 1
									&& obj.optInt("HasData") == 0) {
								ArrayList<LatestInformationBean.LatestInformation> inforList = new ArrayList<LatestInformationBean.LatestInformation>();
								mNewsFragment.setDataAndRefreshView(inforList);
								divider_news.setVisibility(View.VISIBLE);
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

	// 获取推荐景点数据
	private void getRecomScenicData() {
		// The variable named JSONObject holds the serialized request string, while obj builds it.
		// If a JSONException occurs, the empty string is sent.
		String JSONObject = "";
		try {
			JSONObject obj = new JSONObject();
			obj.put("RCode", "YOUR_RCODE");
			obj.put("ClientType", 0);
			obj.put("Module", "SmartTour");
			obj.put("Method", "RecommondPaly");
			// This operation takes no parameters, so Data is an empty string and the request is
			// the same for every city.
			obj.put("Data", "");
			JSONObject = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, JSONObject,
				new ToolSOAP.WebServiceCallBack() {

					@Override
					public void onSucced(String result) {
						try {
							JSONObject obj = new JSONObject(result);
							if (obj.optInt("HasData") == 1
									&& obj.optInt("Success") == 1) {

								// The result is stored in rData and only a message is posted, so
								// mRecomScenicFragment is updated on the handler's thread. That is
								// the thread that ran onCreate.
								rData = FastJsonUtil.stringToObject(result,
										RecomScenicBean.class).getData();
								if (rData != null) {
									handler.sendEmptyMessage(GET_RECOMSCENIC_SUCCESS);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(String result) {
						ToolToast.showShort(mContext,
								"无法访问网络，请检查网络设置");
					}
				});
	}

	// 获取特价活动信息
	private void getSpecialOfferData() {
		String JSONObject = "";
		try {

			JSONObject querydict = new JSONObject();
			querydict.put("Position", currentCity);
			// Coordinates are sent as strings by concatenating with an empty string.
			querydict.put("Lng", Config.BaiduLng + "");
			querydict.put("Lat", Config.BaiduLat + "");
			querydict.put("CityCode", Config.CITY_CODE);
			// Uses type directly; this is the same test getTransmitData used to set
			// Config.IS_SMART_CITY.
			querydict.put("IsSmartTourist", type == 1 ? true : false);

			JSONObject map = new JSONObject();
			map.put("PageIndex", 1);
			map.put("PageSize", 20);
			map.put("QueryDict", querydict);
			JSONObject obj = new JSONObject();
			obj.put("RCode", "YOUR_RCODE");
			obj.put("ClientType", 0);
			obj.put("Module", "SmartTour");
			obj.put("Method", "getrecommentlist");
			obj.put("Data", map);
			JSONObject = obj.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, JSONObject,
				new ToolSOAP.WebServiceCallBack() {

					@Override
					public void onSucced(String result) {
						// The special-offer response ends a pull-to-refresh 800 ms later. The
						// message is posted before parsing, so even an unparsable or empty
						// response finishes the refresh as a success.
						if (isRefresh) {
							handler.sendEmptyMessageDelayed(
									ON_REFRESH_DATA_FINISH, 800);
						}
						try {
							final JSONObject obj = new JSONObject(result);
							if (obj.optInt("HasData") == 1
									&& obj.optInt("Success") == 1) {

								List<PlayInCityData> pList = FastJsonUtil
										.stringToObject(result,
												PlayInCityBean.class).getData();
								if (pList != null) {

									/******************************** 显示图片 *************************************/
									if (Config.autoShowPicInWifi
											&& !GetNetworkInfo
													.isWifi(HomeActivity.this)) {
										for (int i = 0; i < pList.size(); i++) {
											pList.get(i).setClickToLoadImage(
													true);
										}
									} else {
										for (int i = 0; i < pList.size(); i++) {
											pList.get(i).setClickToLoadImage(
													false);
										}
									}

									mStrategyFragment
											.setDataAndRefreshView(pList);
								}

							} else {
								// When HasData or Success is not 1, Config.specialoffer_height is
								// reset to 0 and the fragment is not updated.
								Config.specialoffer_height = 0;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String result) {
						// Only a transport failure of this request ends the refresh as failed. The
						// other requests' failures only show a toast or nothing.
						if (isRefresh) {
							handler.sendEmptyMessage(ON_REFRESH_DATA_ERROR);
						}
						ToolToast.showShort(mContext,
								"无法访问网络，请检查网络设置");
					}
				});
	}

	// 获取度假线路信息
	private void getVacationData() {
		String JSONObject1 = "";
		try {

			JSONObject map = new JSONObject();
			map.put("PageIndex", 1);
			map.put("PageSize", 20);
			JSONObject obj = new JSONObject();
			obj.put("RCode", "YOUR_RCODE");
			obj.put("ClientType", 0);
			// Vacation lines come from a different Module and send no city or query, so the result
			// does not depend on the selected city.
			obj.put("Module", "tongcheng");
			obj.put("Method", "getabroadlinehot");
			obj.put("Data", map);
			JSONObject1 = obj.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}

		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, JSONObject1,
				new ToolSOAP.WebServiceCallBack() {

					@Override
					public void onSucced(String result) {
						try {
							JSONObject obj = new JSONObject(result);
							if (obj.optInt("HasData") == 1
									&& obj.optInt("Success") == 1) {

								List<VacationData> vList = FastJsonUtil
										.stringToObject(result,
												VacationBean.class).getData();
								if (vList != null) {

									/******************************** 显示图片 *************************************/
									if (Config.autoShowPicInWifi
											&& !GetNetworkInfo
													.isWifi(HomeActivity.this)) {
										for (int i = 0; i < vList.size(); i++) {
											vList.get(i).setClickToLoadImage(
													true);
										}
									} else {
										for (int i = 0; i < vList.size(); i++) {
											vList.get(i).setClickToLoadImage(
													false);
										}
									}
									// The strategy fragment receives this list as well as the
									// special-offer list; hide_specialoffers and hide_vacation
									// switch between them as pages 0 and 1.
									mStrategyFragment
											.setDataAndRefreshView(vList);
								}

							} else {
								// As with special offers, a response without data resets the
								// matching Config height to 0.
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

	/**
	 * 把fragment添加到相应的fragment
	 * 
	 * @param fragment
	 *            fragment实体
	 * @param resId
	 *            响应的区域id
	 */
	private void replaceFragment(BaseFragment fragment, int resId) {
		// replace removes any fragment already in the container before adding this one. It is
		// called only during onCreate setup, before state is saved, where commit is allowed.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(resId, fragment);
		fragmentTransaction.commit();
	}

	// 接收要显示的信息
	private void getHandler() {
		// The no-argument Handler binds to the looper of the creating thread. It is created from
		// onCreate on the UI thread, so every message case may touch views.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case ON_REFRESH_DATA:
					refreshData();
					break;
				case ON_REFRESH_DATA_FINISH:
					// isRefresh is cleared before the layout is told to finish, so a later
					// special-offer response outside a refresh does not post another finish.
					isRefresh = false;
					pRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					break;
				case ON_REFRESH_DATA_ERROR:
					isRefresh = false;
					pRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
					break;
				case GET_RECOMSCENIC_SUCCESS:
					mRecomScenicFragment.setDataAndRefreshView(rData);
					break;

				default:
					break;
				}
			}
		};
	}

	/**
	 * 
	 * 刷新数据
	 */
	private void refreshData() {

		// isRefresh is set before the requests start so the special-offer callbacks know to end
		// the refresh.
		isRefresh = true;
		getWeatherData();
		getADVData();

		getRecomScenicData();
		getSpecialOfferData();
		getVacationData();
		if (Config.IS_SMART_CITY) {
			getNewsData(); // 资讯公告
			getFeatureLineData(); // 特色路线
		}

		// Without a network, the layout is finished at once with code 2 instead of waiting for a
		// callback.
		if (!GetNetworkInfo.getNetwork(mContext)) {
			pRefreshLayout.refreshFinish(2);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// The refresh starts 800 ms after the pull through ON_REFRESH_DATA, so refreshData runs on
		// the handler's thread.
		handler.sendEmptyMessageDelayed(ON_REFRESH_DATA, 800);

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_homeactivity_hide_specialoffers:
			// The two tab buttons update their own selection and move the strategy pager. The
			// pager's change listener then sets the same selection again.
			hide_specialoffers.setSelected(true);
			hide_vacation.setSelected(false);
			mStrategyFragment.setPageSelected(0);
			break;
		case R.id.tv_homeactivity_hide_vacation:
			hide_specialoffers.setSelected(false);
			hide_vacation.setSelected(true);
			mStrategyFragment.setPageSelected(1);
			break;

		case R.id.home_title_region:
			// 进入选择城市的时候，把当前城市传入选择城市的Activity
			Intent it = new Intent(this, SelectCityActivity.class);
			// currentCity may be null here if no city was passed in.
			it.putExtra("currentCity", currentCity);
			startActivity(it);
			break;
		case R.id.tv_home_search:

			Intent intent = new Intent(this, SearchActivity.class);
			// The search screen receives currentCity under the key selectCity, the same key this
			// activity reads from its own Intent.
			intent.putExtra("selectCity", currentCity);
			startActivity(intent);

			break;
		case R.id.iv_home_login:
			toLoginOrToMine();
			break;

		default:
			break;
		}
	}

	private void toLoginOrToMine() {
		// An empty or missing stored userId opens the login screen. Otherwise MainTabActivity
		// opens with selectedIndex 3.
		String userid = UserConfig.getStringToShare(this, "userId");
		if (TextUtils.isEmpty(userid)) {
			Intent login = new Intent(HomeActivity.this, MyLoginActivity.class);
			mContext.startActivity(login);
		} else {
			Intent intent = new Intent(mContext, MainTabActivity.class);
			intent.putExtra("selectedIndex", 3);
			mContext.startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isResult = false;
		// Back is always consumed and opens the exit dialog; only other keys reach the default
		// handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			getKeyDialog();
			isResult = true;
		} else {
			isResult = super.onKeyDown(keyCode, event);
		}
		return isResult;
	}

	private void getKeyDialog() {
		// The first listener only closes the dialog. The second updates the login flag, closes the
		// dialog and calls exit.
		dialogExit = MyAlertDialog.getOkAndCancelDialog(this, "确定退出应用？",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dialogExit.dismiss();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// When no password is stored, dengluflag is saved as "false" before
						// exiting.
						String pwd = Config.PREFERENCESLOGIN.read("password");
						if (pwd == null || "".equals(pwd)) {
							Config.PREFERENCESLOGIN.save("dengluflag", "false");
						}
						dialogExit.dismiss();
						exit();

					}
				});
	}

	// "确定"退出
	private void exit() {
		// Config.EDITOR is cleared before autoShowPicInWifi is written through SpTools. That order
		// keeps the image-saving setting after the clear.
		Config.EDITOR.clear().commit();
		// 重新保存省流量设置
		SpTools.putBoolean(getApplicationContext(), "autoShowPicInWifi",
				Config.autoShowPicInWifi);
		Config.PREFERENCESLOGIN.save("keepLoginState", "false");
		// Removes the temp folder under Config.mobilePath before the process ends.
		FileUtil.delFolder(Config.mobilePath + "/temp");

		// Killing the process ends every activity and discards all static Config state, so nothing
		// after this call runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void move(int gradientY) {
		setTitleStatus(gradientY);
		setSuspendMenu();
	}

	// 设置标题状态
	private void setTitleStatus(int gradientY) {
		// Once the scroll offset reaches 30 dp (converted to pixels by DensityUtil), the title
		// switches to white text and icons, hides its divider and selects the search field. Below
		// that, the dark style returns.
		if (gradientY >= DensityUtil.dip2px(mContext, 30)) {
			mTvCity.setTextColor(getResources().getColor(R.color.white));
			title_change.setTextColor(getResources().getColor(R.color.white));
			iv_login.setImageResource(R.drawable.home_title_user_white);
			setDrawableButtomIcon(title_change, R.drawable.home_sub_arrow_white);
			mTitleDivider.setVisibility(View.GONE);
			mTvSearchTitle.setSelected(true);

		} else {
			mTvCity.setTextColor(getResources().getColor(R.color.home_title_city));
			title_change.setTextColor(getResources().getColor(R.color.home_text_hint));
			iv_login.setImageResource(R.drawable.home_title_user);
			setDrawableButtomIcon(title_change, R.drawable.home_sub_arrow);
			mTitleDivider.setVisibility(View.VISIBLE);
			mTvSearchTitle.setSelected(false);
		}
	}

	/**
	 * setCompoundDrawables draws a drawable using its own bounds, so the bounds are set to its
	 * minimum size first; without this it would not appear. The icon is placed below the text.
	 */
	private void setDrawableButtomIcon(TextView tv, int id) {
		Drawable drawable = getResources().getDrawable(id);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv.setCompoundDrawables(null, null, null, drawable);
	}

	// 设置悬浮菜单
	private void setSuspendMenu() {
		// Reads the strategy container's on-screen position into the shared buffer; index 1 is its
		// top y in pixels.
		homeactivity_strategy.getLocationOnScreen(location);
		int y = location[1];
		Log.e("sss", y + "------" + DensityUtil.dip2px(mContext, 60)
				+ "------" + statusHeight);
		// The floating strip appears when the strategy container's top is within 50 dp plus the
		// status bar height of the screen top; otherwise it is hidden.
		if (y <= DensityUtil.dip2px(mContext, 50) + statusHeight) {
			homeactivity_hide.setVisibility(View.VISIBLE);
			// On the first showing only, the strip's selection is copied from the pager. After
			// that the strategy listener and the clicks keep it in step.
			if (isFirst) {
				isFirst = false;
				hide_specialoffers.setSelected(mStrategyFragment
						.getCurrentPage() == 0 ? true : false);
				hide_vacation.setSelected(mStrategyFragment.getCurrentPage() == 1 ? true
						: false);
			}
		} else {
			homeactivity_hide.setVisibility(View.GONE);
		}
	}
}
