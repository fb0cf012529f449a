/*
 * Runs a tourist map screen: a custom tile layer over the map SDK, a horizontal list of scenic
 * spots with photo markers, a slide-down search panel with weather, and live-camera markers.
 * onCreate wires the views and listeners and then starts location. The first fix sends a SOAP
 * request, and its result fills mLoadFiltrateData, the list that the adapter, the markers and the
 * search highlighting all read. Each finished map move reverse-geocodes the centre to refresh the
 * city and weather, then recomputes which markers fit on screen without overlapping; it hides the
 * previous set and shows the new one. A spot's isTargetScenic flag decides which marker gets the
 * selected icon, and list taps, marker taps and search results move that flag between spots.
 */
package cn.welnovel.act.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.global.Config;
import cn.welnovel.util.DensityUtil;
import cn.welnovel.util.DeviceTools;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.Utils;
import cn.welnovel.view.CircleImageView;
import cn.welnovel.view.MyAlertDialog;

import com.alibaba.fastjson.JSON;
import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TileOverlay;
import com.baidu.mapapi.map.TileOverlayOptions;
import com.baidu.mapapi.map.TileProvider;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.map.UrlTileProvider;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yixia.camera.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.adpter.SmartmapSearchResultAdapter;
import smartcity.bean.FiltrateDataBean;
import smartcity.bean.FiltrateDataBean.FiltrateData;
import smartcity.bean.ScenicVoiceListBean;
import smartcity.bean.ScenicVoiceListData;
import smartcity.bean.SearchDataBean;
import smartcity.bean.SearchDataBean.SearchData;
import smartcity.bean.SmartmapDetailBean;
import smartcity.bean.WeatherWeekBean;
import smartcity.bean.WeatherWeekBean.WeatherWeekData;
import smartcity.bean.WeatherWeekBean.WeatherWeekData.WeatherListData;
import smartcity.homeui.tools.WeatherHelper;
import smartcity.mineui.activity.BaseActivity;
import smartcity.util.Common;
import smartcity.util.FastJsonUtil;
import smartcity.util.LogUtils;
import smartcity.util.saop.ToolSOAP;
import smartcity.util.saop.ToolSOAP.WebServiceCallBack;
import smartcity.view.HorizontalListView;
import smartcity.view.SmartMapWeatherView;

/**
 * One activity serves as the listener for map load, marker clicks, map moves, district and
 * reverse-geocode results, and search-box typing, editor actions and touches. Its many fields are
 * shared state between those callbacks.
 */
public class ScenicMapActivity extends BaseActivity implements OnClickListener,
        OnMapLoadedCallback, OnMarkerClickListener, OnMapStatusChangeListener,
        OnGetDistricSearchResultListener, TextWatcher, OnEditorActionListener,
        OnTouchListener,OnGetGeoCoderResultListener {
    /**
     * Upper zoom bound. The tile provider reports it, and once the map has loaded it is applied as
     * the map's zoom limit.
     */
    private static final int MAX_LEVEL = 18;
    // 最小缩放级别
    private static final int MIN_LEVEL = 10;
    // 瓦片缓存大小 20971520 = 20 * 1024 * 1024
    private static final int TILE_TMP = 20971520;
    /**
     * Message codes that MyLocationListener posts to the handler, so that location results are
     * acted on through the handler's queue.
     */
    private static final int GET_LOCATION_SUCCESS = 101;
    private static final int GET_LOCATION_FAIL = 102;

    /**
     * Static, so it is shared by every instance of the activity. getHandler replaces it in
     * onCreate, and onDestroy clears its pending messages.
     */
    private static Handler handler = null;
    /**
     * ARGB colour with alpha 0xAA, used for the dotted district boundary lines drawn in
     * onGetDistrictResult.
     */
    private final int color = 0xAA00FF00;// 边界多边形颜色
    private boolean isShow_search = false;
    private boolean isShowInput = false;
    /**
     * When true, the next scenic list that parseScenicData receives moves the map to the target
     * spot, or to the first spot, and highlights it. getSearchResult and setCor turn it off.
     */
    private boolean isNeedMoveToFirstScenic;
    public static final String SMARTMAP = "0";
    public static final String VOICE = "1";
    // 当前城市
    private String currCity = null;
    // 搜索城市
    private String searchCity = null;
    private String searchAddress;
    /**
     * Sent as "Type" in the nearby-business request. It also picks the de-duplication key in
     * getAccessFiltrateData and the range cap in getRange. It is "3" after the first location fix
     * and "8" on the live-camera screen.
     */
    private String FILTER_TYPE = SMARTMAP;
    private String mSource;
    private int mType;
    /**
     * Business id of the last clicked marker, as a string. getScenicVoiceParams sends it as
     * scenicId.
     */
    private String mClickScenicId;
    MapView mMapView = null;
    /**
     * Latest device position from the location listener. The locate button, getScenicData and the
     * district reload use it; it stays null until the first fix.
     */
    private LatLng mCoord;

    private int mScenicId;

    /**
     * Lets only the first successful location fix trigger the initial scenic list request.
     */
    private boolean isFirstLoc = true;
    /**
     * Set by the locate button when no fix exists yet, so labelmCoord centres the map on the next
     * fix and then clears it.
     */
    private boolean isGetLocation = false;
    /**
     * Becomes true in onMapLoaded. addTileOverlay applies zoom and bounds limits only after that.
     */
    private boolean mapLoaded = false;
    /**
     * Intent flag for the live-camera mode. It hides the search bar, loads camera markers and
     * stops marker re-layout on map moves.
     */
    private boolean live;
    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;
    private LinearLayout ll_backbtn;
    private RelativeLayout rl_search_container;
    private EditText et_scenicmap_search;

    private RelativeLayout mSearchView;

    private TextView tv_searchCity; // 搜索View的城市
    private TextView tv_searchLocation; // 搜索view的当前位置

    private ImageView iv_todayweather; // 今天的天气图标
    private SmartMapWeatherView wv_next1; // 第二天的天气情况
    private SmartMapWeatherView wv_next2; // 第三天的天气情况
    private SmartMapWeatherView wv_next3; // 第四天的天气情况
    private SmartMapWeatherView wv_next4; // 第五天的天气情况
    private TextView tv_todaytmp; // 今天的温度
    private TextView tv_todaydate; // 今天的日期

    private HorizontalListView mHorizontalListView;
    private LinearLayout mScenicRecycleView;

    private ImageView iv_time_traffic;
    private ImageView iv_locate;
    private ImageView iv_enlarge;
    private ImageView iv_lessen;
    private TextView tv_exit_navigation;
    private boolean isOpenTraffic; // 时时路况是否开
    private int zoom;
    /**
     * Cached on first use in judgeScenicIsCollision to convert coordinates into screen pixels.
     */
    private Projection mProjection;
    private int mDetailViewHeight;

    private SmartMapScenicListAdapter mSmartMapScenicListAdapter;
    // 搜索结果的列表和adapter
    private ListView mSmartmapSearchResultView;
    private SmartmapSearchResultAdapter mSmartmapSearchResultAdapter;
    private String keywords; // 输入框内的关键字
    private ProgressDialog mProgressDialog;
    private InfoWindow mInfoWindow;
    private MarkerOptions markerOptions;
    private ImageLoader loader;
    private Dialog dialogPermission;
    TileOverlay tileOverlay;
    // 定位相关
    private LocationClient mlocationClient; // 定位类
    public BDLocationListener myListener; // 定位监听器

    private FiltrateDataBean.FiltrateData currArriveFiltrateData;
    private FiltrateDataBean.FiltrateData currClickFiltrateData;
    private FiltrateDataBean.FiltrateData currClickLiveDataInfo;
    private SearchDataBean.SearchData currArriveSearchData;

    /**
     * One-shot flag set when a search is sent. The next scenic list result or same-city reverse
     * geocode highlights mSearchScenicData and then flips the flag back to false.
     */
    private boolean isSearchScenicData;
    private FiltrateDataBean.FiltrateData mSearchScenicData;
    /**
     * The spot whose marker last got the selected icon in showOverlays. Selection changes clear
     * its isTargetScenic flag first, so only one spot stays targeted.
     */
    private FiltrateDataBean.FiltrateData mPreSelectorScenicData;
    /**
     * Set at the start of onDestroy. moveToTheClickScenic checks it so delayed tasks or late
     * network callbacks do not animate a destroyed map.
     */
    private boolean onDestroy;
    /**
     * Fixed marker icons per business type, built lazily by getOverlayIcon and
     * getOverlayIconBySearch and recycled in recycleBitmap.
     */
    private Map<Integer, BitmapDescriptor> mOverlayIcons = new HashMap<Integer, BitmapDescriptor>();
    private List<Overlay> mFiltrateDataOverlays = new ArrayList<Overlay>();
    private List<Overlay> mSearchDataOverlays = new ArrayList<Overlay>();

    /**
     * Entries waiting to be drawn in the current pass. They are added only when the key is new to
     * mMarkedFiltrateData, and the map is cleared after the markers are added.
     */
    private Map<Integer, FiltrateDataBean.FiltrateData> mAccessFiltrateData = new HashMap<Integer, FiltrateDataBean.FiltrateData>();
    /**
     * Every key that has ever been drawn. It is never cleared here, so the same business or camera
     * fetched again is not added a second time.
     */
    private Map<Integer, FiltrateDataBean.FiltrateData> mMarkedFiltrateData = new HashMap<Integer, FiltrateDataBean.FiltrateData>();
    private Map<Integer, SearchDataBean.SearchData> mAccessSearchData = new HashMap<Integer, SearchDataBean.SearchData>();
    private Map<Integer, SearchDataBean.SearchData> mMarkedSearchData = new HashMap<Integer, SearchDataBean.SearchData>();
    /**
     * The current scenic list, reassigned on every parse. The adapter receives the new reference
     * through setData, and getPositionOfScenicData and showSearchScenicData index into it.
     */
    private ArrayList<FiltrateData> mLoadFiltrateData = new ArrayList<FiltrateData>();
    /**
     * Results of the latest keyword search, shown in the search result list. It is replaced only
     * when a response parses to a non-null list.
     */
    private ArrayList<FiltrateData> mSearchScenicDatas = new ArrayList<FiltrateDataBean.FiltrateData>();
    private int BussinessDataType = -1;
    private int clickDataType = -1;
    private LatLng scenicLatLng;
    private GeoCoder mGeoCoder = null;
    private String centerCity = null;
    private String model;
    private SmartmapDetailBean.SmartmapDetailData mCurrSmartmapDetailData;
    private ArrayList<SmartmapDetailBean.SmartmapDetailData.Voice> mCurrVoiceList;
    private String currPlayVideoPath = "";
    private int currPlayVideoId = -1;
    private int mPrePlayVideoId = -1;
    /**
     * Sent as "Cor" in the nearby-business request: "2" in live mode, reset to "1" after a
     * district result.
     */
    private String cor = "1";
    private Overlay preOverlay = null;
    private boolean isShowAllVoices = false;
    private String mPreDetailId;
    private String mCurrDetailId;
    private boolean isShowDetailView = false;
    private View mMoreLineView;
    private boolean isShowDetailFromMap = false;
    /**
     * One marker per scenicId, created the first time a spot's icon is ready. Later layout passes
     * only change its icon and visibility instead of adding it again.
     */
    Map<Integer, Marker> mMarkerData = new HashMap<Integer, Marker>();
    /**
     * Rendered photo-marker icons per scenicId, normal style and selected style. They are kept so
     * a re-layout can swap icons without loading the image again.
     */
    Map<Integer, BitmapDescriptor> mBitmapDescriptorData = new HashMap<Integer, BitmapDescriptor>();
    Map<Integer, BitmapDescriptor> mBitmapDescriptorDataSelector = new HashMap<Integer, BitmapDescriptor>();
    /**
     * The spots shown by the current layout pass and by the previous one.
     * addMarkerOverlayOfFiltrate hides the previous set before showing the new one.
     */
    private ArrayList<FiltrateData> mNeedShowOverlays = new ArrayList<FiltrateDataBean.FiltrateData>();
    private ArrayList<FiltrateData> mPreNeedShowOverlays = new ArrayList<FiltrateDataBean.FiltrateData>();

    /**
     * The order matters. init creates the GeoCoder before initListener registers on it, and
     * getHandler exists before initData starts location, whose callbacks post to it.
     * getTransmitData runs before initData, which branches on the intent extras.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenic_map);
        init();
        getHandler();
        getTransmitData();
        initView();
        initListener();
        initData();

    }

    /**
     * 初始化
     */
    private void init() {
        // The device model is read once here. The zoom and scale control placement methods compare
        // it against a specific model string.
        model = android.os.Build.MODEL;
        mGeoCoder = GeoCoder.newInstance();
    }

    /**
     * Finds the views and builds the empty scenic list adapter. The adapter's getView needs
     * loader, which initData assigns, but the list stays empty until scenic data arrives.
     */
    private void initView() {
        getWeekDayToday();
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        mMapView.showZoomControls(false);
        mBaiduMap.setMyLocationEnabled(true);
        // 设置地图的中心点,BaiduLat 0，BaiduLng 0
        if (Config.BaiduLat != 0 && Config.BaiduLng != 0) {
            // Centres on the last position stored in Config at zoom 12, but only when both
            // coordinates are non-zero. With no earlier fix, the map keeps the SDK's default view.
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.zoom(12);
            LatLng point = new LatLng(Config.BaiduLat, Config.BaiduLng);
            builder.target(point);
            MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
            mBaiduMap.setMapStatus(statusUpdate);
        }

        mSmartmapSearchResultView = (ListView) findViewById(R.id.lv_smartmap_search_result);
        ll_backbtn = (LinearLayout) findViewById(R.id.ll_scenicmap_backbtn);
        rl_search_container = (RelativeLayout) findViewById(R.id.rl_scenicmap_search_container);
        et_scenicmap_search = (EditText) findViewById(R.id.et_scenicmap_search);
        et_scenicmap_search.setHint("输入景区名称");
        
        mSearchView = (RelativeLayout) findViewById(R.id.smartmap_search_view);
        tv_searchCity = (TextView) findViewById(R.id.tv_ssv_city);
        tv_searchLocation = (TextView) findViewById(R.id.tv_ssv_location);
        
        // 天气
        tv_todaytmp = (TextView) findViewById(R.id.tv_ssv_tmp);
        tv_todaydate = (TextView) findViewById(R.id.tv_ssv_date);
        iv_todayweather = (ImageView) findViewById(R.id.iv_ssv_weather);
        wv_next1 = (SmartMapWeatherView) findViewById(R.id.wv_ssv_next1);
        wv_next2 = (SmartMapWeatherView) findViewById(R.id.wv_ssv_next2);
        wv_next3 = (SmartMapWeatherView) findViewById(R.id.wv_ssv_next3);
        wv_next4 = (SmartMapWeatherView) findViewById(R.id.wv_ssv_next4);
        
        mScenicRecycleView = (LinearLayout) findViewById(R.id.smartmap_scenic_list);
        mHorizontalListView = (HorizontalListView)findViewById(R.id.hlv_smartmap_scenic_list);
        initRecyclerViewAdapter();
        tv_exit_navigation = (TextView) findViewById(R.id.tv_smartmap_exit_navigation);
        iv_time_traffic = (ImageView) findViewById(R.id.iv_scenic_map_traffic);
        iv_locate = (ImageView) findViewById(R.id.iv_scenic_map_locate);
        iv_enlarge = (ImageView) findViewById(R.id.iv_scenic_map_controller_enlarge);
        iv_lessen = (ImageView) findViewById(R.id.iv_scenic_map_controller_lessen);
    }
    private View mScenicOverlayView;
    private CircleImageView mScenicOverlayIcon;
    private TextView mScenicOverlayViewName;
    private RelativeLayout mScenicOverlayViewNameContainer;
    /**
     * Builds the photo marker for one spot. It inflates a small view with the name, styles it as
     * selected when asked, then loads the image asynchronously. The marker is created or updated
     * only inside the load callbacks. The view is a local captured by the callback, so concurrent
     * calls each render their own view, even though the m-prefixed fields are overwritten on every
     * call.
     */
    private void initScenicOverlay(FiltrateData filtrateData,final boolean isSelector) {
    	boolean selector = isSelector;
    	final FiltrateData scenicData = filtrateData;
    	String name = filtrateData.getBusinessName();
    	String url = filtrateData.getMainImage();
    	final View scenicOverlayView = View.inflate(this, R.layout.layout_smartmap_overlay, null);
    	mScenicOverlayIcon = (CircleImageView) scenicOverlayView.findViewById(R.id.civ_smartmap_overlay_icon);
    	mScenicOverlayViewName = (TextView) scenicOverlayView.findViewById(R.id.tv_smartmap_overlay_name);
    	mScenicOverlayViewNameContainer = (RelativeLayout) scenicOverlayView.findViewById(R.id.rl_smartmap_overlay_name_container);
    	mScenicOverlayViewName.setText(name);
    	// Selected style: highlight border on the round icon, a different name background and
    	// white text. The unselected style keeps the layout's defaults.
    	if (selector) {
        	mScenicOverlayIcon.setBorderColor(Utils.getColor(R.color.smartmap_overlay_secetor_color));
    		mScenicOverlayViewNameContainer.setBackgroundResource(R.drawable.smartmap_overlay_text_shadebg_selector);
    		mScenicOverlayViewName.setTextColor(Utils.getColor(R.color.white));
        }
    	// Failure and completion take the same path. A failed image still yields a marker with the
    	// name and without the photo.
    	loader.displayImage(url, mScenicOverlayIcon, BMapApiDemoApp.getContext().option(10), new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// The view is turned into a descriptor and cached under the scenicId in the map
				// that matches the style. If the spot has no marker yet, one is added; otherwise
				// the existing marker is made visible and given the new icon.
				BitmapDescriptor bitmapDescriptorFromView = getBitmapDescriptorFromView(scenicOverlayView);
				if(isSelector){
					mBitmapDescriptorDataSelector.put(scenicData.getScenicId(), bitmapDescriptorFromView);
				}else{
					mBitmapDescriptorData.put(scenicData.getScenicId(), bitmapDescriptorFromView);
				}
				if(mMarkerData.get(scenicData.getScenicId()) == null){
				addOverlay(scenicData,bitmapDescriptorFromView);
				}else{
					mMarkerData.get(scenicData.getScenicId()).setVisible(true);
					mMarkerData.get(scenicData.getScenicId()).setIcon(bitmapDescriptorFromView);
				}
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				// Same as the failure path, but now the view contains the loaded photo.
				BitmapDescriptor bitmapDescriptorFromView = getBitmapDescriptorFromView(scenicOverlayView);
				if(isSelector){
					mBitmapDescriptorDataSelector.put(scenicData.getScenicId(), bitmapDescriptorFromView);
				}else{
					mBitmapDescriptorData.put(scenicData.getScenicId(), bitmapDescriptorFromView);
				}
				if(mMarkerData.get(scenicData.getScenicId()) == null){
					addOverlay(scenicData,bitmapDescriptorFromView);
				}else{
					mMarkerData.get(scenicData.getScenicId()).setVisible(true);
					mMarkerData.get(scenicData.getScenicId()).setIcon(bitmapDescriptorFromView);
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
    }

    /**
     * Adds a marker at the spot's parsed coordinates. The bundle carries the spot under
     * "FiltrateDataInfo", which onMarkerClick reads back.
     */
    private void addOverlay(FiltrateData filtrateData,BitmapDescriptor scenicOverlayIcon) {
    	final FiltrateData filtrateData1 = filtrateData;
    	double lat = Double.parseDouble(filtrateData1.getLat());
    	double lng = Double.parseDouble(filtrateData1.getLng());
    	final Bundle bundle = new Bundle();
    	bundle.putSerializable("FiltrateDataInfo", filtrateData1);
    	markerOptions = new MarkerOptions();
    	LatLng scenicPos = new LatLng(lat, lng);
    	markerOptions.draggable(true)
    	.icon(scenicOverlayIcon)
    	.extraInfo(bundle)
    	.position(scenicPos)
    	.perspective(true);
    	Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
    	// Records the marker by scenicId so showOverlays and the image callbacks reuse it rather
    	// than adding duplicates.
    	mMarkerData.put(filtrateData1.getScenicId(), marker);
    	
    }

    /**
     * The adapter starts with the current, empty list reference. parseScenicData later hands it
     * each new list through setData.
     */
    private void initRecyclerViewAdapter() {
        mSmartMapScenicListAdapter = new SmartMapScenicListAdapter(this, mLoadFiltrateData);
        mHorizontalListView.setAdapter(mSmartMapScenicListAdapter);
    }

    /**
     * 获得传递过来的信息
     */
	private void getTransmitData() {
        // scenicId defaults to 0 and type to -1. Type -1 selects the live, SMARTMAP or VOICE flows
        // in initData; any other value simply moves the map to the passed coordinates.
        Intent intent = getIntent();
        mScenicId = intent.getIntExtra("scenicId", 0);
        mSource = intent.getStringExtra("source");
        live = intent.getBooleanExtra("live", false);
        String lat = intent.getStringExtra("lat");
        String lng = intent.getStringExtra("lng");
        String city = intent.getStringExtra("city");
        mType = intent.getIntExtra("type", -1);
        // Without a city extra, the user's selected city is used for weather and scenic requests.
        if (TextUtils.isEmpty(city)) {
            centerCity = Config.SELECT_CITY;
        } else {
            centerCity = city;
        }

        // scenicLatLng stays null unless both lat and lng are non-empty. moveTheMap ignores a null
        // value.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            scenicLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        }
    }

    /**
     * 初始化数据
     */
	private void initData() {
        // getlocation starts location here. The first fix posts GET_LOCATION_SUCCESS, and that
        // message loads the scenic list for the non-live type -1 flows.
        mMapView.setLogoPosition(LogoPosition.logoPostionRightBottom); // 设置logo标识的位置
        loader = BMapApiDemoApp.getImageLoader(); // ImageLoader的实例
        getlocation();
        // Live mode hides the search bar and requests camera markers with Type "8" and Cor "2"
        // around the passed point, or around the map centre when no point was passed.
        if (mType == -1) {
            if (live) { // 直播界面的定位
                rl_search_container.setVisibility(View.GONE);
                isShowDetailView = false;
                mScenicRecycleView.setVisibility(View.VISIBLE);
                FILTER_TYPE = "8";
                cor = "2";
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(scenicLatLng));
                getData(scenicLatLng != null ? scenicLatLng : getCenter());
            } else {
                // SMARTMAP only shows the list and asks for the first loaded spot to be focused.
                // VOICE also flies to the passed point at zoom 18 before the list arrives.
                if (SMARTMAP.equals(mSource)) {
                    isShowDetailView = false;
                    mScenicRecycleView.setVisibility(View.VISIBLE);
                    isNeedMoveToFirstScenic = true;
                } else if (VOICE.equals(mSource)) {
                    isNeedMoveToFirstScenic = true;
                    mScenicRecycleView.setVisibility(View.VISIBLE);
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(scenicLatLng).zoom(18.0f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    isShowDetailFromMap = false;
                }
            }
        } else {
        	// Other types skip data loading and only animate to the passed coordinates.
        	moveTheMap(scenicLatLng);
        }

        // Tiles, weather for centerCity and the search panel's city label are set up for every
        // mode.
        addTileOverlay();
        getWeatherDataOfWeek();
        setSearchData();
    }

    // 移动地图到指定的位置
    private void moveTheMap(LatLng scenicLatLng) {
        // Animates over 1000 ms to the point at zoom 18. It does nothing for null.
        if (scenicLatLng != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(scenicLatLng);
            builder.zoom(18.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()),
                    1000);
        }
    }

    /**
     * 设置搜索控件的数据信息
     */
    private void setSearchData() {
        // 赋值
        tv_searchCity.setText(Config.SELECT_CITY);
    }

    /**
     * 获取网络天气信息
     */
    private void getWeatherDataOfWeek() {
        // Weather is requested for centerCity. Both panels are updated only when HasData and
        // Success are 1. A failure callback or a JSON error leaves the previous weather on screen.
        try {
            String params = initWeatherParams();
            ToolSOAP.callService(Common.URL, Common.NAMESPACE,Common.METHOD_NAME, params.toString(),
                    new WebServiceCallBack() {
                        @Override
                        public void onSucced(String result) {
                            LogUtils.e("result", result);
                            // 返回天气界面
                            try {
                                JSONObject obj = new JSONObject(result);
                                int hasData = obj.optInt("HasData");
                                int success = obj.optInt("Success");
                                if (hasData == 1 && success == 1) {
                                    WeatherWeekBean weatherWeekBean = JSON.parseObject(result,WeatherWeekBean.class);
                                    // 设置当前的城市天气情况
                                    setWeatherOfToday(weatherWeekBean.getData());
                                    // 设置后几天的天气情况
                                    setWeatherOfFutureDays(weatherWeekBean.getData().getDailyDorecast());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String result) {
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry 0 is today, which setWeatherOfToday uses. Entries 1 to 4 fill the four small views.
     * Example: with 3 entries, next1 and next2 get entries 1 and 2, and next3 and next4 are
     * hidden. The nested checks stop at the first missing index, so no get() goes past the end of
     * the list.
     */
    private void setWeatherOfFutureDays(
            ArrayList<WeatherListData> dailyDorecast) {
        String today = getWeekDayToday();
        if (dailyDorecast.size() < 2) {
            wv_next1.setVisibility(View.GONE);
            wv_next2.setVisibility(View.GONE);
            wv_next3.setVisibility(View.GONE);
            wv_next4.setVisibility(View.GONE);
        } else {
            wv_next1.setTem(dailyDorecast.get(1).getTmp().getMin(), dailyDorecast
                    .get(1).getTmp().getMax());
            wv_next1.setWeek(getWeekDay(today, 1));
            wv_next1.setWeather(WeatherHelper.getWeatherDrawRes(this, dailyDorecast
                    .get(1).getCond().getTxt_d()));
            if (dailyDorecast.size() < 3) {
                wv_next2.setVisibility(View.GONE);
                wv_next3.setVisibility(View.GONE);
                wv_next4.setVisibility(View.GONE);
            } else {
                wv_next2.setTem(dailyDorecast.get(2).getTmp().getMin(),
                        dailyDorecast.get(2).getTmp().getMax());
                wv_next2.setWeek(getWeekDay(today, 2));
                wv_next2.setWeather(WeatherHelper.getWeatherDrawRes(this,
                        dailyDorecast.get(2).getCond().getTxt_d()));
                if (dailyDorecast.size() < 4) {
                    wv_next3.setVisibility(View.GONE);
                    wv_next4.setVisibility(View.GONE);
                } else {
                    wv_next3.setTem(dailyDorecast.get(3).getTmp().getMin(),
                            dailyDorecast.get(3).getTmp().getMax());
                    wv_next3.setWeek(getWeekDay(today, 3));
                    wv_next3.setWeather(WeatherHelper.getWeatherDrawRes(this,
                            dailyDorecast.get(3).getCond().getTxt_d()));
                    if (dailyDorecast.size() < 5) {
                        wv_next4.setVisibility(View.GONE);
                    } else {
                        wv_next4.setTem(dailyDorecast.get(4).getTmp().getMin(),
                                dailyDorecast.get(4).getTmp().getMax());
                        wv_next4.setWeek(getWeekDay(today, 4));
                        wv_next4.setWeather(WeatherHelper.getWeatherDrawRes(this,
                                dailyDorecast.get(4).getCond().getTxt_d()));
                    }
                }
            }
        }
    }

    /**
     * 获得今天之后第nextDay天是星期几
     */
    private String getWeekDay(String today, int nextDay) {
        // Maps today's Chinese weekday name, as produced by the EEEE pattern with Locale.CHINA, to
        // 1 (Monday) through 7 (Sunday).
        String[] weekArr = {};
        if (weekArr.length == 0) {
            weekArr = new String[] { "MON", "TUE", "WED", "THU", "FRI", "SAT",
                    "SUN" };
        }

        // If the name matches none of the cases, i stays 0 and the result starts one day early:
        // nextDay 1 then gives index 0, MON.
        int i = 0;
        if ("星期一".equals(today)) {
            i = 1;
        } else if ("星期二".equals(today)) {
            i = 2;
        } else if ("星期三".equals(today)) {
            i = 3;
        } else if ("星期四".equals(today)) {
            i = 4;
        } else if ("星期五".equals(today)) {
            i = 5;
        } else if ("星期六".equals(today)) {
            i = 6;
        } else if ("星期日".equals(today) || "星期天".equals(today)) {
            i = 7;
        }
        // Example: today Friday gives i = 5. nextDay 1 gives (5 + 1 - 1) % 7 = 5, which is SAT.
        // nextDay 3 gives 7 % 7 = 0, which is MON, wrapping into the next week.
        return weekArr[(i + nextDay - 1) % 7];
    }

    /**
     * Uses the current-conditions block for the temperature and icon, and the first daily entry
     * for the date.
     */
    private void setWeatherOfToday(WeatherWeekData weatherWeekData) {
        tv_todaytmp.setText(weatherWeekData.getNow().getTmp() + "°");
        // A date like yyyy-MM-dd is shown as yyyy/MM/dd.
        tv_todaydate.setText(weatherWeekData.getDailyDorecast().get(0).getDate()
                .replace("-", "/"));
        iv_todayweather.setImageResource(WeatherHelper.getWeatherDrawRes(this,
                weatherWeekData.getNow().getCond().getTxt()));
    }

    /**
     * 地图瓦片的加载
     */
    private void addTileOverlay() {
        // Called from initData and again from onMapLoaded.
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // The previous tile layer is removed first, so calling this twice does not stack two
        // layers.
        if (tileOverlay != null && mBaiduMap != null) {
            tileOverlay.removeTileOverlay();
        }
        TileProvider tileProvider = new UrlTileProvider() {
            @Override
            public String getTileUrl() {
                // The SDK fills the {z}, {x} and {y} placeholders per tile. Tiles are requested
                // only for zoom levels between MIN_LEVEL and MAX_LEVEL.
                return Config.URL + "TileMap/{z}/tile{x}_{y}.png";
            }

            @Override
            public int getMaxDisLevel() {
                return MAX_LEVEL;
            }

            @Override
            public int getMinDisLevel() {
                return MIN_LEVEL;
            }
        };
        TileOverlayOptions options = new TileOverlayOptions();
        // Latitudes ±80 and longitudes ±180 bound both the tile layer and, once loaded, the map
        // status limits.
        LatLng latLng1 = new LatLng(80, 180);
        LatLng latLng2 = new LatLng(-80, -180);
        tileOverlay = mBaiduMap.addTileLayer(options
                .tileProvider(tileProvider)
                .setMaxTileTmp(TILE_TMP)
                .setPositionFromBounds(
                        new LatLngBounds.Builder().include(latLng1)
                                .include(latLng2).build()));

        // These limits are applied only after onMapLoaded sets mapLoaded. That is why onMapLoaded
        // calls this method again.
        if (mapLoaded) {
            mBaiduMap.setMaxAndMinZoomLevel(MAX_LEVEL, MIN_LEVEL);
            mBaiduMap.setMapStatusLimits(new LatLngBounds.Builder()
                    .include(latLng1).include(latLng2).build());
        }
    }

    /**
     * 获取位置的信息,并设置其位置 初始化当前设备的位置，和生成我的图标的资源
     */
    private void getlocation() {
        // Enables the my-location layer in NORMAL mode with a custom icon, then configures the
        // location client.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true,
                BitmapDescriptorFactory
                        .fromResource(R.drawable.scenic_map_mylocation)));
        // 注册监听函数 定位图层初始化
        // 定位初始化
        mlocationClient = new LocationClient(getApplicationContext());
        myListener = new MyLocationListener();
        mlocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        // bd09ll returns coordinates in the map SDK's own system, so fixes can be placed on the
        // map without conversion.
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度，默认值gcj02
        int span = 5000;
        option.setScanSpan(span);// 设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true);// 获得反地理编码
        option.setOpenGps(true);// 使用gps定位
        option.setTimeOut(10000);
        mlocationClient.setLocOption(option);
        // start() begins periodic updates every 5 s, and requestLocation asks for a fix right
        // away. Results arrive in MyLocationListener.
        mlocationClient.start();
        mlocationClient.requestLocation();
    }

    /**
     * Builds a permission prompt. The first listener only dismisses it. The second opens this
     * app's system details settings page and then dismisses it.
     */
    private void setPermissionDialog() { // 定位失败，没有定位权限，是否现在去设置
        dialogPermission = MyAlertDialog.getOkAndCancelDialog(this, "定位失败，没有定位权限，是否现在去设置",
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogPermission.dismiss();
                    }
                }, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent localIntent = new Intent();
                        localIntent
                                .setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent.setData(Uri.fromParts("package",
                                getPackageName(), null));
                        startActivity(localIntent);
                        dialogPermission.dismiss();
                    }
                });
    }

    /**
     * 确定搜索框推荐的城市和推荐城市对应的详细地址。
     * 
     * @param location
     *            定位获取到的位置信息。
     */
    private void confirmRecommendDataOfSearch(BDLocation location) {
        // Runs once, because searchCity is set below and the listener calls this method only while
        // searchCity is null.
        currCity = location.getCity();
        if (currCity != null) {
            Address address = location.getAddress();
            searchCity = Config.SELECT_CITY;

            // The street address is shown only when the located city starts with the selected
            // city. The first two characters of the address string are dropped before display.
            if (currCity.startsWith(Config.SELECT_CITY)) {
                tv_searchLocation.setVisibility(View.VISIBLE);
                searchAddress = address.address.substring(2); // 需要去掉前两个字符
                tv_searchLocation.setText(searchAddress);
            } else {

                tv_searchLocation.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 标注当前定位成功的点以及移动到指定的位置,其实获取成功之后调用这个方法
     * 
     * @param location
     *            地理位置信息
     */
    private void labelmCoord(BDLocation location) {
        // Publishes the fix to the my-location layer with the fix radius as accuracy and a fixed
        // direction of 100.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100)
                .latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);

        // Centres on this fix only when the locate button asked for it while no position was
        // known. The flag is then cleared, so later periodic fixes do not keep moving the map.
        if (isGetLocation) {
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
            isGetLocation = false;
        }

    }

    /**
     * 把控件的事件加到这里
     */
    private void initListener() {
        // A tapped search result is highlighted in the scenic list when it is already loaded.
        // Otherwise the map only moves to it, and the map-move callback then lays out the markers
        // around it.
        mSmartmapSearchResultView
                .setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long itemId) {
                    	mSearchScenicData = mSearchScenicDatas.get(position);
                    	// The match is by scenicId against mLoadFiltrateData; -1 means not loaded.
                    	int position_ = getPositionOfScenicData(mSearchScenicData);
                    	if(position_ != -1){
            				showSearchScenicData(position_);
            			}else{
            				moveToTheClickScenic(mSearchScenicData);
            			}
                    	
                        closeInput();
                        hideSearch();
                    }
                });

        // One onClick handles all of these views, switching on the view id.
        et_scenicmap_search.setOnClickListener(this);
        ll_backbtn.setOnClickListener(this); // 后退按钮的点击事件
        iv_enlarge.setOnClickListener(this);
        iv_lessen.setOnClickListener(this);
        tv_exit_navigation.setOnClickListener(this);
        iv_time_traffic.setOnClickListener(this);
        iv_locate.setOnClickListener(this);
        // 地图状态改变相关监
        mBaiduMap.setOnMapStatusChangeListener(this);
        // 地图加载完成回调
        mBaiduMap.setOnMapLoadedCallback(this);
        // 设置Marker覆盖物的事件
        mBaiduMap.setOnMarkerClickListener(this);
        // 输入框的监听
        et_scenicmap_search.addTextChangedListener(this); // 设置搜索框内容改变的触发事件
        et_scenicmap_search.setOnEditorActionListener(this); // 设置返回键盘点击事件
        et_scenicmap_search.setOnTouchListener(this);
        // Reverse-geocode results from map moves and search-panel opens arrive in
        // onGetReverseGeoCodeResult.
        mGeoCoder.setOnGetGeoCodeResultListener(this);
    }

    /**
     * 在百度地图上添加地标并能设置其点击事件
     * 
     * @param scenicVoiceListData
     */
    private void addMarkerOverlayOfScenicVoiceData(
            ScenicVoiceListData scenicVoiceListData) {
        // Builds one marker option for each pending entry in mAccessFiltrateData that has
        // coordinates, storing the entry under "FiltrateDataInfo" for onMarkerClick.
        ArrayList<ScenicVoiceListData.Voice> spotlist = scenicVoiceListData.getSpotlist();
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (spotlist.size() > 0) {
            ScenicVoiceListData.Voice voice = null;
            for (int i = 0; i < spotlist.size(); i++) {
                voice = spotlist.get(i);

            }

            Iterator<Entry<Integer, FiltrateDataBean.FiltrateData>> iter = mAccessFiltrateData.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Entry<Integer, FiltrateDataBean.FiltrateData> entry = iter.next();
                FiltrateDataBean.FiltrateData filtrateData = entry.getValue();
                if (filtrateData.getLat() == null
                        || filtrateData.getLng() == null)
                    continue;
                double lat = Double.parseDouble(filtrateData.getLat());
                double lng = Double.parseDouble(filtrateData.getLng());
                Bundle bundle = new Bundle();
                bundle.putSerializable("FiltrateDataInfo", filtrateData);
                markerOptions = new MarkerOptions();
                LatLng scenicPos = new LatLng(lat, lng);
                markerOptions
                        .draggable(true)
                        .icon(getScenicOverlayIcon(
                         		filtrateData.getMainImage(),
                        		filtrateData.getBusinessName(),
                        		true))
                        .extraInfo(bundle)
                        .position(scenicPos)
                        .perspective(true);
                options.add(markerOptions);
            }
            mBaiduMap.addOverlays(options);
            mFiltrateDataOverlays.addAll(mBaiduMap.addOverlays(options));
            // Pending entries are cleared once drawn. mMarkedFiltrateData keeps their keys, so
            // they are not queued again.
            mAccessFiltrateData.clear();
        }
    }

    /**
     * 解析语音数据
     * 
     * @param result
     *            语音数据
     * @return ScenicVoiceListData
     */
    private ScenicVoiceListData parseScenicVoiceData(String result) {
        // Parses the response with fastjson into the bean and returns its data part.
        return FastJsonUtil.stringToObject(result, ScenicVoiceListBean.class).getData();
    }

    /**
     * 获得参数
     * 
     * @return 参数
     */
    private String getScenicVoiceParams() {
        // The request carries the clicked marker's id, the user id and the launch source. A JSON
        // error yields an empty string.
        String params = "";
        try {
            JSONObject obj2 = new JSONObject();
            obj2.put("scenicId", mClickScenicId);
            obj2.put("userId", Config.USERID);
            obj2.put("source", mSource);
            obj2.put("vtype", "-1");

            JSONObject obj = new JSONObject();
            obj.put("RCode", "RCODE_PLACEHOLDER");
            obj.put("ClientType", "1");
            obj.put("Module", "scenic");
            obj.put("Method", "getscenicofvoice");
            obj.put("Data", obj2);
            params = obj.toString();
            LogUtils.e("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 开启定位
     */
    public void startLocation() {
        // Both guards allow these to run before getlocation has created the client.
        if (mlocationClient != null) {
            mlocationClient.start();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        if (mlocationClient != null) {
            mlocationClient.stop();
        }
    }

    /**
     * 获得获取天气的请求参数
     */
    private String initWeatherParams() throws JSONException {
        // Wraps the city name as the Data of a SmartTour request. initWeatherParams declares the
        // JSON exception for its caller to handle.
        JSONObject obj = new JSONObject();
        obj.put("RCode", "RCODE_PLACEHOLDER");
        obj.put("ClientType", 0);
        obj.put("Module", "SmartTour");
        obj.put("Method", "getweatherofsevendays");
        obj.put("Data", centerCity);
        return obj.toString();
    }

    /**
     * onDestroy is set first so late callbacks skip map animation. Then pending handler messages
     * are dropped, location stops, the geocoder is released, cached marker bitmaps are recycled,
     * and the map view is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        onDestroy = true;
        // null as the token removes every pending callback and message on the shared static
        // handler.
        handler.removeCallbacksAndMessages(null);
        stopLocation();
        mGeoCoder.destroy();
        recycleBitmap();
        mMapView.onDestroy();
    }

    /**
     * Recycles every descriptor held in the three icon caches: the type icons and the normal and
     * selected photo icons.
     */
    private void recycleBitmap() {
        Set<Integer> set = mOverlayIcons.keySet();
        Iterator<Integer> iter = set.iterator();
        while (iter.hasNext()) {
            int key = iter.next();
            mOverlayIcons.get(key).recycle();
        }

        Set<Integer> set1 = mBitmapDescriptorData.keySet();
        iter = set1.iterator();
        while (iter.hasNext()) {
            int key = iter.next();
            mBitmapDescriptorData.get(key).recycle();
        }

        Set<Integer> set2 = mBitmapDescriptorDataSelector.keySet();
        iter = set2.iterator();
        while (iter.hasNext()) {
            int key = iter.next();
            mBitmapDescriptorDataSelector.get(key).recycle();
        }
    }

    protected void onStop() {
        super.onStop();

    }

    /**
     * The map view must follow the activity lifecycle. Location is restarted here and is not
     * stopped in onPause.
     */
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        startLocation();
    }

    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 初始化Handler
     */
    private void getHandler() {
        // Runs location results on the main thread. A success message loads the scenic list only
        // the first time, and only for the non-live type -1 flows, with FILTER_TYPE switched to
        // "3". A failure message shows a toast.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case GET_LOCATION_SUCCESS:
                    if (isFirstLoc) {
                        isFirstLoc = false;
                        // The request is centred on mCoord, which the listener sets before it
                        // posts this message.
                        if (!live && mType == -1) {
                            FILTER_TYPE = "3";
                            getScenicData(mCoord);
                        }
                    }
                    break;

                case GET_LOCATION_FAIL:
                    Toast.makeText(getApplicationContext(), "获取定位失败",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        };
    }

    /**
     * Handles locate, zoom in and out, traffic toggle, back, and opening the search panel.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        switch (v.getId()) {
        // The zoom change to 16 is applied immediately. If a position is known the map animates to
        // it. Otherwise a fix is requested, and isGetLocation makes labelmCoord centre on it.
        case R.id.iv_scenic_map_locate:
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16.0f));
            if (mCoord != null) {
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newLatLng(mCoord));
                return;
            } else {
                isGetLocation = true;
                startLocation();
                mlocationClient.requestLocation();
            }
            break;

        case R.id.iv_scenic_map_controller_enlarge:
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
            break;

        case R.id.iv_scenic_map_controller_lessen:
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
            break;

        // Each tap flips the traffic layer and the matching button image.
        case R.id.iv_scenic_map_traffic:
            isOpenTraffic = isOpenTraffic ? false : true;
            if (isOpenTraffic) {
                iv_time_traffic.setImageResource(R.drawable.map_time_traffic_selector);
                mBaiduMap.setTrafficEnabled(true);
            } else {
                iv_time_traffic.setImageResource(R.drawable.map_time_traffic_normal);
                mBaiduMap.setTrafficEnabled(false);
            }
            break;
        case R.id.ll_scenicmap_backbtn: // 返回按钮的点击事件
            keyBackDown();
            break;

        // Opens the search panel only when it is hidden. A reverse geocode of the centre refreshes
        // the panel's city, address and weather.
        case R.id.et_scenicmap_search:
            if (isShow_search == false) {

                showSearch();
                isShowInput = isShowInput ? false : true;
                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(getCenter()));
            }

            break;
        }
    }

    /**
     * The zoom is truncated to an int. At 21 the zoom-in button is greyed out, at 3 the zoom-out
     * button is, and otherwise both are normal.
     */
    private void setMapZoomControls() {
        zoom = (int) mBaiduMap.getMapStatus().zoom;
        if (zoom == 21) {
            iv_enlarge.setImageResource(R.drawable.scenic_map_controller_enlarge_gray);
            iv_lessen.setImageResource(R.drawable.scenic_map_controller_lessen);
        } else if (zoom == 3) {
            iv_lessen.setImageResource(R.drawable.scenic_map_controller_lessen_gray);
            iv_enlarge.setImageResource(R.drawable.scenic_map_controller_enlarge);

        } else {
            iv_lessen.setImageResource(R.drawable.scenic_map_controller_lessen);
            iv_enlarge.setImageResource(R.drawable.scenic_map_controller_enlarge);
        }
    }

    /**
     * Asks whether to install the map app. Confirm hands off to
     * OpenClientUtil.getLatestBaiduMapApp, and cancel only dismisses.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                OpenClientUtil.getLatestBaiduMapApp(ScenicMapActivity.this);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Makes the panel visible and focusable. It slides down from one screen height above to 0 over
     * 300 ms, only if it is not already shown.
     */
    private void showSearch() {
        mSearchView.setVisibility(View.VISIBLE);
        et_scenicmap_search.setFocusable(true);
        et_scenicmap_search.setFocusableInTouchMode(true);
        if (isShow_search == false) {
            ObjectAnimator oa = ObjectAnimator.ofFloat(
                    mSearchView,
                    "translationY",
                    new float[] { -Config.deviceHeight,
                            0 });
            oa.setDuration(300);
            oa.start();
            // Flips false to true, because the block runs only when the panel was hidden.
            isShow_search = isShow_search ? false : true;
        }
    }

    // 隐藏搜索框
    private void hideSearch() {
        // Slides the panel up by the screen height after a 200 ms delay, over 300 ms. Visibility
        // and focusability are removed only when the animation ends.
        if (isShow_search == true) {
            ObjectAnimator oa = ObjectAnimator.ofFloat(
                    mSearchView,
                    "translationY",
                    new float[] { 0, -Config.deviceHeight });
            oa.setDuration(300);
            oa.setStartDelay(200);
            oa.start();
            oa.addListener(new AnimatorListener() {

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mSearchView.setVisibility(View.GONE);
                    et_scenicmap_search.setFocusable(false);
                    et_scenicmap_search.setFocusableInTouchMode(false);
                }
            });

            // The flag is flipped at once rather than at animation end, so a second hide during
            // the slide does nothing.
            isShow_search = isShow_search ? false : true;
        }
    }

    /**
     * Requests businesses of FILTER_TYPE around latLng within the visible range. With no network
     * it only shows a toast. parseData runs only for a non-empty reply with Success 1.
     */
    private void getData(LatLng latLng) {
        boolean netConnection = GetNetworkInfo.getNetwork(this);
        if (!netConnection) {
            Toast.makeText(this, "网络异常，请检查网络设置。", Toast.LENGTH_LONG).show();
        } else {
            // The radius is the centre-to-corner distance of the current view, capped by getRange.
            int range = getRange();
            String params = initParams(latLng, String.valueOf(range));
            Log.e("params", params);
            ToolSOAP.callService(Common.URL, Common.NAMESPACE,
                    Common.METHOD_NAME, params.toString(),
                    new WebServiceCallBack() {
                        @Override
                        public void onSucced(String result) {
                            Log.e("result", result);
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    int success = new JSONObject(result)
                                            .optInt("Success");
                                    if (1 == success) {
                                        parseData(result);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(String result) {
                        }
                    });
        }
    }
    
    /**
     * Fetches the scenic list for the given position. It does nothing when latLng is null, for
     * example before the first fix. Results with Success 1 go to parseScenicData.
     */
    private void getScenicData(LatLng latLng) {
    	if(latLng != null){
    		boolean netConnection = GetNetworkInfo.getNetwork(this);
    		if (!netConnection) {
    			Toast.makeText(this, "网络异常，请检查网络设置。", Toast.LENGTH_LONG).show();
    		} else {
    			String params = initScenicDataParams(latLng);
    			Log.e("params", params);
    			ToolSOAP.callService(Common.URL, Common.NAMESPACE,
    					Common.METHOD_NAME, params.toString(),
    					new WebServiceCallBack() {
    				@Override
    				public void onSucced(String result) {
    					Log.e("result", result);
    					if (!TextUtils.isEmpty(result)) {
    						try {
    							int success = new JSONObject(result)
    							.optInt("Success");
    							if (1 == success) {
    								parseScenicData(result);
    							}
    						} catch (JSONException e) {
    							e.printStackTrace();
    						}
    					}
    				}
    				
    				@Override
    				public void onFailure(String result) {
    				}
    			});
    		}
    	}
    }
    
	/**
	 * Replaces the shared list, and the adapter sees the new list through setData. Markers are not
	 * drawn in the auto-move branch: the camera move it starts ends in onMapStatusChangeFinish,
	 * which lays out the markers.
	 */
	protected void parseScenicData(String result) {
		mLoadFiltrateData = FastJsonUtil.stringToObject(result, FiltrateDataBean.class).getData();
		if (mLoadFiltrateData != null && mLoadFiltrateData.size() > 0) {
			mSmartMapScenicListAdapter.setData(mLoadFiltrateData);
			mSmartMapScenicListAdapter.notifyDataSetChanged();
			// The existing target spot is used, or else the first spot. It is flagged as target
			// before the move, so the marker pass after the move gives it the selected icon.
			if (isNeedMoveToFirstScenic) {
				final FiltrateDataBean.FiltrateData firstScenic = getTheCheckedOrTheFirstScenic(mLoadFiltrateData);
				firstScenic.setIsTargetScenic(true);
				moveToTheClickScenic(firstScenic);
				// Highlighting is delayed 1000 ms. scrollToTheItemOfHorizontalListView skips
				// scrolling while the list has no child views, and the delay gives the refreshed
				// list time to lay them out.
				Utils.postTaskDelay(new Runnable() {
					@Override
					public void run() {
						int position = getPositionOfScenicData(firstScenic);
						if(position != -1){
							showSearchScenicData(position);
						}
					}
				}, 1000);
				
			}
			
			// For a pending search, the result is highlighted now and again after 1000 ms, once
			// the list has children to scroll. Markers are laid out right away.
			if(isSearchScenicData){
				int position = getPositionOfScenicData(mSearchScenicData);
				if(position != -1){
					showSearchScenicData(position);
				}
				addMarkerOverlayOfFiltrate(mLoadFiltrateData);
				Utils.postTaskDelay(new Runnable() {
					@Override
					public void run() {
						int position = getPositionOfScenicData(mSearchScenicData);
						if(position != -1){
							showSearchScenicData(position);
						}
					}
				}, 1000);
				// Consumes the one-shot search flag, so later list loads do not highlight the same
				// result again.
				isSearchScenicData = !isSearchScenicData;
			}
		}
	}
	
	/**
	 * Returns the first spot flagged isTargetScenic, else the first element. It returns null for a
	 * null or empty list.
	 */
	private FiltrateData getTheCheckedOrTheFirstScenic(ArrayList<FiltrateData> mLoadFiltrateData2) {
		FiltrateData filtrateData = null;
		if(mLoadFiltrateData2 != null && mLoadFiltrateData2.size() > 0){
			for (int i = 0; i < mLoadFiltrateData2.size(); i++) {
				FiltrateData tempFiltrateData = mLoadFiltrateData2.get(i);
				if(tempFiltrateData.isTargetScenic()){
					filtrateData = tempFiltrateData;
					return filtrateData;
				}
			}
			filtrateData = mLoadFiltrateData2.get(0);
			return filtrateData;
		}
		return filtrateData;
	}
	/**
	 * Live-camera responses become camera markers; empty or null data draws nothing.
	 */
	protected void parseData(String result) {
		mLoadFiltrateData = FastJsonUtil.stringToObject(result,FiltrateDataBean.class).getData();
		if (mLoadFiltrateData != null && mLoadFiltrateData.size() > 0) {
			addMarkerOverlayOfLive(mLoadFiltrateData);
		}
	}
    
	/**
	 * Animates over 1000 ms to the spot's coordinates without changing the zoom. Spots with empty
	 * lat or lng are ignored.
	 */
	private void moveToTheClickScenic(FiltrateData filtrateData) {
		if(!TextUtils.isEmpty(filtrateData.getLat()) && !TextUtils.isEmpty(filtrateData.getLng())){
			MapStatus.Builder builder = new MapStatus.Builder();
			LatLng latLng = new LatLng(Double.parseDouble(filtrateData.getLat()), Double.parseDouble(filtrateData.getLng()));
			builder.target(latLng);
			MapStatusUpdate newMapStatus = MapStatusUpdateFactory.newMapStatus(builder.build());
			if(newMapStatus != null){
				MapStatus build = builder.build();
				if(build != null){
					MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(build);
					// Skipped after onDestroy, because this can be reached from delayed tasks and
					// network callbacks.
					if(mapStatusUpdate != null && mBaiduMap != null && !onDestroy){
						mBaiduMap.animateMapStatus(mapStatusUpdate, 1000);
					}
				}
			}
		}
	}
    
    /**
     * A non-null voice response becomes the shared list, is laid out as markers, and sets
     * BussinessDataType to 1.
     */
    protected void parseVioceOfScenicData(String result) {
        mLoadFiltrateData = FastJsonUtil.stringToObject(result,FiltrateDataBean.class).getData();
        if (mLoadFiltrateData != null) {
            addMarkerOverlayOfFiltrate(mLoadFiltrateData);
            BussinessDataType = 1;
        }
    }

    /**
     * Keeps only spots with coordinates that fall inside the current map bounds.
     */
    private ArrayList<FiltrateData> getScenicInScreen(final ArrayList<FiltrateData> mFiltrateData) {
        ArrayList<FiltrateData> scenicDataInScreen = new ArrayList<FiltrateData>();
    	if(mFiltrateData != null && mFiltrateData.size() > 0){
    		MapStatus mapStatus = mBaiduMap.getMapStatus();
            LatLngBounds bound = mapStatus.bound;
            for (int i = 0; i < mFiltrateData.size(); i++) {
                FiltrateData filtrateData = mFiltrateData.get(i);
                if(!TextUtils.isEmpty(filtrateData.getLat()) && !TextUtils.isEmpty(filtrateData.getLng())){
                    LatLng latlng = new LatLng(Double.parseDouble(filtrateData.getLat()), Double.parseDouble(filtrateData.getLng()));
                    List<LatLng> points = new ArrayList<LatLng>(); 
                	points.add(bound.northeast);
                	points.add(bound.southwest);
                	boolean polygonContainsPoint = SpatialRelationUtil.isPolygonContainsPoint(points, latlng);
                    if(mapStatus.bound.contains(latlng)){
                    	// The show flag is set back to true for every on-screen spot. This undoes
                    	// hiding by an earlier collision pass before getNeedShowOverlays runs
                    	// again.
                    	filtrateData.setShow(true);
                    	scenicDataInScreen.add(filtrateData);
                    }
                }
            }
    	}
    	return scenicDataInScreen;
    }
    
    /**
     * The new visible set is computed first, then the previous set is hidden, then the new set is
     * shown. Because showing comes last, a marker in both sets ends visible.
     */
    private void addMarkerOverlayOfFiltrate(ArrayList<FiltrateData> mFiltrateData) {
    	mNeedShowOverlays = getNeedShowOverlays(getScenicInScreen(mFiltrateData));
    	hidePreShowScenicOverlay();
    	showOverlays(mNeedShowOverlays);
    }

	/**
	 * Hides the markers of the previous pass. Spots whose marker has not been created yet are
	 * skipped.
	 */
	private void hidePreShowScenicOverlay() {
		if(mPreNeedShowOverlays != null && mPreNeedShowOverlays.size() > 0){
			for (int i = 0; i < mPreNeedShowOverlays.size(); i++) {
				FiltrateData filtrateData = mPreNeedShowOverlays.get(i);
				Marker marker = mMarkerData.get(filtrateData.getScenicId());
				if(marker != null){
					marker.setVisible(false);
				}
			}
		}
	}

	/**
	 * For each spot, the selected icon is used when it is the target and the normal icon
	 * otherwise. A cached icon is applied to the existing marker and made visible. A missing icon
	 * starts initScenicOverlay, which creates or updates the marker when the image finishes
	 * loading.
	 */
	private void showOverlays(ArrayList<FiltrateData> scenicOverlays) {
		if(scenicOverlays != null && scenicOverlays.size() > 0){
	    	for (int i = 0; i < scenicOverlays.size(); i++) {
	    		FiltrateData filtrateData = scenicOverlays.get(i);
	    		Marker marker = mMarkerData.get(filtrateData.getScenicId());
	    		if(marker == null){
	    			// A spot without a marker only has its icon built. The marker appears later
	    			// through addOverlay in the image callback.
	    			if(filtrateData.isTargetScenic()){
	    				BitmapDescriptor scenicOverlayIcon = mBitmapDescriptorDataSelector.get(filtrateData.getScenicId());
	    				if(scenicOverlayIcon == null){
	    					initScenicOverlay(filtrateData,true);
	    				}
	    				mPreSelectorScenicData = filtrateData;
	    			}else{
	    				BitmapDescriptor scenicOverlayIcon = mBitmapDescriptorData.get(filtrateData.getScenicId());
	    				if(scenicOverlayIcon == null){
	    					initScenicOverlay(filtrateData,false);
	    				}
	    			}
	    		}else{
	    			if(filtrateData.isTargetScenic()){
	    				BitmapDescriptor scenicOverlayIcon = mBitmapDescriptorDataSelector.get(filtrateData.getScenicId());
	    				if(scenicOverlayIcon == null){
	    					initScenicOverlay(filtrateData,true);
	    				}else{
	    					marker.setVisible(true);
	    					marker.setIcon(scenicOverlayIcon);
	    				}
	    				mPreSelectorScenicData = filtrateData;
	    			}else{
	    				BitmapDescriptor scenicOverlayIcon = mBitmapDescriptorData.get(filtrateData.getScenicId());
	    				if(scenicOverlayIcon == null){
	    					initScenicOverlay(filtrateData,false);
	    				}else{
	    					marker.setVisible(true);
	    					marker.setIcon(scenicOverlayIcon);
	    				}
	    			}
	    		}
	    	}
	    	// The shown set is recorded for the next pass to hide. An empty set leaves the
	    	// previous record in place.
	    	mPreNeedShowOverlays = mNeedShowOverlays;
		}
	}

	/**
	 * Greedy placement. The target spot, or the first, goes first. Then each still-shown spot that
	 * does not overlap the target is kept and hides every later spot overlapping it. Example:
	 * target A, B next to A, C far away, D next to C gives A and C; B and D are hidden.
	 */
	private ArrayList<FiltrateData> getNeedShowOverlays(ArrayList<FiltrateData> scenicInScreen) {
		ArrayList<FiltrateData> scenicOverlays = new ArrayList<FiltrateDataBean.FiltrateData>();
		if(scenicInScreen != null && scenicInScreen.size() > 0){
			FiltrateData theCheckedScenic = getTheCheckedOrTheFirstScenic(scenicInScreen);
			// The target spot is also in scenicInScreen. When the loop reaches it, it collides
			// with itself at distance zero and is marked hidden, so it is not added twice.
			scenicOverlays.add(theCheckedScenic);
			for (int x = 0; x < scenicInScreen.size(); x++) {
				if(scenicInScreen.get(x).isShow()){
					boolean isCollision = judgeScenicIsCollision(theCheckedScenic,scenicInScreen.get(x));
					if(isCollision){
						scenicInScreen.get(x).setShow(false);
					}else{
						scenicOverlays.add(scenicInScreen.get(x));
						// Only later entries are checked. Earlier entries are already kept or
						// hidden.
						for (int y = x+1; y <scenicInScreen.size() ; y++) {
							if(scenicInScreen.get(y).isShow()){
								isCollision = judgeScenicIsCollision(scenicInScreen.get(x),scenicInScreen.get(y));
								if(isCollision){
									scenicInScreen.get(y).setShow(false);
								}
							}
						}
					}
				}
			}
		}
		return scenicOverlays;
	}

	/**
	 * Treats each marker as a box of dip2px(60) pixels square, centred on its projected screen
	 * point. It reports a collision when the two centres are within one box width horizontally and
	 * one box height vertically, edges included.
	 */
	private boolean judgeScenicIsCollision(FiltrateData filtrateData1, FiltrateData filtrateData2) {
		
		boolean isCollision = false;
		String lat1 = filtrateData1.getLat();
		String lng1 = filtrateData1.getLng();
		String lat2 = filtrateData2.getLat();
		String lng2 = filtrateData2.getLng();
		LatLng latLng1 = new LatLng(Double.parseDouble(lat1), Double.parseDouble(lng1));
		LatLng latLng2 = new LatLng(Double.parseDouble(lat2), Double.parseDouble(lng2));
		int width = Utils.dip2px(ScenicMapActivity.this, 60);
		int height =  Utils.dip2px(ScenicMapActivity.this, 60);
		// The projection is fetched once and reused for later calls.
		if (mProjection == null) {
			mProjection = mBaiduMap.getProjection();
		}
		Point point1 = mProjection.toScreenLocation(latLng1);
		Point point2 = mProjection.toScreenLocation(latLng2);
		int left1 = point1.x - width/2;
		int top1 = point1.y - height/2;
		int left2 = point2.x - width/2;
		int top2 = point2.y - height/2;
		// Each pair of clauses reduces to |left1 - left2| <= width and |top1 - top2| <= height.
		// Example: if the box is 120 px, centres 110 px apart in x and 40 px apart in y collide,
		// and centres 130 px apart in x do not.
		if((left1 >= left2 || left1+width >= left2) && (left1 <= left2 || left1 <= left2+width) 
				&& (top1 >= top2 || top1+height >= top2) && ( top1 <= top2 || top1 <= top2+height)){
			isCollision = true;
		}
		return isCollision;
	}

	/**
	 * Draws camera markers for spots not drawn before. New entries come from
	 * getAccessFiltrateData, which keys on relationId unless FILTER_TYPE is "1" to "4". The
	 * pending map is cleared after the markers are added.
	 */
	private void addMarkerOverlayOfLive(ArrayList<FiltrateDataBean.FiltrateData> mFiltrateData) {
		BitmapDescriptor scenicOverlayIcon;
		// 分类过滤掉那些已经这个DataBean已经被添加很多次
		getAccessFiltrateData(mFiltrateData);
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (mAccessFiltrateData.size() > 0) {
			Iterator<Entry<Integer, FiltrateDataBean.FiltrateData>> iter = mAccessFiltrateData.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<Integer, FiltrateDataBean.FiltrateData> entry = iter.next();
				FiltrateDataBean.FiltrateData filtrateData = entry.getValue();
				if (TextUtils.isEmpty(filtrateData.getLat()) || TextUtils.isEmpty(filtrateData.getLng()))
					continue;
				// Type 8 is the camera icon, cached in mOverlayIcons.
				scenicOverlayIcon = getOverlayIcon(8);
				double lat = Double.parseDouble(filtrateData.getLat());
				double lng = Double.parseDouble(filtrateData.getLng());
				Bundle bundle = new Bundle();
				// The "LiveDataInfo" key is how onMarkerClick tells camera markers apart and
				// routes them to clickCamera.
				bundle.putSerializable("LiveDataInfo", filtrateData);
				markerOptions = new MarkerOptions();
				LatLng scenicPos = new LatLng(lat, lng);
				markerOptions.draggable(true)
				.icon(scenicOverlayIcon)
				.extraInfo(bundle)
				.position(scenicPos)
				.perspective(true);
				options.add(markerOptions);
			}
			mFiltrateDataOverlays.addAll(mBaiduMap.addOverlays(options));
			mAccessFiltrateData.clear();
		}
	}


    /**
     * Search results of business types 1 to 4 are keyed by businessId and the rest by relationId.
     * A key already in mMarkedSearchData is skipped, so each result is queued only once for the
     * life of the activity.
     */
    private void getAccessSearchData(ArrayList<SearchDataBean.SearchData> data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                SearchData searchData = data.get(i);
                int businessType = searchData.getBusinessType();
                if (businessType == 1 || businessType == 2
                        || businessType == 3 || businessType == 4) {
                    int businessId = searchData.getBusinessId();
                    if (!mMarkedSearchData.containsKey(businessId)) {
                        mMarkedSearchData.put(businessId, searchData);
                        mAccessSearchData.put(businessId, searchData);
                    }
                } else {
                    int relationId = searchData.getRelationId();
                    if (!mMarkedSearchData.containsKey(relationId)) {
                        mMarkedSearchData.put(relationId, searchData);
                        mAccessSearchData.put(relationId, searchData);
                    }
                }
            }
        }
    }

    /**
     * Same de-duplication for map data, but the key choice follows the current FILTER_TYPE instead
     * of each item's type. On the live screen, with type "8", cameras are keyed by relationId.
     */
    private void getAccessFiltrateData(ArrayList<FiltrateData> data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                FiltrateData filtrateData = data.get(i);
                if (FILTER_TYPE.equals("1") || FILTER_TYPE.equals("2")
                        || FILTER_TYPE.equals("3") || FILTER_TYPE.equals("4")) {
                    int businessId = filtrateData.getBusinessId();
                    if (!mMarkedFiltrateData.containsKey(businessId)) {
                        mMarkedFiltrateData.put(businessId, filtrateData);
                        mAccessFiltrateData.put(businessId, filtrateData);
                    }
                } else {
                    int relationId = filtrateData.getRelationId();
                    if (!mMarkedFiltrateData.containsKey(relationId)) {
                        mMarkedFiltrateData.put(relationId, filtrateData);
                        mAccessFiltrateData.put(relationId, filtrateData);
                    }
                }
            }
        }
    }
    
    private BitmapDescriptor getScenicOverlayIcon(String smallImage, String name,final boolean isSelector) {
    	BitmapDescriptor overlayIcon = null;
    	
    	return overlayIcon;
    }
    
    /**
     * Renders an inflated, unattached view to a bitmap. The view is measured with no size limits,
     * laid out at its measured size, drawn into its drawing cache, and that cache is turned into a
     * marker descriptor.
     */
    private BitmapDescriptor getBitmapDescriptorFromView(View view) {
    	view.setDrawingCacheEnabled(true);
    	// Without measure and layout a view that was never attached has zero size and an empty
    	// drawing cache.
    	view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    	view.layout(0,0, view.getMeasuredWidth(), view.getMeasuredHeight());
    	view.buildDrawingCache();
    	Bitmap draw = view.getDrawingCache();
    	
		return BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(draw));
	}

    /**
     * Returns the icon for a business type, building and caching it on first use. A type outside 1
     * to 10 caches null, and since get() returns null for it, it is looked up again on every call.
     */
    private BitmapDescriptor getOverlayIcon(int businesssType) {
    	BitmapDescriptor icon;
    	if (mOverlayIcons.get(businesssType) != null) {
    		icon = mOverlayIcons.get(businesssType);
    	} else {
    		icon = null;
    		if (businesssType == 1) {
    			icon = BitmapDescriptorFactory.fromResource(R.drawable.scenic_restaurant);
    		} else if (businesssType == 2) {
    			icon = BitmapDescriptorFactory.fromResource(R.drawable.scenic_hotel);
    		} else if (businesssType == 3) {
    			icon = BitmapDescriptorFactory.fromResource(R.drawable.scenic_spot);
    		} else if (businesssType == 4) {
    			icon = BitmapDescriptorFactory.fromResource(R.drawable.scenic_shop);
    		} else if (businesssType == 5) {
    			icon = BitmapDescriptorFactory.fromResource(R.drawable.scenic_voice);
    		} else if (businesssType == 6) {
    			icon = BitmapDescriptorFactory.fromResource(R.drawable.scenic_spot);
    		} else if (businesssType == 7) {
    			icon = BitmapDescriptorFactory.fromResource(R.drawable.scenic_toilet);
    		} else if (businesssType == 8) {
    			icon = BitmapDescriptorFactory.fromResource(R.drawable.scenic_camera);
    		} else if (businesssType == 9) {
    			icon = BitmapDescriptorFactory.fromResource(R.drawable.scenic_park);
    		} else if (businesssType == 10) {
    			icon = BitmapDescriptorFactory.fromResource(R.drawable.smartmap_marker_checked);
    		}
    		// Types 3 and 6 use the same drawable but get separate cache entries.
    		mOverlayIcons.put(businesssType, icon);
    	}
    	return icon;
    }

    /**
     * Like getOverlayIcon, except types 1 and 3 are swapped. Type 1 gets the spot icon cached
     * under key 3, and type 3 gets the restaurant icon cached under key 1, so both methods share
     * the same cache entries.
     */
    private BitmapDescriptor getOverlayIconBySearch(int businesssType) {
        BitmapDescriptor icon = null;
        if (businesssType == 1) {
            if (mOverlayIcons.get(3) != null) {
                icon = mOverlayIcons.get(3);
            } else {
                icon = BitmapDescriptorFactory
                        .fromResource(R.drawable.scenic_spot);
                mOverlayIcons.put(3, icon);
            }
        } else if (businesssType == 3) {
            if (mOverlayIcons.get(1) != null) {
                icon = mOverlayIcons.get(1);
            } else {
                icon = BitmapDescriptorFactory
                        .fromResource(R.drawable.scenic_restaurant);
                mOverlayIcons.put(1, icon);
            }
        } else if (mOverlayIcons.get(businesssType) != null) {
            icon = mOverlayIcons.get(businesssType);
        } else {
            if (businesssType == 2) {
                icon = BitmapDescriptorFactory
                        .fromResource(R.drawable.scenic_hotel);
            } else if (businesssType == 4) {
                icon = BitmapDescriptorFactory
                        .fromResource(R.drawable.scenic_shop);
            } else if (businesssType == 5) {
                icon = BitmapDescriptorFactory
                        .fromResource(R.drawable.scenic_voice);
            } else if (businesssType == 6) {
                icon = BitmapDescriptorFactory
                        .fromResource(R.drawable.scenic_spot);
            } else if (businesssType == 7) {
                icon = BitmapDescriptorFactory
                        .fromResource(R.drawable.scenic_toilet);
            } else if (businesssType == 8) {
                icon = BitmapDescriptorFactory
                        .fromResource(R.drawable.scenic_camera);
            } else if (businesssType == 9) {
                icon = BitmapDescriptorFactory
                        .fromResource(R.drawable.scenic_park);
            } else if (businesssType == 10) {
                icon = BitmapDescriptorFactory
                        .fromResource(R.drawable.smartmap_marker_checked);
            }
            mOverlayIcons.put(businesssType, icon);
        }
        return icon;
    }

    /**
     * 获取中心点的经纬度
     * 
     * @return 返回经纬度的类
     */
    private LatLng getCenter() {
        // The centre of the current map view, used for reverse geocoding and as the fallback
        // request position.
        MapStatus mapStatus = mBaiduMap.getMapStatus();
        LatLng target = mapStatus.target;
        return target;
    }

    /**
     * The nearby-business request. Lng/Lat is the query centre and ULng/ULat is the stored user
     * position. It also carries Range in metres, FILTER_TYPE, Cor, centerCity and version "2". A
     * JSON error yields an empty string.
     */
    private String initParams(LatLng latLng, String range) {
        String params = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("Lng", latLng.longitude);
            obj.put("Lat", latLng.latitude);
            obj.put("ULng", Config.BaiduLng);
            obj.put("ULat", Config.BaiduLat);
            obj.put("Range", range);
            obj.put("Type", FILTER_TYPE);
            obj.put("Cor", cor);
            obj.put("City", centerCity);
            obj.put("Version", "2");

            JSONObject obj2 = new JSONObject();
            obj2.put("RCode", "RCODE_PLACEHOLDER");
            obj2.put("ClientType", 0);
            obj2.put("Module", "SmartTour");
            obj2.put("Method", "searchmapbusinessbytype");
            obj2.put("Data", obj);

            params = obj2.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
    
    /**
     * The scenic list request. Here ULng/ULat come from the passed point, which callers set to the
     * device fix mCoord. It also sends the city, launch source and scenicId.
     */
    private String initScenicDataParams(LatLng latLng) {
    	String params = "";
    	try {
    		JSONObject obj = new JSONObject();
    		obj.put("ULng", latLng.longitude);
    		obj.put("ULat", latLng.latitude);
    		obj.put("City", centerCity);
    		obj.put("Source", mSource);
    		obj.put("ScenicId", mScenicId);
    		
    		JSONObject obj2 = new JSONObject();
    		obj2.put("RCode", "RCODE_PLACEHOLDER");
    		obj2.put("ClientType", 0);
    		obj2.put("Module", "SmartTour");
    		obj2.put("Method", "getsmarttoursceniclist");
    		obj2.put("Data", obj);
    		
    		params = obj2.toString();
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	return params;
    }

    
    /**
     * 获取半径
     * 
     * @return 地图显示的半径
     */
    private int getRange() {
        // Example: with 4500 m from centre to the north-east corner, types "3", "4" and "8" keep
        // 4500, while type "1" is cut to 3000. The cap is 10000 m for the first group and 3000 m
        // for all other types.
        MapStatus mapStatus = mBaiduMap.getMapStatus();
        LatLng center = mapStatus.target;
        LatLngBounds bound = mapStatus.bound;
        LatLng northeast = bound.northeast;
        int distance = (int) DistanceUtil.getDistance(center, northeast);

        if (!"3".equals(FILTER_TYPE) && !"4".equals(FILTER_TYPE)
                && !"8".equals(FILTER_TYPE)) {
            if ("2".equals(FILTER_TYPE)) {
                if (distance > 3000) {
                    distance = 3000;
                }
            } else {
                if (distance > 3000) {
                    distance = 3000;
                }
            }
        } else {
            if (distance > 10000) {
                distance = 10000;
            }
        }
        return distance;
    }

    /**
     * Marks the map as loaded and re-adds the tiles, so the zoom and bounds limits in
     * addTileOverlay now take effect. Then the on-map controls are placed.
     */
    @Override
    public void onMapLoaded() {
        mapLoaded = true;
        addTileOverlay();
        // A stored size of exactly 480x800 is treated as unmeasured and replaced with the size
        // from DeviceTools. Control positions and the search panel slide distance depend on this
        // size.
        if (Config.deviceWidth == 480 && Config.deviceHeight == 800) {
            Config.deviceWidthHeight = DeviceTools.getDeviceInfo(this);
            Config.deviceWidth = Config.deviceWidthHeight[0];
            Config.deviceHeight = Config.deviceWidthHeight[1];
        }
        setScaleControlPosition(0);
        setZoomControlsPosition(0);
    }

    /**
     * 设置地图控件的位置
     * 
     * @param moveY
     *            移动的距离
     */
    private void setZoomControlsPosition(float moveY) {
        // Places the zoom controls 60 dp from the right edge. Their height above the bottom is 150
        // dp on one specific model and 100 dp otherwise, and moveY raises them further.
        Point point = null;
        int x = 0;
        int y = 0;
        if ("M040".equals(model)) {
            x = Config.deviceWidth - DensityUtil.dip2px(this, 60);
            y = Config.deviceHeight - DensityUtil.dip2px(this, 150)
                    - DensityUtil.dip2px(this, moveY);
        } else {
            x = Config.deviceWidth - DensityUtil.dip2px(this, 60);
            y = Config.deviceHeight - DensityUtil.dip2px(this, 100)
                    - DensityUtil.dip2px(this, moveY);
        }
        point = new Point(x, y);
        mMapView.setZoomControlsPosition(point);
    }

    /**
     * 设置map缩放条的位置
     * 
     * @param moveY
     *            可移动的长度
     */
    private void setScaleControlPosition(float moveY) {
        // Places the scale bar 60 dp from the right edge. Its height above the bottom is 120 dp on
        // the specific model and 70 dp otherwise; moveY here moves it down.
        Point point = null;
        int x = 0;
        int y = 0;
        if ("M040".equals(model)) {
            x = Config.deviceWidth - DensityUtil.dip2px(this, 60);
            y = Config.deviceHeight - DensityUtil.dip2px(this, 120)
                    + DensityUtil.dip2px(this, moveY);
        } else {
            x = Config.deviceWidth - DensityUtil.dip2px(this, 60);
            y = Config.deviceHeight - DensityUtil.dip2px(this, 70)
                    + DensityUtil.dip2px(this, moveY);
        }
        point = new Point(x, y);
        mMapView.setScaleControlPosition(point);
    }

    /**
     * Only the end of a move is handled. Intermediate frames and the start are ignored.
     */
    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    /**
     * 当地图状态发生变化的时候，执行的事件 此方法里可以获得中心点的经纬度然后通过逆地理编码生成查找用的地址
     * 
     * @param status
     *            地图的状态
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // 获取中心点的经纬度,通过逆地理编码生成地址详情
    	mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(getCenter()));
        // After the reverse geocode of the new centre is sent, the zoom buttons are updated.
        // Outside live mode the scenic markers are laid out again for the new viewport, because
        // their on-screen overlap changes with zoom and position.
        setMapZoomControls();
        zoom = (int) mBaiduMap.getMapStatus().zoom;
        if (!live) {
        	addMarkerOverlayOfFiltrate(mLoadFiltrateData);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus statue) {
    }

    /**
     * 标识当前定位的位置
     */
    private class MyLocationListener implements BDLocationListener {
        /**
         * A non-null fix whose latitude and longitude both equal Double.MIN_VALUE is handled as a
         * failed fix. The permission prompt is built and location stops. A null location posts
         * GET_LOCATION_FAIL.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && null != mMapView) {
                if (location.getLatitude() == Double.MIN_VALUE
                        && location.getLongitude() == Double.MIN_VALUE) {
                    setPermissionDialog();
                    stopLocation();
                } else {
                    labelmCoord(location); // 标注当前位置
                    // The fix is stored in Config, so request builders and a later screen start
                    // can reuse the last known position.
                    Config.BaiduLat = location.getLatitude();
                    Config.BaiduLng = location.getLongitude();
                    if (searchCity == null) {
                        confirmRecommendDataOfSearch(location);
                    }

                    mCoord = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    Message msg = Message.obtain();
                    msg.what = GET_LOCATION_SUCCESS;
                    msg.obj = location;
                    // mCoord is set before posting, so the handler's scenic request uses this fix.
                    handler.sendMessage(msg);
                }
            } else {
                Message msg = Message.obtain();
                msg.what = GET_LOCATION_FAIL;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Camera markers carry "LiveDataInfo" and open the live view. Other markers select their spot,
     * highlight it in the list if it is loaded, and open the voice detail screen. Returning false
     * lets the map also apply its default marker click handling.
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        Bundle bundle = marker.getExtraInfo();
        if (bundle != null) {
            currClickLiveDataInfo = (FiltrateData) bundle
                    .getSerializable("LiveDataInfo");

            // A "ClickFiltrateDataInfo" entry is preferred over "FiltrateDataInfo" when a bundle
            // has both.
            if (currClickLiveDataInfo == null) {
                currClickFiltrateData = (FiltrateData) bundle
                        .getSerializable("ClickFiltrateDataInfo");
                if (currClickFiltrateData != null) {
                    currClickFiltrateData = (FiltrateData) bundle
                            .getSerializable("ClickFiltrateDataInfo");
                } else {
                    currClickFiltrateData = (FiltrateData) bundle
                            .getSerializable("FiltrateDataInfo");
                }
                // Stored for getScenicVoiceParams, and the previous selection loses its target
                // flag before the new one is set.
                mClickScenicId = currClickFiltrateData.getBusinessId() + "";
                if(mPreSelectorScenicData != null){
                	mPreSelectorScenicData.setIsTargetScenic(false);
                }
            	
                // Spots not in the current list are not highlighted or moved to, but the detail
                // screen still opens.
                int position = getPositionOfScenicData(currClickFiltrateData);
    			if(position != -1){
    				showSearchScenicData(position);
    				currClickFiltrateData.setIsTargetScenic(true);
    				moveToTheClickScenic(currClickFiltrateData);
    			}
                	
                goToScenicVoiceDetailActivity(currClickFiltrateData);
            } else {
                clickCamera(currClickLiveDataInfo);
            }
        }
        return false;
    }
    
	/**
	 * Opens the voice detail screen with the spot's scenicId and the launch source.
	 */
	private void goToScenicVoiceDetailActivity(FiltrateData currClickFiltrateData) {
		Intent smartMap = new Intent(this,ScenicVoiceDetailActivity.class);
    	smartMap.putExtra("scenicId", currClickFiltrateData.getScenicId());
    	smartMap.putExtra("source", mSource);
    	startActivity(smartMap);
	}

    /**
     * Requests the spot voices of one business. A response with Success 1 is drawn through
     * parseVioceOfScenicData.
     */
    private void getScenicVoiceData(int businessId) {
        isShowAllVoices = true;
        String params = initScenicVoiceDataParams(businessId);
        LogUtils.e("params", params);
        ToolSOAP.callService(Common.URL, Common.NAMESPACE,
                Common.METHOD_NAME, params.toString(),
                new WebServiceCallBack() {
                    @Override
                    public void onSucced(String result) {
                        LogUtils.e("result", result);
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                int success = new JSONObject(result)
                                        .optInt("Success");
                                if (1 == success) {
                                    parseVioceOfScenicData(result);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                    }
                });
    }

    /**
     * The Data field is the business id as a plain string, not a nested object.
     */
    private String initScenicVoiceDataParams(int businessId) {
        String params = "";
        try {

            JSONObject obj2 = new JSONObject();
            obj2.put("RCode", "RCODE_PLACEHOLDER");
            obj2.put("ClientType", 0);
            obj2.put("Module", "SmartTour");
            obj2.put("Method", "getsoptvoicebyscenic");
            obj2.put("Data", String.valueOf(businessId));

            params = obj2.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Opens the live view for a camera from either a map item or a search item. Both pass the
     * relation id, serial, coordinates and name. Any other type does nothing.
     */
    private void clickCamera(Object o) {
    	Intent intent;
        if (o instanceof FiltrateData) {
            FiltrateData filtrateData = (FiltrateData) o;
            intent = new Intent(this, ScenicLiveActivity.class);
            intent.putExtra("id", filtrateData.getRelationId());
            intent.putExtra("sn", filtrateData.getSn());
            intent.putExtra("lat", filtrateData.getLat());
            intent.putExtra("lng", filtrateData.getLng());
            intent.putExtra("title", filtrateData.getBusinessName());
            startActivity(intent);
        } else if (o instanceof SearchDataBean.SearchData) {
            SearchData SearchData1 = (SearchData) o;
            intent = new Intent(this, ScenicLiveActivity.class);
            intent.putExtra("id", SearchData1.getRelationId());
            intent.putExtra("lat", SearchData1.getLat());
            intent.putExtra("lng", SearchData1.getLng());
            intent.putExtra("sn", SearchData1.getSn());
            intent.putExtra("title", SearchData1.getBusinessName());
            startActivity(intent);
        }
    }

    /**
     * Draws every boundary ring of a district as a dotted line and as an unfilled polygon, fits
     * the view to all boundary points, and then reloads the scenic list around the device
     * position.
     */
    @Override
    public void onGetDistrictResult(DistrictResult districtResult) {
        // 判断是否为空、是否能得到正确的结果集
        if (districtResult == null
                || districtResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        List<List<LatLng>> polyLines = districtResult.getPolylines();
        if (polyLines == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        OverlayOptions ooPolyline = null;
        OverlayOptions ooPolygon = null;
        // Each ring is added twice on purpose: once as a 10 px dotted line in color, once as a
        // polygon with a 5 px stroke and a fully transparent fill.
        for (List<LatLng> polyline : polyLines) {
            ooPolyline = new PolylineOptions().width(10).points(polyline)
                    .dottedLine(true).color(color);
            mBaiduMap.addOverlay(ooPolyline);
            ooPolygon = new PolygonOptions().points(polyline)
                    .stroke(new Stroke(5, 0xAA00FF88))
                    .fillColor(0x00FFFFFF);
            mBaiduMap.addOverlay(ooPolygon);
            for (LatLng latLng : polyline) {
                builder.include(latLng);
            }
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder
                .build()));
        // getScenicData does nothing when mCoord is still null.
        cor = "1";
        getScenicData(mCoord);
    }

    /**
     * 获得今天是星期几
     */
    private String getWeekDayToday() {
        // The full weekday name in Chinese, which getWeekDay maps to an index.
        String week = null;
        Date date = new Date();
        SimpleDateFormat dateFm = new SimpleDateFormat("EEEE", Locale.CHINA);
        week = dateFm.format(date);
        return week;
    }

    /**
     * Back is consumed. It closes the search panel if it is open, otherwise it finishes the
     * activity. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyDown;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShow_search) {
                hideSearch();
            } else {
                finish();
            }
            keyDown = true;
        } else {
            keyDown = super.onKeyDown(keyCode, event);
        }
        return keyDown;
    }

    /**
     * Same as the back key, but it also calls closeInput before hiding the panel.
     */
    private void keyBackDown() {
        if (isShow_search) {
            closeInput();
            hideSearch();
        } else {
            finish();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Every edit sends a new search while the text is non-empty. Clearing the text hides the
     * result list and restores the hint.
     */
    @Override
    public void afterTextChanged(Editable s) {
        keywords = et_scenicmap_search.getText().toString().trim();
        if (TextUtils.isEmpty(keywords)) {
            mSmartmapSearchResultView.setVisibility(View.GONE);
            et_scenicmap_search.setHint("输入景区名称");
        } else {
            mSmartmapSearchResultView.setVisibility(View.VISIBLE);
            getSearchResult(keywords);
        }
    }

    /**
     * Only the keyboard's search action with non-empty text is handled. It hides the soft
     * keyboard, sends the search and returns true to consume the action.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        keywords = et_scenicmap_search.getText().toString().trim();
        if (!TextUtils.isEmpty(keywords) && actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            getSearchResult(keywords);
            return true;
        }
        
        return false;
    }

    /**
     * With no network nothing is sent and the flags stay unchanged. Otherwise the next scenic list
     * or same-city geocode highlights a result instead of moving to the first spot.
     */
    private void getSearchResult(String keywords) {
        boolean netConnection = GetNetworkInfo.getNetwork(this);
        if (netConnection) {
        	isSearchScenicData = true;
        	isNeedMoveToFirstScenic = false;
            String params = initParams(keywords);
            LogUtils.e("params", params);
            ToolSOAP.callService(Common.URL, Common.NAMESPACE,
                    Common.METHOD_NAME, params.toString(),
                    new WebServiceCallBack() {
                        @Override
                        public void onSucced(String result) {
                            LogUtils.e("result", result);
                            try {
                                int success = new JSONObject(result)
                                        .optInt("Success");
                                if (success == 1) {
                                    JSONObject obj = new JSONObject(result);
                                    ArrayList<FiltrateData> searchDatas = FastJsonUtil.stringToObject(
                                    		result, FiltrateDataBean.class).getData();
                                    // A null parse keeps the previous results on display.
                                    if (searchDatas != null) {
                                        mSearchScenicDatas = searchDatas;
                                    }
                                    processSearchData();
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
    }

    /**
     * The adapter is created with the first results and reused afterwards with setDatas and a
     * refresh.
     */
    private void processSearchData() {
        if (mSearchScenicDatas != null) {
            if (mSmartmapSearchResultAdapter == null) {
                mSmartmapSearchResultAdapter = new SmartmapSearchResultAdapter(
                        this, mSearchScenicDatas);
                mSmartmapSearchResultView
                        .setAdapter(mSmartmapSearchResultAdapter);
            } else {
                mSmartmapSearchResultAdapter.setDatas(mSearchScenicDatas);
                mSmartmapSearchResultAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The keyword search request, with the last stored user position.
     */
    private String initParams(String keyword) {
        String params = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("Keyword", keyword);
            obj.put("ULng", Config.BaiduLng);
            obj.put("ULat", Config.BaiduLat);

            JSONObject obj2 = new JSONObject();
            obj2.put("RCode", "RCODE_PLACEHOLDER");
            obj2.put("ClientType", 0);
            obj2.put("Module", "SmartTour");
            obj2.put("Method", "searchscenicinfo");
            obj2.put("Data", obj);

            params = obj2.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
    
    /**
     * Any touch on the search field opens the panel. Returning false lets the field still handle
     * the touch normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(R.id.et_scenicmap_search == v.getId()){
            showSearch();
        }
        return false;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    /**
     * 获得反地理编码后的详细地址
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A result with no address shows a toast and leaves the city, address and weather
        // unchanged.
        if (!TextUtils.isEmpty(reverseGeoCodeResult.getAddress())) {
            // setCor must run before setCityAndWeather. It compares the new city with the old
            // centerCity, and setCityAndWeather overwrites centerCity.
            setCor(reverseGeoCodeResult);
            setCityAndWeather(reverseGeoCodeResult);
        } else {
            Toast.makeText(ScenicMapActivity.this, "没有该城市的数据",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void setCor(ReverseGeoCodeResult reverseGeoCodeResult) {
        String city = reverseGeoCodeResult.getAddressDetail().city;
        // Only in scenic mode, which FILTER_TYPE "3" marks after the first fix.
        if("3".equals(FILTER_TYPE)){
        		// Moving into another city reloads its scenic list without auto-moving. Example:
        		// if centerCity is the starting city and the map is dragged to a neighbouring
        		// city, centerCity becomes that city and a new list is fetched.
        		if(!city.startsWith(centerCity)){
        			centerCity = city;
        			isNeedMoveToFirstScenic = false;
        			getScenicData(mCoord);
        		}else{
        			// Within the same city, a pending search result is highlighted and the
        			// one-shot flag is consumed.
        			if(isSearchScenicData){
        				int position = getPositionOfScenicData(mSearchScenicData);
    					if(position != -1){
    						showSearchScenicData(position);
    					}
        				isSearchScenicData = !isSearchScenicData;
        			}
        		}
        	}
    }
    
    /**
     * Moves the target flag from the previous selection to this list item. The list scrolls to it
     * and the map flies there; the marker pass at the end of the move gives it the selected icon.
     */
    private void showSearchScenicData(int position) {
    	if(mPreSelectorScenicData != null){
    		mPreSelectorScenicData.setIsTargetScenic(false);
    	}
    	scrollToTheItemOfHorizontalListView(position);
    	mLoadFiltrateData.get(position).setIsTargetScenic(true);
    	moveToTheClickScenic(mLoadFiltrateData.get(position));
	}


	/**
	 * Finds a spot in mLoadFiltrateData by scenicId. It returns -1 for null input, an empty list
	 * or no match.
	 */
	private int getPositionOfScenicData(FiltrateData searchScenicData) {
		if(searchScenicData == null){
			return -1;
		}else{
			if(mLoadFiltrateData == null || mLoadFiltrateData.size() <= 0){
				return -1;
			}else{
				for (int i = 0; i < mLoadFiltrateData.size(); i++) {
					if(searchScenicData.getScenicId() ==  mLoadFiltrateData.get(i).getScenicId()){
						return i;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Makes the geocoded city the new centerCity for labels and later requests.
	 */
	private void setCityAndWeather(ReverseGeoCodeResult reverseGeoCodeResult) {
        centerCity = reverseGeoCodeResult.getAddressDetail().city;
        tv_searchCity.setText(centerCity);
        // The street address is shown only while the centre is in the city where the device is.
        if (reverseGeoCodeResult.getAddressDetail().city.equals(currCity)) {
            tv_searchLocation.setVisibility(View.VISIBLE);
            tv_searchLocation.setText(reverseGeoCodeResult.getAddress());
        } else {
            tv_searchLocation.setVisibility(View.GONE);
        }
        // initWeatherParams reads centerCity, so the weather follows the map centre's city.
        getWeatherDataOfWeek();
    }

	
	/**
	 * Scrolls only when the list has child views. The offset is position times dip2px(295); for
	 * example, if that gives 590 px, position 3 scrolls to 1770.
	 */
	private void scrollToTheItemOfHorizontalListView(int position) {
		if(mHorizontalListView != null && mHorizontalListView.getChildCount()>0) {
			mHorizontalListView.scrollTo(position * ( Utils.dip2px(this, 295)));
		}
	}


	/**
	 * 定义转换器
	 *
	 */
	public class SmartMapScenicListAdapter extends BaseAdapter {
		/**
		 * Binds the shared scenic list to the horizontal list. Tapping an item, its voice area or
		 * its detail text selects the spot on the map.
		 */
		private Context mContext;
		private List<FiltrateData> mDatas;
		private View mRootView;
		/**
		 * Reused buffer for getLocationOnScreen in the item click handler.
		 */
		private int[] mLocation;
		/**
		 * Holds the list by reference. setData must be called after the activity replaces
		 * mLoadFiltrateData.
		 */
		public SmartMapScenicListAdapter(Context context,
				List<FiltrateData> list) {
			this.mContext = context;
			this.mDatas = list;
		}
	
		@Override
		public int getCount() {
			// The item count equals the list size, 0 when empty.
			return mDatas.size() > 0 ? mDatas.size() : 0;
		}
	
		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		/**
		 * Rows are recycled through the ViewHoler tag. Each call rebinds the text, loads the image
		 * with loader, and attaches new click listeners for this position's data.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHoler tempHolder;
			if (convertView == null) {
				tempHolder = new ViewHoler();
				
				convertView = View.inflate(mContext, R.layout.item_smartmap_secniclist, null);
				
				tempHolder.mScenicListContainer = (LinearLayout) convertView.findViewById(R.id.ll_scenic_list_container);
				tempHolder.mScenicIcon = (ImageView) convertView.findViewById(R.id.iv_scenic_list_icon);
				tempHolder.mScenicName = (TextView) convertView.findViewById(R.id.tv_scenic_list_name);
				tempHolder.mScenicDetail = (TextView) convertView.findViewById(R.id.tv_scenic_list_detail);
				tempHolder.mScenicLevel = (TextView) convertView.findViewById(R.id.tv_scenic_list_level);
				tempHolder.mScenicDistance = (TextView) convertView.findViewById(R.id.tv_scenic_list_distance);
				tempHolder.mScenicVoice = (RelativeLayout) convertView.findViewById(R.id.rl_scenic_list_voice);

				convertView.setTag(tempHolder);
			} else {
				tempHolder = (ViewHoler) convertView.getTag();
			}
			final ViewHoler tempHolder2 = tempHolder;
			final FiltrateData data = mDatas.get(position);
			tempHolder.mScenicName.setText(data.getBusinessName());
			tempHolder.mScenicDistance.setText(data.getDistance()+"km");
			if(TextUtils.isEmpty(data.getTypeName())){
				tempHolder.mScenicLevel.setVisibility(View.GONE);
			}else{
				tempHolder.mScenicLevel.setVisibility(View.VISIBLE);
				tempHolder.mScenicLevel.setText(data.getTypeName());
			}
			
			loader.displayImage(data.getMainImage(),tempHolder.mScenicIcon,BMapApiDemoApp.getContext().option(9));
			// The last item also gets right padding, so it does not touch the list's end.
			if(position == mDatas.size() - 1){
				tempHolder.mScenicListContainer.setPadding(DensityUtil.dip2px(mContext, 10), 0, DensityUtil.dip2px(mContext, 10), 0);
			}else{
				tempHolder.mScenicListContainer.setPadding(DensityUtil.dip2px(mContext, 10), 0, 0, 0);
			}
			tempHolder.mScenicListContainer.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mLocation == null){
						mLocation = new int[2];
					}

					// The row's on-screen x position decides whether a tap opens the detail screen
					// or only selects the spot.
					tempHolder2.mScenicListContainer.getLocationOnScreen(mLocation);
					if(currClickFiltrateData != null){
						currClickFiltrateData.setIsTargetScenic(false);
					}
					currClickFiltrateData = data;
					// A tap opens the detail screen only when the row's left edge lies between 0
					// and deviceWidth minus the row width plus 10 dp. Example: width 1080, row 900
					// and 10 dp = 30 gives a limit of 210, so x = 150 opens the detail and x = 600
					// only scrolls to the row and selects it.
					if(mLocation[0] >= 0 && mLocation[0] <= Config.deviceWidth - Utils.getViewWidth(tempHolder2.mScenicListContainer) + Utils.dip2px(ScenicMapActivity.this, 10)){
						goToScenicVoiceDetailActivity(data);
						if(mPreSelectorScenicData != null){
							mPreSelectorScenicData.setIsTargetScenic(false);
						}
						scrollToTheItemOfHorizontalListView(position);
						data.setIsTargetScenic(true);
						moveToTheClickScenic(data);
					}else{
						if(mPreSelectorScenicData != null){
							mPreSelectorScenicData.setIsTargetScenic(false);
						}
						scrollToTheItemOfHorizontalListView(position);
						data.setIsTargetScenic(true);
						moveToTheClickScenic(data);
					}
				}
			});
			
			// The voice area always opens the detail screen, then selects the spot, scrolls to the
			// row and moves the map.
			tempHolder2.mScenicVoice.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					goToScenicVoiceDetailActivity(data);
					if(mPreSelectorScenicData != null){
						mPreSelectorScenicData.setIsTargetScenic(false);
					}
					scrollToTheItemOfHorizontalListView(position);
					data.setIsTargetScenic(true);
					moveToTheClickScenic(data);
				}
			});	
			
			// Same action as the voice area, for the detail text.
			tempHolder2.mScenicDetail.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					goToScenicVoiceDetailActivity(data);
					if(mPreSelectorScenicData != null){
						mPreSelectorScenicData.setIsTargetScenic(false);
					}
					scrollToTheItemOfHorizontalListView(position);
					data.setIsTargetScenic(true);
					moveToTheClickScenic(data);
				}
			});				
			return convertView;
		}
	
		/**
		 * Caches one row's child views, so recycled rows skip findViewById.
		 */
		class ViewHoler {
			private LinearLayout mScenicListContainer;
			private ImageView mScenicIcon;
			private TextView mScenicName;
			private TextView mScenicDetail;
			private TextView mScenicLevel;
			private TextView mScenicDistance;
			private RelativeLayout mScenicVoice;
		}
	
		/**
		 * Swaps the list reference. Callers must refresh the view afterwards, as parseScenicData
		 * does with notifyDataSetChanged.
		 */
		public void setData(ArrayList<FiltrateData> loadFiltrateData) {
			mDatas = loadFiltrateData;
		}
	} 
}
