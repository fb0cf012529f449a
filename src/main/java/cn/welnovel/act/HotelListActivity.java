/*
 * Shows a city's hotels from a remote JSON service, either as a paged list or as price markers on
 * a Baidu map. initData reads the search inputs from the launching Intent, wires the listeners and
 * starts two worker threads: getHotelList, whose request body comes from initParams, and
 * getFilterList, which loads the price, level, district and brand choices. Both threads report
 * back through the Handler built in getHandler, which runs on the UI thread, refreshes the
 * adapter, recenters the map and redraws the markers through setPoint. Search, the sort buttons,
 * the filter dialog and scrolling to the list end all lead to getHotelList, which either restarts
 * at page one or appends the next page.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.adapter.HotelFilterListAdapter;
import cn.welnovel.adapter.HotelListAdapter;
import cn.welnovel.domain.BrandInfo;
import cn.welnovel.domain.District;
import cn.welnovel.domain.HotelDetail;
import cn.welnovel.domain.LevelInfo;
import cn.welnovel.domain.PriceInfo;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.StrUtil;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店
 * 
 */
public class HotelListActivity extends Activity implements View.OnClickListener,
		AbsListView.RecyclerListener {

	/**
	 * Message codes the worker threads send to handler. The two hotel codes carry, as msg.obj, the
	 * list object they were filling, which lets the handler tell replies to the current query from
	 * older ones; the filter codes carry nothing.
	 */
	private final int GET_HOTEL_FAILURE = 1, GET_HOTEL_SUCCESS = 2,
			GET_FILTER_FAILURE = 3, GET_FILTER_SUCCESS = 4;
	private Button backBtn, searchBtn, searchDelBtn, locationBtn;
	private ImageButton filterImageButton, distanceImageButton, priceImageButton;
	private ListView hotelListView;
	private EditText searchEditText;
	private TextView noneHotelTextView;// 无数据
	private String cityCode, cityName, keyword; // 城市编码，城市名称，关键字
	private boolean isNear, netConnection;
	private HotelFilterListAdapter filterListAdapter;
	private HotelListAdapter hotelListAdapter;
	private ProgressDialog progressDialog; // 进度条对话框
	private Handler handler;
	private ArrayList<District> distList;
	private ArrayList<BrandInfo> brandList;
	private ArrayList<PriceInfo> priceList;
	private ArrayList<LevelInfo> levelList;
	private ArrayList<HotelDetail> hotelList;// 酒店数据
	/**
	 * pageIndex is the page the next request asks for. A fresh query resets it to 1, and the
	 * success handler moves it on only when the list is non-empty, so with pageSize 50 the third
	 * request asks for items 101 to 150.
	 */
	private int pageIndex = 1, pageSize = 50; // 当前页，页面数
	/**
	 * Total number of matches reported in PageInfo of the last parsed reply; the scroll listener
	 * stops asking for more pages once hotelList holds this many.
	 */
	private int RecordCount;// 总共条数
	/**
	 * Set before a hotel query thread starts and cleared only in the handler, so search and
	 * scroll-loading cannot start a second query while one is running.
	 */
	private boolean isLoading = false;
	private AlertDialog dialog;
	private Button confirmBtn, resetBtn, cancelBtn, priceBtn, levelBtn,
			locaBtn, brandBtn;// 查询，重置，取消，价格，档次，区域，品牌
	private ListView filterListView;// 筛选列表
	/**
	 * Committed filter choices read by initParams, each an index into the matching list (posLoca
	 * into distList); posSort 0 asks for ascending minimum price and 1 for descending.
	 */
	private int posPrice, posLevel, posLoca, posBrand, posSort;// 价格，档次，区域，品牌，价格高低排序
	private Date enterTime, leaveTime;
	private TextView cityTitleTextView;

	// 百度地图
	private RelativeLayout hotelListLayout;
	private MapView hotelMapView;
	private BaiduMap mBaiduMap;
	/**
	 * 0 while the list layout is visible, 1 while the map is visible; location_btn flips it.
	 */
	private int listMap = 0; // 标识地图与列表
	/**
	 * Filter tab currently shown in the dialog: 0 price, 1 level, 2 district, 3 brand. It decides
	 * which hit field a tap in filterListView updates.
	 */
	private int currIndex = 0;
	/**
	 * The hit fields hold tentative choices made in the open filter dialog. showFilterDialog
	 * copies them from the pos fields, and only the confirm button copies them back, so cancelling
	 * or tapping outside discards them.
	 */
	private int hitPrice = 0;// 价格选中状态
	private int hitLevel = 0;// 档次选中状态
	private int hitLoca = 0;// 区域选中状态
	private int hitBrand = 0;// 品牌选中状态
	private TextView addressTextView, nameTextView;
	private TextView mapItemTV;
	private InfoWindow mInfoWindow;
	static View mPopView = null;
	private Marker mMarker;// 标记
	LayoutInflater inflater;
	/**
	 * 1 while distance sort is active. initParams then adds the current position with a 5000
	 * radius and orders by distance instead of price; choosing a price sort sets it back to 0.
	 */
	private int posDist = 0;// 距离排序
	private BitmapDescriptor bd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_list);
		// init must run before initData, because initData attaches listeners and adapters to the
		// views that init looks up.
		init();
		initData();
	}

	/**
	 * 界面初始化
	 */
	public void init() {
		backBtn = (Button) findViewById(R.id.hotel_list_back);// 返回
		locationBtn = (Button) findViewById(R.id.location_btn);// 地图位置
		searchEditText = (EditText) findViewById(R.id.hotel_search_EditText);// 查询框
		searchBtn = (Button) findViewById(R.id.hotel_search_btn);// 查询
		searchDelBtn = (Button) findViewById(R.id.hotel_search_del_btn);// 删除
		filterImageButton = (ImageButton) findViewById(R.id.filter_imgBtn);// 筛选
		distanceImageButton = (ImageButton) findViewById(R.id.distance_imgBtn);// 距离排序
		priceImageButton = (ImageButton) findViewById(R.id.price_imgBtn);// 价格排序
		hotelListView = (ListView) findViewById(R.id.hotel_ListView);// 列表
		noneHotelTextView = (TextView) findViewById(R.id.none_hotel_TextView);// 无数据
		cityTitleTextView = (TextView) findViewById(R.id.city_title);// 城市
		hotelListLayout = (RelativeLayout) findViewById(R.id.hotel_list_layout);// 列表位置
		hotelMapView = (MapView) findViewById(R.id.hotel_map_layout);// 地图位置布局
		inflater = getLayoutInflater();// we need to inflate our own view for
										// infowindow
	}

	/**
	 * 初始化
	 */
	public void initData() {
		Intent intent = getIntent();
		cityCode = intent.getStringExtra("cityCode");
		cityName = intent.getStringExtra("cityName");
		keyword = intent.getStringExtra("keyword");
		isNear = intent.getBooleanExtra("isNear", false);
		// The stay dates arrive as Serializable extras. They are never part of the list query and
		// are only passed on to HotelInfoActivity.
		enterTime = (Date) intent.getSerializableExtra("enterTime");
		leaveTime = (Date) intent.getSerializableExtra("leaveTime");
		if (keyword != null && keyword.length() > 0)
			searchEditText.setText(keyword);
		// The handler has to exist before either worker thread is started below, since both
		// threads post their results to it.
		getHandler();
		backBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		searchDelBtn.setOnClickListener(this);
		locationBtn.setOnClickListener(this);
		priceImageButton.setOnClickListener(this);
		distanceImageButton.setOnClickListener(this);
		// A single item listener serves this list and the filter list in the dialog, telling them
		// apart by view id.
		hotelListView.setOnItemClickListener(MyOnItemClickListener);
		hotelListView.setOnScrollListener(MyOnScrollListener);

		filterListAdapter = new HotelFilterListAdapter(this);
		hotelListAdapter = new HotelListAdapter(this, Config.BaiduLat,
				Config.BaiduLng);
		hotelListView.setAdapter(hotelListAdapter);

		mBaiduMap = hotelMapView.getMap();
		// Default zoom of 15 for the map; isNear mode and the success handler later recenter it
		// without changing the zoom.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {

				// A new popup view is inflated for each click and turned into a bitmap by
				// fromView, so its texts have to be set before the InfoWindow is built.
				View popview = inflater.inflate(
						R.layout.activity_hotel_map_popview, null);
				TextView nameTextView = (TextView) popview
						.findViewById(R.id.hotel_name_TextView);
				TextView addressTextView = (TextView) popview
						.findViewById(R.id.hotel_address_TextView);
				LatLng latLng = marker.getPosition();
				final String id;
				String hotelId = "";
				// Maps the marker back to a hotel by converting each hotel's coordinates with the
				// same GoogleToBaidu call that setPoint used and comparing exactly. If several
				// hotels share a position, the last one wins; if none match, the id stays empty.
				for (int i = 0; i < hotelList.size(); i++) {
					// 没有坐标的酒店不在地图上
					if ("".equals(hotelList.get(i).getGoogleLat())
							|| "".equals(hotelList.get(i).getGoogleLon())) {
						continue;
					}
					double[] db9 = StrUtil.GoogleToBaidu(
							Double.valueOf(hotelList.get(i).getGoogleLat()),
							Double.valueOf(hotelList.get(i).getGoogleLon()));
					LatLng ll = new LatLng(db9[0], db9[1]);
					if (latLng.latitude == ll.latitude
							&& latLng.longitude == ll.longitude) {
						nameTextView.setText(hotelList.get(i).getName());
						addressTextView.setText(hotelList.get(i).getAddress());
						hotelId = hotelList.get(i).getHotelId();
					}
				}

				// hotelId is copied into a final local so that the anonymous click listener below
				// can capture it.
				id = hotelId;
				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					@Override
					public void onInfoWindowClick() {
						Intent intent = new Intent(HotelListActivity.this,
								HotelInfoActivity.class);
						intent.putExtra("hotelId", id);
						intent.putExtra("enterTime", enterTime);
						intent.putExtra("leaveTime", leaveTime);
						startActivity(intent);
					}
				};
				LatLng ll = marker.getPosition();

				// The window is anchored at the marker position with a vertical offset of -45.
				// Tapping it opens the detail screen for the matched hotel, and returning true
				// marks the marker click as handled.
				mInfoWindow = new InfoWindow(BitmapDescriptorFactory
						.fromView(popview), ll, -45, listener);
				mBaiduMap.showInfoWindow(mInfoWindow);
				return true;
			}
		});
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				// Only logs; the map needs nothing else once it has loaded.
				Log.e("mBaiduMap", "OnMapLoadedCallback");
			}
		});

		// Nearby mode starts on the map, sorted by distance, and centered on the current position
		// from Config instead of on the first hotel.
		if (isNear) {
			// The title and the distance-sort city check both use the located city name rather
			// than the one passed in.
			cityName = Config.CITY_NAME;// 重新定位
			hotelMapView.setVisibility(View.VISIBLE);
			hotelListLayout.setVisibility(View.GONE);
			listMap = 1;
			locationBtn.setBackgroundResource(R.drawable.hotel_list_icon);// 切换图标
			// 设置默认为按照距离从近到远排序
			distanceImageButton
					.setImageResource(R.drawable.hotel_distance_low2high_pressed);
			// posSort is still 0 at creation, so the first branch runs here; the normal icons show
			// that price sorting is not active.
			if (posSort == 0) {
				priceImageButton
						.setImageResource(R.drawable.hotel_price_low2high_normal);
			} else {
				priceImageButton
						.setImageResource(R.drawable.hotel_price_high2low_normal);
			}
			posDist = 1;
			LatLng ll = new LatLng(Config.BaiduLat, Config.BaiduLng);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
		}

		cityTitleTextView.setText(cityName);
		// Without a network connection only a toast appears and the hotel query is skipped;
		// getFilterList checks the network on its own.
		if (!GetNetworkInfo.getNetwork(HotelListActivity.this)) {
			MyToast.showToast(HotelListActivity.this, R.string.neterror);
		} else {
			getHotelList(false);
		}
		// Filter data is loaded even when the hotel query was skipped, because the filter button
		// is only enabled after it arrives.
		getFilterList();
	}

	@Override
	public void onClick(View v) {
		Resources res = getResources();
		switch (v.getId()) {

		case R.id.location_btn:// 地图位置
			// Toggles between the map and the list. Only visibility and the button icon change, so
			// both views keep their data.
			if (listMap == 0) {
				hotelMapView.setVisibility(View.VISIBLE);
				hotelListLayout.setVisibility(View.GONE);
				listMap = 1;
				locationBtn.setBackgroundResource(R.drawable.hotel_list_icon);

			} else {

				hotelMapView.setVisibility(View.GONE);
				hotelListLayout.setVisibility(View.VISIBLE);
				listMap = 0;
				locationBtn.setBackgroundResource(R.drawable.hotel_map_icon);

			}
			break;
		case R.id.hotel_list_back:// 返回
			finish();
			break;
		case R.id.hotel_search_btn: // 查询
			// The trimmed text is stored even if the query below is skipped, so the next query of
			// any kind will use it.
			keyword = searchEditText.getText().toString().trim();
			InputMethodManager imm = (InputMethodManager) getSystemService((Activity.INPUT_METHOD_SERVICE));
			// Hides the soft keyboard from the focused window before the query starts.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// A search tapped while a query is still running is dropped rather than queued.
			if (!isLoading) {
				if (!GetNetworkInfo.getNetwork(HotelListActivity.this)) {
					MyToast.showToast(HotelListActivity.this, R.string.neterror);
				} else {
					getHotelList(false);
				}
			}
			break;
		case R.id.hotel_search_del_btn: // 删除
			searchEditText.setText("");
			break;
		case R.id.filter_imgBtn: // 筛选
			showFilterDialog();
			break;
		case R.id.distance_imgBtn: // 距离排序
			// Distance sort is allowed only when the shown city equals the located city after the
			// character 市 is removed from both, so a name with and without that suffix counts as
			// the same city. It also needs a positive latitude and longitude.
			if (cityName.replaceAll("市", "").equals(
					Config.CITY_NAME.replaceAll("市", ""))) {
				if (!GetNetworkInfo.getNetwork(HotelListActivity.this)) {
					MyToast.showToast(HotelListActivity.this, R.string.neterror);
				} else if (Config.BaiduLat <= 0 || Config.BaiduLng <= 0) {
					MyToast.showToast(HotelListActivity.this, "未获取到您当前的位置");
				} else {
					// Choosing distance again while it is already active only shows a toast and
					// sends no new request.
					if (posDist == 1) {
						MyToast.showToast(HotelListActivity.this, "已经按距离排序了");
					} else {
						distanceImageButton
								.setImageResource(R.drawable.hotel_distance_low2high_pressed);
						if (posSort == 0) {
							priceImageButton
									.setImageResource(R.drawable.hotel_price_low2high_normal);
						} else {
							priceImageButton
									.setImageResource(R.drawable.hotel_price_high2low_normal);
						}
						posDist = 1;
						getHotelList(false);
					}
				}
			} else {
				MyToast.showToast(HotelListActivity.this, "距离排序仅支持您所在城市哦~");
			}
			break;
		case R.id.price_imgBtn: // 价格排序
			if (!GetNetworkInfo.getNetwork(HotelListActivity.this)) {
				MyToast.showToast(HotelListActivity.this, R.string.neterror);
			} else {
				// Each tap reverses the price order: posSort 0 becomes 1 (descending) and 1
				// becomes 0. Picking a price order always turns distance sort off.
				if (posSort == 0) { // 从低到高
					priceImageButton
							.setImageResource(R.drawable.hotel_price_high2low_bg);
					posSort = 1;
				} else {
					priceImageButton
							.setImageResource(R.drawable.hotel_price_low2high_bg);
					posSort = 0;
				}
				distanceImageButton
						.setImageResource(R.drawable.hotel_distance_low2high_normal);
				posDist = 0;
				getHotelList(false);
			}
			break;
		case R.id.confirm_btn: // 查询
			// The dialog is closed before the network check, so the tentative choices are lost if
			// there is no connection.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (!GetNetworkInfo.getNetwork(HotelListActivity.this)) {
				MyToast.showToast(HotelListActivity.this, R.string.neterror);
			} else {
				// Only here do the dialog's tentative choices become the committed ones that
				// initParams sends.
				posPrice = hitPrice;
				posLevel = hitLevel;
				posLoca = hitLoca;
				posBrand = hitBrand;

				getHotelList(false);
			}
			break;
		case R.id.reset_btn: // 重置
			// Reset clears the tentative choices only. Row 0 is checked in the tab on screen, and
			// the other tabs show row 0 when opened because their hit values are now 0.
			hitPrice = 0;
			hitLevel = 0;
			hitLoca = 0;
			hitBrand = 0;
			filterListView.setItemChecked(0, true);
			break;
		case R.id.cancel_btn: // 取消
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case R.id.hotel_price_btn: // 价格
			// Each tab case restyles all four tab buttons, loads that tab's list into the shared
			// adapter and checks the row saved in the matching hit field.
			currIndex = 0;
			priceBtn.setBackgroundResource(R.drawable.hotel_filter_focus_bg);
			levelBtn.setBackgroundResource(R.color.home_title_bg);
			locaBtn.setBackgroundResource(R.color.home_title_bg);
			brandBtn.setBackgroundResource(R.color.home_title_bg);
			priceBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					res.getDrawable(R.drawable.hotel_price_02_pressed), null,
					null);
			levelBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					res.getDrawable(R.drawable.hotel_level_normal), null, null);
			locaBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					res.getDrawable(R.drawable.hotel_location_02_normal), null,
					null);
			brandBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					res.getDrawable(R.drawable.hotel_brand_normal), null, null);
			priceBtn.setTextColor(res.getColor(R.color.home_title_bg));
			levelBtn.setTextColor(res.getColor(R.color.white));
			locaBtn.setTextColor(res.getColor(R.color.white));
			brandBtn.setTextColor(res.getColor(R.color.white));
			filterListAdapter.setList(priceList, currIndex);
			filterListAdapter.notifyDataSetChanged();
			filterListView.setItemChecked(hitPrice, true);
			break;
		case R.id.hotel_level_btn: // 等级
			currIndex = 1;
			priceBtn.setBackgroundResource(R.color.home_title_bg);
			levelBtn.setBackgroundResource(R.drawable.hotel_filter_focus_bg);
			locaBtn.setBackgroundResource(R.color.home_title_bg);
			brandBtn.setBackgroundResource(R.color.home_title_bg);
			priceBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					res.getDrawable(R.drawable.hotel_price_02_normal), null,
					null);
			levelBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					res.getDrawable(R.drawable.hotel_level_pressed), null, null);
			locaBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					res.getDrawable(R.drawable.hotel_location_02_normal), null,
					null);
			brandBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					res.getDrawable(R.drawable.hotel_brand_normal), null, null);
			priceBtn.setTextColor(res.getColor(R.color.white));
			levelBtn.setTextColor(res.getColor(R.color.home_title_bg));
			locaBtn.setTextColor(res.getColor(R.color.white));
			brandBtn.setTextColor(res.getColor(R.color.white));
			filterListAdapter.setList(levelList, currIndex);
			filterListAdapter.notifyDataSetChanged();
			filterListView.setItemChecked(hitLevel, true);
			break;
		case R.id.hotel_location_btn: // 区域
			currIndex = 2;
			priceBtn.setBackgroundResource(R.color.home_title_bg);
			levelBtn.setBackgroundResource(R.color.home_title_bg);
			locaBtn.setBackgroundResource(R.drawable.hotel_filter_focus_bg);
			brandBtn.setBackgroundResource(R.color.home_title_bg);
			priceBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					res.getDrawable(R.drawable.hotel_price_02_normal), null,
					null);
			levelBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					res.getDrawable(R.drawable.hotel_level_normal), null, null);
			locaBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					res.getDrawable(R.drawable.hotel_location_02_pressed),
					null, null);
			brandBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					res.getDrawable(R.drawable.hotel_brand_normal), null, null);
			priceBtn.setTextColor(res.getColor(R.color.white));
			levelBtn.setTextColor(res.getColor(R.color.white));
			locaBtn.setTextColor(res.getColor(R.color.home_title_bg));
			brandBtn.setTextColor(res.getColor(R.color.white));
			filterListAdapter.setList(distList, currIndex);
			filterListAdapter.notifyDataSetChanged();
			filterListView.setItemChecked(hitLoca, true);
			break;
		case R.id.hotel_brand_btn: // 品牌
			currIndex = 3;
			priceBtn.setBackgroundResource(R.color.home_title_bg);
			levelBtn.setBackgroundResource(R.color.home_title_bg);
			locaBtn.setBackgroundResource(R.color.home_title_bg);
			brandBtn.setBackgroundResource(R.drawable.hotel_filter_focus_bg);
			priceBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					res.getDrawable(R.drawable.hotel_price_02_normal), null,
					null);
			levelBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					res.getDrawable(R.drawable.hotel_level_normal), null, null);
			locaBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					res.getDrawable(R.drawable.hotel_location_02_normal), null,
					null);
			brandBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					res.getDrawable(R.drawable.hotel_brand_pressed), null, null);
			priceBtn.setTextColor(res.getColor(R.color.white));
			levelBtn.setTextColor(res.getColor(R.color.white));
			locaBtn.setTextColor(res.getColor(R.color.white));
			brandBtn.setTextColor(res.getColor(R.color.home_title_bg));
			filterListAdapter.setList(brandList, currIndex);
			filterListAdapter.notifyDataSetChanged();
			filterListView.setItemChecked(hitBrand, true);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示筛选条件布局
	 */
	private void showFilterDialog() {
		// Each opening builds a new dialog and looks up fresh button and list references from its
		// window, so these fields always point to the latest dialog.
		dialog = new AlertDialog.Builder(this).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Window window = dialog.getWindow();
		// 自定义布局
		window.setWindowAnimations(R.style.window_anim_style);
		// The custom layout is set on the window after show(), and the views below are looked up
		// from that window.
		window.setContentView(R.layout.activity_hotel_list_filter);
		window.setGravity(Gravity.BOTTOM);
		confirmBtn = (Button) window.findViewById(R.id.confirm_btn);
		resetBtn = (Button) window.findViewById(R.id.reset_btn);
		cancelBtn = (Button) window.findViewById(R.id.cancel_btn);
		priceBtn = (Button) window.findViewById(R.id.hotel_price_btn);
		levelBtn = (Button) window.findViewById(R.id.hotel_level_btn);
		locaBtn = (Button) window.findViewById(R.id.hotel_location_btn);
		brandBtn = (Button) window.findViewById(R.id.hotel_brand_btn);
		filterListView = (ListView) window.findViewById(R.id.filter_ListView);

		confirmBtn.setOnClickListener(this);
		resetBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		priceBtn.setOnClickListener(this);
		levelBtn.setOnClickListener(this);
		locaBtn.setOnClickListener(this);
		brandBtn.setOnClickListener(this);
		// The dialog list shares filterListAdapter, so setList decides which of the four option
		// lists it shows.
		filterListView.setAdapter(filterListAdapter);
		filterListView.setOnItemClickListener(MyOnItemClickListener);
		// The dialog always opens on the price tab, with the tentative choices reset to the
		// committed ones.
		currIndex = 0;
		hitPrice = posPrice;
		hitLevel = posLevel;
		hitLoca = posLoca;
		hitBrand = posBrand;
		filterListAdapter.setList(priceList, currIndex);
		filterListAdapter.notifyDataSetChanged();
		filterListView.setItemChecked(hitPrice, true);
	}

	/**
	 * 获取酒店列表
	 */
	private void getHotelList(final boolean isMore) {
		// With no connection nothing happens: isLoading stays false and no dialog or toast is
		// shown.
		netConnection = GetNetworkInfo.getNetwork(HotelListActivity.this);
		if (netConnection) {
			isLoading = true;
			// A fresh query shows a progress dialog, restarts at page 1 and replaces hotelList
			// with a new object. The new object is what lets the handler ignore replies still
			// arriving for an older query.
			if (!isMore) {
				progressDialog = MyProgressDialog.GetDialog(HotelListActivity.this);
				pageIndex = 1;
				hotelList = new ArrayList<HotelDetail>();

			}
			// target is the list in place when the query starts. page collects the parsed items on
			// the worker thread, so the shared list is not touched off the UI thread.
			final ArrayList<HotelDetail> target = hotelList;
			final ArrayList<HotelDetail> page = new ArrayList<HotelDetail>();
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The request is built on the worker thread from whatever the sort, filter,
					// keyword and page fields hold when the thread runs.
					String params = initParams();
					String reuslt = HolidayWebServiceHelper.get(params);
					Log.e("Hotel", "params = " + params);
					// An empty reply string counts as a failure.
					if ("".equals(reuslt)) {
						handler.obtainMessage(GET_HOTEL_FAILURE, target).sendToTarget();
					} else {
						try {
							JSONObject obj = new JSONObject(reuslt);
							int successNo = obj.optInt("SuccessNo");
							int success = obj.optInt("Success");
							// Success 0 is a failure. A non-zero Success with SuccessNo 0 counts
							// as success but adds no items, so pageIndex only advances if the list
							// already had items.
							if (success == 0) {
								handler.obtainMessage(GET_HOTEL_FAILURE, target).sendToTarget();
							} else {
								if (successNo == 0) {
									handler.obtainMessage(GET_HOTEL_SUCCESS, target).sendToTarget();
								} else {
									JSONArray array = new JSONArray(obj
											.optString("Data"));
									JSONObject itemObj;
									if (array.length() == 0) {
										handler.obtainMessage(GET_HOTEL_FAILURE, target).sendToTarget();
									} else {
										// Each row is mapped field by field; the opt getters give
										// "" or 0 for a missing key, which is why the map code
										// tests coordinates against "".
										for (int i = 0, length = array.length(); i < length; i++) {
											HotelDetail hotelInfo = new HotelDetail();
											itemObj = array.optJSONObject(i);
											hotelInfo.setHotelId(itemObj
													.optString("HotelId"));
											hotelInfo.setName(itemObj
													.optString("Name"));
											hotelInfo.setAddress(itemObj
													.optString("Address"));
											hotelInfo.setPhone(itemObj
													.optString("Phone"));
											hotelInfo.setFax(itemObj
													.optString("Fax"));
											hotelInfo.setStarRate(itemObj
													.optInt("StarRate"));
											hotelInfo.setGoogleLat(itemObj
													.optString("GoogleLat"));
											hotelInfo.setGoogleLon(itemObj
													.optString("GoogleLon"));
											hotelInfo.setCityCode(itemObj
													.optString("CityCode"));
											hotelInfo
													.setFacilities(itemObj
															.optString("Facilities"));
											hotelInfo.setReviewCount(itemObj
													.optInt("ReviewCount"));
											hotelInfo.setReviewGood(itemObj
													.optInt("ReviewGood"));
											hotelInfo.setReviewPoor(itemObj
													.optInt("ReviewPoor"));
											hotelInfo.setReviewScore(itemObj
													.optString("ReviewScore"));
											hotelInfo.setMinPrice(itemObj
													.optInt("minPrice"));
											hotelInfo.setMaxPrice(itemObj
													.optInt("maxPrice"));
											hotelInfo.setImgThumb(itemObj
													.optString("ImgThumb"));
											hotelInfo
													.setMonthSaleCount(itemObj
															.optInt("MonthSaleCount"));
											hotelInfo
													.setFavariteCount(itemObj
															.optInt("FavariteCount"));
											hotelInfo.setStatus(itemObj
													.optInt("Status"));
											hotelInfo.setScore(itemObj
													.optString("Score"));
											page.add(hotelInfo);
										}
									}
									// PageInfo is parsed after the items, and its RecordCount
									// limits how far scroll-loading continues.
									itemObj = new JSONObject(obj
											.optString("PageInfo"));
									RecordCount = itemObj
											.optInt("RecordCount");
									Log.e("hotle", "RecordCount = "
											+ RecordCount);
									// addAll is posted to the same handler before the success
									// message is sent, so on the UI thread the new items are
									// appended before the success case reads hotelList.
									handler.post(new Runnable() {
										@Override
										public void run() {
											target.addAll(page);
										}
									});
									handler.obtainMessage(GET_HOTEL_SUCCESS, target).sendToTarget();
								}
							}

						} catch (JSONException e) {
							// A malformed reply is reported as a failure, so the progress dialog
							// is dismissed and isLoading is cleared.
							e.printStackTrace();
							handler.obtainMessage(GET_HOTEL_FAILURE, target).sendToTarget();
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Builds the gethotellist request as JSON text: an outer envelope whose Data holds paging,
	 * ordering and the QueryDict filters. It returns an empty string if building fails.
	 */
	private String initParams() {
		String params = "";
		try {
			JSONObject obj01 = new JSONObject();
			// cityCode wins when it is present and non-empty; otherwise the city is sent by name.
			if (cityCode != null && !"".equals(cityCode)) {
				obj01.put("citycode", cityCode);
			} else {
				obj01.put("cityname", cityName); // 城市名称必填
			}
			obj01.put("keyword", keyword); // 酒店名称、地址
			obj01.put("Comments", "5");
			// Distance sort sends the current Baidu coordinates from Config together with a Dist
			// of "5000".
			if (posDist == 1) { // 按距离排序
				obj01.put("Lat", Config.BaiduLat);
				obj01.put("Lon", Config.BaiduLng);
				obj01.put("Dist", "5000");
			}
			// Each filter sends the id of the entry at its committed index; for example posPrice 2
			// sends the third price entry's Id. A list still empty before the filter data arrives
			// leaves its key out.
			if (distList != null && distList.size() > 0) {
				obj01.put("districtsid", distList.get(posLoca).getDistrictsId());
			}
			if (priceList != null && priceList.size() > 0) {
				obj01.put("PriceAreaId", priceList.get(posPrice).getId());
			}
			if (levelList != null && levelList.size() > 0) {
				obj01.put("starrate", levelList.get(posLevel).getStarId());
			}
			if (brandList != null && brandList.size() > 0) {
				obj01.put("BrandId", brandList.get(posBrand).getId());
			}
			JSONObject obj4 = new JSONObject();
			// Ordering is either the "dict" key for distance, or minPrice with an empty value for
			// ascending and "desc" for descending.
			if (posDist == 1) { // 按距离从近到远
				obj4.put("dict", "");
			} else {
				if (posSort == 0) { // 从低到高
					obj4.put("minPrice", "");
				} else {
					obj4.put("minPrice", "desc");
				}
			}
			// PageIndex and PageSize decide which slice is returned; pageSize stays 50.
			JSONObject obj2 = new JSONObject();
			obj2.put("PageIndex", pageIndex);
			obj2.put("PageSize", pageSize);
			obj2.put("Orderby", obj4);
			obj2.put("QueryDict", obj01);
			obj2.put("Query", "");
			JSONObject obj3 = new JSONObject();
			obj3.put("RCode", "YOUR_RCODE");
			obj3.put("ClientType", "1");
			obj3.put("Module", "hotel");
			obj3.put("Method", "gethotellist");
			obj3.put("Data", obj2);
			params = obj3.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * 获取筛选数据
	 */
	private void getFilterList() {
		// Fresh empty lists are in place before the thread starts, so until data arrives
		// initParams sends no filter ids and the filter button is still not enabled.
		distList = new ArrayList<District>();
		brandList = new ArrayList<BrandInfo>();
		priceList = new ArrayList<PriceInfo>();
		levelList = new ArrayList<LevelInfo>();
		netConnection = GetNetworkInfo.getNetwork(this);
		if (netConnection) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The gethotelquerydict request carries just the city code, or the city name
					// when no code is set, as its Data.
					String paramsDist = "";
					try {
						JSONObject obj3 = new JSONObject();
						obj3.put("RCode", "YOUR_RCODE");
						obj3.put("ClientType", "1");
						obj3.put("Module", "hotel");
						obj3.put("Method", "gethotelquerydict");
						if (cityCode != null && !"".equals(cityCode)) {
							obj3.put("Data", cityCode);
						} else {
							obj3.put("Data", cityName);
						}

						paramsDist = obj3.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String reuslt = HolidayWebServiceHelper.get(paramsDist);
					if ("".equals(reuslt)) {
						handler.sendEmptyMessage(GET_FILTER_FAILURE);
					} else {
						try {
							JSONObject obj = new JSONObject(reuslt);
							int successNo = obj.optInt("SuccessNo");
							// With SuccessNo 0 the failure message is ignored by the handler, so
							// the filter button stays without a listener.
							if (successNo == 0) {
								handler.sendEmptyMessage(GET_FILTER_FAILURE);
							} else {
								JSONObject objData = new JSONObject(obj
										.optString("Data"));
								// The level, price and brand lists are cached in Config after
								// their first non-empty load and reused on later openings.
								// Districts depend on the city and are parsed on every call.
								JSONArray arrayLevel;
								JSONArray arrayBrand;
								JSONArray arrayPrice;
								/*
								 * 星级数据
								 */
								if (Config.hotelLevelList != null
										&& Config.hotelLevelList.size() > 0) {
									levelList = Config.hotelLevelList;
								} else {
									arrayLevel = new JSONArray(objData
											.optString("starlist"));
									if (arrayLevel.length() > 0) {
										JSONObject itemObj;
										for (int i = 0, length = arrayLevel
												.length(); i < length; i++) {
											LevelInfo level = new LevelInfo();
											itemObj = arrayLevel
													.optJSONObject(i);
											level.setStarId(itemObj
													.optInt("StarId"));
											level.setStarName(itemObj
													.optString("StarName"));
											levelList.add(level);
										}
										// The cache holds the same list object as this field, not
										// a copy.
										Config.hotelLevelList = levelList;
									}
								}
								/*
								 * 区域数据
								 */
								JSONArray arrayDist = new JSONArray(objData
										.optString("distlist"));
								if (arrayDist.length() > 0) {
									JSONObject itemObj;
									for (int i = 0, length = arrayDist.length(); i < length; i++) {
										District district = new District();
										itemObj = arrayDist.optJSONObject(i);
										district.setDistrictsId(itemObj
												.optString("DistrictsId"));
										district.setDistrictsName(itemObj
												.optString("DistrictsName"));
										district.setCityCode(itemObj
												.optString("CityCode"));
										distList.add(district);
									}
								}
								/*
								 * 价格数据
								 */
								if (Config.hotelPriceList != null
										&& Config.hotelPriceList.size() > 0) {
									priceList = Config.hotelPriceList;
								} else {
									arrayPrice = new JSONArray(objData
											.optString("pricearealist"));
									if (arrayPrice.length() > 0) {
										JSONObject itemObj;
										for (int i = 0, length = arrayPrice
												.length(); i < length; i++) {
											PriceInfo price = new PriceInfo();
											itemObj = arrayPrice
													.optJSONObject(i);
											price.setId(itemObj.optInt("Id"));
											price.setName(itemObj
													.optString("Name"));
											price.setPriceBeg(itemObj
													.optString("PriceBeg"));
											price.setPriceEnd(itemObj
													.optString("PriceEnd"));
											priceList.add(price);
										}
										Config.hotelPriceList = priceList;
									}
								}

								/*
								 * 品牌数据
								 */
								if (Config.hotelBrandList != null
										&& Config.hotelBrandList.size() > 0) {
									brandList = Config.hotelBrandList;
								} else {
									arrayBrand = new JSONArray(objData
											.optString("brandlist"));
									if (arrayBrand.length() > 0) {
										JSONObject itemObj;
										for (int i = 0, length = arrayBrand
												.length(); i < length; i++) {
											BrandInfo brand = new BrandInfo();
											itemObj = arrayBrand.optJSONObject(i);
											brand.setId(itemObj.optInt("Id"));
											brand.setName(itemObj
													.optString("Name"));
											brand.setNameOther(itemObj
													.optString("NameOther"));
											brandList.add(brand);
										}
										Config.hotelBrandList = brandList;
									}
								}
								// Sent only after all four lists are filled, so the filter dialog
								// never opens on partly parsed data.
								handler.sendEmptyMessage(GET_FILTER_SUCCESS);
							}
						} catch (JSONException e) {
							// A parse error sends no message at all, which leaves the filter
							// button without a listener.
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}

	private void getHandler() {
		// The handler is created on the thread that runs initData, the UI thread, so handleMessage
		// can update views directly.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A reply to an earlier query, whose list has since been replaced, is ignored.
				if ((msg.what == GET_HOTEL_FAILURE || msg.what == GET_HOTEL_SUCCESS)
						&& msg.obj != hotelList) {
					return;
				}
				switch (msg.what) {

				// A failure still shows whatever hotelList holds. After a fresh query that is an
				// empty list, so the no-data text appears; after a failed load-more the earlier
				// pages stay on screen.
				case GET_HOTEL_FAILURE:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					hotelListAdapter.setList(hotelList);
					hotelListView.requestLayout();
					hotelListAdapter.notifyDataSetChanged();
					if (hotelList != null && hotelList.size() > 0) {
						noneHotelTextView.setVisibility(View.GONE);
					} else {
						noneHotelTextView.setVisibility(View.VISIBLE);
					}
					isLoading = false;
					break;
				case GET_HOTEL_SUCCESS:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// The adapter is handed the current list object, which is needed after a fresh
					// query has replaced it.
					hotelListAdapter.setList(hotelList);
					hotelListView.requestLayout();
					hotelListAdapter.notifyDataSetChanged();
					if (hotelList != null && hotelList.size() > 0) {
						// 定位在第一条数据 距离排序的时候定位要做出调整
						if (!isNear) {
							// Centers the map on the first hotel that has both coordinates. Nearby
							// mode skips this and stays centered on the user's position.
							for (int i = 0; i < hotelList.size(); i++) { // 循环数据，直到找到一个有效的地址
								String latStr = hotelList.get(i).getGoogleLat();
								String lngStr = hotelList.get(i).getGoogleLon();
								if (latStr != null && !"".equals(latStr)
										&& lngStr != null && !"".equals(lngStr)) {
									double latDou = Double.valueOf(latStr);
									double lngDou = Double.valueOf(lngStr);
									double[] db9 = StrUtil.GoogleToBaidu(latDou, lngDou);
									LatLng ll = new LatLng(db9[0], db9[1]);
									MapStatusUpdate u = MapStatusUpdateFactory
											.newLatLng(ll);
									mBaiduMap.animateMapStatus(u);
									break;
								}
							}
						}
						// The list jumps back to the top only for a first page, so appended pages
						// do not move the scroll position.
						if (pageIndex == 1) {
							hotelListView.setSelection(0);
						}
						// Moves to the next page for a later load-more; for example, after the
						// first page arrives pageIndex becomes 2.
						pageIndex++;
						noneHotelTextView.setVisibility(View.GONE);
					} else {
						noneHotelTextView.setVisibility(View.VISIBLE);
					}
					// Each call redraws a marker and price label for every hotel currently in
					// hotelList.
					setPoint();
					isLoading = false;
					break;
				case GET_FILTER_FAILURE:
					// A failed filter load leaves the filter button without a listener, so the
					// dialog simply cannot be opened.
					break;
				case GET_FILTER_SUCCESS:
					// The filter button becomes clickable only once its option lists are ready.
					filterImageButton.setOnClickListener(HotelListActivity.this);
					break;
				default:
					break;
				}

			}
		};
	}

	/**
	 * 数据列表点击事件
	 */
	private AdapterView.OnItemClickListener MyOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The two list views share this listener and are told apart by their ids.
			switch (arg0.getId()) {
			case R.id.hotel_ListView: // 列表
				Intent intent = new Intent(HotelListActivity.this,
						HotelInfoActivity.class);
				// The clicked row's HotelDetail is taken from the adapter and its id is forwarded
				// with the stay dates.
				intent.putExtra("hotelId",
						((HotelDetail) arg0.getItemAtPosition(arg2))
								.getHotelId());
				intent.putExtra("enterTime", enterTime);
				intent.putExtra("leaveTime", leaveTime);
				startActivity(intent);
				break;
			case R.id.filter_ListView: // 筛选列表
				// A tap in the dialog only records the row as a tentative choice for the current
				// tab; nothing is sent until confirm.
				if (currIndex == 0) { // 价格
					hitPrice = arg2;
				} else if (currIndex == 1) { // 档次
					hitLevel = arg2;
				} else if (currIndex == 2) { // 区域
					hitLoca = arg2;
				} else if (currIndex == 3) { // 品牌
					hitBrand = arg2;
				}
				break;
			default:
				break;
			}
		}
	};

	/*
	 * Convert a view to bitmap
	 */
	private Bitmap getViewBitmap(View v) {
		// Measures with UNSPECIFIED so the view takes its natural size, lays it out at that size,
		// then returns the drawing cache bitmap that the view itself holds.
		v.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		v.buildDrawingCache();
		Bitmap bitmap = v.getDrawingCache();
		return bitmap;
	}

	/**
	 * 列表滚动事件：滚动加载更多
	 */
	private AbsListView.OnScrollListener MyOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Every scroll state falls into default, so the end-of-list check runs on idle, touch
			// scroll and fling alike.
			switch (scrollState) {
			default:
				// Loads more only when the last row is visible, fewer hotels are loaded than
				// RecordCount and no query is running. With RecordCount 120 and pages of 50, loads
				// stop once 120 rows are in the list.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					if (hotelList.size() < RecordCount && !isLoading) {
						if (GetNetworkInfo
								.getNetwork(HotelListActivity.this)) {
							getHotelList(true);
						}
					}
				}
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	/**
	 * 搜索框输入监听：有内容时可查询并显示删除按钮
	 */
	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// A non-empty box enables searching and shows the delete button; an empty one disables
			// searching and hides the delete button.
			if (s.length() > 0) {
				searchBtn.setEnabled(true);
				searchDelBtn.setVisibility(View.VISIBLE);
			} else {
				searchBtn.setEnabled(false);
				searchDelBtn.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onPause() {
		// MapView 的生命周期与Activity 同步，当activity 挂起时需调用MapView.onPause()
		hotelMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// MapView 的生命周期与Activity 同步，当activity 恢复时需调用MapView.onResume()
		hotelMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// MapView 的生命周期与Activity 同步，当activity 销毁时需调用MapView.onDestroy()
		hotelMapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * 在地图上添加酒店标注和价格文字
	 */
	private void setPoint() {

		// All overlays are cleared first, so markers from an earlier query or page never pile up
		// when the full list is drawn again.
		mBaiduMap.clear();
		// 构建Marker图标
		bd = BitmapDescriptorFactory.fromResource(R.drawable.postion);
		int i = 0;

		for (HotelDetail hotel : hotelList) {

			// Hotels whose coordinate strings are empty get neither a marker nor a label, matching
			// the skip in the marker click handler.
			if (!"".equals(hotel.getGoogleLat())
					&& !"".equals(hotel.getGoogleLon())) {
				double[] db9 = StrUtil.GoogleToBaidu(
						Double.valueOf(hotel.getGoogleLat()),
						Double.valueOf(hotel.getGoogleLon()));
				// 百度经纬度 : 返回一个数组 db9[0] db9[1]
				LatLng ll = new LatLng(db9[0], db9[1]);

				// 构建MarkerOption，用于在地图上添加Marker
				OverlayOptions oo = new MarkerOptions().position(ll).icon(bd)
						.zIndex(9);
				// 在地图上添加Marker，并显示
				mBaiduMap.addOverlay(oo);

				// 文字
				OverlayOptions textOption = new TextOptions()
						.bgColor(0xFF50BCEA).fontSize(20).fontColor(0xFFFFFFFF)
						.zIndex(5).text("￥" + hotel.getMinPrice() + "起")
						.rotate(0).position(ll);

				// The price label sits at the same point as the marker but with zIndex 5 against
				// the marker's 9, so the icon draws above the text; a minPrice of 188 shows as
				// ￥188起.
				mBaiduMap.addOverlay(textOption);
			}
			i++;
		}
	}

	@Override
	public void onMovedToScrapHeap(View view) {

	}

}
