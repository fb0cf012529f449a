/*
 * Lets the user pick a destination city from an alphabetized sticky list, hot cities, recent
 * picks, the located city or a text search. onCreate builds the views, opens the history table and
 * loads hot cities. It also loads the full city list on a worker thread, sorts it by pinyin
 * initial, gives it to SearchCitysHelper and hands display to the main-thread handler. Each pick
 * ends in citySelected, sometimes after the SOAP service reports whether the city is a smart-tour
 * city. citySelected stores the code in Config, broadcasts to close MainTabActivity, starts a new
 * one with the city name and type, and finishes.
 */
package smartcity.homeui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.adapter.HotCityAdapter;
import cn.welnovel.global.Config;
import cn.welnovel.view.MyProgressDialog;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.pinyinsearch.util.PinyinUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.homeui.adapter.HistoryCityGridAdapter;
import smartcity.homeui.adapter.ShowAllCityListAdapter;
import smartcity.homeui.adapter.ShowSearchCitysAdapter;
import smartcity.homeui.bean.City;
import smartcity.homeui.bean.HistoryCity;
import smartcity.homeui.help.CityListHelper;
import smartcity.homeui.help.HotCityHelper;
import smartcity.homeui.help.SearchCitysHelper;
import smartcity.homeui.help.SideBar;
import smartcity.homeui.tools.CharacterParser;
import smartcity.homeui.tools.CitySelectChangeListener;
import smartcity.homeui.tools.CollectionUtils;
import smartcity.homeui.tools.PinyinComparator;
import smartcity.homeui.tools.ViewUtil;
import smartcity.homeui.tools.stickylistheader.StickyListHeadersListView;
import smartcity.mineui.bean.UserConfig;
import smartcity.tabactivity.MainTabActivity;
import smartcity.util.Common;
import smartcity.util.StringUtils;
import smartcity.util.saop.ToolSOAP;
import smartcity.util.sqlite.ToolDatabase;
import smartcity.util.tooltoast.ToolToast;

/**
 * 首页选择目的地
 */
@SuppressLint("InflateParams")
public class SelectCityActivity extends Activity implements View.OnClickListener,
		TextWatcher, SideBar.OnTouchingLetterChangedListener,
		CitySelectChangeListener {

	/***状态码，城市数据加载完成******/
	private static final int GET_CITY_FINISH = 10;

	/***Activity上下文******/
	private Context mContext;

	/******定位城市**********/
	private TextView locationCity;

	/******清空搜索框按钮**********/
	private Button clearButton;

	/******所有的城市*******/
	private List<City> allCitys = new ArrayList<City>();

	/******汉字开头的城市*******/
	private List<City> kanjiStartCitys = new ArrayList<City>();

	/******适配器**********/
	private smartcity.homeui.adapter.ShowAllCityListAdapter allCitysAdapter;

	/******汉字转换成拼音的类**********/
	private CharacterParser characterParser;

	/******获得拼音后的序列的排列方法类**********/
	@SuppressWarnings("rawtypes")
	private PinyinComparator pinyinComparator;

	/******根据拼音来排列显示的**********/
	private StickyListHeadersListView stickyListView;

	/******数据库帮助类**********/
	private ToolDatabase dbHelper;

	/******历史搜索的数据调用dao**********/
	private Dao<HistoryCity, String> cityDao;

	/******无搜索结果提示**********/
	private TextView prompt;

	/******登录用户的UserId**********/
	private String loginUserId = null;

	/******Handler**********/
	private Handler mHandler = new Handler() {
		// Runs on the thread that created the activity, so view changes happen here rather than on
		// the loader thread started by initCity. An empty allCitys, whether the loader returned
		// nothing or failed, swaps the list UI for the network error layout with its refresh
		// button.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_CITY_FINISH:
				if (allCitys.size() == 0) {
					progressLayout.setVisibility(View.GONE);
					sideBar.setVisibility(View.GONE);
					searchBoxLayout.setVisibility(View.GONE);
					netWorkLayout.setVisibility(View.VISIBLE);
					ToolToast.showShort(mContext,"请检查网络设置");
				} else {
					progressLayout.setVisibility(View.GONE);
					sideBar.setVisibility(View.VISIBLE);
					searchBoxLayout.setVisibility(View.VISIBLE);
					netWorkLayout.setVisibility(View.GONE);
					// The adapter is bound and attached only once data exists, so the sticky list
					// shows no city rows while loading.
					allCitysAdapter.bindData(allCitys);
					stickyListView.setAdapter(allCitysAdapter);
					allCitysAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		};
	};
	/******FrameLayout布局**********/
	private FrameLayout searchResultLayout;

	/******搜索结果列表**********/
	private ListView showSearchCityListView;

	/******网络异常布局**********/
	private LinearLayout netWorkLayout;

	/******加载中****进度条部局**********/
	private LinearLayout progressLayout;

	/******搜索框**********/
	private EditText searchBox;

	/******历史搜索部局**********/
	private LinearLayout historySearchLayout;

	/******选中的历史搜索展示**********/
	private GridView show_historysearch_listView;

	/******搜索框外层布局**********/
	private RelativeLayout searchBoxLayout;

	/******热门城市的适配器**********/
	private HotCityAdapter mHotCityAdapter;

	/******热门城市列表**********/
	private ArrayList<City> hotCityList;

	/******历史访问城市适配器**********/
	private smartcity.homeui.adapter.HistoryCityGridAdapter historySearchAdapter;

	/******历史搜索的城市**********/
	private ArrayList<HistoryCity> historyCities;

	/******侧边字母索引栏**********/
	private SideBar sideBar;

	/******汉字开头的城市**********/
	private HashMap<Integer, City> kanjiStartCitysHashMap = new HashMap<Integer, City>();

	/******非汉字开头的城市**********/
	private HashMap<Integer, City> nonKanjiStartCitysHashMap = new HashMap<Integer, City>();

	/**
	 * Order matters here: initView must find stickyListView before initHeader adds the header to
	 * it, initHeader creates the lists the hot-city and history loads fill, and createTable must
	 * set cityDao before queryHistorySearchCity reads through it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_selectcity);
		init();
		initView();
		initHeader();
		createTable();
		initHotCity();
		initCity();
		queryHistorySearchCity();// 查询数据库中的历史搜索
	}

	/**初始化一些变量**/
	private void init() {
		mContext = SelectCityActivity.this;
		// 获取登录用户的userId 作为参数---查询是否在数据库中有以及是否登录都需要用
		loginUserId = UserConfig.getStringToShare(mContext, "userId");
		// The preferences value replaces the one read just above; whatever ends up here is sent as
		// UId by isOpenSmartCity.
		loginUserId = Config.PREFERENCESLOGIN.read("userid");
		pinyinComparator = new PinyinComparator();
		characterParser = CharacterParser.getInstance();
		allCitysAdapter = new ShowAllCityListAdapter(this, this);
	}

	/**初始化界面**/
	private void initView() {
		findViewById(R.id.backLayout).setOnClickListener(this);
		clearButton = (Button) findViewById(R.id.cha);
		clearButton.setOnClickListener(this);
		searchBoxLayout = (RelativeLayout) findViewById(R.id.searchBoxLayout);
		// 搜索框
		searchBox = (EditText) findViewById(R.id.searchCityEdit);
		searchBox.addTextChangedListener(this);
		// 搜索结果列表
		showSearchCityListView = (ListView) findViewById(R.id.showSearchResultCityListView);
		searchResultLayout = (FrameLayout) findViewById(R.id.searchResultLayout);
		// Search results start hidden; startSearchCity shows this overlay once the box holds
		// non-blank text.
		searchResultLayout.setVisibility(View.GONE);
		progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
		prompt = (TextView) findViewById(R.id.prompt);
		// 右边的A-Z字符快速键盘
		sideBar = (SideBar) findViewById(R.id.sidebar);
		sideBar.setOnTouchingLetterChangedListener(this);
		TextView dialog = (TextView) findViewById(R.id.dialog);
		sideBar.showLetterDialogTextView(dialog);
		netWorkLayout = (LinearLayout) findViewById(R.id.setNetWorkLayout);
		findViewById(R.id.refersh_button).setOnClickListener(this);
		// 所有城市
		stickyListView = (StickyListHeadersListView) findViewById(R.id.city_list);
	}

	/**初始化HeadView**/
	private void initHeader() {
		View header = this.getLayoutInflater().inflate(R.layout.listview_header,
				null);
		// 选择定位城市
		LinearLayout locationCityLinearLayout = (LinearLayout) header
				.findViewById(R.id.locationCityLinearLayout);
		locationCityLinearLayout.setClickable(true);
		locationCityLinearLayout.setOnClickListener(this);
		locationCity = (TextView) header.findViewById(R.id.locationCity);
		// Both coordinates must be non-zero for a location to count; if either is 0.0 the row
		// reads "未定位" and is made unclickable, so onClick never submits that text as a city name.
		if (Config.BaiduLat != 0.0 && Config.BaiduLng != 0.0) {
			locationCity.setText(Config.CITY_NAME);
		} else {
			locationCity.setText("未定位");
			locationCityLinearLayout.setClickable(false);
		}
		// 历史搜索记录
		historySearchLayout = (LinearLayout) header
				.findViewById(R.id.historySearchLayout);
		show_historysearch_listView = (GridView) header
				.findViewById(R.id.show_historysearch_listView);
		header.findViewById(R.id.clearHistoryButton).setOnClickListener(this);
		// 热门城市
		GridView gv_hot_city = (GridView) header.findViewById(R.id.gv_hot_city);
		// The adapters keep these list objects, so later loads change their contents in place with
		// clear and addAll and then notify, instead of replacing the lists.
		hotCityList = new ArrayList<City>();
		mHotCityAdapter = new HotCityAdapter(SelectCityActivity.this,
				hotCityList, this);
		gv_hot_city.setAdapter(mHotCityAdapter);
		// 历史搜索城市
		historyCities = new ArrayList<HistoryCity>();
		historySearchAdapter = new HistoryCityGridAdapter(
				SelectCityActivity.this, historyCities, this);
		show_historysearch_listView.setAdapter(historySearchAdapter);
		// 添加进入列表
		stickyListView.addHeaderView(header);
	}

	/**创建数据库**/
	private void createTable() {
		// 创建数据库
		try {
			// The shared database helper obtained here is released in onDestroy; cityDao serves
			// both the history reads and the history writes.
			dbHelper = ToolDatabase.gainInstance();
			cityDao = dbHelper.getDao(HistoryCity.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**初始化热门城市**/
	private void initHotCity() {
		// HotCityHelper runs asynchronously through execute(); its callback replaces the hot-city
		// list contents and refreshes the grid, while an empty result only shows a toast and
		// leaves the previous list as it was.
		new HotCityHelper(SelectCityActivity.this,
				new HotCityHelper.HotCityCallBack() {

					@Override
					public void onSucceed(List<City> result) {
						if (result.size() == 0) {
							Toast.makeText(SelectCityActivity.this, "获取热门城市失败!",
									Toast.LENGTH_LONG).show();
						} else {
							if (hotCityList.size() > 0) {
								hotCityList.clear();
							}
							hotCityList.addAll(result);
							mHotCityAdapter.notifyDataSetChanged();
						}

					}
				}).execute();
	}

	/**初始化城市**/
	private void initCity() {
		// CityListHelper.execute() is called directly on this worker thread, keeping the load off
		// the UI thread; results go into the activity's maps and lists and the UI is told through
		// mHandler. Both branches send GET_CITY_FINISH, so the progress layout is dismissed
		// whatever the outcome.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<City> cityList = new CityListHelper(SelectCityActivity.this).execute();
				if (cityList.size() != 0) {
					for (int i = 0; i < cityList.size(); i++) {
						City c = cityList.get(i);
						int code = c.getCode();
						String cityName = c.getName();
						boolean isSmartCity = c.isIsSmartTourCity();
						City city = new City(code, cityName, isSmartCity);

						// The pinyin search unit is parsed before getSortKey reads from it; the
						// upper-cased key then passes through praseSortKey.
						PinyinUtil.parse(city.getNamePinyinSearchUnit());
						String sortkey = PinyinUtil.getSortKey(
								city.getNamePinyinSearchUnit()).toUpperCase();
						String key = praseSortKey(sortkey);
						city.setSortKey(key);
						// 汉字开头的城市与其他城市分别存放
						if (PinyinUtil.isKanji(city.getName().charAt(0))) {
							kanjiStartCitysHashMap.put(Integer.valueOf(code),
									city);
						} else {
							nonKanjiStartCitysHashMap.put(
									Integer.valueOf(code), city);
						}
					}
					// 汉字开头的城市按首字母排序后显示
					List<City> lists = CollectionUtils
							.map2list(kanjiStartCitysHashMap);
					// Each sortCityByfirstLetter call appends its cities to kanjiStartCitys and
					// re-sorts that whole list, so after both calls it holds the cities of both
					// maps in pinyinComparator order; that list is what allCitys receives.
					sortCityByfirstLetter(lists);
					sortCityByfirstLetter(CollectionUtils
							.map2list(nonKanjiStartCitysHashMap));
					allCitys.addAll(kanjiStartCitys);
					// SearchCitysHelper is bound to the same list the sticky list shows, so text
					// search runs over exactly the loaded cities.
					SearchCitysHelper.getInstance().bindData(allCitys);
					mHandler.sendEmptyMessage(GET_CITY_FINISH);
				} else {
					mHandler.sendEmptyMessage(GET_CITY_FINISH);
				}
			}
		}).start();
	}

	/**处理排序关键字**/
	private String praseSortKey(String sortKey) {
		// Keys starting with an ASCII letter are kept and any other key gets a "#" prefix:
		// "BEIJING" stays "BEIJING", "3ABC" becomes "#3ABC"; null or empty input returns null.
		if (sortKey != null && sortKey.length() > 0) {
			// 开头不是英文字母时，在前面加上#
			if (!(sortKey.charAt(0) >= 'a' && sortKey.charAt(0) <= 'z')
					&& !(sortKey.charAt(0) >= 'A' && sortKey.charAt(0) <= 'Z')) {
				sortKey = "#" + sortKey;
			}
		} else {
			sortKey = null;
		}
		return sortKey;
	}

	/** 按首字母排序汉字开头的城市 **/
	private void sortCityByfirstLetter(List<City> user) {
		// The section letter is the first character of CharacterParser's spelling, upper-cased: a
		// spelling starting "shanghai" gives "S", and anything outside A–Z gives "#". getSelling
		// must return at least one character, since substring(0, 1) throws on an empty string.
		for (City c : user) {
			// 汉字转换成拼音
			String sortString = characterParser.getSelling(c.getName())
					.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				c.setSortLetters(sortString.toUpperCase());
			} else {
				c.setSortLetters("#");
			}
			kanjiStartCitys.add(c);
		}
		// Sorting after every call keeps kanjiStartCitys ordered whatever was just appended.
		Collections.sort(kanjiStartCitys, pinyinComparator);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The clear button is visible only while the box is non-empty, and every edit, including
		// the clear button setting the text to "", re-runs the search.
		String content = searchBox.getText().toString();
		if ("".equals(content)) {
			clearButton.setVisibility(View.INVISIBLE);
		} else {
			clearButton.setVisibility(View.VISIBLE);
		}
		startSearchCity(content);
	}

	private void startSearchCity(String search) {
		String curCharacter = null;
		if (search != null) {
			curCharacter = search.trim();
		}
		// Whitespace-only input counts as empty: the helper's search is reset with null and only
		// the full list stays visible.
		if (TextUtils.isEmpty(curCharacter)) {
			SearchCitysHelper.getInstance().searchCitysByInputValue(null);
			ViewUtil.showView(stickyListView);
			ViewUtil.hideView(searchResultLayout);
		} else {
			SearchCitysHelper.getInstance().searchCitysByInputValue(
					curCharacter);
			List<City> mSearchCityResultList = SearchCitysHelper.getInstance()
					.getSearchCitysResult();
			// Each non-empty search builds a new ShowSearchCitysAdapter over the helper's result
			// list; with no matches the overlay stays visible but shows the prompt in place of the
			// result list.
			if (mSearchCityResultList.size() > 0) {
				ViewUtil.showView(stickyListView);
				ViewUtil.showView(searchResultLayout);
				ViewUtil.showView(showSearchCityListView);
				ViewUtil.hideView(prompt);
				ShowSearchCitysAdapter showSearchCityAdapter = new ShowSearchCitysAdapter(
						SelectCityActivity.this, mSearchCityResultList, this);
				showSearchCityListView.setAdapter(showSearchCityAdapter);
				showSearchCityAdapter.notifyDataSetChanged();
			} else {
				ViewUtil.hideView(showSearchCityListView);
				ViewUtil.showView(searchResultLayout);
				ViewUtil.showView(prompt);
				ViewUtil.showView(stickyListView);
			}
		}
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// 该字母首次出现的位置
		int position = allCitysAdapter.getPositionForSection(s.charAt(0));
		if (position != -1) {
			stickyListView.setSelection(position);
		}
	}

	/**查询历史访问**/
	private void queryHistorySearchCity() {
		List<HistoryCity> list = null;
		try {
			// Reads every saved history row; the header's history block is shown only when at
			// least one row exists.
			list = cityDao.queryForAll();
			if (list.size() > 0) {
				historySearchLayout.setVisibility(View.VISIBLE);
				historyCities.clear();
				historyCities.addAll(list);
				historySearchAdapter.notifyDataSetChanged();
			} else {
				historySearchLayout.setVisibility(View.GONE);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reloads both city sources from the network error screen; GET_CITY_FINISH then decides
		// again which layout to show.
		case R.id.refersh_button:
			initCity();
			initHotCity();
			break;
		case R.id.backLayout:
			finish();
			break;
		case R.id.cha:
			// Setting the text to "" triggers afterTextChanged, which resets the search and
			// restores the full list.
			searchBox.setText("");
			clearButton.setVisibility(View.GONE);
			break;
		case R.id.locationCityLinearLayout:
			// The located city is checked remotely by its displayed name only, and with
			// needSaveInDb false it is not added to history.
			String cityName = locationCity.getText().toString();
			City city=new City();
			city.setName(cityName);
			isOpenSmartCity(city, false);
			break;
		case R.id.clearHistoryButton:
			// 删除数据
			try {
				// All history rows are deleted in one call and the history block is hidden;
				// nothing happens when there are none.
				List<HistoryCity> historyCityList = cityDao.queryForAll();
				if (historyCityList.size() > 0) {
					cityDao.delete(historyCityList);
					historySearchAdapter.notifyDataSetChanged();
					historySearchLayout.setVisibility(View.GONE);
					stickyListView.smoothScrollToPosition(0);
				}

			} catch (SQLException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**是否开通智慧旅游城市**/
	@SuppressWarnings("deprecation")
	private void isOpenSmartCity(final City city, final boolean needSaveInDb) {
		// The request carries fixed routing fields for the SmartTour module plus a Data object
		// holding the city name as Position and the user id as UId.
		JSONObject params = new JSONObject();
		try {
			params.put("RCode", "YOUR_RCODE");
			params.put("ClientType", 0);
			params.put("Module", "SmartTour");
			params.put("Method", "IsSmarTourCity");
			JSONObject dataParams = new JSONObject();
			dataParams.put("Position", city.getName());
			if ("".equals(loginUserId)) {
				dataParams.put("UId", "");
			} else {
				dataParams.put("UId", loginUserId);
			}
			params.put("Data", dataParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The progress dialog shown here is closed in both the success and failure callbacks.
		MyProgressDialog.showDialog(SelectCityActivity.this, "数据加载中，请稍候...");
		ToolSOAP.callService(Common.URL, Common.NAMESPACE,
				Common.METHOD_NAME, params.toString(),
				new ToolSOAP.WebServiceCallBack() {

					@Override
					public void onSucced(String result) {
						MyProgressDialog.closeDialog();
						try {
							JSONObject obj = new JSONObject(result);
							// optInt yields 0 for a missing field, so a reply lacking HasData or
							// Success is treated as a negative answer and the user stays on this
							// screen.
							int HasData = obj.optInt("HasData");
							int success = obj.optInt("Success");
							if (HasData == 1 && success == 1) {
								// The server's boolean becomes the city's smart-tour flag, and the
								// city is saved, when requested, before citySelected starts
								// MainTabActivity and finishes this activity.
								boolean data = obj.optBoolean("Data");
								city.setIsSmartTourCity(data);
								if (needSaveInDb) {
									queryAndSaveCity(city);
								}
								citySelected(city);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onFailure(String result) {
						ToolToast.showShort(mContext, "请检查网络设置");
						MyProgressDialog.closeDialog();
					}

				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dbHelper stays null if createTable failed, so there is nothing to release then.
		if (dbHelper != null) {
			dbHelper.releaseAll();
		}
	}

	/**选择城市**/
	@Override
	public void CitySelectChange(City city, boolean needCheckSmart) {
		// 把城市保存至数据库中
		if (needCheckSmart == false) {
			// With needCheckSmart false the city's own smart-tour flag is trusted and it is saved
			// and selected at once; with true both steps wait for the server's answer in
			// isOpenSmartCity.
			queryAndSaveCity(city);
			citySelected(city);
		} else {
			// 查询是否开通智慧旅游
			isOpenSmartCity(city, true);
		}

	}

	/**保存最近访问**/
	private void queryAndSaveCity(City city) {
		QueryBuilder<HistoryCity, String> builder;
		try {
			builder = cityDao.queryBuilder();
			// History is matched by name: if a row with this name already exists nothing is
			// written, so each name appears at most once.
			builder.where().eq("name", city.getName());
			List<HistoryCity> list = builder.query();
			if (list.size() == 0) {
				saveSearchRecord(city);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**选择的城市**/
	private void citySelected(City city) {
		// A positive code becomes its decimal string, so 110 gives "110", while 0 or a negative
		// code gives "".
		Config.CITY_CODE = city.getCode() > 0 ? city.getCode() + "" : "";
		String cityName = city.getName();
		int type = 0;
		// Both branches send the same broadcast; they differ only in type, 1 for a smart-tour city
		// and 0 otherwise, which MainTabActivity receives with the city name.
		if (city.isIsSmartTourCity()) {
			// 发送广播关闭MainTabActivity
			mContext.sendBroadcast(new Intent(MainTabActivity.fINISH_ACTIVITY));
			type = 1;
		} else {
			// 发送广播关闭MainTabActivity
			mContext.sendBroadcast(new Intent(MainTabActivity.fINISH_ACTIVITY));
			type = 0;
		}
		Intent intent = new Intent(mContext, MainTabActivity.class);
		// 当前选中的城市cityName
		intent.putExtra("selectCity", cityName);
		intent.putExtra("type", type);
		mContext.startActivity(intent);
		// Finishing after starting MainTabActivity removes this screen from the back stack.
		finish();
	}

	/**最近访问保存至数据库**/
	private void saveSearchRecord(City city) {
		AndroidDatabaseConnection conn = null;
		try {
			// The connection wraps the writable database with autocommit off, so the create runs
			// inside an explicit commit; on SQLException the work is rolled back and the
			// connection closed. Each history row gets a fresh UUID as its id.
			conn = new AndroidDatabaseConnection(
					dbHelper.getWritableDatabase(), true);
			conn.setAutoCommit(false);
			HistoryCity historyCity = new HistoryCity();
			historyCity.setId(StringUtils.gainUUID());
			historyCity.setName(city.getName());
			historyCity.setCode(city.getCode());
			historyCity.setSmartTourCity(city.isIsSmartTourCity());
			cityDao.create(historyCity);
			conn.commit(null);
		} catch (SQLException e) {
			e.printStackTrace();
			try {
				conn.rollback(null);
				conn.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
	}
}
