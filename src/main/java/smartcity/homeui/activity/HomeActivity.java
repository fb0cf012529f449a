/*
 * Builds the home screen for one selected city: it reads the city and a mode flag from saved state
 * or the launching intent, publishes them through Config, and fills nine containers with section
 * fragments. Once the first layout pass is done, each section (ads, weather, feature line, voice
 * guides, recommendations) is filled from a per-city cache file stamped with its write date and
 * time. The same section is then requested from the SOAP service unless that cache is under 15
 * minutes old. Pull-to-refresh runs through a Handler: a delayed message refetches everything from
 * the network, and the recommend request's outcome ends the refresh. Scrolling restyles the search
 * bar, and the back key opens an exit dialog that kills the process.
 */
package smartcity.homeui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.act.base.BaseLoginActivity;
import cn.welnovel.domain.Scenic;
import cn.welnovel.global.Config;
import cn.welnovel.util.FileUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.SpTools;
import cn.welnovel.view.MyAlertDialog;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.bean.ScenicDataBean;
import smartcity.homeui.bean.AdvBean;
import smartcity.homeui.bean.HomeRecommendDataBean;
import smartcity.homeui.bean.LatestInformationBean;
import smartcity.homeui.bean.WeatherBean;
import smartcity.homeui.fragment.AdvFragment;
import smartcity.homeui.fragment.BaseFragment;
import smartcity.homeui.fragment.FeatureLineFragment;
import smartcity.homeui.fragment.FunctionMenuFragment;
import smartcity.homeui.fragment.RecommendHotelFragment;
import smartcity.homeui.fragment.RecommendRestaurantFragment;
import smartcity.homeui.fragment.RecommendScenicFragment;
import smartcity.homeui.fragment.RecommendSpecialtyFragment;
import smartcity.homeui.fragment.RecommendVoiceFragment;
import smartcity.homeui.fragment.SmartTipsFragment;
import smartcity.homeui.fragment.SmartTravelFragment;
import smartcity.util.AppUpdateManager;
import smartcity.util.Common;
import smartcity.util.FastJsonUtil;
import smartcity.util.FileUtils;
import smartcity.util.IOUtils;
import smartcity.util.saop.ToolSOAP;
import smartcity.view.StretchScrollView;
import smartcity.view.pulltorefresh.PullToRefreshLayout;

/**
 * 首页
 */

public class HomeActivity extends BaseLoginActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener, StretchScrollView.MyScrollListener {
    /**
     * Message codes for the handler built in getHandler: one starts a network refresh, the other
     * two end a pull-to-refresh as succeeded or failed.
     */
    private static final int ON_REFRESH_DATA = 1;
    private static final int ON_REFRESH_DATA_FINISH = 2;
    private static final int ON_REFRESH_DATA_ERROR = 3;
    private PullToRefreshLayout pRefreshLayout;
    private Dialog dialogExit;
    private Handler handler;
    private String selectCity;
    /**
     * True only between refreshData and the handler's finish or error message; it tells
     * parseRecommendData and the recommend failure path to end the pull-to-refresh.
     */
    private boolean isRefresh;
    /**
     * Set only in initView, and only when selectCity is non-empty; the recommend, feature-line and
     * voice requests use it to query and to decide whether to cache.
     */
    private String currentCity;
    private TextView mTvCity;
    private TextView mTvSearchTitle;
    private View mSearchTitleDivider;
    private StretchScrollView mStretchScrollView;
    private RelativeLayout mSearchView;
    private FrameLayout mAdvView;
    private FrameLayout mFeatureStrategy;
    private FrameLayout mSmartTips;
    private FrameLayout mRecommendScenic;
    private FrameLayout mRecommendVoice;
    private FrameLayout mRecommendHotel;
    private FrameLayout mRecommendRestaurant;
    private FrameLayout mRecommendSpecialty;
    private AdvFragment mAdvFragment;
    private SmartTipsFragment mSmartTipsFragment;
    private FeatureLineFragment mFeatureLineFragment;
    private RecommendScenicFragment mRecommendScenicFragment;
    private RecommendVoiceFragment mRecommendVoiceFragment;
    private RecommendHotelFragment mRecommendHotelFragment;
    private RecommendRestaurantFragment mRecommendRestaurantFragment;
    private RecommendSpecialtyFragment mRecommendSpecialtyFragment;
    private Context mContext;
    /**
     * Mode flag from the intent or saved state; only the value 1 turns Config.IS_SMART_CITY on.
     */
    private int type = 0;
    /**
     * Shared by every section: each getDataFromLocal call that reads a cache file dated today
     * overwrites it, so each get...Data method must check it right after its own local read,
     * before another section reads its file.
     */
    private boolean isNeedLoadingDataFromNet = true;
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving these two values lets getTransmitData restore them from the bundle instead of the
        // intent when the activity is recreated.
        outState.putString("selectCity",selectCity);
        outState.putInt("type",type);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting the window feature must come before setContentView, or the framework rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);
        // From KitKat on, the status and navigation bars are made translucent so the content, and
        // the ad banner under the search bar, can draw behind them.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Order matters: init sets selectCity and creates the handler, which initView,
        // initFragment and the loaders after them rely on.
        init(savedInstanceState);
        initView();
        initFragment();
        initListener();
    }


    private void initView() {
        pRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        mStretchScrollView = (StretchScrollView) findViewById(R.id.scroll);
        mSearchView = (RelativeLayout) findViewById(R.id.homeactivity_search);
        mTvCity = (TextView) findViewById(R.id.tv_homeactivity_city);

        mTvSearchTitle = (TextView) findViewById(R.id.tv_homeactivity_search);
        mSearchTitleDivider = findViewById(R.id.home_search_divider);

        mAdvView = (FrameLayout) findViewById(R.id.homeactivity_adv);
        mFeatureStrategy = (FrameLayout) findViewById(R.id.homeactivity_featurestrategy);
        mRecommendScenic = (FrameLayout) findViewById(R.id.homeactivity_recommendscenic);
        mRecommendVoice = (FrameLayout) findViewById(R.id.homeactivity_recommendvoice);
        mRecommendHotel = (FrameLayout) findViewById(R.id.homeactivity_recommendhotel);
        mRecommendRestaurant = (FrameLayout) findViewById(R.id.homeactivity_recommendrestaurant);
        mRecommendSpecialty = (FrameLayout) findViewById(R.id.homeactivity_recommendspecialty);


        // Names longer than four characters are cut to their first four plus "...", so a
        // six-character city name shows as four characters followed by three dots.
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

    private void initListener() {
        pRefreshLayout.setOnRefreshListener(this);
        findViewById(R.id.ll_homeactivity_city).setOnClickListener(this);
        // The scroll listener feeds move(), which switches the search bar style as the banner
        // scrolls away.
        mStretchScrollView.setOnMyScrollListener(this);

        // Loading waits for the first global layout of the last section's container, so it starts
        // after the layout has been measured rather than inside onCreate.
        mRecommendSpecialty.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so later layout passes never trigger initData
                // again; loading runs once per creation.
                mRecommendSpecialty.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                initData();
            }
        });
    }

    private void initFragment() {
        mAdvFragment = new AdvFragment();
        // The function menu and smart travel fragments are only attached and are never given data
        // here, so no fields keep them.
        FunctionMenuFragment mFunctionMenuFragment = new FunctionMenuFragment();
        SmartTravelFragment mSmartTravelFragment = new SmartTravelFragment();
        mFeatureLineFragment = new FeatureLineFragment();
        mRecommendScenicFragment = new RecommendScenicFragment();
        mRecommendVoiceFragment = new RecommendVoiceFragment();
        mRecommendHotelFragment = new RecommendHotelFragment();
        mRecommendRestaurantFragment = new RecommendRestaurantFragment();
        mRecommendSpecialtyFragment = new RecommendSpecialtyFragment();

        replaceFragment(mAdvFragment, R.id.homeactivity_adv);
        replaceFragment(mFunctionMenuFragment, R.id.homeactivity_functionmenu);
        replaceFragment(mSmartTravelFragment, R.id.homeactivity_smarttravel);
        replaceFragment(mFeatureLineFragment, R.id.homeactivity_featurestrategy);
        replaceFragment(mRecommendScenicFragment, R.id.homeactivity_recommendscenic);
        replaceFragment(mRecommendVoiceFragment, R.id.homeactivity_recommendvoice);
        replaceFragment(mRecommendHotelFragment, R.id.homeactivity_recommendhotel);
        replaceFragment(mRecommendRestaurantFragment, R.id.homeactivity_recommendrestaurant);
        replaceFragment(mRecommendSpecialtyFragment, R.id.homeactivity_recommendspecialty);
    }

    /**
     * fragment的添加方法
     *
     * @param fragment 要添加的fragment
     * @param layoutId fragment添加到的容器
     */
    private void replaceFragment(BaseFragment fragment, @IdRes int layoutId) {
        // Each call commits its own transaction, so the nine sections are attached by nine
        // separate commits.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(layoutId, fragment);
        //事务提交
        fragmentTransaction.commit();
    }

    /**
     * 初始化方法
     */
    private void init(Bundle savedInstanceState) {
        getTransmitData(savedInstanceState);
        getHandler();
        // The flag is cleared before the check, so only the first home screen created while the
        // flag is true asks for an update.
        if (Config.CHECK_UPDATE) {
            Config.CHECK_UPDATE = false;
            new AppUpdateManager(this).checkUpdate();
        }
    }

    /**
     * 获取传递过来的数据
     */
    private void getTransmitData(Bundle savedInstanceState) {
        mContext = this;
        // A non-null bundle means the activity is being recreated, so the values saved in
        // onSaveInstanceState win over the intent's extras.
        if (savedInstanceState != null) {
            selectCity = savedInstanceState.getString("selectCity");
            type = savedInstanceState.getInt("type");
        } else {
            selectCity = getIntent().getStringExtra("selectCity");
            type = getIntent().getIntExtra("type", 0);
        }
        // A trailing 市 character is dropped, so the same city reaches the requests and the cache
        // file names without that suffix.
        if ("市".equals(selectCity.substring(selectCity.length() - 1,selectCity.length()))) {
            selectCity = selectCity.substring(0, selectCity.length() - 1);
        }
        // Config.SELECT_CITY is the key every cache file name starts with and the city most
        // requests send.
        Config.SELECT_CITY = selectCity;
        // Any type other than 1, including the default 0 when the extra is absent, turns smart
        // city mode off.
        Config.IS_SMART_CITY = type == 1 ? true : false;

    }

    private void initData() {
        // Each section loads on its own, cache first and then network, so the sections can appear
        // in any order as replies arrive.
        getADVData();
        getWeatherData();
        // The feature-line section exists only in smart city mode; in the other mode its container
        // is hidden and never requested.
        if (Config.IS_SMART_CITY) {
            mFeatureStrategy.setVisibility(View.VISIBLE);
            getFeatureLineData();
        } else {
            mFeatureStrategy.setVisibility(View.GONE);
        }
        getRecommendVoiceData();
        getRecommendData();
    }

    /**
     * 获取推荐的景点语音导览
     */
    private void getRecommendVoiceData() {
        // A non-null result means a cache file dated today was found; reading it also set
        // isNeedLoadingDataFromNet, which is checked next.
        String result = getDataFromLocal(Config.SELECT_CITY+"_getscenictopvoices");
        if (result != null) {
            parseRecommendVoiceData(result);
            // Cached data is shown at once, and the network is asked as well only when the cache
            // is 15 minutes old or more.
            if(isNeedLoadingDataFromNet){
                getRecommendVoiceDataFromNet();
            }
        } else {
            getRecommendVoiceDataFromNet();
        }
    }

    /**
     * 从网络获取推荐的景点语音导览
     */
    private void getRecommendVoiceDataFromNet() {
        String param = getRecommendVoiceParams();
        ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME,
                param, new ToolSOAP.WebServiceCallBack() {
                    @Override
                    public void onSucced(String response) {
                        try {
                            // Replies without Success equal to 1 are dropped, so a bad reply never
                            // overwrites the cache or the shown list.
                            if (response != null && new JSONObject(response).optInt("Success") == 1) {
                                parseRecommendVoiceData(response);
                                // Only data for the city matching the start of Config.CITY_NAME is
                                // written to the cache; other cities are always fetched again.
                                if (Config.CITY_NAME.startsWith(currentCity)) {
                                    //缓存json文件
                                    cacheDataToLoca(response,Config.SELECT_CITY+"_getscenictopvoices");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }

                    // A failed voice request leaves the section as it was and does not end a
                    // pull-to-refresh.
                    @Override
                    public void onFailure(String reason) {

                    }
                });
    }

    /**
     * 解析数据
     *
     * @param result
     */
    private void parseRecommendVoiceData(String result) {
        ScenicDataBean scenicDataBean = FastJsonUtil.stringToObject(result, ScenicDataBean.class);
        // The section is shown only when Success and HasData are both 1 and the first item is not
        // null; otherwise the container is hidden.
        if (scenicDataBean != null && scenicDataBean.getSuccess() == 1 && scenicDataBean.getHasData() == 1) {
            ArrayList<Scenic> scenics = scenicDataBean.getData();
            if (scenics != null && scenics.size() > 0 && scenics.get(0) != null) {
                mRecommendVoice.setVisibility(View.VISIBLE);
                mRecommendVoiceFragment.setDataAndRefreshView(scenics);
            } else {
                mRecommendVoice.setVisibility(View.GONE);
            }
        } else {
            mRecommendVoice.setVisibility(View.GONE);
        }
    }

    /**
     * 获取推荐的景点语音导览，网络请求参数
     *
     * @return
     */
    private String getRecommendVoiceParams() {
        // Builds the request envelope shared by all calls here: RCode, ClientType, Module, Method,
        // and a Data object holding the city name; it returns null if building the JSON fails.
        JSONObject obj = new JSONObject();
        String param = null;
        try {
            obj.put("RCode", "YOUR_RCODE");
            obj.put("ClientType", 1);
            obj.put("Module", "scenic");
            obj.put("Method", "getscenictopvoices");
            JSONObject obj2 = new JSONObject();
            obj2.put("cityname", Config.SELECT_CITY);
            obj.put("Data", obj2);
            param = obj.toString();
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * 获取推荐数据（都统一转化成实体）
     *
     */
    private void getRecommendData() {
        // Same cache-then-network pattern as the voice section, keyed by the city plus a method
        // suffix.
        String result = getDataFromLocal(Config.SELECT_CITY+"_getbusinessbytype");
        if (result != null) {
            parseRecommendData(result);
            if(isNeedLoadingDataFromNet){
                getRecommendDataFromNet();
            }
        } else {
            getRecommendDataFromNet();
        }
    }
    /**
     * 从网络获取推荐数据
     *
     */
    private void getRecommendDataFromNet() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("RCode", "YOUR_RCODE");
            obj.put("ClientType", 0);
            obj.put("Module", "SmartTour");
            obj.put("Method", "getRecommendData");
            // Data is the bare city string here, not a nested object as in the other requests.
            obj.put("Data", currentCity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME,
                obj.toString(), new ToolSOAP.WebServiceCallBack() {

                    @Override
                    public void onSucced(String json) {
                        try {
                            if (json != null && new JSONObject(json).optInt("Success") == 1) {
                                parseRecommendData(json);
                                if (Config.CITY_NAME.startsWith(currentCity)) {
                                    //缓存json文件
                                    cacheDataToLoca(json,Config.SELECT_CITY+"_getbusinessbytype");
                                }
                                // Returning here skips the call below; any reply that is null,
                                // unparsable or not successful falls through to onFailure, so a
                                // pull-to-refresh still ends.
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        onFailure(json);
                    }

                    @Override
                    public void onFailure(String reason) {
                        // A failed recommend request ends a pull-to-refresh as failed.
                        if (isRefresh) {
                            handler.sendEmptyMessage(ON_REFRESH_DATA_ERROR);
                        }
                    }
                });

    }

    /**
     * 解析数据，给各个模块刷新界面
     *
     */
    private void parseRecommendData(String json) {

        // The finish message is delayed 800 ms after data arrives; called from the cache path,
        // isRefresh is false and nothing is posted.
        if (isRefresh) {
            handler.sendEmptyMessageDelayed(ON_REFRESH_DATA_FINISH, 800);
        }
        // A reply without Data leaves every list null, so each section is hidden.
        HomeRecommendDataBean recommendData = FastJsonUtil.stringToObject(json,
                HomeRecommendDataBean.class);

        // Each list is read through null checks, so a missing bean or missing Data hides a section
        // rather than throwing.
        HomeRecommendDataBean.HomeRecommendData mHomeRecommendData = recommendData == null ? null : recommendData.getData();
        ArrayList<HomeRecommendDataBean.HomeRecommendData.RecommendData> mRecommendScenicData = mHomeRecommendData == null ? null : mHomeRecommendData.getScenic();
        // Each of the four sections follows the same rule: shown and filled when its list has at
        // least one item, hidden when it is null or empty.
        if (mRecommendScenicData != null && mRecommendScenicData.size() > 0) {
            mRecommendScenic.setVisibility(View.VISIBLE);
            mRecommendScenicFragment.setDataAndRefreshView(mRecommendScenicData);
        } else {
            mRecommendScenic.setVisibility(View.GONE);
        }
        ArrayList<HomeRecommendDataBean.HomeRecommendData.RecommendData> mRecommendHotelData = mHomeRecommendData == null ? null : mHomeRecommendData.getHotel();
        if (mRecommendHotelData != null && mRecommendHotelData.size() > 0) {
            mRecommendHotel.setVisibility(View.VISIBLE);
            mRecommendHotelFragment.setDataAndRefreshView(mRecommendHotelData);
        } else {
            mRecommendHotel.setVisibility(View.GONE);
        }
        ArrayList<HomeRecommendDataBean.HomeRecommendData.RecommendData> mRecommendRestaurantData = mHomeRecommendData == null ? null : mHomeRecommendData.getRestaurant();
        if (mRecommendRestaurantData != null && mRecommendRestaurantData.size() > 0) {
            mRecommendRestaurant.setVisibility(View.VISIBLE);
            mRecommendRestaurantFragment.setDataAndRefreshView(mRecommendRestaurantData);
        } else {
            mRecommendRestaurant.setVisibility(View.GONE);
        }
        // The e-commerce list from the reply fills the specialty section.
        ArrayList<HomeRecommendDataBean.HomeRecommendData.RecommendData> mRecommendSpecialtyData = mHomeRecommendData == null ? null : mHomeRecommendData.getECommerce();
        if (mRecommendSpecialtyData != null && mRecommendSpecialtyData.size() > 0) {
            mRecommendSpecialty.setVisibility(View.VISIBLE);
            mRecommendSpecialtyFragment.setDataAndRefreshView(mRecommendSpecialtyData);
        } else {
            mRecommendSpecialty.setVisibility(View.GONE);
        }
    }

    /**
     * 获取焦点特区
     */
    private void getFeatureLineData() {
        // Same cache-then-network pattern, keyed by the city plus the GetTravelInfoList method
        // name.
        String content = getDataFromLocal(Config.SELECT_CITY+"_GetTravelInfoList");
        if (content != null) {
            parseFeatureLineData(content);
            if(isNeedLoadingDataFromNet){
                getFeatureLineDataFromNet();
            }
        } else {
            getFeatureLineDataFromNet();
        }
    }
    /**
     * 解析焦点特区的数据
     *
     */
    private void parseFeatureLineData(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // Three outcomes: Success and HasData both 1 fill the section, Success 1 with HasData
            // 0 hides it, and any other pair leaves its visibility as it was.
            if (obj.optInt("HasData") == 1 && obj.optInt("Success") == 1) {
                LatestInformationBean latestInformationBean = FastJsonUtil.stringToObject(json, LatestInformationBean.class);
                ArrayList<LatestInformationBean.LatestInformation> inforList = latestInformationBean.getData();
                if (inforList != null) {
                    mFeatureStrategy.setVisibility(View.VISIBLE);
                    // Items need a tap to load images only when this flag is on and the device is
                    // not on Wi-Fi; in every other case images load without a tap.
                    if (Config.autoShowPicInWifi) {// 流量模式
                        if (GetNetworkInfo.isWifi(mContext)) {//处在wifi下
                            for (int i = 0; i < inforList.size(); i++) {
                                inforList.get(i).setClickToLoadImage(false);//不需要点击加载图片
                            }
                        } else {//处在手机流量下
                            for (int i = 0; i < inforList.size(); i++) {
                                inforList.get(i).setClickToLoadImage(true);//需要点击加载图片
                            }
                        }
                    } else {//自动显示图片
                        for (int i = 0; i < inforList.size(); i++) {
                            inforList.get(i).setClickToLoadImage(false);//不需要点击加载图片
                        }
                    }
                    // The click-to-load flag is written on every item before the list is passed,
                    // so the fragment sees one value for all items.
                    mFeatureLineFragment.setDataAndRefreshView(inforList);
                } else {
                    mFeatureStrategy.setVisibility(View.GONE);
                }
            } else if (obj.optInt("Success") == 1 && obj.optInt("HasData") == 0) {
                mFeatureStrategy.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取焦点特区的数据
     *
     */
    private void getFeatureLineDataFromNet() {
        // Requests the first page of up to 20 items for currentCity, with the InfoType and Key
        // filters in QueryDict.
        JSONObject obj = new JSONObject();
        try {
            obj.put("RCode", "YOUR_RCODE");
            obj.put("ClientType", 0);
            obj.put("Module", "SmartTour");
            obj.put("Method", "GetTravelInfoList");
            JSONObject dataobj = new JSONObject();
            dataobj.put("PageIndex", 1);
            dataobj.put("PageSize", 20);
            dataobj.put("RecordCount", 0);
            dataobj.put("TotalPages", 0);
            // With org.json, putting a null value leaves the Orderby key out of the request rather
            // than sending a JSON null.
            dataobj.put("Orderby", null);
            JSONObject queryobj = new JSONObject();
            queryobj.put("Position", currentCity);
            queryobj.put("InfoType", "特");
            queryobj.put("Key", "");
            dataobj.put("QueryDict", queryobj);
            obj.put("Data", dataobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME,
                obj.toString(), new ToolSOAP.WebServiceCallBack() {
                    @Override
                    public void onSucced(String content) {
                        // Unlike the voice and recommend calls, the Success flag is not checked
                        // before caching; parseFeatureLineData decides visibility from it.
                        if (content != null) {
                            parseFeatureLineData(content);
                            if (Config.CITY_NAME.startsWith(currentCity)) {
                                //缓存json文件
                                cacheDataToLoca(content, Config.SELECT_CITY+"_GetTravelInfoList");
                            }
                        }
                    }

                    // A failed feature-line request is silent and does not end a pull-to-refresh.
                    @Override
                    public void onFailure(String reason) {
                    }
                });
    }

    /**
     * 获取天气数据
     *
     */
    private void getWeatherData() {
        // Same cache-then-network pattern for the weather strip shown in the ad banner.
        String result = getDataFromLocal(Config.SELECT_CITY+"_GetCityTitleAndWeather");
        if (result != null) {
            parseWeatherData(result);
            if(isNeedLoadingDataFromNet) {
                getWeatherDataFromNet();
            }
        } else {
            getWeatherDataFromNet();
        }
    }

    /**
     * 从网络去获取天气数据
     *
     */
    private void getWeatherDataFromNet() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("RCode", "YOUR_RCODE");
            obj.put("ClientType", 0);
            obj.put("Module", "SmartTour");
            obj.put("Method", "GetCityTitleAndWeather");
            // Sends Config.SELECT_CITY as the bare Data string; the cache check in the reply also
            // uses Config.SELECT_CITY, not currentCity.
            obj.put("Data", Config.SELECT_CITY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME,
                obj.toString(), new ToolSOAP.WebServiceCallBack() {
                    @Override
                    public void onSucced(String result) {
                        // The reply is parsed with no null or Success check here; parseWeatherData
                        // ignores empty text and anything without Success and HasData equal to 1.
                        parseWeatherData(result);
                        if (Config.CITY_NAME.startsWith(Config.SELECT_CITY)) {
                            //缓存json文件
                            cacheDataToLoca(result,Config.SELECT_CITY+"_GetCityTitleAndWeather");
                        }
                    }

                    @Override
                    public void onFailure(String reason) {
                        // Both the weather and the ad requests show this toast on failure, so a
                        // full loss of network can show it twice.
                        Toast.makeText(mContext, "无法访问网络，请检查网络设置",
                                Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 解析网络返回的天气数据
     *
     */
    private void parseWeatherData(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                // getInt throws when Success or HasData is missing; the broad catch below swallows
                // that and leaves the banner as it was.
                JSONObject jsonObject = new JSONObject(json);
                int Success = jsonObject.getInt("Success");
                int HasData = jsonObject.getInt("HasData");
                if (Success == 1 && HasData == 1) {
                    WeatherBean weatherBean = JSON.parseObject(json, WeatherBean.class);
                    if (weatherBean.getHasData() == 1 && weatherBean.getSuccess() == 1) {
                        WeatherBean.DataBean data = weatherBean.getData();
                        //显示在界面
                        mAdvFragment.setDataAndRefreshView(data);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取广告
     *
     */
    private void getADVData() {
        // Same cache-then-network pattern for the ad banner.
        String result = getDataFromLocal(Config.SELECT_CITY+"_GetAdList");
        if (result != null) {
            parseADVData(result);
            if(isNeedLoadingDataFromNet){
                getADVDataFromNet();
            }
        } else {
            getADVDataFromNet();
        }
    }

    /**
     * 获取Cache中的json文件
     *
     * @param filename
     * @return
     */
    public File getCacheFile(String filename) {
        // Every cache file sits in the json directory from FileUtils, named by city plus method,
        // for example the ads of a city use the name ending in _GetAdList.
        String dir = FileUtils.getDir("json");
        File file = new File(dir, filename);
        return file;
    }

    /**
     * 获得当前的日期
     */
    public String getDateToday() {
        // The local calendar date in yyyy-MM-dd form; getDataFromLocal compares it with a file's
        // first line, so a cache file from an earlier day is never used.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new Date());
        return date;
    }

    /** 从网络获取广告内容 */
    private void getADVDataFromNet() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("RCode", "YOUR_RCODE");
            obj.put("ClientType", 0);
            obj.put("Module", "SmartTour");
            obj.put("Method", "GetAdList");
            JSONObject dataobj = new JSONObject();
            dataobj.put("PageIndex", 1);
            // Requests the first page of up to 10 ads, filtered by city name, city code and the
            // smart city mode flag.
            dataobj.put("PageSize", 10);
            dataobj.put("RecordCount", 0);
            dataobj.put("Orderby", null);
            JSONObject queryobj = new JSONObject();
            queryobj.put("Position", Config.SELECT_CITY);
            queryobj.put("CityCode", Config.CITY_CODE);
            queryobj.put("IsSmartTourist", Config.IS_SMART_CITY);
            dataobj.put("QueryDict", queryobj);
            obj.put("Data", dataobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToolSOAP.callService(Common.URL, Common.NAMESPACE,
                Common.METHOD_NAME, obj.toString(), new ToolSOAP.WebServiceCallBack() {
                    @Override
                    public void onSucced(String response) {
                        // Ads are parsed and cached whenever the reply is not null; parseADVData
                        // itself only fills the banner when HasData and Success are 1.
                        if (response != null) {
                            parseADVData(response);
                            if (Config.CITY_NAME.startsWith(Config.SELECT_CITY)) {
                                //缓存json文件
                                cacheDataToLoca(response,Config.SELECT_CITY+"_GetAdList");
                            }
                        }
                    }
                    @Override
                    public void onFailure(String reason) {
                        Toast.makeText(mContext, "无法访问网络，请检查网络设置",
                                Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * 把网络获得的数据缓存到本地
     *
     */
    private void cacheDataToLoca(String content,String json) {
        // Here the parameter named json is the cache key, and content is what gets stored.
        File file = getCacheFile(json);
        BufferedWriter writer = null;
        try {
            // FileWriter replaces any older file, so one key holds one day's entry. Layout: date
            // line, millisecond timestamp line, then the reply text.
            writer = new BufferedWriter(new FileWriter(file));
            String dateStr = getDateToday();
            writer.write(dateStr);
            writer.write("\r\n");// 加入换行
            Long date = System.currentTimeMillis();
            writer.write(date + "");
            writer.write("\r\n");// 加入换行
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The writer is closed in finally so the file handle is released even when a write
                // fails.
                IOUtils.close(writer);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取缓存中的数据
     *
     */
    private String getDataFromLocal(String json) {
        File file = getCacheFile(json);
        try {
            // A missing file returns null without touching isNeedLoadingDataFromNet; the caller
            // then goes to the network anyway.
            if (file.exists()) {
                BufferedReader reader = null;
                String jsonString = "";
                try {
                    reader = new BufferedReader(new FileReader(file));
                    String cacheDate = reader.readLine();//第一行缓存日期
                    String date = getDateToday();
                    // A file dated an earlier day also returns null, so a cache is never carried
                    // past midnight.
                    if (date.equals(cacheDate)) {//如果是今天的数据
                        Long insertDate = Long.parseLong(reader.readLine());
                        long currentDate = System.currentTimeMillis();
                        // Example: data written at 10:00 and read at 10:10 is 600000 ms old, under
                        // the 900000 ms limit, so the network is skipped; read at 10:20 it is
                        // 1200000 ms old, so the network is asked again while the cached copy is
                        // still shown.
                        if ((currentDate - insertDate) < 15 * 60 * 1000) {//不超过15分钟执行，直接从本地读取数据，不需要异步获取数据
                            isNeedLoadingDataFromNet = false;
                        } else {
                            isNeedLoadingDataFromNet = true;
                        }
                        String line = "";
                        // readLine strips line breaks, so the stored reply is joined back into one
                        // string without them.
                        while ((line = reader.readLine()) != null) {
                            jsonString += line;
                        }
                    }else return null;
                    return jsonString;
                } finally {
                    // Closing in finally releases the reader on every path, including the early
                    // return null for an old date.
                    IOUtils.close(reader);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析广告内容
     *
     * @param json 网络获取的json
     */
    private void parseADVData(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                // Parse errors and a null bean are caught by the broad catch below, so a bad
                // cached or network reply only skips the banner update.
                AdvBean advBean = JSON.parseObject(json, AdvBean.class);
                if (advBean.getHasData() == 1 && advBean.getSuccess() == 1) {
                    ArrayList<AdvBean.AdvData> advList = advBean.getData();
                    if (advList != null) {
                        //显示在界面
                        mAdvFragment.setDataAndRefreshView(advList);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息发送队列
     */
    private void getHandler() {
        // Created on the UI thread during onCreate, so its messages run on the main thread and may
        // touch views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case ON_REFRESH_DATA:
                        refreshData();//刷新数据
                        break;

                    case ON_REFRESH_DATA_FINISH:
                        // The search bar hidden in onRefresh is shown again whether the refresh
                        // ends in success or failure.
                        mSearchView.setVisibility(View.VISIBLE);
                        isRefresh = false;
                        pRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        break;

                    case ON_REFRESH_DATA_ERROR:
                        mSearchView.setVisibility(View.VISIBLE);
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
     * 下拉刷新回调
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The search bar is hidden while the pull-to-refresh header shows, and the refetch starts
        // 800 ms later through the handler.
        mSearchView.setVisibility(View.GONE);
        handler.sendEmptyMessageDelayed(ON_REFRESH_DATA, 800);

    }

    /**
     * Loading more is not supported; the callback does nothing.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    /**
     * 刷新数据的方法
     */
    private void refreshData() {
        // Set before any request goes out, so replies that arrive afterwards see the refresh as
        // running.
        isRefresh = true;
        // A refresh skips the cache and asks the network for every section at once.
        getADVDataFromNet();
        getWeatherDataFromNet();
        if (Config.IS_SMART_CITY) {
            mFeatureStrategy.setVisibility(View.VISIBLE);
            getFeatureLineDataFromNet();
        }else {
            mFeatureStrategy.setVisibility(View.GONE);
        }
        getRecommendVoiceDataFromNet();
        getRecommendDataFromNet();

        //当没有网络数据时候刷新请求结束
        if (!GetNetworkInfo.getNetwork(mContext)) {
            handler.sendEmptyMessage(ON_REFRESH_DATA_ERROR);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {//点击事件
            // Only the city row is given this activity as its click listener in initListener; the
            // search case runs only if the search view gets a listener elsewhere.
            case R.id.tv_homeactivity_search://搜索
                Intent intent = new Intent(HomeActivity.this,ScenicVoiceSearchActivity.class);
                intent.putExtra("isPiao",false);
                intent.putExtra("keyWord",Config.SELECT_CITY);
                startActivity(intent);
                break;
            case R.id.ll_homeactivity_city://城市
                Intent it = new Intent(HomeActivity.this, SelectCityActivity.class);
                // The city name as shown before truncation is passed on to the city picker.
                it.putExtra("currentCity", currentCity);
                startActivity(it);
                break;
            default:
                break;

        }
    }

    /**
     * 滚动监听
     * @param l
     */
    @Override
    public void move(int l) {
        setSearchBackground(l);
    }

    /**
     * 设置搜索栏的底色
     * @param l
     */
    private void setSearchBackground(int l) {
        // The bar turns white once the scroll offset reaches the banner height minus the bar
        // height; with a 600 px banner and a 120 px bar, the switch happens at 480 px.
        if (l >= mAdvView.getMeasuredHeight() - mSearchView.getMeasuredHeight()) {
            mSearchTitleDivider.setVisibility(View.VISIBLE);
            mSearchView.setBackgroundColor(getResources().getColor(R.color.white));
            changeTextColor(mTvCity, R.color.syz);
            // Both branches set the same four things (divider, bar background, text colors,
            // icons), so every scroll leaves the bar in one consistent style.
            changeTextDrawableRight(mTvCity, getResources().getDrawable(R.drawable.homeactivity_change_city_black));
            mTvSearchTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_homeacticity_search_bg2));
            changeTextColor(mTvSearchTitle, R.color.register_showTextColor);
            changeTextDrawableLeft(mTvSearchTitle, getResources().getDrawable(R.drawable.homeactivity_search_black));
        } else {
            mSearchTitleDivider.setVisibility(View.GONE);
            mSearchView.setBackgroundResource(R.drawable.homeactivity_search_bg);
            changeTextColor(mTvCity, R.color.white);
            changeTextDrawableRight(mTvCity, getResources().getDrawable(R.drawable.homeactivity_change_city));
            mTvSearchTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_homeacticity_search_bg));
            changeTextColor(mTvSearchTitle, R.color.white);
            changeTextDrawableLeft(mTvSearchTitle, getResources().getDrawable(R.drawable.homeactivity_search));
        }
    }
    /**
     *  改变TextView   left的drawable图片
     *
     * @param textView
     * @param drawable
     */
    private void changeTextDrawableLeft(TextView textView, Drawable drawable) {
        // Bounds must be set from the drawable's minimum size, or setCompoundDrawables draws
        // nothing.
        if (textView == null || drawable == null)
            return;
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     *  改变TextView   right的drawable图片
     *
     * @param textView
     * @param drawable
     */
    private void changeTextDrawableRight(TextView textView, Drawable drawable) {
        // Same bounds rule as the left-drawable method, but with no null guard, so callers must
        // pass a non-null view and drawable.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }
    /**
     * 改变文本颜色的方法
     *
     * @param tv       要被改变颜色的textview
     * @param colorRes 要改变成的颜色
     */
    private void changeTextColor(TextView tv, int colorRes) {
        // A negative value is returned early, so no color lookup is made for it.
        if (tv == null || colorRes < 0)
            return;
        tv.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * 点击后退键弹出退出确认对话框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the activity is never just closed; the user
        // must confirm in the dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            getKeyDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出程序的确认对话框
     */
    private void getKeyDialog() {
        // The first listener only closes the dialog; the second confirms exit.
        dialogExit = MyAlertDialog.getOkAndCancelDialog(this, "确定退出应用？",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogExit.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String password = Config.PREFERENCESLOGIN.read("password");
                        // When no password is stored, the login flag is reset to false before
                        // exiting.
                        if(password == null || "".equals(password)){
                            Config.PREFERENCESLOGIN.save("dengluflag", "false");
                        }
                        dialogExit.dismiss();
                        exit();
                    }
                });
    }


    /**
     * 退出应用方法
     */
    private void exit() {
        // The editor is cleared first, and the image mode is then written through SpTools so this
        // one setting survives the clear.
        Config.EDITOR.clear().commit(); //清空本地保存的数据
        //保存流量模式状态
        SpTools.putBoolean(getApplicationContext(), "autoShowPicInWifi", Config.autoShowPicInWifi);
        Config.PREFERENCESLOGIN.save("keepLoginState", "false");
        FileUtil.delFolder(Config.mobilePath + "/temp");
        MobclickAgent.onKillProcess(HomeActivity.this);//友盟统计
        // Killing the process ends the app at once, so the steps above must all finish before this
        // call.
        android.os.Process.killProcess(android.os.Process.myPid());//退出程序
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In smart city mode the feature line is requested from the network on every resume,
        // ignoring the cache; at first start this runs alongside the request from initData.
        if (Config.IS_SMART_CITY) {
            getFeatureLineDataFromNet();
        }
    }
}
