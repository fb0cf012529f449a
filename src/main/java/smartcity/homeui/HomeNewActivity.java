/*
 * Builds a home screen whose scrolling list carries a header of fragments and whose rows switch
 * between two cached data sets chosen by header tabs. onCreate resolves the chosen city and mode
 * into Config, inflates the header and footer, commits the fragments and waits for the list's
 * first layout before sending its SOAP requests. Each request posts a JSON envelope through
 * ToolSOAP, and its callback parses the reply and hands the data to its fragment or to the shared
 * mStrategyBeanList behind the adapter. currentStrategy decides which cached list the adapter
 * shows, and switching tabs saves and restores each list's scroll position while a floating tab
 * bar follows the header tabs. Pull-to-refresh runs through a Handler with delayed messages, and
 * the back key opens a dialog whose confirm button clears preferences and kills the process.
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
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

import smartcity.businessui.activity.HotelActivity;
import smartcity.businessui.activity.SearchActivity;
import smartcity.homeui.adapter.HomeStrategyListAdapter;
import smartcity.homeui.bean.AdvBean;
import smartcity.homeui.bean.LatestInformationBean;
import smartcity.homeui.bean.PlayInCityBean;
import smartcity.homeui.bean.PlayInCityData;
import smartcity.homeui.bean.RecomScenicBean;
import smartcity.homeui.bean.RecomScenicModel;
import smartcity.homeui.bean.StrategyBean;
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
import smartcity.homeui.fragment.WeatherFragment;
import smartcity.mineui.activity.MyLoginActivity;
import smartcity.mineui.bean.UserConfig;
import smartcity.tabactivity.MainTabActivity;
import smartcity.util.AppUpdateManager;
import smartcity.util.Common;
import smartcity.util.FastJsonUtil;
import smartcity.util.saop.ToolSOAP;
import smartcity.util.tooltoast.ToolToast;
import smartcity.view.GradientListView;
import smartcity.view.pulltorefresh.PullToRefreshLayout;

public class HomeNewActivity extends BaseLoginActivity implements View.OnClickListener,
        PullToRefreshLayout.OnRefreshListener, GradientListView.GradientScrollListener {

    /**
     * Handler message codes: ON_REFRESH_DATA starts a refresh, and the other two end the pull
     * indicator with a success or a failure state. They share numbers with the strategy constants
     * below, but the two sets are never compared with each other.
     */
    private static final int ON_REFRESH_DATA = 1;
    private static final int ON_REFRESH_DATA_FINISH = 2;
    private static final int ON_REFRESH_DATA_ERROR = 3;
    /**
     * Values for currentStrategy and for adapter.setType. A value of 1 means the rows come from
     * mPlayInCityList and the footer is attached; 2 means they come from mVacationList and the
     * footer is removed.
     */
    private static final int STRATEGY_PLAY_IN_CITY = 1;
    private static final int STRATEGY_VACATION = 2;
    /**
     * 本地数据 上次选择城市
     */
    private String selectCity;
    /**
     * 此Activity对应的上下文对象
     */
    private Context mContext;
    /**
     * Pull-to-refresh container; this activity is its refresh listener, and refreshFinish must be
     * called to close the indicator.
     */
    private PullToRefreshLayout pRefreshLayout;
    /**
     * 用来管理ActionBar中各个控件的状态切换
     */
    private TextView title_change;
    /**
     * 城市
     */
    private TextView mTvCity;
    /**
     * 自己的登录 已经改为跳转至个人中心
     */
    private ImageView iv_login;
    /**
     * Kept as fields because the network callbacks fill them later; the function menu and smart
     * travel fragments are locals in initFragment because nothing updates them afterwards.
     */
    private WeatherFragment mWeatherFragment;
    private AdvFragment mAdvFragment;
    private NewsFragment mNewsFragment;
    private FeatureLineFragment mFeatureLineFragment;
    private RecomScenicFragment mRecomScenicFragment;
    /**
     * Created in getHandler during onCreate, so it is bound to the main thread's Looper and
     * handleMessage can touch views.
     */
    private Handler handler;
    /**
     * The header holds the fragments and the rows show strategy items. It reports scrolling
     * through move() and is the reference for the saved scroll positions.
     */
    private GradientListView mLvStrategy;
    /**
     * Footer with the "more" link that opens HotelActivity. It is attached only while the first
     * strategy is shown.
     */
    private View mViewFooter;
    /**
     * 新闻和精选路线的分隔线
     */
    private View divider_featureline;
    /**
     * Divider above the news fragment; it is made visible only once a weather suggestion or a news
     * reply has been delivered.
     */
    private View divider_news;
    /**
     * Tab strip inside the header; its on-screen y decides whether the floating copy is shown.
     */
    private View mVHomeStrategy;
    /**
     * The header's first tab. Its selected state always matches hide_specialoffers.
     */
    private TextView mTvSpecialoffers;
    /**
     * The header's second tab, kept in step with hide_vacation.
     */
    private TextView mTvVacation;
    /**
     * Inflated header; its height minus the floating bar's height gives diffHeaderHeight.
     */
    private View headerView;
    /**
     * Built in init over mStrategyBeanList. It must exist before initView passes it to setAdapter.
     */
    private HomeStrategyListAdapter homeStrategyListAdapter;

    /**
     * 玩吧数据
     */
    private List<PlayInCityData> mPlayInCityList;
    /**
     * 度假数据
     */
    private List<VacationData> mVacationList;
    /**
     * The adapter reads this same list object, so each switch or reply does clear plus addAll and
     * then notifyDataSetChanged instead of replacing the reference.
     */
    private ArrayList<StrategyBean> mStrategyBeanList;
    /**
     * 锚点hide
     */
    private LinearLayout homeactivity_hide;
    /**
     * Floating copy of the second tab, shown while the header tab strip has scrolled under the
     * title bar.
     */
    private TextView hide_vacation;
    /**
     * Floating copy of the first tab; initView selects it so it agrees with currentStrategy
     * starting at 1.
     */
    private TextView hide_specialoffers;
    private TextView mTvSearchTitle;
    private FrameLayout homeactivity_adv;
    /**
     * 是否正在下拉刷新
     */
    private boolean isRefresh;
    /**
     * 记录当前是否在智慧旅游下
     */
    private int type = 0;
    /**
     * Reused buffer for getLocationOnScreen, so no array is allocated on each scroll callback.
     */
    private int[] location = new int[2];
    /**
     * 当前城市
     */
    private String currentCity;
    /**
     * 主界面dialog
     */
    private Dialog dialogExit;
    /**
     * Starts at STRATEGY_PLAY_IN_CITY, which matches both first-strategy tabs being selected
     * during setup.
     */
    private int currentStrategy = 1;
    /**
     * Status bar height in pixels. 0 means not measured yet, so setSuspendMenu measures it again
     * whenever it is still 0.
     */
    private int statusHeight;
    /**
     * 头布局被隐藏的高度
     */
    private int diffHeaderHeight;
    /**
     * 抬头分隔线
     */
    private View mTitleDivider;
    /**
     * 记录玩吧被隐藏的距离顶部的距离
     */
    private int playTop = 0;
    /**
     * 记录度假被隐藏的距离顶部的距离
     */
    private int vacationTop = 0;
    /**
     * 记录上次选择的玩吧的index
     */
    private int playIndex;
    /**
     * 记录上次选择的度假的index
     */
    private int vacationIndex;

    /**
     * 系统回收 保存数据
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only selectCity and type are saved; getTransmitData reads them back in place of the
        // intent extras after the activity is recreated.
        super.onSaveInstanceState(outState);
        outState.putString("selectCity", selectCity);
        outState.putInt("type", type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 创建没标题bar的Activity
        setContentView(R.layout.activity_home_new);

        // The order matters. init creates the adapter that initView sets; initHeaderAndFooter
        // inside initView finds divider_featureline, which initFragment uses; initListener needs
        // all of those views.
        init(savedInstanceState);
        initView();
        initFragment();
        initListener();

    }

    /**
     * Loads state, creates the handler, optionally checks for an update, and builds the list
     * storage and the adapter.
     */
    private void init(Bundle savedInstanceState) {
        getTransmitData(savedInstanceState);
        getHandler();
        // Config.CHECK_UPDATE is a one-shot flag. It is cleared before the check, so later home
        // screens skip it unless something sets the flag again.
        if (Config.CHECK_UPDATE) {
            Config.CHECK_UPDATE = false;
            new AppUpdateManager(this).checkUpdate();
        }
        // The three lists are created before the adapter, which keeps a reference to
        // mStrategyBeanList.
        mPlayInCityList = new ArrayList<>();
        mVacationList = new ArrayList<>();
        mStrategyBeanList = new ArrayList<>();
        homeStrategyListAdapter = new HomeStrategyListAdapter(mContext, mStrategyBeanList);
    }

    /**
     * Fills selectCity and type from the saved state if there is one, otherwise from the intent.
     * It then publishes both to Config, where later requests read them.
     */
    private void getTransmitData(Bundle savedInstanceState) {
        // 此Activity对应的上下文对象
        mContext = this;

        if (savedInstanceState != null) {
            selectCity = savedInstanceState.getString("selectCity");
            type = savedInstanceState.getInt("type");
        } else {
            // 上次选择的城市
            selectCity = getIntent().getStringExtra("selectCity");
            // 判断是否智慧旅游这边选择的城市
            type = getIntent().getIntExtra("type", 0);
        }

        // 判断城市，截取最后一位判断是否有市，如果有 就去掉
        if (!TextUtils.isEmpty(selectCity)) {
            // Takes the last character. For a three-character name this is substring(2, 3), and if
            // it matches, substring(0, 2) keeps the first two. A name made only of that character
            // becomes an empty string.
            String lastCity = selectCity.substring(selectCity.length() - 1,
                    selectCity.length());
            if ("市".equals(lastCity)) {
                selectCity = selectCity.substring(0, selectCity.length() - 1);
            }
        }
        // Global city read by getADVData, getWeatherData and the "more" footer, unlike
        // currentCity, which the other requests use.
        Config.SELECT_CITY = selectCity;

        // True only when type is 1. A missing extra defaults to 0, which gives false.
        Config.IS_SMART_CITY = type != 1 ? false : true;
    }

    /**
     * initView
     */
    private void initView() {
        title_change = (TextView) findViewById(R.id.home_title_change);
        mTvCity = (TextView) findViewById(R.id.home_title_city);
        iv_login = (ImageView) findViewById(R.id.iv_home_login);
        mTitleDivider = findViewById(R.id.v_title_divider);

        // 下拉刷新View
        pRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // 收藏信息列表
        mLvStrategy = (GradientListView) findViewById(R.id.lv_home_Strategy);

        // 漂浮栏为玩吧度假
        homeactivity_hide = (LinearLayout) findViewById(R.id.ll_homeactivity_hide);
        hide_vacation = (TextView) findViewById(R.id.tv_homeactivity_hide_vacation);
        hide_specialoffers = (TextView) findViewById(R.id.tv_homeactivity_hide_specialoffers);
        // Starts selected so the floating bar agrees with the header tab and with currentStrategy
        // = 1.
        hide_specialoffers.setSelected(true);
        LinearLayout mLlSearchTitle = (LinearLayout) findViewById(R.id.search_title);
        // Must run before setupByWhichView, because homeactivity_adv is assigned only inside
        // initHeaderAndFooter; otherwise null would be passed.
        initHeaderAndFooter();
        // The list is handed the title bar and the ad container, which it uses for its scroll
        // handling.
        mLvStrategy.setupTitleView(mLlSearchTitle);
        mLvStrategy.setupByWhichView(homeactivity_adv);
        mLvStrategy.setShouldSlowlyChange(false);
        // The header and footer are added before setAdapter; ListView on Android versions before
        // 4.4 accepts header views only before an adapter is set.
        mLvStrategy.setAdapter(homeStrategyListAdapter);
        // currentCity is set only here, so with no chosen city it stays null. The city label shows
        // at most four characters plus an ellipsis, so a six-character name is shown as its first
        // four characters followed by "...".
        if (!TextUtils.isEmpty(selectCity)) {
            currentCity = selectCity;
            if (currentCity.length() > 4) {
                String city = currentCity.substring(0, 4) + "...";
                mTvCity.setText(city);
            } else {
                mTvCity.setText(currentCity);
            }
        }
    }

    /**
     * 添加HeaderAndFooter
     */
    private void initHeaderAndFooter() {
        // 头布局
        headerView = LayoutInflater.from(mContext).inflate(R.layout.view_home_header, null);
        // Inflated with a null parent and added as the list's first position, so position 0 of the
        // list is always this header.
        mLvStrategy.addHeaderView(headerView);
        // 广告头布局
        homeactivity_adv = (FrameLayout) headerView.findViewById(R.id.homeactivity_adv);
        divider_featureline = headerView.findViewById(R.id.view_featureline_divider);
        divider_news = headerView.findViewById(R.id.view_news_divider);

        mVHomeStrategy = headerView.findViewById(R.id.ll_home_strategy);
        mTvSpecialoffers = (TextView) headerView.findViewById(R.id.tv_strategy_specialoffers);
        mTvSpecialoffers.setSelected(true);
        mTvVacation = (TextView) headerView.findViewById(R.id.tv_strategy_vacation);
        // 尾布局
        mViewFooter = LayoutInflater.from(mContext).inflate(R.layout.view_home_footer, null);
        // Footer clicks reach onClick under tv_more_specialoffers.
        mViewFooter.findViewById(R.id.tv_more_specialoffers).setOnClickListener(this);
        mLvStrategy.addFooterView(mViewFooter);
    }

    /**
     * Creates every header fragment and commits each into its container inside the header view.
     */
    private void initFragment() {
        mWeatherFragment = new WeatherFragment();
        mAdvFragment = new AdvFragment();
        FunctionMenuFragment mFunctionMenuFragment = new FunctionMenuFragment();
        mNewsFragment = new NewsFragment();
        SmartTravelFragment mSmartTravelFragment = new SmartTravelFragment();
        mFeatureLineFragment = new FeatureLineFragment();
        mRecomScenicFragment = new RecomScenicFragment();
        replaceFragment(mWeatherFragment, R.id.homeactivity_weather);
        replaceFragment(mAdvFragment, R.id.homeactivity_adv);
        replaceFragment(mFunctionMenuFragment, R.id.homeactivity_functionmenu);
        replaceFragment(mNewsFragment, R.id.homeactivity_news);
        replaceFragment(mSmartTravelFragment, R.id.homeactivity_smarttravel);
        replaceFragment(mRecomScenicFragment, R.id.homeactivity_recomscenic);
        // 智慧城市
        if (Config.IS_SMART_CITY) {
            replaceFragment(mFeatureLineFragment, R.id.homeactivity_featureline);
            divider_featureline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 通过replace，更迭Fragment
     *
     * @param fragment
     */
    private void replaceFragment(BaseFragment fragment, int layoutId) {
        // Each call is a separate transaction. commit schedules it rather than running it at once,
        // so the fragments' views appear on a later main-thread pass.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.replace(layoutId, fragment);// 更迭页面
        fragmentTransaction.commit();
    }

    private void initListener() {
        pRefreshLayout.setOnRefreshListener(this);
        // 选择城市
        findViewById(R.id.home_title_region).setOnClickListener(this);
        // titlebar上搜索
        mTvSearchTitle = (TextView) findViewById(R.id.tv_home_search);
        mTvSearchTitle.setOnClickListener(this);
        // 登录或个人中心
        iv_login.setOnClickListener(this);
        mTvSpecialoffers.setOnClickListener(this);
        mTvVacation.setOnClickListener(this);
        hide_specialoffers.setOnClickListener(this);
        hide_vacation.setOnClickListener(this);
        mLvStrategy.setOnGradientScrollListener(this);
        // The listener removes itself before doing anything, so initData runs exactly once, after
        // the list's first layout, and not on every relayout.
        mLvStrategy.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                mLvStrategy.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                initData();
            }
        });
    }

    /**
     * 布局完成后请求网络数据
     */
    private void initData() {
        // 智慧城市
        if (Config.IS_SMART_CITY) {
            // 新闻
            getNewsData();
            // 精选路线
            getFeatureLineData();
        }

        // 广告
        getADVData();
        // 天气
        getWeatherData();
        // 精彩推荐
        getRecomScenicData();
        // 玩吧
        getSpecialOfferData();
        // 度假
        getVacationData();
    }

    /**
     * 获取精选路线列表
     */
    private void getFeatureLineData() {
        // Request envelope shared by every call in this activity: RCode, ClientType, Module and
        // Method, with Data carrying paging fields and a QueryDict filter, here the city and an
        // info type. In org.json, put with a null value removes the key, so Orderby is absent from
        // the sent text.
        JSONObject params = new JSONObject();
        JSONObject obj2 = null;
        try {
            params.put("RCode", "RCODE_PLACEHOLDER");
            params.put("ClientType", 0);
            params.put("Module", "SmartTour");
            params.put("Method", "GetTravelInfoList");
            obj2 = new JSONObject();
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
            params.put("Data", obj2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends the envelope as one string; the callback's onSucced gets the raw reply text and
        // onFailure gets an error string.
        ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME,
                params.toString(), new ToolSOAP.WebServiceCallBack() {
                    @Override
                    public void onSucced(String result) {
                        try {
                            // new JSONObject throws JSONException on a reply that is not JSON, and
                            // that exception is caught below. optInt returns 0 for a missing
                            // field, so a reply without the flags matches neither branch and
                            // changes nothing.
                            JSONObject obj = new JSONObject(result);
                            if (obj.optInt("HasData") == 1
                                    && obj.optInt("Success") == 1) {
                                LatestInformationBean inforBean = FastJsonUtil
                                        .stringToObject(
                                                result,
                                                LatestInformationBean.class);
                                ArrayList<LatestInformationBean.LatestInformation> inforList =
                                        inforBean.getData();
                                if (inforList != null) {
                                    // Each item is flagged for click-to-load only when
                                    // autoShowPicInWifi is set and the device is not on Wi-Fi; in
                                    // every other case the flag is cleared.
                                    if (Config.autoShowPicInWifi
                                            && !GetNetworkInfo.isWifi(mContext)) {
                                        for (int i = 0; i < inforList.size(); i++) {
                                            inforList.get(i).setClickToLoadImage(true);
                                        }
                                    } else {
                                        for (int i = 0; i < inforList.size(); i++) {
                                            inforList.get(i).setClickToLoadImage(false);
                                        }
                                    }

                                    // 设置数据，并刷新布局
                                    mFeatureLineFragment.setDataAndRefreshView(inforList);
                                }
                            } else if (obj.optInt("Success") == 1
                                    && obj.optInt("HasData") == 0) {
                                ArrayList<LatestInformationBean.LatestInformation> inforList
                                        = new ArrayList<>();
                                mFeatureLineFragment.setDataAndRefreshView(inforList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed feature-line request shows no toast; the ad, weather and
                    // recommendation requests show the network toast instead.
                    @Override
                    public void onFailure(String result) {
                    }
                });
    }

    /**
     * 获取广告列表
     */
    private void getADVData() {
        // Unlike the feature-line and news requests, it filters by Config.SELECT_CITY, the city
        // code and the smart-city flag, and it asks for 10 items instead of 20.
        JSONObject params = new JSONObject();
        JSONObject obj2 = null;
        try {
            params.put("RCode", "RCODE_PLACEHOLDER");
            params.put("ClientType", 0);
            params.put("Module", "SmartTour");
            params.put("Method", "GetAdList");
            obj2 = new JSONObject();
            obj2.put("PageIndex", 1);
            obj2.put("PageSize", 10);
            obj2.put("RecordCount", 0);
            obj2.put("Orderby", null);
            JSONObject obj3 = new JSONObject();
            obj3.put("Position", Config.SELECT_CITY);
            obj3.put("CityCode", Config.CITY_CODE);
            obj3.put("IsSmartTourist", Config.IS_SMART_CITY);
            obj2.put("QueryDict", obj3);
            params.put("Data", obj2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME,
                params.toString(), new ToolSOAP.WebServiceCallBack() {
                    @Override
                    public void onSucced(String result) {
                        try {
                            // An empty reply is skipped. The reply is parsed straight into
                            // AdvBean, and the broad catch covers both malformed JSON and missing
                            // fields.
                            if (!TextUtils.isEmpty(result)) {
                                AdvBean advBean = JSON.parseObject(result, AdvBean.class);
                                if (advBean.getHasData() == 1 && advBean.getSuccess() == 1) {
                                    ArrayList<AdvBean.AdvData> advList = advBean.getData();

                                    if (advList != null) {
                                        mAdvFragment.setDataAndRefreshView(advList);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        ToolToast.showShort(mContext, "无法访问网络，请检查网络设置");
                    }
                });
    }

    /**
     * 获取天气数据
     */
    private void getWeatherData() {
        // Data here is the plain city string, not a paging object.
        JSONObject params = new JSONObject();
        try {
            params.put("RCode", "RCODE_PLACEHOLDER");
            params.put("ClientType", 0);
            params.put("Module", "SmartTour");
            params.put("Method", "GetCityTitleAndWeather");
            params.put("Data", Config.SELECT_CITY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME,
                params.toString(), new ToolSOAP.WebServiceCallBack() {
                    @Override
                    public void onSucced(String result) {
                        try {
                            if (!TextUtils.isEmpty(result)) {
                                WeatherBean weatherBean = JSON.parseObject(result, WeatherBean.class);
                                if (weatherBean.getHasData() == 1 && weatherBean.getSuccess() == 1) {
                                    // Every successful reply refreshes the weather fragment. A
                                    // non-empty suggestion is also wrapped in a one-item list for
                                    // mNewsFragment, and getNewsData feeds that fragment too, so
                                    // the reply that arrives last makes the later call.
                                    WeatherBean.DataBean data = weatherBean.getData();
                                    mWeatherFragment.setDataAndRefreshView(data);

                                    if (data.getSuggestion() != null && data.getSuggestion()
                                            .length() > 0) {
                                        List<String> mSuggestionData = new ArrayList<>();
                                        mSuggestionData.add(data.getSuggestion());
                                        mNewsFragment.setDataAndRefreshView(mSuggestionData);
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
                        ToolToast.showShort(mContext, "无法访问网络，请检查网络设置");
                    }
                });
    }

    /**
     * 请求网络，获取新闻工具类数据
     */
    private void getNewsData() {
        // News request filtered by currentCity with InfoType "1".
        JSONObject params = new JSONObject();
        JSONObject obj2 = null;
        try {
            params.put("RCode", "RCODE_PLACEHOLDER");
            params.put("ClientType", 0);
            params.put("Module", "SmartTour");
            params.put("Method", "GetInfoList");
            obj2 = new JSONObject();
            obj2.put("PageIndex", 1);
            obj2.put("PageSize", 20);
            obj2.put("RecordCount", 0);
            obj2.put("TotalPages", 0);
            obj2.put("Orderby", null);
            JSONObject obj3 = new JSONObject();
            obj3.put("Position", currentCity);
            obj3.put("InfoType", "1");
            obj2.put("QueryDict", obj3);
            params.put("Data", obj2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME,
                params.toString(), new ToolSOAP.WebServiceCallBack() {
                    @Override
                    public void onSucced(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.optInt("HasData") == 1 && obj.optInt("Success") == 1) {
                                LatestInformationBean inforBean = FastJsonUtil
                                        .stringToObject(
                                                result,
                                                LatestInformationBean.class);
                                ArrayList<LatestInformationBean.LatestInformation> inforList
                                        = inforBean.getData();

                                // A reply with data updates the fragment and divider only if the
                                // list is non-empty. A reply with Success 1 and HasData 0 pushes
                                // an empty list but still shows the divider.
                                if (inforList != null && inforList.size() > 0) {
                                    mNewsFragment.setDataAndRefreshView(inforList);
                                    divider_news.setVisibility(View.VISIBLE);
                                }
                            } else if (obj.optInt("Success") == 1 &&
                                    obj.optInt("HasData") == 0) {
                                ArrayList<LatestInformationBean.LatestInformation> inforList
                                        = new ArrayList<>();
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

    /**
     * 请求网络获取精彩推荐数据
     */
    private void getRecomScenicData() {
        // If building the JSON fails, params stays "" and that empty string is still sent.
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

        ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME,
                params, new ToolSOAP.WebServiceCallBack() {
                    @Override
                    public void onSucced(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.optInt("HasData") == 1
                                    && obj.optInt("Success") == 1) {
                                // The data is parsed twice: once with org.json to check the flags,
                                // then with FastJsonUtil into the bean.
                                RecomScenicBean recomScenicBean = FastJsonUtil.stringToObject(result, RecomScenicBean.class);
                                RecomScenicModel rData = recomScenicBean.getData();

                                if (rData != null) {
                                    mRecomScenicFragment.setDataAndRefreshView(rData);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        ToolToast.showShort(mContext, "无法访问网络，请检查网络设置");
                    }
                });
    }

    /**
     * 获取玩吧
     */
    private void getSpecialOfferData() {
        // Coordinates are sent as strings through + "". IsSmartTourist is worked out from type the
        // same way Config.IS_SMART_CITY is.
        String params = "";
        try {
            JSONObject obj3 = new JSONObject();
            obj3.put("Position", currentCity);
            obj3.put("Lng", Config.BaiduLng + "");
            obj3.put("Lat", Config.BaiduLat + "");
            obj3.put("CityCode", Config.CITY_CODE);
            obj3.put("IsSmartTourist", type != 1 ? false : true);

            JSONObject obj2 = new JSONObject();
            obj2.put("PageIndex", 1);
            obj2.put("PageSize", 20);
            obj2.put("QueryDict", obj3);

            JSONObject obj = new JSONObject();
            obj.put("RCode", "RCODE_PLACEHOLDER");
            obj.put("ClientType", 0);
            obj.put("Module", "SmartTour");
            obj.put("Method", "getrecommentlist");
            obj.put("Data", obj2);

            params = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME,
                params, new ToolSOAP.WebServiceCallBack() {
                    @Override
                    public void onSucced(String result) {
                        // This is the only request that closes the pull indicator. Success posts
                        // FINISH 800 ms later, and failure posts ERROR at once. The check comes
                        // before parsing, so the indicator closes even if the reply cannot be
                        // parsed.
                        if (isRefresh) {
                            handler
                                    .sendEmptyMessageDelayed(
                                            ON_REFRESH_DATA_FINISH, 800);
                        }
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.optInt("HasData") == 1
                                    && obj.optInt("Success") == 1) {
                                PlayInCityBean mPlayInCityBean = FastJsonUtil
                                        .stringToObject(result,
                                                PlayInCityBean.class);
                                List<PlayInCityData> pList = mPlayInCityBean
                                        .getData();
                                if (pList != null) {
                                    if (Config.autoShowPicInWifi
                                            && !GetNetworkInfo.isWifi(mContext)) {
                                        for (int i = 0; i < pList.size(); i++) {
                                            pList.get(i).setClickToLoadImage(true);
                                        }
                                    } else {
                                        for (int i = 0; i < pList.size(); i++) {
                                            pList.get(i).setClickToLoadImage(false);
                                        }
                                    }
                                    // 清空缓存的数据，解决重复的问题
                                    if (mPlayInCityList.size() > 0) {
                                        mPlayInCityList.clear();
                                    }
                                    mPlayInCityList.addAll(pList);
                                    // The adapter is touched only while this strategy is shown.
                                    // Otherwise the rows wait in mPlayInCityList until a tab
                                    // switch copies them in.
                                    if (currentStrategy == STRATEGY_PLAY_IN_CITY) {
                                        mStrategyBeanList.clear();
                                        mStrategyBeanList.addAll(mPlayInCityList);
                                        homeStrategyListAdapter.setType(STRATEGY_PLAY_IN_CITY);
                                        homeStrategyListAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // Any reply without both flags set to 1 zeroes this shared height,
                                // which is read outside this activity.
                                Config.specialoffer_height = 0;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (isRefresh) {
                            handler.sendEmptyMessage(ON_REFRESH_DATA_ERROR);
                        }
                        ToolToast.showShort(mContext, "无法访问网络，请检查网络设置");
                    }
                });
    }

    /**
     * 获取度假数据
     */
    private void getVacationData() {
        // Different Module and no city filter; only fixed paging is sent.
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

        ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME,
                params, new ToolSOAP.WebServiceCallBack() {
                    @Override
                    public void onSucced(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // The inverted test sends any reply whose flags are not both 1 to the
                            // reset branch. For example, Success 1 with HasData 0 zeroes
                            // Config.vacation_height.
                            if (obj.optInt("HasData") != 1
                                    || obj.optInt("Success") != 1) {
                                Config.vacation_height = 0;
                            } else {
                                VacationBean mVacationBean = FastJsonUtil.stringToObject(result, VacationBean.class);
                                List<VacationData> vList = mVacationBean.getData();
                                if (vList != null) {
                                    if (Config.autoShowPicInWifi
                                            && !GetNetworkInfo.isWifi(mContext)) {
                                        for (int i = 0; i < vList.size(); i++) {
                                            vList.get(i).setClickToLoadImage(true);
                                        }
                                    } else {
                                        for (int i = 0; i < vList.size(); i++) {
                                            vList.get(i).setClickToLoadImage(false);
                                        }
                                    }

                                    // 清空缓存的数据，解决重复的问题
                                    if (mVacationList.size() > 0) {
                                        mVacationList.clear();
                                    }
                                    mVacationList.addAll(vList);
                                    // As with the first strategy, the rows reach the adapter only
                                    // while the second strategy is shown.
                                    if (currentStrategy == STRATEGY_VACATION) {
                                        mStrategyBeanList.clear();
                                        mStrategyBeanList.addAll(mVacationList);
                                        homeStrategyListAdapter.setType(STRATEGY_VACATION);
                                        homeStrategyListAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Failure is ignored: no toast and no change to the refresh state.
                    @Override
                    public void onFailure(String result) {
                    }
                });
    }

    /**
     * Routes the refresh messages. ON_REFRESH_DATA comes from onRefresh, and the two end codes
     * come from the getSpecialOfferData callbacks.
     */
    private void getHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 开始刷新
                    case ON_REFRESH_DATA:
                        refreshData();
                        break;

                    case ON_REFRESH_DATA_FINISH:
                        // isRefresh is cleared so later replies outside a pull do not post end
                        // messages.
                        isRefresh = false;
                        pRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        break;

                    case ON_REFRESH_DATA_ERROR:
                        isRefresh = false;
                        pRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 刷新数据重新请求网络
     */
    private void refreshData() {
        // Set before any request goes out so the getSpecialOfferData callback sees it. The same
        // requests as initData are sent, in a different order.
        isRefresh = true;
        getWeatherData();
        getADVData();
        getRecomScenicData();
        getSpecialOfferData();
        getVacationData();
        // 如果是智慧城市就请求新闻，和精选路线的数据
        if (Config.IS_SMART_CITY) {
            getNewsData();
            getFeatureLineData();
        }
        // With no network, the indicator is closed at once by passing 2 to refreshFinish instead
        // of waiting for a callback.
        if (!GetNetworkInfo.getNetwork(mContext)) {
            pRefreshLayout.refreshFinish(2);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.home_title_region:
                // currentCity may still be null here if no city was chosen.
                Intent it = new Intent(HomeNewActivity.this, SelectCityActivity.class);
                it.putExtra("currentCity", currentCity);
                startActivity(it);
                break;
            case R.id.tv_home_search:
                intent = new Intent(this, SearchActivity.class);
                intent.putExtra("selectCity", currentCity);
                startActivity(intent);
                break;
            case R.id.iv_home_login:
                toLoginOrToMine();
                break;
            case R.id.tv_homeactivity_hide_specialoffers:
            // Header and floating tabs share this case. Clicking the tab already shown does
            // nothing.
            case R.id.tv_strategy_specialoffers:
                // 判断不相同操作
                if (currentStrategy != STRATEGY_PLAY_IN_CITY) {
                    hide_specialoffers.setSelected(true);
                    mTvSpecialoffers.setSelected(true);
                    hide_vacation.setSelected(false);
                    mTvVacation.setSelected(false);

                    // 记录度假数据index
                    vacationIndex = mLvStrategy.getFirstVisiblePosition();
                    View childAt = mLvStrategy.getChildAt(0);
                    vacationTop = childAt == null ? 0 : childAt.getTop();
                    currentStrategy = STRATEGY_PLAY_IN_CITY;
                    mStrategyBeanList.clear();
                    mStrategyBeanList.addAll(mPlayInCityList);
                    homeStrategyListAdapter.setType(STRATEGY_PLAY_IN_CITY);
                    // The footer is re-added here because the second-strategy case removes it; the
                    // two calls pair up on each switch.
                    mLvStrategy.addFooterView(mViewFooter);
                    homeStrategyListAdapter.notifyDataSetChanged();
                    // diffHeaderHeight is measured once, on the first switch made while the
                    // floating bar is visible. For example, a 1200 px header with a 120 px bar
                    // gives 1080, the scroll needed to hide everything but the bar's height of the
                    // header.
                    if (diffHeaderHeight == 0 && homeactivity_hide.getVisibility() == View.VISIBLE) {
                        int headerViewHeight = headerView.getHeight();
                        int height1 = homeactivity_hide.getHeight();
                        diffHeaderHeight = headerViewHeight - height1;
                    }
                    // If the header was still showing less than diffHeaderHeight scrolled, the
                    // list keeps its current position under the new rows. For example, a top of
                    // -300 with a diff of 1080 stays put. With diff still 0, any position-0 state
                    // stays put.
                    if (vacationIndex == 0 && (diffHeaderHeight == 0 || Math.abs(vacationTop) < diffHeaderHeight)) {
                        vacationTop = 0;
                        break;
                    }
                    // A first list that was never saved, or was saved at the very top, opens
                    // scrolled up by diffHeaderHeight so the tabs sit under the title, and the
                    // floating bar is shown.
                    if (playIndex == 0 && playTop == 0) {
                        mLvStrategy.setSelectionFromTop(0, -diffHeaderHeight);
                        homeactivity_hide.setVisibility(View.VISIBLE);
                        break;
                    }
                    // Otherwise the saved position comes back. Beyond position 0 the header is
                    // fully off screen, so the floating bar must be visible.
                    mLvStrategy.setSelectionFromTop(playIndex, playTop);
                    if (playIndex > 0 && homeactivity_hide.getVisibility() != View.VISIBLE) {
                        homeactivity_hide.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case R.id.tv_homeactivity_hide_vacation:
            case R.id.tv_strategy_vacation:
                // 判断不相同操作
                if (currentStrategy != STRATEGY_VACATION) {
                    hide_specialoffers.setSelected(false);
                    mTvSpecialoffers.setSelected(false);
                    hide_vacation.setSelected(true);
                    mTvVacation.setSelected(true);
                    // 记录到玩吧数据index
                    playIndex = mLvStrategy.getFirstVisiblePosition();
                    View childAt = mLvStrategy.getChildAt(0);
                    playTop = childAt == null ? 0 : childAt.getTop();
                    currentStrategy = STRATEGY_VACATION;
                    mStrategyBeanList.clear();
                    mStrategyBeanList.addAll(mVacationList);
                    homeStrategyListAdapter.setType(STRATEGY_VACATION);
                    // While the second list is shown there is no "more" footer.
                    mLvStrategy.removeFooterView(mViewFooter);
                    homeStrategyListAdapter.notifyDataSetChanged();
                    if (diffHeaderHeight == 0 && homeactivity_hide.getVisibility() == View.VISIBLE) {
                        int headerViewHeight = headerView.getHeight();
                        int height1 = homeactivity_hide.getHeight();
                        diffHeaderHeight = headerViewHeight - height1;
                    }
                    if (playIndex == 0 && (diffHeaderHeight == 0 || Math.abs(playTop) < diffHeaderHeight)) {
                        playTop = 0;
                        break;
                    }
                    if (vacationIndex == 0 && vacationTop == 0) {
                        mLvStrategy.setSelectionFromTop(0, -diffHeaderHeight);
                        homeactivity_hide.setVisibility(View.VISIBLE);
                        break;
                    }
                    mLvStrategy.setSelectionFromTop(vacationIndex, vacationTop);
                    if (vacationIndex > 0 && homeactivity_hide.getVisibility() != View.VISIBLE) {
                        homeactivity_hide.setVisibility(View.VISIBLE);
                    }
                }

                break;

            case R.id.tv_more_specialoffers:
                intent = new Intent(mContext, HotelActivity.class);
                // Opens the hotel list with an empty business type and the global city, not
                // currentCity.
                intent.putExtra("businessType", "");
                intent.putExtra("selectCity", Config.SELECT_CITY);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 转个人信息或登录页面
     */
    private void toLoginOrToMine() {
        // An empty stored userId leads to the login screen. Otherwise MainTabActivity opens with
        // selectedIndex 3.
        String userid = UserConfig.getStringToShare(HomeNewActivity.this,"userId");
        if (TextUtils.isEmpty(userid)) {
            Intent login = new Intent(HomeNewActivity.this,
                    MyLoginActivity.class);
            mContext.startActivity(login);
        } else {
            Intent intent = new Intent(mContext, MainTabActivity.class);
            intent.putExtra("selectedIndex", 3);
            mContext.startActivity(intent);
        }
    }

    /**
     * The message is delayed, so refreshData starts 800 ms after the pull is released.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作(延时800毫秒发消息开始刷新)
        handler.sendEmptyMessageDelayed(ON_REFRESH_DATA, 800);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    /**
     * Called by GradientListView while it scrolls. Each call re-checks the floating bar against
     * the tab strip's position.
     */
    @Override
    public void move(int height) {
        setSuspendMenu();
        setTitleStatus(height);
    }

    /**
     * Shows the floating bar once the header tab strip reaches the title bar area: 55 dp plus the
     * status bar. At a density of 2 with a 50 px status bar the limit is 160 px, so y = 150 shows
     * the bar and y = 170 hides it.
     */
    private void setSuspendMenu() {
        mVHomeStrategy.getLocationOnScreen(location);
        int y = location[1];
        if (statusHeight == 0) {
            getStatueHeight();
        }
        if (y <= DensityUtil.dip2px(mContext, 55.0F) + statusHeight) {
            homeactivity_hide.setVisibility(View.VISIBLE);
        } else {
            homeactivity_hide.setVisibility(View.GONE);
        }
    }

    /**
     * 获取状态栏高度
     */
    private void getStatueHeight() {
        // The top of the window's visible display frame is the status bar height when the window
        // sits below it. If it is 0, the next scroll measures it again.
        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        statusHeight = rectangle.top;
    }

    /**
     * 设置标题栏展示状态
     *
     * @param height
     */
    private void setTitleStatus(int height) {
    }

    /**
     * 设置textview底部图片
     *
     * @param tv
     * @param resId
     */
    private void setDrawableButtomIcon(TextView tv, int resId) {
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size and it is placed in the bottom slot only.
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, null, drawable);
    }

    /**
     * 设置点击系统Button
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed and returns true, so the activity does not finish and the exit
        // dialog opens instead. Other keys go to the superclass.
        boolean flag;
        // 当点击了返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            getKeyDialog();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    private void getKeyDialog() {
        // A new dialog is built on every back press. The listeners read the dialogExit field when
        // clicked, so they always dismiss the latest dialog.
        dialogExit = MyAlertDialog.getOkAndCancelDialog(this,
                "确定退出应用？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // First button: only dismisses the dialog.
                        dialogExit.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null or empty stored password clears the saved login flag before
                        // exiting; a stored password leaves it alone.
                        String pwd = Config.PREFERENCESLOGIN.read("password");
                        if (pwd == null || "".equals(pwd)) {
                            Config.PREFERENCESLOGIN.save("dengluflag", "false");
                        }
                        dialogExit.dismiss();

                        exit();
                    }
                });
    }

    /**
     * Ends the app. Preferences are cleared, the picture setting is written back, the temporary
     * folder is deleted, and the process is killed, so no further lifecycle callbacks run.
     */
    private void exit() {
        // 清空偏好设置
        Config.EDITOR.clear().commit();
        // Written after the clear on the line above so this one setting survives the wipe.
        SpTools.putBoolean(getApplicationContext(), "autoShowPicInWifi", Config.autoShowPicInWifi);//设置只在wifi环境下加载图片
        Config.PREFERENCESLOGIN.save("keepLoginState", "false");

        //删除临时文件
        FileUtil.delFolder(Config.mobilePath + "/temp");
        // Killing the process skips onPause, onStop and onDestroy, so everything that must persist
        // has to be saved before this line.
        android.os.Process.killProcess(android.os.Process.myPid());//完全退出
    }
}
