/*
 * Shows a paged list of holiday travel lines fetched from a web service, with four bottom dialogs
 * that narrow the query: departure city, destination (area, then city), sort order, and a four-tab
 * filter (type, price, days, month). initData starts the first line request and, alongside it,
 * reuses the destination, filter and departure lists cached in Config or loads them on background
 * threads. Each loader reports back through the one handler, whose success cases give the matching
 * header button its click listener. Every confirmed selection resets pageIndex to 1, replaces
 * vacationList with a new list object and calls getVocationData, which builds its query in
 * initParams from the current selection fields. Scrolling to the last row fetches the next page
 * until RecordCount rows are held.
 */
package cn.welnovel.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.adapter.VacationDestListAdapter;
import cn.welnovel.adapter.VacationFilterListAdapter;
import cn.welnovel.adapter.VacationListAdapter;
import cn.welnovel.domain.Area;
import cn.welnovel.domain.Destination;
import cn.welnovel.domain.VacationFilter;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.ParseGetRequest;
import cn.welnovel.view.MyAlertDialog;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;
import com.tencent.weibo.beans.HotHolidayLinesBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VacationListActivity extends Activity implements View.OnClickListener {

	/**
	 * Message codes for the handler. Each background load sends its failure code or its success
	 * code; the line success code is only dispatched from a posted runnable.
	 */
	private final int GET_HOLIDAYLINE_FAILURE = 0x05;
	private final int GET_HOLIDAYLINE_SUCCESS = 0x06;
	private final int GET_DEST_FAILURE = 0x07;
	private final int GET_DEST_SUCCESS = 0x08;
	private final int GET_FILTER_FAILURE = 0x09;
	private final int GET_FILTER_SUCCESS = 0x0a;
	private final int GET_DEPART_FAILURE = 0x0b;
	private final int GET_DEPART_SUCCESS = 0x0c;

	/**
	 * Rows bound to the main list. Each new query swaps in a new list object, and getVocationData
	 * compares identities to decide whether a finished request still applies.
	 */
	private ArrayList<HotHolidayLinesBean> vacationList;
	/**
	 * The five fixed sort labels added at the end of initData. Their positions must match the
	 * branches of the sort_ListView case, which turn a position into sortTitle and sortValue.
	 */
	private ArrayList<VacationFilter> sortList;
	/**
	 * Departure entries whose names end in "出发". Entry 0 is kept as the user's city, and posDepart
	 * indexes into this list for the query and the detail screen.
	 */
	private ArrayList<VacationFilter> departList;
	/**
	 * Cities of the area currently highlighted in the destination dialog, replaced each time an
	 * area row is tapped.
	 */
	private ArrayList<Destination> destList;
	/**
	 * Areas with their city lists, either parsed by getDestData or taken from
	 * Config.vacationAreaList.
	 */
	private ArrayList<Area> areaList;
	/**
	 * Options for the four filter tabs. initParams sends the id of the entry at posType, posPrice,
	 * posDays or posTime, and skips a list that is null or empty.
	 */
	private ArrayList<VacationFilter> typeList;
	private ArrayList<VacationFilter> priceList;
	private ArrayList<VacationFilter> daysList;
	private ArrayList<VacationFilter> timeList;

	private VacationListAdapter vacationListAdapter;
	private VacationFilterListAdapter sortListAdapter;
	private VacationFilterListAdapter departListAdapter;
	private VacationDestListAdapter destListAdapter;
	private VacationDestListAdapter areaListAdapter;
	/**
	 * Shared by all four filter tabs; each tab case calls setList with its own list before
	 * re-checking that tab's pending row.
	 */
	private VacationFilterListAdapter filterListAdapter;

	private ListView vacationListView;
	private LinearLayout departLayout;
	private LinearLayout destLayout;
	private LinearLayout sortLayout;
	private LinearLayout filterLayout;
	private Dialog dialog;
	private ProgressDialog progressDialog;
	private Button backBtn;
	private Button searchBtn;
	private Button departBtn;
	private Button destBtn;
	private Button sortBtn;
	private Button filterBtn;
	private ImageView departImageView;
	private ImageView destImageView;
	private ImageView sortImageView;
	private ImageView filterImageView;
	private TextView noneVacationTextView;

	/**
	 * Each of these is built anew every time its show method runs, so they are null until the
	 * first tap.
	 */
	private AlertDialog dialogFilter;
	private AlertDialog dialogSort;
	private AlertDialog dialogDepart;
	private AlertDialog dialogDest;
	/**
	 * Views inside the filter dialog, looked up again each time showFilterDialog runs. The tab and
	 * reset cases of onClick use them and can only be reached while that dialog exists.
	 */
	private Button confirmBtn;
	private Button resetBtn;
	private Button cancelBtn;
	private Button typeBtn;
	private Button intervalBtn;
	private Button daysBtn;
	private Button timeBtn;
	private ListView filterListView;
	private ListView superListView;
	private ListView subListView;
	private ListView departListView;
	private ListView sortListView;
	private Resources res;
	/**
	 * Public and static, so it outlives this instance. It holds at most one entry, confirmed area
	 * index to confirmed city index, because the city tap clears it before each put.
	 */
	public static HashMap<Integer, Integer> ssMap;
	/**
	 * Area highlighted in the open destination dialog but not yet confirmed. posSuper and posSub
	 * hold the area and city of the last confirmed city tap; initData zeroes all three because
	 * static values remain from an earlier instance.
	 */
	public static int hitSuper = 0;
	public static int posSuper;
	public static int posSub = 0;

	/**
	 * Empty means no arrivalCity key is sent, so the first query has no destination limit.
	 */
	private String destCity = "";
	/**
	 * City name with the "市" character removed; it is also the fallback start city when departList
	 * is empty.
	 */
	private String startCity;
	/**
	 * Total rows reported in the last accepted page's PageInfo. Scroll loading stops once
	 * vacationList holds this many.
	 */
	private int RecordCount;
	/**
	 * Last SuccessNo from a line response. A 0 makes the success handler switch to the nationwide
	 * departure entry.
	 */
	private int SuccessNo = 1;

	/**
	 * Index of the filter tab on show: 0 type, 1 price, 2 days, 3 time.
	 */
	private int currIndex = 0;
	/**
	 * Applied filter positions read by initParams. They change only when the filter dialog is
	 * confirmed, or are reset to 0 when departure, destination or sort changes.
	 */
	private int posPrice;
	private int posTime;
	private int posType;
	private int posDays;
	/**
	 * Pending filter positions while the dialog is open. showFilterDialog copies them from the
	 * applied positions, and only the confirm button copies them back.
	 */
	private int hitType = 0;
	private int hitInterval = 0;
	private int hitDays = 0;
	private int hitTime = 0;
	/**
	 * Set before a line request starts and cleared by the handler, so the scroll listener cannot
	 * start a second page request while one is running.
	 */
	private boolean isLoading = false;
	/**
	 * One-based page to request next. It is reset to 1 for each new query and advanced only after
	 * a successful page.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Field name placed in the Orderby object, either "minPrice" or "MonthSaleCount"; unused while
	 * posSort is 0.
	 */
	private String sortTitle;
	private int posSort = 0;
	/**
	 * "desc" for the high-to-low options and empty for the low-to-high ones.
	 */
	private String sortValue = "";
	private int posDepart = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vacation_list);

		init();
		initData();
	}

	/**
	 * Looks up the header views. The four filter labels get a text size of 11 on devices whose
	 * Config.deviceWidth is 480 or less.
	 */
	public void init() {
		res = getResources();
		backBtn = (Button) findViewById(R.id.vacation_list_back);
		searchBtn = (Button) findViewById(R.id.vacation_search_btn);
		vacationListView = (ListView) findViewById(R.id.vacation_ListView);
		noneVacationTextView = (TextView) findViewById(R.id.none_vacation_TextView);

		departLayout = (LinearLayout) findViewById(R.id.vacation_depart_layout);
		destLayout = (LinearLayout) findViewById(R.id.vacation_destination_layout);
		sortLayout = (LinearLayout) findViewById(R.id.vacation_sort_layout);
		filterLayout = (LinearLayout) findViewById(R.id.vacation_filter_layout);

		departBtn = (Button) findViewById(R.id.vacation_depart_btn);
		destBtn = (Button) findViewById(R.id.vacation_destination_btn);
		sortBtn = (Button) findViewById(R.id.vacation_sort_btn);
		filterBtn = (Button) findViewById(R.id.vacation_filter_btn);

		departImageView = (ImageView) findViewById(R.id.vacation_depart_img);
		destImageView = (ImageView) findViewById(R.id.vacation_destination_img);
		sortImageView = (ImageView) findViewById(R.id.vacation_sort_img);
		filterImageView = (ImageView) findViewById(R.id.vacation_filter_img);

		if (Config.deviceWidth <= 480) {
			departBtn.setTextSize(11);
			destBtn.setTextSize(11);
			sortBtn.setTextSize(11);
			filterBtn.setTextSize(11);
		}
	}

	@SuppressLint("UseSparseArrays")
	@SuppressWarnings("rawtypes")
	public void initData() {
		filterListAdapter = new VacationFilterListAdapter(this);
		sortListAdapter = new VacationFilterListAdapter(this);
		areaListAdapter = new VacationDestListAdapter(this, false);
		destListAdapter = new VacationDestListAdapter(this, true);
		departListAdapter = new VacationFilterListAdapter(this);

		backBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		sortLayout.setOnClickListener(this);
		sortBtn.setOnClickListener(this);
		sortImageView.setOnClickListener(this);

		vacationListAdapter = new VacationListAdapter(this);
		vacationListView.setAdapter(vacationListAdapter);// 设置适配器
		vacationListView.setOnItemClickListener(MyOnItemClickListener);
		vacationListView.setOnScrollListener(MyOnScrollListener);

		sortList = new ArrayList<VacationFilter>();
		departList = new ArrayList<VacationFilter>();
		vacationList = new ArrayList<HotHolidayLinesBean>();
		ssMap = new HashMap<Integer, Integer>();

		// A city name ending in "市" loses that character, and the departure label shows the rest
		// followed by "出发".
		if (null != Config.CITY_NAME && !"".equals(Config.CITY_NAME)) {
			startCity = Config.CITY_NAME.replaceAll("市", "");
			departBtn.setText(startCity + "出发");
		}

		// Without network only a toast is shown: no line request is made and the destination,
		// filter and departure controls never get listeners.
		if (!GetNetworkInfo.getNetwork(this)) {
			MyToast.showToast(this, R.string.neterror);
		} else {
			progressDialog = MyProgressDialog.GetDialog(this);
			pageIndex = 1;
			getVocationData();
			// Cached filter lists are reused only when all four are non-null and non-empty;
			// otherwise all four are fetched again. The success message is still sent through the
			// handler, so the filter listeners are attached on the main thread after this method
			// returns.
			if (null != Config.vacationTypeList && Config.vacationTypeList.size() > 0
					&& null != Config.vacationPriceList && Config.vacationPriceList.size() > 0
					&& null != Config.vacationDaysList && Config.vacationDaysList.size() > 0
					&& null != Config.vacationTimeList && Config.vacationTimeList.size() > 0) {
				typeList = Config.vacationTypeList;
				priceList = Config.vacationPriceList;
				daysList = Config.vacationDaysList;
				timeList = Config.vacationTimeList;
				handler.sendEmptyMessage(GET_FILTER_SUCCESS);
			} else {
				getFilterData();
			}
			// A cached non-empty area list skips the destination request.
			if (null != Config.vacationAreaList && Config.vacationAreaList.size() > 0) {
				areaList = Config.vacationAreaList;
				handler.sendEmptyMessage(GET_DEST_SUCCESS);
			} else {
				getDestData();
			}
			// Reuse the cached departure list, but make sure the user's city, written as name plus
			// "出发", is entry 0. Any existing copy is removed first, so the city appears once.
			// posDepart starts at 0, so the first request departs from that city. The reordered
			// list is written back to Config for later instances. It is reordered in a local and
			// only then handed to the field: the line request already running reads the field.
			if (null != startCity && !"".equals(startCity) && null != Config.vacationDepartList
					&& Config.vacationDepartList.size() > 0) {
				ArrayList<VacationFilter> departList = Config.vacationDepartList;
				if (!(startCity + "出发").equals(departList.get(0).getName())) {
					for (int i = 0; i < departList.size(); i++) {
						if ((startCity + "出发").equals(departList.get(i).getName())) {
							departList.remove(i);
							break;
						}
					}
					VacationFilter vf = new VacationFilter();
					vf.setName(startCity + "出发");
					departList.add(0, vf);
					Config.vacationDepartList = departList;
				}
				this.departList = departList;
				departBtn.setOnClickListener(this);
				departLayout.setOnClickListener(this);
				departImageView.setOnClickListener(this);
			} else {
				getDepartData();
			}
		}

		// Order here fixes the meaning of posSort: 0 recommended, 1 and 2 price high to low and
		// low to high, 3 and 4 sales high to low and low to high.
		VacationFilter vf = new VacationFilter();
		vf.setName("推荐线路");
		sortList.add(vf);
		VacationFilter vf1 = new VacationFilter();
		vf1.setName("价格从高到低");
		sortList.add(vf1);
		VacationFilter vf2 = new VacationFilter();
		vf2.setName("价格从低到高");
		sortList.add(vf2);
		VacationFilter vf3 = new VacationFilter();
		vf3.setName("销量从高到低");
		sortList.add(vf3);
		VacationFilter vf4 = new VacationFilter();
		vf4.setName("销量从低到高");
		sortList.add(vf4);

		posSub = 0;
		hitSuper = 0;
		posSuper = 0;
	}

	@SuppressLint("NewApi")
	private AdapterView.OnItemClickListener MyOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (parent.getId()) {
			case R.id.vacation_ListView:
				// The detail screen gets the line id and the start city without "出发", falling back
				// to startCity when posDepart is beyond the end of departList.
				Intent intent = new Intent(VacationListActivity.this, VacationInfoActivity.class);
				intent.putExtra("lineId", vacationList.get(position).getLineId());
				intent.putExtra("startCity", departList.size() > posDepart ? departList.get(posDepart).getName().replace("出发", "") : startCity);
				startActivity(intent);
				break;
			case R.id.depart_ListView:
				// Choosing a departure city resets the sort and every filter to position 0 and
				// reloads from page 1. sortTitle and sortValue keep their old values, but posSort
				// 0 makes initParams send an empty Orderby.
				departBtn.setText(departList.get(position).getName());
				posDepart = position;
				dialogDepart.dismiss();

				progressDialog = MyProgressDialog.GetDialog(VacationListActivity.this);
				pageIndex = 1;
				currIndex = posSort = posType = hitType = posPrice = hitInterval = posDays = hitDays = posTime = hitTime = 0;
				sortBtn.setText(sortList.get(posSort).getName());// 设置排序标题
				// A new list object means any request still running for the old query will find
				// its target replaced and drop its results.
				vacationList = new ArrayList<HotHolidayLinesBean>();
				vacationList.clear();
				getVocationData();
				break;
			// Tapping an area only previews its cities in the sub list and records it in hitSuper;
			// nothing is confirmed until a city is tapped.
			case R.id.super_ListView:
				areaListAdapter.setList(areaList);
				areaListAdapter.notifyDataSetChanged();
				destList = areaList.get(position).getDestList();
				destListAdapter.setList(destList);
				destListAdapter.notifyDataSetChanged();
				hitSuper = position;
				break;
			case R.id.sub_ListView:
				// A city tap confirms the highlighted area as posSuper, stores the single
				// area-to-city pair in ssMap, and starts a fresh query with sort and filters
				// reset.
				posSub = position;
				posSuper = hitSuper;
				ssMap.clear();
				ssMap.put(posSuper, posSub);

				destCity = destList.get(position).getDestName();
				destBtn.setText(destCity);
				dialogDest.dismiss();
				currIndex = posSort = posType = hitType = posPrice = hitInterval = posDays = hitDays = posTime = hitTime = 0;
				sortBtn.setText(sortList.get(posSort).getName());// 设置排序标题

				progressDialog = MyProgressDialog.GetDialog(VacationListActivity.this);
				pageIndex = 1;
				vacationList = new ArrayList<HotHolidayLinesBean>();
				vacationList.clear();
				getVocationData();
				break;
			case R.id.sort_ListView:
				// Maps the tapped label to an Orderby pair and a matching arrow image. For
				// example, position 3 gives sortTitle "MonthSaleCount" and sortValue "desc", which
				// initParams sends as an object with that one key.
				sortBtn.setText(sortList.get(position).getName());
				if (position == 0) {
					sortImageView.setBackgroundResource(R.drawable.vacation_sort_arrow_normal);
					sortTitle = sortValue = "";
				} else if (position == 1) {
					sortImageView.setBackgroundResource(R.drawable.vacation_high2low_normal);
					sortTitle = "minPrice";
					sortValue = "desc";
				} else if (position == 2) {
					sortImageView.setBackgroundResource(R.drawable.vacation_low2high_normal);
					sortTitle = "minPrice";
					sortValue = "";
				} else if (position == 3) {
					sortImageView.setBackgroundResource(R.drawable.vacation_high2low_normal);
					sortTitle = "MonthSaleCount";
					sortValue = "desc";
				} else if (position == 4) {
					sortImageView.setBackgroundResource(R.drawable.vacation_low2high_normal);
					sortTitle = "MonthSaleCount";
					sortValue = "";
				}
				posSort = position;
				dialogSort.dismiss();

				progressDialog = MyProgressDialog.GetDialog(VacationListActivity.this);
				pageIndex = 1;
				vacationList = new ArrayList<HotHolidayLinesBean>();
				vacationList.clear();
				getVocationData();
				break;
			case R.id.filter_ListView:
				// Filter rows only record a pending choice for the tab on show; the request waits
				// for the confirm button.
				if (currIndex == 0) {
					hitType = position;
				} else if (currIndex == 1) {
					hitInterval = position;
				} else if (currIndex == 2) {
					hitDays = position;
				} else if (currIndex == 3) {
					hitTime = position;
				}
				break;
			}
		}
	};

	private AbsListView.OnScrollListener MyOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (view.getLastVisiblePosition() == view.getCount() - 1
					&& vacationList.size() < RecordCount // 小于总条数的时候再加载
					&& !isLoading && GetNetworkInfo.getNetwork(VacationListActivity.this)) {
				getVocationData();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			// Applies the pending tab choices and reloads from page 1 with a new list object.
			if (null != dialogFilter && dialogFilter.isShowing()) {
				dialogFilter.dismiss();
			}
			posType = hitType;
			posPrice = hitInterval;
			posDays = hitDays;
			posTime = hitTime;

			progressDialog = MyProgressDialog.GetDialog(VacationListActivity.this);
			pageIndex = 1;
			vacationList = new ArrayList<HotHolidayLinesBean>();
			getVocationData();
			break;
		case R.id.reset_btn:
			// Zeroes every pending tab choice and checks row 0 of the tab on show; nothing is
			// applied until confirm.
			hitType = 0;
			hitInterval = 0;
			hitDays = 0;
			hitTime = 0;
			filterListView.setItemChecked(0, true);
			break;
		case R.id.cancel_btn:
			// Closing without confirm discards the pending choices, since showFilterDialog copies
			// them from the applied positions next time.
			if (null != dialogFilter && dialogFilter.isShowing()) {
				dialogFilter.dismiss();
			}
			break;
		case R.id.hotel_price_btn:
			// hotel_price_btn is bound to typeBtn in showFilterDialog, so this case shows the type
			// tab. Each tab case highlights its own button, dims the other three, swaps the shared
			// adapter's list and re-checks that tab's pending row.
			currIndex = 0;
			typeBtn.setBackgroundResource(R.drawable.hotel_filter_focus_bg);
			intervalBtn.setBackgroundResource(R.color.home_title_bg);
			daysBtn.setBackgroundResource(R.color.home_title_bg);
			timeBtn.setBackgroundResource(R.color.home_title_bg);
			typeBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					res.getDrawable(R.drawable.vacation_type_pressed), null, null);
			intervalBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					res.getDrawable(R.drawable.vacation_price_normal), null, null);
			daysBtn.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.vacation_days_normal), null,
					null);
			timeBtn.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.vacation_time_normal), null,
					null);
			typeBtn.setTextColor(res.getColor(R.color.home_title_bg));
			intervalBtn.setTextColor(res.getColor(R.color.white));
			daysBtn.setTextColor(res.getColor(R.color.white));
			timeBtn.setTextColor(res.getColor(R.color.white));
			filterListAdapter.setList(typeList);
			filterListAdapter.notifyDataSetChanged();
			filterListView.setItemChecked(hitType, true);
			break;
		case R.id.hotel_level_btn:
			// Price tab, shown through intervalBtn.
			currIndex = 1;
			typeBtn.setBackgroundResource(R.color.home_title_bg);
			intervalBtn.setBackgroundResource(R.drawable.hotel_filter_focus_bg);
			daysBtn.setBackgroundResource(R.color.home_title_bg);
			timeBtn.setBackgroundResource(R.color.home_title_bg);
			typeBtn.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.vacation_type_normal),
					null, null);
			intervalBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					res.getDrawable(R.drawable.vacation_price_pressed), null, null);
			daysBtn.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.vacation_days_normal), null,
					null);
			timeBtn.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.vacation_time_normal), null,
					null);
			typeBtn.setTextColor(res.getColor(R.color.white));
			intervalBtn.setTextColor(res.getColor(R.color.home_title_bg));
			daysBtn.setTextColor(res.getColor(R.color.white));
			timeBtn.setTextColor(res.getColor(R.color.white));
			filterListAdapter.setList(priceList);
			filterListAdapter.notifyDataSetChanged();
			filterListView.setItemChecked(hitInterval, true);
			break;
		case R.id.hotel_location_btn:
			// Days tab, shown through daysBtn.
			currIndex = 2;
			typeBtn.setBackgroundResource(R.color.home_title_bg);
			intervalBtn.setBackgroundResource(R.color.home_title_bg);
			daysBtn.setBackgroundResource(R.drawable.hotel_filter_focus_bg);
			timeBtn.setBackgroundResource(R.color.home_title_bg);
			typeBtn.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.vacation_type_normal),
					null, null);
			intervalBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					res.getDrawable(R.drawable.vacation_price_normal), null, null);
			daysBtn.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.vacation_days_pressed),
					null, null);
			timeBtn.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.vacation_time_normal), null,
					null);
			typeBtn.setTextColor(res.getColor(R.color.white));
			intervalBtn.setTextColor(res.getColor(R.color.white));
			daysBtn.setTextColor(res.getColor(R.color.home_title_bg));
			timeBtn.setTextColor(res.getColor(R.color.white));
			filterListAdapter.setList(daysList);
			filterListAdapter.notifyDataSetChanged();
			filterListView.setItemChecked(hitDays, true);
			break;
		case R.id.hotel_brand_btn:
			// Time tab, shown through timeBtn.
			currIndex = 3;
			typeBtn.setBackgroundResource(R.color.home_title_bg);
			intervalBtn.setBackgroundResource(R.color.home_title_bg);
			daysBtn.setBackgroundResource(R.color.home_title_bg);
			timeBtn.setBackgroundResource(R.drawable.hotel_filter_focus_bg);
			typeBtn.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.vacation_type_normal),
					null, null);
			intervalBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					res.getDrawable(R.drawable.vacation_price_normal), null, null);
			daysBtn.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.vacation_days_normal),
					null, null);
			timeBtn.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.vacation_time_pressed),
					null, null);
			typeBtn.setTextColor(res.getColor(R.color.white));
			intervalBtn.setTextColor(res.getColor(R.color.white));
			daysBtn.setTextColor(res.getColor(R.color.white));
			timeBtn.setTextColor(res.getColor(R.color.home_title_bg));
			filterListAdapter.setList(timeList);
			filterListAdapter.notifyDataSetChanged();
			filterListView.setItemChecked(hitTime, true);
			break;
		case R.id.vacation_list_back:
			finish();
			break;
		case R.id.vacation_search_btn:
			Intent intent = new Intent(VacationListActivity.this, VacationSearchActivity.class);

			startActivity(intent);
			break;
		case R.id.vacation_depart_layout:
		case R.id.vacation_depart_btn:
		case R.id.vacation_depart_img:
			showDepartDialog();
			break;
		case R.id.vacation_destination_layout:
		case R.id.vacation_destination_btn:
		case R.id.vacation_destination_img:
			showDestDialog();
			break;
		case R.id.vacation_sort_layout:
		case R.id.vacation_sort_btn:
		case R.id.vacation_sort_img:
			showSortDialog();
			break;
		case R.id.vacation_filter_layout:
		case R.id.vacation_filter_btn:
		case R.id.vacation_filter_img:
			showFilterDialog();
			break;
		}
	}

	private void showFilterDialog() {
		// Builds a new bottom dialog each time, sets its content on the dialog window after
		// show(), and rebinds the button fields to this dialog's views. It always opens on the
		// type tab with the pending choices copied from the applied ones, so cancelled edits do
		// not carry over.
		dialogFilter = new AlertDialog.Builder(this).create();
		dialogFilter.setCanceledOnTouchOutside(true);
		dialogFilter.show();
		Window window = dialogFilter.getWindow();
		window.setWindowAnimations(R.style.window_anim_style);
		window.setContentView(R.layout.activity_hotel_list_filter);
		window.setGravity(Gravity.BOTTOM);
		confirmBtn = (Button) window.findViewById(R.id.confirm_btn);
		resetBtn = (Button) window.findViewById(R.id.reset_btn);
		cancelBtn = (Button) window.findViewById(R.id.cancel_btn);
		typeBtn = (Button) window.findViewById(R.id.hotel_price_btn);
		intervalBtn = (Button) window.findViewById(R.id.hotel_level_btn);
		daysBtn = (Button) window.findViewById(R.id.hotel_location_btn);
		timeBtn = (Button) window.findViewById(R.id.hotel_brand_btn);
		filterListView = (ListView) window.findViewById(R.id.filter_ListView);

		typeBtn.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.vacation_type_pressed), null,
				null);
		intervalBtn.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.vacation_price_normal),
				null, null);
		daysBtn.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.vacation_days_normal), null,
				null);
		timeBtn.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.vacation_time_normal), null,
				null);

		typeBtn.setText("度假类型");
		intervalBtn.setText("价格区间");
		daysBtn.setText("行程天数");
		timeBtn.setText("出发时间");

		confirmBtn.setOnClickListener(this);
		resetBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		typeBtn.setOnClickListener(this);
		intervalBtn.setOnClickListener(this);
		daysBtn.setOnClickListener(this);
		timeBtn.setOnClickListener(this);

		currIndex = 0;
		hitType = posType;
		hitInterval = posPrice;
		hitDays = posDays;
		hitTime = posTime;
		filterListView.setAdapter(filterListAdapter);
		filterListAdapter.setList(typeList);
		filterListAdapter.notifyDataSetChanged();
		filterListView.setItemChecked(hitType, true);
		filterListView.setOnItemClickListener(MyOnItemClickListener);
	}

	public void showSortDialog() {
		// A bottom dialog as wide as the display, with the current sort position checked.
		dialogSort = new AlertDialog.Builder(this).create();
		dialogSort.setCanceledOnTouchOutside(true);
		dialogSort.show();
		Window window = dialogSort.getWindow();
		window.setWindowAnimations(R.style.window_anim_style);
		window.setContentView(R.layout.activity_vacation_list_sort);
		window.setGravity(Gravity.BOTTOM);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕宽度
		window.setAttributes(p);

		sortListView = (ListView) window.findViewById(R.id.sort_ListView);
		sortListView.setAdapter(sortListAdapter);
		sortListAdapter.setList(sortList);
		sortListAdapter.notifyDataSetChanged();

		sortListView.setItemChecked(posSort, true);
		sortListView.setOnItemClickListener(MyOnItemClickListener);
	}

	public void showDepartDialog() {
		// A bottom dialog as wide as the display, with the current departure position checked; it
		// is only reachable once departList has been set.
		dialogDepart = new AlertDialog.Builder(this).create();
		dialogDepart.setCanceledOnTouchOutside(true);
		dialogDepart.show();
		Window window = dialogDepart.getWindow();
		window.setWindowAnimations(R.style.window_anim_style);
		window.setContentView(R.layout.activity_vacation_list_depart);
		window.setGravity(Gravity.BOTTOM);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕宽度
		window.setAttributes(p);

		departListView = (ListView) window.findViewById(R.id.depart_ListView);
		departListView.setAdapter(departListAdapter);
		departListAdapter.setList(departList);
		departListAdapter.notifyDataSetChanged();

		departListView.setItemChecked(posDepart, true);
		departListView.setOnItemClickListener(MyOnItemClickListener);
	}

	public void showDestDialog() {
		// A bottom dialog 0.6 of the display high and full width; on a 1280-pixel display the
		// height becomes 768. The highlighted area starts at the confirmed one, and its cities
		// fill the sub list. It is reachable only after areaList has at least one area, so index
		// posSuper exists.
		dialogDest = new AlertDialog.Builder(this).create();
		dialogDest.setCanceledOnTouchOutside(true);
		dialogDest.show();
		Window window = dialogDest.getWindow();
		window.setWindowAnimations(R.style.window_anim_style);
		window.setContentView(R.layout.activity_vacation_list_destination);
		window.setGravity(Gravity.BOTTOM);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕高度的0.6
		p.width = d.getWidth(); // 宽度设置为屏幕宽度
		window.setAttributes(p);

		hitSuper = posSuper;
		superListView = (ListView) window.findViewById(R.id.super_ListView);
		superListView.setAdapter(areaListAdapter);
		areaListAdapter.setList(areaList);
		areaListAdapter.notifyDataSetChanged();
		superListView.setOnItemClickListener(MyOnItemClickListener);

		subListView = (ListView) window.findViewById(R.id.sub_ListView);
		subListView.setAdapter(destListAdapter);
		destList = areaList.get(posSuper).getDestList();
		destListAdapter.setList(destList);
		destListAdapter.notifyDataSetChanged();
		subListView.setOnItemClickListener(MyOnItemClickListener);
	}

	private void getVocationData() {
		// Does nothing without network. Parsing runs on a new thread, and the parsed page is
		// merged into the list only on the main thread.
		if (GetNetworkInfo.getNetwork(VacationListActivity.this)) {
			isLoading = true;
			// Snapshot of the list this request belongs to. If the user picks a new sort while
			// page 2 loads, vacationList is replaced, this snapshot no longer matches, and the
			// page is dropped without advancing pageIndex.
			final ArrayList<HotHolidayLinesBean> target = vacationList;
			new Thread(new Runnable() {
				@Override
				public void run() {
					final ArrayList<HotHolidayLinesBean> page = new ArrayList<HotHolidayLinesBean>();
					String params = initParams();
					String reuslt = HolidayWebServiceHelper.get(params);
					Log.e("Vacation", "reuslt = " + reuslt);
					// An empty response or Success 0 sends the failure code, which keeps the rows
					// already shown and clears isLoading.
					if ("".equals(reuslt)) {
						handler.sendEmptyMessage(GET_HOLIDAYLINE_FAILURE);
					} else {
						try {
							JSONObject obj = new JSONObject(reuslt);
							int success = obj.optInt("Success");
							if (success == 0) {
								handler.sendEmptyMessage(GET_HOLIDAYLINE_FAILURE);
							} else {
								JSONArray array = new JSONArray(obj.optString("Data"));
								if (array.length() == 0) {
									handler.sendEmptyMessage(GET_HOLIDAYLINE_FAILURE);
								} else {
									// Stored before the page is merged so the success case can
									// react to a 0.
									SuccessNo = obj.optInt("SuccessNo");
									for (int i = 0, length = array.length(); i < length; i++) {
										JSONObject itemObj = array.optJSONObject(i);
										HotHolidayLinesBean bean = new HotHolidayLinesBean();
										// optInt gives 0 for a missing lineId, so the id becomes
										// "0"; the other fields become empty strings when missing.
										bean.setLineId(itemObj.optInt("lineId") + "");
										bean.setTitle(itemObj.optString("title"));
										bean.setSubTitle(itemObj.optString("subTitle"));
										bean.setLineType(itemObj.optString("lineType"));
										bean.setImg(itemObj.optString("img"));
										bean.setMinPrice(itemObj.optString("minPrice"));
										bean.setDiscount(itemObj.optString("discount"));
										bean.setStartCity(itemObj.optString("startCity"));
										bean.setArrivalCity(itemObj.optString("arrivalCity"));
										bean.setUrlInfo(itemObj.optString("urlInfo"));
										bean.setC_days(itemObj.optString("C_days"));
										bean.setC_Months(itemObj.optString("C_Months"));
										bean.setC_DateBeg(itemObj.optString("C_DateBeg"));
										bean.setC_DateEnd(itemObj.optString("C_DateEnd"));
										bean.setCommentTotal(itemObj.optString("CommentTotal"));
										bean.setMonthSaleCount(itemObj.optString("MonthSaleCount"));
										bean.setFavoriteCount(itemObj.optString("FavoriteCount"));
										bean.setScore(itemObj.optString("Score"));
										page.add(bean);
									}
								}

								JSONObject itemObj = new JSONObject(obj.optString("PageInfo"));
								// The total from PageInfo is applied only in the posted runnable,
								// together with the rows, so both belong to the same query.
								final int recordCount = itemObj.optInt("RecordCount");
								// Results are appended on the UI thread, and only if no newer query
								// has replaced the list since this request started.
								handler.post(new Runnable() {
									@Override
									public void run() {
										if (target == vacationList) {
											RecordCount = recordCount;
											vacationList.addAll(page);
											// dispatchMessage runs the success case at once inside
											// this runnable, so the UI refresh sees the rows just
											// added.
											handler.dispatchMessage(handler.obtainMessage(GET_HOLIDAYLINE_SUCCESS));
										}
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(GET_HOLIDAYLINE_FAILURE);
						}
					}
				}
			}).start();
		}
	}

	private String initParams() {
		// Builds the request body: an outer object naming the method, whose Data holds paging,
		// Orderby and a QueryDict of filter ids. Each filter key is added only when its list is
		// non-empty, and on a JSONException the method returns an empty string.
		String params = "";
		try {
			JSONObject obj1 = new JSONObject();
			if (null != destCity && !"".equals(destCity)) {
				obj1.put("arrivalCity", destCity);
			}
			if (null != departList && departList.size() > 0) {
				// Removes "出发" from the selected entry to get the bare city name the query needs.
				obj1.put("startcity", departList.get(posDepart).getName().replaceAll("出发", ""));
			} else {
				obj1.put("startcity", startCity);
			}
			if (null != typeList && typeList.size() > 0) {
				obj1.put("linetype", typeList.get(posType).getId());
			}
			if (null != daysList && daysList.size() > 0) {
				obj1.put("day", daysList.get(posDays).getId());
			}
			if (null != timeList && timeList.size() > 0) {
				obj1.put("month", timeList.get(posTime).getId());
			}
			if (null != priceList && priceList.size() > 0) {
				obj1.put("price", priceList.get(posPrice).getId());
			}
			// RecordCount is always sent as 0; the server's total comes back in PageInfo.
			obj1.put("alloworder", "1");
			JSONObject obj2 = new JSONObject();
			obj2.put("PageIndex", pageIndex);
			obj2.put("PageSize", pageSize);
			obj2.put("RecordCount", 0);
			// Position 0 sends an empty string; any other sends an object, e.g. position 1 gives
			// {"minPrice":"desc"}.
			if (posSort == 0) {
				obj2.put("Orderby", "");
			} else {
				JSONObject obj4 = new JSONObject();
				obj4.put(sortTitle, sortValue);
				obj2.put("Orderby", obj4);
			}
			obj2.put("QueryDict", obj1);
			obj2.put("Query", "");
			JSONObject obj3 = new JSONObject();
			obj3.put("RCode", "YOUR_RCODE");
			obj3.put("ClientType", "1");
			obj3.put("Module", "tongcheng");
			obj3.put("Method", "getabroadlinelist");
			obj3.put("Data", obj2);
			params = obj3.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	private void getFilterData() {
		// The four lists are replaced with empty ones at once, then filled on the background
		// thread and published to Config only after a full parse.
		typeList = new ArrayList<VacationFilter>();
		priceList = new ArrayList<VacationFilter>();
		daysList = new ArrayList<VacationFilter>();
		timeList = new ArrayList<VacationFilter>();

		new Thread(new Runnable() {
			@Override
			public void run() {
				String paramsFilter = "";
				try {
					JSONObject obj = new JSONObject();
					obj.put("RCode", "YOUR_RCODE");
					obj.put("ClientType", "1");
					obj.put("Module", "tongcheng");
					obj.put("Method", "GetHolidayQueryDict");
					obj.put("Data", "");
					paramsFilter = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String reuslt = HolidayWebServiceHelper.get(paramsFilter);
				if ("".equals(reuslt)) {
					handler.sendEmptyMessage(GET_FILTER_FAILURE);
				} else {
					try {
						JSONObject obj = new JSONObject(reuslt);
						int successNo = obj.optInt("SuccessNo");
						int success = obj.optInt("Success");

						// Both SuccessNo and Success must be non-zero for the dictionary to be
						// used.
						if (successNo == 0 || success == 0) {
							handler.sendEmptyMessage(GET_FILTER_FAILURE);
						} else {
							JSONArray array = new JSONArray(obj.optString("Data"));

							// At least four groups are needed; group 0 feeds type, 1 price, 2 days
							// and 3 time, and any later group is parsed but dropped.
							if (array.length() < 4) {
								handler.sendEmptyMessage(GET_FILTER_FAILURE);
							} else {
								for (int i = 0, length = array.length(); i < length; i++) {
									JSONObject itemObj = array.optJSONObject(i);
									JSONArray arrayFilter = new JSONArray(itemObj.optString("List"));

									if (arrayFilter.length() > 0) {
										for (int j = 0; j < arrayFilter.length(); j++) {
											JSONObject itemObj2 = arrayFilter.optJSONObject(j);
											VacationFilter filter = new VacationFilter();
											filter.setId(itemObj2.optInt("Id"));
											filter.setDictId(itemObj2.optString("dictId"));
											filter.setName(itemObj2.optString("Name"));
											filter.setDataBeg(itemObj2.optInt("dataBeg"));
											filter.setDataEnd(itemObj2.optInt("dataEnd"));
											filter.setOrderby(itemObj2.optInt("orderby"));
											if (0 == i) {
												typeList.add(filter);
											} else if (1 == i) {
												priceList.add(filter);
											} else if (2 == i) {
												daysList.add(filter);
											} else if (3 == i) {
												timeList.add(filter);
											}
										}
									}
								}
								Config.vacationTypeList = typeList;
								Config.vacationPriceList = priceList;
								Config.vacationDaysList = daysList;
								Config.vacationTimeList = timeList;
								handler.sendEmptyMessage(GET_FILTER_SUCCESS);
							}
						}
					} catch (JSONException e) {
						// A parse error sends no message, so the filter button stays without a
						// listener.
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	private void getDestData() {
		// Without network nothing is requested and areaList stays empty, so the destination button
		// never gets a listener.
		areaList = new ArrayList<Area>();

		if (GetNetworkInfo.getNetwork(VacationListActivity.this)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String paramsFilter = "";
					try {
						JSONObject obj = new JSONObject();
						obj.put("RCode", "YOUR_RCODE");
						obj.put("ClientType", "1");
						obj.put("Module", "tongcheng");
						obj.put("Method", "GetDestList");
						obj.put("Data", "");
						paramsFilter = obj.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String reuslt = HolidayWebServiceHelper.get(paramsFilter);
					if ("".equals(reuslt)) {
						handler.sendEmptyMessage(GET_DEST_FAILURE);
					} else {
						try {
							JSONObject obj = new JSONObject(reuslt);
							int successNo = obj.optInt("SuccessNo");
							int success = obj.optInt("Success");

							if (successNo == 0 || success == 0) {
								handler.sendEmptyMessage(GET_DEST_FAILURE);
							} else {
								JSONArray array = new JSONArray(obj.optString("Data"));

								if (array.length() == 0) {
									handler.sendEmptyMessage(GET_DEST_FAILURE);
								} else {
									for (int i = 0, length = array.length(); i < length; i++) {
										JSONObject itemObj = array.optJSONObject(i);
										// Each area gets its own city list, empty when DestList
										// has no entries.
										ArrayList<Destination> list = new ArrayList<Destination>();
										Area area = new Area();
										area.setAreaId(itemObj.optInt("AreaId"));
										area.setAreaName(itemObj.optString("AreaName"));
										area.setC_CreateTime(itemObj.optString("C_CreateTime"));
										area.setTotalCount(itemObj.optInt("TotalCount"));
										JSONArray arrayDest = new JSONArray(itemObj.optString("DestList"));
										if (null != arrayDest && arrayDest.length() > 0) {
											for (int j = 0; j < arrayDest.length(); j++) {
												JSONObject itemObj2 = arrayDest.optJSONObject(j);
												Destination dest = new Destination();
												dest.setId(itemObj2.optInt("Id"));
												dest.setAreaId(itemObj2.optInt("AreaId"));
												dest.setDestName(itemObj2.optString("DestName"));
												dest.setTotal(itemObj2.optInt("Total"));
												dest.setC_CreateTime(itemObj2.optString("C_CreateTime"));
												list.add(dest);
											}
										}

										area.setDestList(list);
										areaList.add(area);
									}
									// Cached so later instances skip this request.
									Config.vacationAreaList = areaList;
									handler.sendEmptyMessage(GET_DEST_SUCCESS);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}

	// 获取出发城市列表
	private void getDepartData() {
		// When no city name is known yet, the thread first resolves one: from
		// ParseGetRequest.getCurrCity when checkNetType returns 1, otherwise, or when that leaves
		// it empty, "北京". It then fetches every departure city.
		departList = new ArrayList<VacationFilter>();
		if (GetNetworkInfo.getNetwork(VacationListActivity.this)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (null == Config.CITY_NAME || "".equals(Config.CITY_NAME)) {
						if (GetNetworkInfo.checkNetType(VacationListActivity.this) == 1) {
							try {
								startCity = Config.CITY_NAME = ParseGetRequest.getCurrCity();
								startCity = Config.CITY_NAME.replace("市", "");
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							startCity = "北京";
						}
						if (null == startCity || "".equals(startCity)) {
							startCity = "北京";
						}
					}
					String paramsFilter = "";
					try {
						JSONObject obj = new JSONObject();
						obj.put("RCode", "YOUR_RCODE");
						obj.put("ClientType", "1");
						obj.put("Module", "tongcheng");
						obj.put("Method", "GetStartCityAll");
						obj.put("Data", "");
						paramsFilter = obj.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String reuslt = HolidayWebServiceHelper.get(paramsFilter);
					if ("".equals(reuslt)) {
						handler.sendEmptyMessage(GET_DEPART_FAILURE);
					} else {
						try {
							JSONObject obj = new JSONObject(reuslt);
							int successNo = obj.optInt("SuccessNo");
							int success = obj.optInt("Success");

							if (successNo == 0 || success == 0) {
								handler.sendEmptyMessage(GET_DEPART_FAILURE);
							} else {
								JSONArray array = new JSONArray(obj.optString("Data"));

								if (array.length() == 0) {
									handler.sendEmptyMessage(GET_DEPART_FAILURE);
								} else {

									for (int i = 0, length = array.length(); i < length; i++) {
										JSONObject itemObj = array.optJSONObject(i);

										VacationFilter depart = new VacationFilter();
										// getInt and getString throw on a missing Id or Name,
										// which ends parsing without any message, so the departure
										// button keeps no listener.
										depart.setId(itemObj.getInt("Id"));
										// Names get "出发" appended so they compare equal to the
										// button label built from startCity.
										depart.setName(itemObj.getString("Name") + "出发");
										departList.add(depart);
									}
									// Config shares this list object, so the handler's later
									// reordering shows up in the cached copy too.
									Config.vacationDepartList = departList;
									handler.sendEmptyMessage(GET_DEPART_SUCCESS);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Index of the "全国出发" entry in departList, or -1 when there is none. For [上海出发, 全国出发] it
	 * returns 1.
	 */
	private int indexOfNationwide() {
		for (int i = 0; i < departList.size(); i++) {
			if ("全国出发".equals(departList.get(i).getName())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Created on the main thread with the activity, so every case below runs on the UI thread and
	 * may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			// pageIndex is not advanced, so the next scroll load asks for the same page again; the
			// empty label shows only when no rows are held.
			case GET_HOLIDAYLINE_FAILURE:
				if (null != progressDialog) {
					progressDialog.dismiss();
				}
				vacationListAdapter.setList(vacationList);
				vacationListView.requestLayout();
				vacationListAdapter.notifyDataSetChanged();

				if (null != vacationList && vacationList.size() > 0) {
					noneVacationTextView.setVisibility(View.GONE);
				} else {
					noneVacationTextView.setVisibility(View.VISIBLE);
				}
				isLoading = false;
				break;
			case GET_HOLIDAYLINE_SUCCESS:
				if (null != progressDialog) {
					progressDialog.dismiss();
				}
				vacationListAdapter.setList(vacationList);
				vacationListView.requestLayout();
				vacationListAdapter.notifyDataSetChanged();

				if (null != vacationList && vacationList.size() > 0) {
					// SuccessNo 0 from the server makes the list switch to the "全国出发" entry, when the
					// list has one, and
					// tells the user so. (Entry 1 is not always it: a cached list keeps an earlier
					// visit's city there.) SuccessNo is set back to 1 so the notice appears only
					// once per such response.
					if (SuccessNo == 0 && indexOfNationwide() >= 0) {
						posDepart = indexOfNationwide();
						departBtn.setText(departList.get(posDepart).getName());
						dialog = MyAlertDialog.getOkDialog(VacationListActivity.this, "没有" + startCity + "出发的度假路线,已帮您切换到全国出发",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
						SuccessNo = 1;
					}
					noneVacationTextView.setVisibility(View.GONE);
					// Only a fresh query jumps to the top; appended pages keep the scroll
					// position.
					if (pageIndex == 1) {
						vacationListView.setSelection(0);
					}
				} else {
					noneVacationTextView.setVisibility(View.VISIBLE);
				}
				// After page 1 succeeds the next scroll load asks for page 2.
				pageIndex++;
				isLoading = false;
				break;
			case GET_DEST_FAILURE:
				// Nothing happens; the destination controls stay inactive.
				break;
			case GET_DEST_SUCCESS:
				destLayout.setOnClickListener(VacationListActivity.this);
				destBtn.setOnClickListener(VacationListActivity.this);
				destImageView.setOnClickListener(VacationListActivity.this);
				break;
			case GET_FILTER_FAILURE:
				Log.e("VacationListAcativity", "过滤条件加载失败");
				break;
			case GET_FILTER_SUCCESS:
				filterLayout.setOnClickListener(VacationListActivity.this);
				filterBtn.setOnClickListener(VacationListActivity.this);
				filterImageView.setOnClickListener(VacationListActivity.this);
				break;
			case GET_DEPART_FAILURE:
				Log.e("VacationListAcativity", "过滤条件加载失败");
				break;
			case GET_DEPART_SUCCESS:
				// Moves the user's city to entry 0, as initData does for a cached list, so
				// posDepart 0 points at it. With startCity 北京, [全国出发, 北京出发] becomes [北京出发, 全国出发].
				departBtn.setText(startCity + "出发");
				departBtn.setOnClickListener(VacationListActivity.this);
				departLayout.setOnClickListener(VacationListActivity.this);
				departImageView.setOnClickListener(VacationListActivity.this);
				for (int i = 0; i < departList.size(); i++) {
					if ((startCity + "出发").equals(departList.get(i).getName())) {
						departList.remove(i);
						break;
					}
				}
				VacationFilter vf2 = new VacationFilter();
				vf2.setName(startCity + "出发");
				departList.add(0, vf2);
				break;
			}
			super.handleMessage(msg);
		}
	};
}
