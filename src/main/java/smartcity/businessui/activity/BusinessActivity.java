/*
 * Shows a paged list of hotels for a city and lets the user narrow it by sort order, business
 * type, district and circle through drop-down popups. Start-up takes a position from saved state
 * or the selectCity extra and coordinates from Config or a LocationAddress lookup reported through
 * the handler, then initData asks the GetBusinessList SOAP service for pages of ten rows using the
 * filters held in businessParamsBean. Each filter change writes that bean, clears hotelBeanList,
 * resets pageNo to 1 and sets mStatus to STATUS_RELOADING before calling initData again. Pull to
 * refresh and load more set their own status so that setViewStatus can finish the right gesture.
 * Districts are read from a local database on a worker thread and circles come from a second web
 * service call, and both report back through handler messages that open their popups.
 */
package smartcity.businessui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.global.Config;
import cn.welnovel.util.DensityUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.LogUtil;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.webview.webview.XWebViewActivity;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.bean.BaseResultBean;
import smartcity.bean.PageInfo;
import smartcity.businessui.CallBack.BusinessListCallBack;
import smartcity.businessui.adapter.BusinessAdapter;
import smartcity.businessui.adapter.BusinessRegion2Adapter;
import smartcity.businessui.adapter.BusinessSortAdapter;
import smartcity.businessui.adapter.CirclesBeanListViewAdapter;
import smartcity.businessui.bean.BusinessCity;
import smartcity.businessui.bean.BusinessCity.DataBean;
import smartcity.businessui.bean.BusinessParamsBean;
import smartcity.businessui.bean.CircleListBeen;
import smartcity.businessui.bean.CirclesBean;
import smartcity.businessui.bean.HotelBean;
import smartcity.businessui.bean.SortBean;
import smartcity.tabactivity.MainTabActivity;
import smartcity.tabactivity.SmartBaseFragmentActivity;
import smartcity.util.Common;
import smartcity.util.LocationAddress;
import smartcity.util.saop.NetWorkCheckerImpl;
import smartcity.util.saop.RequestBuilder;
import smartcity.util.saop.SoapUtils;
import smartcity.util.saop.ToolSOAP;
import smartcity.util.saop.ToolSOAP.WebServiceCallBack;
import smartcity.util.sqlite.RegionDbHelper;
import smartcity.view.StatusView;
import smartcity.view.StatusView.OnStatusClickListener;
import smartcity.view.pulltorefresh.PullToRefreshLayout;
import smartcity.view.pulltorefresh.PullToRefreshLayout.OnRefreshListener;

/**
 * 商圈首页
 */
@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
public class BusinessActivity extends SmartBaseFragmentActivity implements
		OnClickListener, OnRefreshListener {
	// Log tag taken from the runtime simple class name.
	private final String TAG = getClass().getSimpleName();

	/**
	 * 城市地域分类集合
	 */
	private List<BusinessCity> businessRegions;

	// Used only when start-up lacks a position or nonzero coordinates; the handler's
	// GET_LOCATION_SUCCESS case expects a BDLocation in the message object.
	private LocationAddress location;

	// Handler message codes, compared only against msg.what; the STATUS_ values below are compared
	// only against mStatus, so the shared numbers 11 and 12 never meet in one switch.
	private static final int GET_LOCATION_SUCCESS = 10;
	private static final int SMOOTH_TO_SELECT_POSITION = 11;
	// Values of mStatus, which tell initData's callbacks and setViewStatus what started the
	// current request.
	private static final int STATUS_REFRESH = 11;
	private static final int STATUS_LOADING_MORE = 12;
	// 重新加载
	private static final int STATUS_RELOADING = 13;
	// 首次进入界面
	private static final int STATUS_FIRST_IN = 14;
	/**
	 * 获取商圈地域分类成功
	 */
	private static final int GET_REGIONS = 8;
	/**
	 * 获取商圈成功
	 */
	private static final int GET_CIRCLES_FINISH = 12;

	// Stored in sortFlag so the shared sortPop knows which button opened it.
	private static final int POPUP_FOR_DEFAULT_SORT = 1;
	private static final int POPUP_FOR_DEFAULT_FILTRATE = 2;

	// Each popup is built on first use and then reused; each dismiss listener clears the selected
	// state of its button.
	private PopupWindow regionPop, sortPop, circlePop;

	private ListView listview;

	// Built once from string array resources on the first click; the same SortBean objects are
	// copied into mListSort whenever the popup opens, so a selection made there persists across
	// openings.
	private List<SortBean> mDefaultSort;
	private List<SortBean> mFiltrateSort;

	// Button labels: selected while their popup is open, with text replaced by the chosen item's
	// name.
	private TextView mTvSortDefault, mTvSortFiltrate, mTvSortRegion,
			mTvSortCircle;

	// Anchors below which the region and circle popups drop down.
	private View mViewCircle, mViewRegion;

	private PullToRefreshLayout pRefreshLayout;

	private StatusView mStatusView;

	// Current position, coordinates and filters; initData copies them into the request's
	// QueryDict.
	private BusinessParamsBean businessParamsBean;

	// Created on the first successful response over hotelBeanList and only notified after that.
	private BusinessAdapter businessAdapter;
	private BusinessRegion2Adapter businessAreasAdapter;

	// 热门推荐酒店集合
	private ArrayList<HotelBean> hotelBeanList;
	// Once loaded, entry 0 is the default entry with id -999 added by handleCirCleData, so a size
	// above 1 means real circles were received.
	private ArrayList<CirclesBean> circleBeanList;
	private BusinessSortAdapter businessSortAdapter;
	/**
	 * 区域列表集合
	 */
	private List<BusinessCity.DataBean> mAreaList;

	// Backing list of the shared sort popup, refilled from mDefaultSort or mFiltrateSort by
	// showDefaultSort.
	private ArrayList<SortBean> mListSort;
	private ProgressDialog progressDialog;
	private boolean netConnection;
	// Starts at STATUS_FIRST_IN so onStart shows the status view's loading animation until the
	// first request ends.
	private int mStatus = STATUS_FIRST_IN;
	// 1-based page that initData requests; onLoadMore raises it, refresh and filter changes reset
	// it to 1, and each response overwrites it with the server's page index.
	private int pageNo = 1;
	// totalPages bounds onLoadMore; a recordCount of zero or less shows the empty status.
	private int totalPages;
	private int recordCount;
	// Holds POPUP_FOR_DEFAULT_SORT or POPUP_FOR_DEFAULT_FILTRATE.
	private int sortFlag;

	// Order matters: businessParamsBean must exist before initPosition fills it, and getHandler
	// must run before LocationAddress is given the handler.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_base);
		setOnKeyBack(true);
		businessParamsBean = new BusinessParamsBean();
		regist();
		initPosition(savedInstanceState);
		getHandler();
		initViews();
		// Config coordinates are used only when a position is known and both values are nonzero;
		// otherwise a fresh fix is requested and the list loads later from the handler.
		if (!TextUtils.isEmpty(businessParamsBean.getPosition())
				&& Config.BaiduLat != 0.0 && Config.BaiduLng != 0.0) {
			businessParamsBean.setLat("" + Config.BaiduLat);
			businessParamsBean.setLng("" + Config.BaiduLng);
			initData();
		} else {
			location = new LocationAddress(this, handler);
			location.getlocation();
			// This dialog is closed in the handler's GET_LOCATION_SUCCESS case.
			MyProgressDialog.showDialog(this, "获取位置中...");
		}
	}

	/**
	 * 注册广播
	 */
	public void regist() {
		// Listens for the action MainTabActivity.fINISH_ACTIVITY so this screen closes when it is
		// broadcast; onDestroy unregisters the receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction(MainTabActivity.fINISH_ACTIVITY);

		registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (MainTabActivity.fINISH_ACTIVITY.equals(intent.getAction())) {
				BusinessActivity.this.finish();
				LogUtil.e(TAG, TAG + "__finish");
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// The loading animation belongs only to the first load; later loads use the pull layout or
		// the status view's reloading state.
		if (mStatus == STATUS_FIRST_IN) {
			mStatusView.startLading();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		stopLoadingAni();
		// Removing queued messages and nulling handler keeps late results away from the destroyed
		// screen; the region thread and handleCirCleData check for null before sending.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		location = null;
		// Cancels a queued request for the GetBusinessList method that initData starts.
		SoapUtils.cancelRequestIfInQueue("GetBusinessList");
		LogUtil.e(TAG, TAG + "__destroy");
	}

	private void stopLoadingAni() {
		if (mStatus == STATUS_FIRST_IN) {
			mStatusView.hideLoading();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back by initPosition under the same key.
		outState.putString("position",
				businessParamsBean.getPosition());
	}

	private void initPosition(Bundle savedInstanceState) {
		// Restored state takes precedence over the selectCity extra; if either yields null or
		// empty, onCreate falls back to the location lookup.
		if (savedInstanceState != null) {
			businessParamsBean.setPosition(savedInstanceState
					.getString("position"));
		} else {
			Intent intent = getIntent();
			businessParamsBean.setPosition(intent
					.getStringExtra("selectCity"));
		}
	}

	/**
	 * 创建反馈信息的Handler对象
	 */
	private void getHandler() {
		// Created on the main thread in onCreate, so every case below runs on the UI thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case GET_LOCATION_SUCCESS:
					BDLocation bLocation = (BDLocation) msg.obj;
					// A null fix triggers another lookup and the progress dialog stays open.
					if (bLocation == null) {
						location.getlocation();
					} else {
						// If closing the dialog throws, the case ends without loading the list.
						try {
							MyProgressDialog.closeDialog();
						} catch (Exception e) {
							break;
						}
						businessParamsBean
								.setLat(bLocation.getLatitude() + "");
						businessParamsBean.setLng(bLocation.getLongitude()
								+ "");
						initData();
					}
					break;
				case SMOOTH_TO_SELECT_POSITION:
					// The message object must be an Integer list position.
					listview.smoothScrollToPosition((Integer) (msg.obj));
					break;
				case GET_REGIONS:
					// An empty businessRegions means the database returned no region for the city.
					dismissLoadingDialog();
					if (businessRegions.size() == 0) {
						Toast.makeText(BusinessActivity.this, "获取数据失败!",
								Toast.LENGTH_LONG).show();
					} else {

						showRegionSel();

					}
					break;
				case GET_CIRCLES_FINISH:
					// Opens the circle popup, or closes it if it is already showing.
					showDefaultCircle(mViewCircle);
					break;
				}
			}

		};

	}

	private Handler handler;

	private void dismissLoadingDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private void showLoadingDialog() {
		// Created once and reused for the region and circle loads.
		if (progressDialog == null) {
			progressDialog = MyProgressDialog.GetDialog(this);
		}
		progressDialog.show();
	}

	/**
	 * 初始化各个控件View对象
	 */
	private void initViews() {
		findViewById(R.id.search_tv).setOnClickListener(this);
		// 默认
		findViewById(R.id.pop_default_sort).setOnClickListener(this);
		// 筛选
		findViewById(R.id.pop_default_filtrate).setOnClickListener(this);
		// 地区
		mViewRegion = findViewById(R.id.pop_region_sort);
		mViewRegion.setOnClickListener(this);
		mViewCircle = findViewById(R.id.pop_default_circle);
		mViewCircle.setOnClickListener(this);

		mTvSortDefault = (TextView) findViewById(R.id.default_sort);
		mTvSortCircle = (TextView) findViewById(R.id.default_circle);
		mTvSortFiltrate = (TextView) findViewById(R.id.default_filtrate);
		mTvSortRegion = (TextView) findViewById(R.id.region_sort);
		// 上拉加载刷新
		pRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pRefreshLayout.setOnRefreshListener(this);
		mStatusView = (StatusView) findViewById(R.id.status_view);
		// Retry from the status view: STATUS_RELOADING makes onBefore show the reloading state.
		mStatusView.setOnStatusClickListener(new OnStatusClickListener() {

			@Override
			public void refreshClick() {
				mStatus = STATUS_RELOADING;
				initData();
			}
		});

		hotelBeanList = new ArrayList<HotelBean>();
		circleBeanList = new ArrayList<CirclesBean>();

		// 初始化view
		listview = (ListView) findViewById(R.id.listview_find);

		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is used directly as an index into hotelBeanList, so the list
				// view must show that list without header rows.
				HotelBean hotelBean = hotelBeanList.get(position);
				goToXWebViewActivity(hotelBean);
			}
		});

	}

	protected void goToXWebViewActivity(HotelBean bean) {
		Intent intent = new Intent(BusinessActivity.this, XWebViewActivity.class);
		intent.putExtra("url", bean.getDetailUrl());
		String thirdDataId = bean.getThirdDataId();
		// isThirdData is true only when the hotel carries a non-empty third-party data id.
		if (TextUtils.isEmpty(thirdDataId)) {
			intent.putExtra("isThirdData", false);
		} else {
			intent.putExtra("isThirdData", true);
		}
		startActivity(intent);
	}

	// Filters go inside QueryDict while paging sits at the top level with a fixed page size of 10;
	// RecordCount, TotalPages and Orderby are sent as 0 and JSON null.
	private void initData() {
		Map<String, Object> params = new HashMap<String, Object>();
		JSONObject param2;
		try {
			param2 = new JSONObject();
			param2.put("Position", businessParamsBean.getPosition());
			param2.put("BusinessType", businessParamsBean.getBusinessType());
			param2.put("Lng", businessParamsBean.getLng());
			param2.put("Lat", businessParamsBean.getLat());
			param2.put("SortType",
					businessParamsBean.getSortType());
			param2.put("Key", businessParamsBean.getKeywords());
			param2.put("CircleId",
					businessParamsBean.getCircleId());
			param2.put("DistrictName",
					businessParamsBean.getDistrictName());
			params.put("PageIndex", pageNo);
			params.put("PageSize", 10);
			params.put("RecordCount", 0);
			params.put("Orderby", JSONObject.NULL);
			params.put("TotalPages", 0);
			params.put("QueryDict", param2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SoapUtils
				.getSmartTourBuilder("GetBusinessList")
				.needPageInfo(true)
				.netWorkChecker(
						new NetWorkCheckerImpl(false,
								mContext))
				.clientType("0").params(params).build()
				.execute(new BusinessListCallBack() {

					@Override
					public void onBefore(RequestBuilder request) {
						// Only retries and filter changes show the reloading view; refresh and
						// load more show the pull layout's own indicator.
						if (mStatus == STATUS_RELOADING) {
							mStatusView.reLoading();
						}
					}

					@Override
					public void networkInvalid(int flag) {
						setViewStatus(false);
						mStatusView.setStatus(StatusView.STATUS_NETWORK_ERROR);
					}

					@Override
					public void onException(Exception e) {
						LogUtil.e(BusinessActivity.class.getSimpleName(),
								e.getMessage());
						String message = e.getMessage();
						Toast.makeText(BusinessActivity.this, message, Toast.LENGTH_LONG).show();
						setViewStatus(false);
					}

					@Override
					public void onResponse(BaseResultBean baseResultBean,
							List<HotelBean> hotelBeen, PageInfo pageInfo) {
						// A missing pageInfo zeroes all three counters, so the empty status shows
						// and the next load more fails its check, because pageNo 1 exceeds
						// totalPages 0.
						if (pageInfo != null) {
							pageNo = pageInfo.getPageIndex();
							totalPages = pageInfo.getTotalPages();
							recordCount = pageInfo.getRecordCount();
						} else {
							pageNo = 0;
							totalPages = 0;
							recordCount = 0;

						}
						if (baseResultBean.getHasData() == 1
								&& baseResultBean.getSuccess() == 1) {
							// For refresh, old rows stay visible until new ones arrive; the other
							// reload paths clear the list before calling initData.
							if ((mStatus == STATUS_REFRESH)) {
								hotelBeanList.clear();
								if (businessAdapter != null) {
									businessAdapter.notifyDataSetChanged();
								}
							}
							hotelBeanList.addAll(hotelBeen);
							// The loop covers every row, earlier pages included, so all rows
							// follow the current network: with autoShowPicInWifi set and no Wi-Fi,
							// each image waits for a tap.
							if ((Config.autoShowPicInWifi == true)
									&& (!GetNetworkInfo
											.isWifi(BusinessActivity.this))) {
								for (int i = 0; i < hotelBeanList.size(); i++) {
									hotelBeanList.get(i).setClickToLoadImage(
											true);
								}
							} else {
								for (int i = 0; i < hotelBeanList.size(); i++) {
									hotelBeanList.get(i).setClickToLoadImage(
											false);
								}
							}
							if (businessAdapter == null) {
								businessAdapter = new BusinessAdapter(
										BusinessActivity.this, hotelBeanList);
								listview.setAdapter(businessAdapter);
							} else {
								businessAdapter.notifyDataSetChanged();
							}

						}
						// Checked even when the response reports failure, using the counters set
						// above.
						if (recordCount <= 0) {
							mStatusView.setStatus(StatusView.STATUS_DATA_EMPTY);
						}
					}

					@Override
					public void onFinish() {
						// Reports success to the pull layout and hides the status view.
						setViewStatus(true);
						mStatusView.setStatus(StatusView.STATUS_HIDE);
					}

				});

	}

	/**
	 * 设置view状态
	 */
	private void setViewStatus(boolean isSuccess) {
		// For STATUS_RELOADING only the status view is hidden, since no pull gesture is pending.
		mStatusView.setStatus(StatusView.STATUS_HIDE);
		if (mStatus == STATUS_FIRST_IN) {
			stopLoadingAni();
		} else if (mStatus == STATUS_LOADING_MORE) {
			// Undoes onLoadMore's increment on failure: a failed load of page 3 sets pageNo back
			// to 2, so the next pull asks for page 3 again.
			if (!isSuccess) {
				pageNo -= 1;
			}
			// 0 and 1 are the success and failure results passed to PullToRefreshLayout.
			pRefreshLayout.loadmoreFinish(isSuccess ? 0 : 1);
		} else if (mStatus == STATUS_REFRESH) {
			pRefreshLayout.refreshFinish(isSuccess ? 0 : 1);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Passes the position under selectCity, the same extra this screen reads at start-up.
		case R.id.search_tv:
			intent = new Intent(this, SearchActivity.class);
			intent.putExtra("selectCity",
					businessParamsBean.getPosition());
			startActivity(intent);

			break;
		case R.id.pop_region_sort:// 地域
			// Every popup button checks the network first; newWorkDisable shows the hint when it
			// is off.
			if (!newWorkDisable()) {
				getRegions();
			}
			break;
		case R.id.pop_default_filtrate:
			if (!newWorkDisable()) {
				if (mFiltrateSort == null) {
					mFiltrateSort = new ArrayList<SortBean>();
					mFiltrateSort
							.addAll(getSortItems(R.array.default_filtrate));
				}
				mTvSortFiltrate.setSelected(true);
				showDefaultSort(v, mFiltrateSort, POPUP_FOR_DEFAULT_FILTRATE);
			}
			break;
		case R.id.pop_default_sort:
			if (!newWorkDisable()) {
				if (mDefaultSort == null) {
					mDefaultSort = new ArrayList<SortBean>();
					mDefaultSort.addAll(getSortItems(R.array.default_sort));
				}
				mTvSortDefault.setSelected(true);
				showDefaultSort(v, mDefaultSort, POPUP_FOR_DEFAULT_SORT);
			}
			break;
		case R.id.pop_default_circle:
			if (!newWorkDisable()) {
				getCircles();
			}
			break;
		default:
			break;
		}
	}

	// The array must hold at least one item, or get(0) throws; the first item starts as the
	// selected default.
	private List<SortBean> getSortItems(int stringRes) {
		String[] stringArray = getResources().getStringArray(stringRes);
		ArrayList<SortBean> sortBeen = new ArrayList<SortBean>();
		for (String s : stringArray) {
			SortBean sortBean = new SortBean();
			sortBean.setItemName(s);
			sortBeen.add(sortBean);
		}
		sortBeen.get(0).setSelect(true);
		return sortBeen;
	}

	// The popup is built once around mAreaList, so it needs getRegions to have filled that list;
	// later calls toggle it.
	private void showRegionSel() {

		mTvSortRegion.setSelected(true);

		if (regionPop == null) {

			View inflate = LayoutInflater.from(this).inflate(
					R.layout.business_region_sel, null, false);
			ListView mLvSel2 = (ListView) inflate
					.findViewById(R.id.lv_region_sel2);
			businessAreasAdapter = new BusinessRegion2Adapter(mAreaList, this);
			mLvSel2.setAdapter(businessAreasAdapter);
			// Caps the list at seven 40dp rows: with 12 districts it is 280dp high and scrolls.
			if ((mAreaList != null) && (mAreaList.size() > 7)) {
				int itemHeight = DensityUtil.dip2px(this, 40);
				ViewGroup.LayoutParams layoutParams = mLvSel2
						.getLayoutParams();
				layoutParams.height = itemHeight * 7;
				mLvSel2.setLayoutParams(layoutParams);
			}
			mLvSel2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					DataBean dataBean = mAreaList.get(position);
					// Tapping the entry that is already selected only closes the popup.
					if (!dataBean.isSelect()) {
						for (DataBean bean : mAreaList) {
							bean.setSelect(false);
						}
						mAreaList.get(position).setSelect(true);
						businessAreasAdapter.notifyDataSetChanged();
						regionPop.dismiss();
						// Entry 0 is the all-areas entry that getRegions prepends, so choosing it
						// clears the district filter.
						if (position == 0) {
							businessParamsBean.setDistrictName("");
							mTvSortRegion.setText(R.string.pop_region_sort);
						} else {
							String districtName = dataBean.get__districtname();
							businessParamsBean.setDistrictName(districtName);
							mTvSortRegion.setText(districtName);
						}
						mStatus = STATUS_RELOADING;
						hotelBeanList.clear();
						if (businessAdapter != null) {
							businessAdapter.notifyDataSetChanged();
						}
						pageNo = 1;
						initData();
					} else {
						regionPop.dismiss();
					}
				}
			});
			regionPop = new PopupWindow(inflate,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			regionPop.setBackgroundDrawable(getResources().getDrawable(
					R.color.transparent_half_1));
			regionPop.setFocusable(true);
			regionPop.setOutsideTouchable(true);
			regionPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					mTvSortRegion.setSelected(false);
				}
			});
			// A touch on the dimmed root outside the list closes the popup and consumes the event.
			inflate.setOnTouchListener(new OnTouchListener() {// 设置pop点击消失
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							regionPop.dismiss();
							return true;
						}
					});
		}
		if (regionPop.isShowing()) {
			regionPop.dismiss();
		} else {
			regionPop.showAsDropDown(mViewRegion, 0, 1);
		}
	}

	/**
	 * 获取商圈地域分类
	 */
	private void getRegions() {
		// Cached regions go straight to the message path; otherwise the database read runs off the
		// UI thread and the result comes back as GET_REGIONS.
		if ((businessRegions != null) && (businessRegions.size() > 0)) {
			handler.sendEmptyMessage(GET_REGIONS);
		} else {
			showLoadingDialog();
			if (businessRegions == null)
				businessRegions = new ArrayList<BusinessCity>();
			if (mAreaList == null)
				mAreaList = new ArrayList<BusinessCity.DataBean>();
			new Thread() {
				public void run() {
					// Uses Config.SELECT_CITY, or Config.CITY_NAME when it is empty.
					BusinessCity region = RegionDbHelper
							.getRegion(TextUtils
									.isEmpty(Config.SELECT_CITY) ? Config.CITY_NAME
									: Config.SELECT_CITY);
					// A null region leaves both lists empty, so GET_REGIONS shows the failure
					// toast and the next click reads the database again.
					if (region != null) {
						businessRegions.add(region);

						BusinessCity businessCity = businessRegions.get(0);
						List<DataBean> data = businessCity.getData();
						if ((data != null) && (data.size() > 0))
							mAreaList.addAll(data);
						// The all-areas entry is prepended already selected, so it is shown as the
						// default choice.
						DataBean dataBean = new DataBean();
						dataBean.set__districtname("全部区域");
						dataBean.setSelect(true);
						mAreaList.add(0, dataBean);
					}
					// Copies the field first, so onDestroy nulling it between the check and the
					// send cannot cause a NullPointerException.
					Handler h = handler;
					if (h != null) {
						h.sendEmptyMessage(GET_REGIONS);
					}
				};
			}.start();
		}
	}

	/**
	 * 显示排序弹出框
	 * 
	 * @param v
	 * @param mData
	 */
	private void showDefaultSort(View v, List<SortBean> mData, int type) {
		// sortFlag must be set before the popup shows, because its item click and dismiss
		// listeners read it.
		sortFlag = type;
		if (sortPop == null) {
			initPop();
		} else {
			// On the first call initPop creates an empty mListSort; later calls clear it before
			// refilling.
			mListSort.clear();
		}
		mListSort.addAll(mData);
		businessSortAdapter.notifyDataSetChanged();
		sortPop.showAsDropDown(v, 0, 1);
	}

	private void initPop() {
		View inflate = LayoutInflater.from(this).inflate(
				R.layout.business_sort_layout, null, false);
		ListView mLvSort = (ListView) inflate
				.findViewById(R.id.lv_business_sort);
		mListSort = new ArrayList<SortBean>();
		businessSortAdapter = new BusinessSortAdapter(mListSort, this);
		mLvSort.setAdapter(businessSortAdapter);
		mLvSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				handleSortType(position, mListSort);
				sortPop.dismiss();
			}
		});
		sortPop = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		sortPop.setBackgroundDrawable(getResources().getDrawable(
				R.color.transparent_half_1));
		sortPop.setFocusable(true);
		sortPop.setOutsideTouchable(true);
		inflate.setOnTouchListener(new OnTouchListener() {// 设置pop点击消失
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						sortPop.dismiss();
						return true;
					}
				});
		sortPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (sortFlag == POPUP_FOR_DEFAULT_SORT) {
					mTvSortDefault.setSelected(false);
				} else if (sortFlag == POPUP_FOR_DEFAULT_FILTRATE) {
					mTvSortFiltrate.setSelected(false);
				}
			}
		});
	}

	// The selection mark moves even when the value is unchanged; the list reloads only when the
	// derived value differs from the one in businessParamsBean.
	private void handleSortType(int position, ArrayList<SortBean> mListSort) {
		for (SortBean bean : mListSort) {
			bean.setSelect(false);
		}
		mListSort.get(position).setSelect(true);
		if (sortFlag == POPUP_FOR_DEFAULT_SORT) {
			// Position 0 maps to an empty sort type, others to their index, so the third item
			// gives "2".
			String sortType = position == 0 ? "" : String.valueOf(position);
			if (!sortType.equals(businessParamsBean.getSortType())) {
				businessParamsBean.setSortType(sortType);
				mStatus = STATUS_RELOADING;
				hotelBeanList.clear();
				if (businessAdapter != null) {
					businessAdapter.notifyDataSetChanged();
				}
				pageNo = 1;
				initData();
				mTvSortDefault.setText(mListSort.get(position).getItemName());
			}
		} else if (sortFlag == POPUP_FOR_DEFAULT_FILTRATE) {
			// Filter mapping: position 0 gives "", 1 gives "3", 2 gives "2", 3 gives "1", and 4 or
			// more give their own index.
			String newBusinessType = position == 0 ? "" : String
					.valueOf(position);
			if (position == 1) {
				newBusinessType = "3";
			} else if (position == 3) {
				newBusinessType = "1";
			}
			if (!newBusinessType.equals(businessParamsBean.getBusinessType())) {
				businessParamsBean.setBusinessType(newBusinessType);
				mTvSortFiltrate
						.setText(mListSort.get(position).getItemName());
				mStatus = STATUS_RELOADING;
				hotelBeanList.clear();
				pageNo = 1;
				if (businessAdapter != null) {
					businessAdapter.notifyDataSetChanged();
				}
				initData();
			}
		}
	}

	private void showDefaultCircle(View v) {
		// If the popup was already showing, the dismiss below makes its listener clear this
		// selected state again.
		this.mTvSortCircle.setSelected(true);
		if (null == circlePop) {
			initCirclePop();
		}
		if (!circlePop.isShowing()) {
			circlePop.showAsDropDown(v, 0, 1);
			circlePop.update();
		} else {
			circlePop.dismiss();
		}
	}

	private void initCirclePop() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.circle_select_layout, null);
		ListView circleList = (ListView) view.findViewById(R.id.circle_all_list);
		CirclesBeanListViewAdapter circleAdapter = new CirclesBeanListViewAdapter(
				this, circleBeanList);
		circleList.setAdapter(circleAdapter);
		circleList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A negative id, as in the -999 default entry, maps to an empty circle id, which
				// clears the circle filter.
				int cir_Id = circleBeanList.get(position).getCircleId();
				String Name = circleBeanList.get(position).getName();
				String newCirId;
				if (cir_Id < 0) {
					newCirId = "";
				} else {
					newCirId = String.valueOf(cir_Id);
				}
				if (!(newCirId).equals(businessParamsBean.getCircleId())) {
					businessParamsBean.setCircleId(newCirId);
					mTvSortCircle.setText(Name);
					mStatus = STATUS_RELOADING;
					hotelBeanList.clear();
					if (businessAdapter != null) {
						businessAdapter.notifyDataSetChanged();
					}
					pageNo = 1;
					initData();
				}
				// The selection mark moves whether or not the filter changed.
				for (CirclesBean bean : circleBeanList) {
					bean.setSelect(false);
				}
				circleBeanList.get(position).setSelect(true);
				circlePop.dismiss();
			}
		});
		circlePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		circlePop.setBackgroundDrawable(getResources().getDrawable(
				R.color.transparent_half_1));
		circlePop.setFocusable(true);
		circlePop.setOutsideTouchable(true);
		circlePop.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				mTvSortCircle.setSelected(false);
			}
		});
		// Unlike the region and sort popups, this listener returns false, so the touch is not
		// consumed after dismissing.
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				circlePop.dismiss();
				return false;
			}
		});
	}

	/**
	 * 获取所有商圈
	 */
	private void getCircles() {
		// A list holding only the default entry counts as not loaded, so a failed or empty load is
		// retried on the next click.
		if (circleBeanList.size() > 1) {
			handler.sendEmptyMessage(GET_CIRCLES_FINISH);
		} else {
			showLoadingDialog();
			netConnection = GetNetworkInfo.getNetwork(this);
			if (!netConnection) {
				// Offline, only the default entry is added and the popup still opens.
				handleCirCleData(null);
			} else {
				final String params;
				try {
					params = circleParams();
				} catch (JSONException e1) {
					handleCirCleData(null);
					return;
				}
				// The result is parsed twice: first as BaseResultBean to check success and
				// hasData, then as CircleListBeen for the list.
				ToolSOAP.callService(Common.URL, Common.NAMESPACE,
						Common.METHOD_NAME, params,
						new WebServiceCallBack() {

							@Override
							public void onSucced(String result) {
								List<CirclesBean> data = null;
								try {
									BaseResultBean baseResultBean = JSON
											.parseObject(result,
													BaseResultBean.class);
									if (baseResultBean.getHasData() == 1
											&& baseResultBean.getSuccess() == 1) {
										CircleListBeen circleListBeen = JSON
												.parseObject(
														result,
														CircleListBeen.class);
										data = circleListBeen.getData();
										handleCirCleData(data);
									} else {
										handleCirCleData(null);
									}
								} catch (Exception e) {

									handleCirCleData(null);

								}

							}

							@Override
							public void onFailure(String result) {
								handleCirCleData(null);
							}
						});
			}
		}
	}

	// Rebuilds the list on every load, so the selection resets to the default entry, which is
	// marked selected.
	private void handleCirCleData(List<CirclesBean> data) {
		circleBeanList.clear();
		CirclesBean bean_d = new CirclesBean();
		bean_d.setCircleId(-999);
		bean_d.setName(getResources().getString(R.string.pop_default_circle));
		bean_d.setSelect(true);
		circleBeanList.add(bean_d);
		if (data != null && data.size() > 0) {
			circleBeanList.addAll(data);
		}
		// handler is null after onDestroy, so a late callback only dismisses the dialog.
		if (handler != null) {
			handler.sendEmptyMessage(GET_CIRCLES_FINISH);
		}
		dismissLoadingDialog();
	}

	/**
	 * 封装XML
	 * 
	 * @return
	 * @throws JSONException
	 */
	private String circleParams() throws JSONException {

		// Only the position is sent; HolidayWebServiceHelper.setParams builds the request for
		// GetCircleList, and the cast expects it to return a String.
		Map<String, Object> param2 = new HashMap<String, Object>();
		param2.put("Position", businessParamsBean.getPosition());
		Object setParams = HolidayWebServiceHelper.setParams(param2, null,
				"GetCircleList");
		return (String) setParams;
	}

	// Returns true and shows the network hint when no connection is found, checked through the
	// application context.
	private boolean newWorkDisable() {
		boolean disable = false;
		if (!GetNetworkInfo.getNetwork(BMapApiDemoApp.getContext())) {
			disable = true;
			Toast.makeText(this, R.string.network_disable_hint,
					Toast.LENGTH_LONG).show();
		}
		return disable;
	}

	// STATUS_REFRESH makes onResponse clear the old rows before adding the first page.
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		mStatus = STATUS_REFRESH;
		pageNo = 1;
		initData();

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		pageNo += 1;
		mStatus = STATUS_LOADING_MORE;
		// With totalPages 3, a pull on page 3 raises pageNo to 4, which fails this check, so a
		// toast shows and the gesture ends as a failure without a request.
		if (pageNo <= totalPages) {
			initData();
		} else {
			Toast.makeText(BusinessActivity.this, "没有更多数据了！", Toast.LENGTH_SHORT).show();
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
		}

	}

}
