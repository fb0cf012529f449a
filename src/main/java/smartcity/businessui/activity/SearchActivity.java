/*
 * Lets the user search businesses in one city by keyword, optionally limited to one category, and
 * shows the results in a paged list. onCreate restores the city and category, builds the views,
 * creates the main-thread handler and then starts the location lookup, which needs that handler.
 * Each search runs getSearchResult on a worker thread, which posts a message code to the handler.
 * The worker and the handler share pageIndex, totalPage, recordCount and hotellist: the worker
 * overwrites them from the server reply, and the handler then reads them to fill or clear the
 * list. Pull-down resets to page 1, and pull-up asks for the next page while pages remain.
 */
package smartcity.businessui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.act.base.BaseLoginActivity;
import cn.welnovel.global.Config;
import cn.welnovel.util.DensityUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.webview.webview.XWebViewActivity;

import com.baidu.location.BDLocation;
import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.businessui.adapter.BusinessAdapter;
import smartcity.businessui.bean.HotelBean;
import smartcity.businessui.bean.HotelListBean;
import smartcity.util.FastJsonUtil;
import smartcity.util.LocationAddress;
import smartcity.view.pulltorefresh.PullToRefreshLayout;

/**
 * 搜索界面
 */
@SuppressLint("HandlerLeak")
public class SearchActivity extends BaseLoginActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener
{
	/**
	 * Message codes for the result handler; the worker posts FAILURE whenever it has no usable
	 * rows to show.
	 */
	protected static final int GET_HOT_HOLIDAYLINE_FAILURE = 2;
	protected static final int GET_HOT_HOLIDAYLINE_SUCCESS = 1;
	private static final int GET_LOCATION_SUCCESS = 10;
	/**
	 * Set when a pull-down refresh starts and cleared by the next success message.
	 */
	protected boolean isRefresh;// 下拉是否刷新
	private View backbtn;
	private EditText searchContent;
	private PullToRefreshLayout pRefreshLayout;
	private ListView listView;
	/** 无数据提示文本 */
	private TextView noData;
	private LinearLayout resultLayout, progressLayout;
	private Handler handler;
	private ArrayList<HotelBean> list;
	private BusinessAdapter businessAdapter;
	private String keywords;
	/** 经纬度 */
	private String lat, lng;
	private LocationAddress location;
	/** 城市位置 */
	private String position;
	private ArrayList<HotelBean> hotellist;
	/**
	 * Paging state that each server reply overwrites; pageIndex also goes into the next request.
	 */
	private int totalPage;
	private int pageIndex = 1;
	private int pageSize = 10;
	private int recordCount;
	private String businessType="";//默认全部
	private String filtrate;
	private static final int SMOOTH_TO_SELECT_POSITION = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		if (savedInstanceState != null) {
			position = savedInstanceState.getString("position");
			// The bundle holds only what onSaveInstanceState wrote, so a null category is caught
			// by the check below.
			businessType = savedInstanceState.getString("businessType");
		}else {
			Intent intent = getIntent();
			position = intent.getStringExtra("selectCity");
			businessType = intent.getStringExtra("businessType");
		}
		// Category codes "1" to "5" pick the label shown in the hint: for example "2" gives
		// filtrate "酒店" and the hint "搜索酒店". A null or empty code becomes "", which means all
		// categories.
		if(businessType != null && !"".equals(businessType)){
			if("1".equals(businessType)){
				filtrate = "景点";
			}else if("2".equals(businessType)){
				filtrate = "酒店";
			}else if("3".equals(businessType)){
				filtrate = "美食";
			}else if("4".equals(businessType)){
				filtrate = "特产";
			}else if("5".equals(businessType)){
				filtrate = "娱乐";
			}
		}else {
			businessType="";
			filtrate = "全部";
		}
		initViews();
		getHandler();
		// getHandler must run before this, because LocationAddress is given the handler to post
		// its result to.
		getLocation();
		initListener();
	}
	
	private void initListener()
	{
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
			{
				HotelBean hotelBean = list.get(i);
				goToXWebViewActivity(hotelBean);
			}
		});
	}
	
	/**跳转到详情页*/
	protected void goToXWebViewActivity(HotelBean hotelBean) {
		Intent intent = new Intent(this, XWebViewActivity.class);
		intent.putExtra("url", hotelBean.getDetailUrl());
		String thirdDataId = hotelBean.getThirdDataId();
		if(TextUtils.isEmpty(thirdDataId)){
			intent.putExtra("isThirdData", false);
		}else {
			intent.putExtra("isThirdData", true);
		}
		startActivity(intent);
	}
	private void getLocation()
	{
		// Requests a fresh fix and shows a progress dialog when no city is set or either cached
		// coordinate is zero; the fix arrives later as GET_LOCATION_SUCCESS.
		if (TextUtils.isEmpty(position) || Config.BaiduLat == 0.0 || Config.BaiduLng == 0.0)
		{
			location = new LocationAddress(this, handler);
			location.getlocation();
			MyProgressDialog.showDialog(this, "获取位置中...");
		} else
		{
			/** 经纬度 */
			lat = Config.BaiduLat + "";
			lng = Config.BaiduLng + "";
		}
	}

	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Uses the same keys that onCreate reads back.
		outState.putString("position", position);
		outState.putString("businessType", businessType);
	}

	private void initViews()
	{
		pRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pRefreshLayout.setOnRefreshListener(this);
		listView = (ListView) findViewById(R.id.search_result_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3)
			{
				HotelBean hotel = list.get(position);
				//点击后改变选中状态
				for (int i = 0; i < list.size(); i++)
				{
					list.get(i).setSelector(false);
				}
				hotel.setSelector(true);
				if (businessAdapter != null)
				{
					businessAdapter.notifyDataSetChanged();
				}
				//选中条目接近列表底部时，平滑滚动到该条目
				if (view != null)
				{
					int[] location = new int[2];
					view.getLocationOnScreen(location);// 获取在整个屏幕内的绝对坐标
					float selectItemY = location[1];
					int selectItemHeight = view.getHeight();
					int parentHeight = adapterView.getHeight();
					int expendHeight = DensityUtil.dip2px(SearchActivity.this, 45);
					if ((parentHeight - selectItemY - selectItemHeight - expendHeight) < 0)
					{
						Message message = handler.obtainMessage();
						message.obj = position;
						message.what = SMOOTH_TO_SELECT_POSITION;
						handler.sendMessageDelayed(message, 80);
					}
				}
			}
		});
		resultLayout = (LinearLayout) findViewById(R.id.search_result_layout);
		progressLayout = (LinearLayout) findViewById(R.id.search_progress_layout);
		noData = (TextView) findViewById(R.id.search_no_data);
		backbtn = findViewById(R.id.backbtn);
		backbtn.setOnClickListener(this);
		findViewById(R.id.searchbtn).setOnClickListener(this);
		searchContent = (EditText) findViewById(R.id.search_content);
		if("".equals(businessType)){
			searchContent.setHint(getString(R.string.search_hint));
		}else {
			searchContent.setHint("搜索"+filtrate);
		}
		searchContent.setFocusable(true);
		searchContent.setFocusableInTouchMode(true);
		searchContent.requestFocus();
		//startActivity如果紧跟着请求焦点，会导致此方法无效，需要延迟一段时间才能生效
		Timer timer = new Timer();
		// The task runs on the timer's own thread about 500 ms after the views are built.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {//自动弹出键盘
				InputMethodManager inputManager =
				(InputMethodManager)searchContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(searchContent, 0);
				}
		}, 500);
		searchContent.addTextChangedListener(new TextWatcher()
		{
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			public void afterTextChanged(Editable s)
			{
			}
		});
		
		searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Blank or whitespace-only input never triggers a search.
				keywords = searchContent.getText().toString().trim();
				if (keywords != null && !"".equals(keywords))
				{
					// Only the IME search action is consumed; any other action returns false so
					// the editor keeps its default handling.
					if (actionId == EditorInfo.IME_ACTION_SEARCH)
					{
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘
						progressLayout.setVisibility(View.VISIBLE);
						resultLayout.setVisibility(View.GONE);
						noData.setVisibility(View.GONE);
						getSearchResult(keywords);
						return true;
					}
				}
				return false;
			}
		});
		// The list exists before any result message arrives, and the adapter is later built around
		// this same instance.
		list = new ArrayList<HotelBean>();
	}
	private void getHandler()
	{
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
					case GET_HOT_HOLIDAYLINE_SUCCESS:
						// The first page replaces the rows; a load-more page is appended to them.
						if (pageIndex == 1) list.clear();
						if (isRefresh)
						{
							isRefresh = false;
						}
						// pageIndex now holds the page number from the server reply, so a reply
						// for page 2 adds its rows after the rows already shown.
						list.addAll(hotellist);
						progressLayout.setVisibility(View.GONE);
						// recordCount comes from the server's total, not from the rows in this
						// page; a total of 0 shows the no-data text.
						if (recordCount > 0)
						{
							noData.setVisibility(View.GONE);
							resultLayout.setVisibility(View.VISIBLE);
						} else
						{
							noData.setVisibility(View.VISIBLE);
							resultLayout.setVisibility(View.GONE);
						}
						// 设置wifi下加载图片
						if (Config.autoShowPicInWifi && !GetNetworkInfo.isWifi(SearchActivity.this))
						{
							for (int i = 0; i < list.size(); i++)
							{
								list.get(i).setClickToLoadImage(true);
							}
						} else
						{
							for (int i = 0; i < list.size(); i++)
							{
								list.get(i).setClickToLoadImage(false);
							}
						}
						// The adapter is created once and reused after that, with the current list
						// passed in before each redraw.
						if(businessAdapter == null)
						{
							businessAdapter = new BusinessAdapter(SearchActivity.this, list);
							listView.setAdapter(businessAdapter);
						}else {
							businessAdapter.setList(list);
							businessAdapter.notifyDataSetChanged();
						}
						break;
					case GET_HOT_HOLIDAYLINE_FAILURE:
						//数据不存在时隐藏list
						progressLayout.setVisibility(View.GONE);
						resultLayout.setVisibility(View.GONE);
						noData.setVisibility(View.VISIBLE);
						if(businessAdapter != null)
						{
							businessAdapter.setList(list);
							businessAdapter.notifyDataSetChanged();
						}
						break;
					case GET_LOCATION_SUCCESS:
						BDLocation bLocation = (BDLocation) msg.obj;
						// A null fix makes it request the location again; otherwise the
						// coordinates are stored as strings for initParams.
						if (bLocation == null)
						{
							location.getlocation();
						} else
						{
							/** 经纬度 */
							lat = bLocation.getLatitude() + "";
							lng = bLocation.getLongitude() + "";
						}
						break;
					case SMOOTH_TO_SELECT_POSITION:
						// 获取选中的position
						int position = (Integer) msg.obj;
						listView.smoothScrollToPosition(position);
						break;
				}
			}
		};
	}
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.backbtn:
				finish();
				break;
			case R.id.searchbtn:
				// Starting from page 1 makes the success handler clear the old rows before adding
				// the new ones.
				pageIndex = 1;
				keywords = searchContent.getText().toString().trim();
				if (keywords != null && !"".equals(keywords))
				{
					progressLayout.setVisibility(View.VISIBLE);
					resultLayout.setVisibility(View.GONE);
					noData.setVisibility(View.GONE);
					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard using the window token of the view that currently has
					// focus.
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					getSearchResult(keywords);
				}
				break;
		}
	}
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean returnValue = false;
		switch (keyCode)
		{
		// Back closes the screen and consumes the key; any other key returns false.
		case KeyEvent.KEYCODE_BACK:
			finish();
			returnValue = true;
			break;
		}
		return returnValue;
	}
	/**开线程来获取搜索结果*/
	private void getSearchResult(final String keyword)
	{
		// Stores the connectivity result in the inherited netConnection field; when offline, a
		// failure message is queued straight away and no thread starts.
		netConnection = GetNetworkInfo.getNetwork(this);
		if (netConnection)
		{
			//开新线程获取并解析数据
			new Thread(new Runnable()
			{
				public void run()
				{
					try
					{
						// Builds the request from the keywords field, not from the keyword
						// parameter.
						String params = initParams(keywords);
						String result = HolidayWebServiceHelper.get(params);
						JSONObject obj = new JSONObject(result);
						JSONObject pageInfo = obj.optJSONObject("PageInfo");
						// A reply without PageInfo counts as a failure, and the paging fields keep
						// their old values.
						if (pageInfo == null)
						{
							handler.sendEmptyMessage(GET_HOT_HOLIDAYLINE_FAILURE);
							return;
						}
						// optInt gives 0 for any missing field, so a reply without TotalPages
						// leaves load-more with no further pages.
						pageIndex = pageInfo.optInt("PageIndex");
						totalPage = pageInfo.optInt("TotalPages");
						recordCount = pageInfo.optInt("RecordCount");
						// Rows are shown only when HasData and Success are both 1 and the parsed
						// data list is not null; any other reply shows the no-data state.
						if((obj.optInt("HasData") ==1)&&(obj.optInt("Success") ==1)){
							JSONObject itemObj = new JSONObject(result);
							// The whole reply text is mapped onto HotelListBean, which supplies
							// the rows through getData.
							HotelListBean hotellistbean = FastJsonUtil.stringToObject(itemObj.toString(),HotelListBean.class);
							hotellist = hotellistbean.getData();
							if(hotellist != null)
								handler.sendEmptyMessage(GET_HOT_HOLIDAYLINE_SUCCESS);
							else
								handler.sendEmptyMessage(GET_HOT_HOLIDAYLINE_FAILURE);
						}else {
							handler.sendEmptyMessage(GET_HOT_HOLIDAYLINE_FAILURE);
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
						handler.sendEmptyMessage(GET_HOT_HOLIDAYLINE_FAILURE);
					}
				}
			}).start();
		}else {
			handler.sendEmptyMessage(GET_HOT_HOLIDAYLINE_FAILURE);
		}
	}

	private String initParams(String keyword)
	{
		// Stays empty if building the JSON throws.
		String params = "";
		try
		{
			// The query part holds the city, category, coordinates and keyword; the fields sent as
			// empty strings apply no filter.
			JSONObject obj1 = new JSONObject();
			obj1.put("Position", position);
			obj1.put("BusinessType", businessType);
			obj1.put("Lng", lng);
			obj1.put("Lat", lat);
			obj1.put("SortType", "");
			obj1.put("Key", keyword);
			obj1.put("CircleId", "");
			// Paging part: the current pageIndex and a page size of 10, for example
			// {"PageIndex":2,"PageSize":10,...}. The totals are sent as 0 because the server fills
			// them in.
			JSONObject obj = new JSONObject();
			obj.put("PageIndex", pageIndex);
			obj.put("PageSize", pageSize);
			obj.put("RecordCount", 0);
			obj.put("TotalPages", 0);
			obj.put("Orderby", JSONObject.NULL);
			obj.put("QueryDict", obj1);

			// The outer envelope names the module and method to call and carries the paging part
			// as Data.
			JSONObject obj3 = new JSONObject();
			obj3.put("RCode", "YOUR_RCODE");
			obj3.put("ClientType", 0);
			obj3.put("Module", "SmartTour");
			obj3.put("Method", "GetBusinessList");
			obj3.put("Data", obj);
			params = obj3.toString();
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return params;
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout)
	{
		// Waits 1500 ms before acting, then ends the refresh animation whether or not a search was
		// sent; the results arrive later through the handler.
		new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// 下拉刷新操作
				isRefresh = true;
				if(keywords != null && !"".equals(keywords)){
					// Going back to page 1 makes the success handler replace the rows.
					pageIndex=1;
					getSearchResult(keywords);
				}
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, 1500);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout)
	{
		// Same 1500 ms wait as for a refresh, before asking for the next page.
		new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// 加载更多操作(上拉)
					pageIndex++;
					// For example, with totalPage 3 and pageIndex 2, page 3 is fetched. The next
					// pull makes pageIndex 4, which is past the last page, so only the toast shows
					// and the load ends with FAIL.
					if(pageIndex<=totalPage){
						if(!TextUtils.isEmpty(keywords)){
							getSearchResult(keywords);
						}
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}else {
						Toast.makeText(SearchActivity.this, "没有更多数据了...", Toast.LENGTH_SHORT).show();
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
					}
			}
		}.sendEmptyMessageDelayed(0, 1500);
	}

}
