/*
 * Shows a city picker with three data sources: a sticky-header list of all cities loaded on a
 * background thread, hot cities from HotCityHelper, and a search history kept in a local ORMLite
 * table. The history, the located city and the hot cities sit in one header view above the list.
 * Typing in the search box filters through the shared SearchCitysHelper instance and shows a
 * separate result list. A tapped city either goes straight to citySelected or first asks a SOAP
 * web service whether it is a smart-tour city. citySelected writes Config, sends the
 * MainTabActivity.fINISH_ACTIVITY broadcast, starts MainTabActivity with the choice and finishes.
 */
package smartcity.homeui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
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
import smartcity.homeui.adapter.HotCityAdapter;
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
import smartcity.view.StatusView;

public class SelectCityActivity extends Activity implements View.OnClickListener,
		TextWatcher, SideBar.OnTouchingLetterChangedListener, CitySelectChangeListener {
	private Context mContext; // 上下文对象

	/**
	 * hotCityList and historyCities are created once in initHeader and handed to their adapters,
	 * so later updates refill them in place (clear then addAll) and call notifyDataSetChanged
	 * rather than replacing the lists.
	 */
	private ArrayList<City> hotCityList; // 热门城市集合
	private ArrayList<HistoryCity> historyCities; // 历史搜索城市记录集合
	private HotCityAdapter mHotCityAdapter; // 热门城市适配器
	private HistoryCityGridAdapter historySearchAdapter; // 历史搜索城市记录的适配器

	/**
	 * Set once in createTable. Every history read and write goes through cityDao, so createTable
	 * has to run before queryHistorySearchCity and before any city can be selected.
	 */
	private ToolDatabase dbHelper;
	private Dao<HistoryCity, String> cityDao;
	private View clearButton; // 清除搜索框的内容
	private EditText searchBox;// 输入搜索的输入框
	private TextView locationCity;// 定位成功要展示的结果
	private FrameLayout searchResultLayout; // 搜索结果布局
	private TextView prompt; // 搜索结果显示提示
	private ListView showSearchCityListView; // 搜索结果ListView

	private SideBar sideBar; // 右边字母抽屉布局
	private LinearLayout historySearchLayout; // 历史搜索记录布局
	private GridView show_historysearch_listView; // 历史搜索记录的listview
	private RelativeLayout searchBoxLayout; // 搜索框父布局
	private StickyListHeadersListView stickyListView;// 自定义的根据node中的key,显示头部
	private ShowAllCityListAdapter allCitysAdapter; // 显示全部城市的适配器

	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator; // 城市拼音首字母排序

	private String loginUserId = null; // 登录用户ID
	private StatusView mStatusView;
	/**
	 * Posted by the initCity worker thread both when the service returns nothing and when the list
	 * is built, so the UI always leaves the loading state.
	 */
	private static final int GET_CITY_FINISH = 10;

	/**
	 * allCitys is the list bound to allCitysAdapter and given to SearchCitysHelper.
	 * kanjiStartCitys is the sorted accumulator that sortCityByfirstLetter fills before it is
	 * copied into allCitys.
	 */
	private List<City> allCitys = new ArrayList<City>();
	private List<City> kanjiStartCitys = new ArrayList<City>();

	/**
	 * Created on the main thread in a field initializer, so handleMessage runs on the UI thread;
	 * the worker in initCity only posts messages here and never touches views itself.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_CITY_FINISH:
				// An empty allCitys means the loader produced nothing, so the sidebar and search
				// box stay hidden and the status view switches to its network error state.
				if (allCitys.size() == 0) {
					sideBar.setVisibility(View.GONE);
					searchBoxLayout.setVisibility(View.GONE);
					mStatusView.setStatus(StatusView.STATUS_NETWORK_ERROR);
					ToolToast.showShort(mContext, "请检查网络设置");
				} else {
					mStatusView.hideLoading();
					sideBar.setVisibility(View.VISIBLE);
					searchBoxLayout.setVisibility(View.VISIBLE);
					// Data is bound before the adapter is attached, so the first layout pass
					// already has the full city list.
					allCitysAdapter.bindData(allCitys);
					stickyListView.setAdapter(allCitysAdapter);
					allCitysAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}

	};
	/**
	 * Both maps are keyed by city code, so two cities with the same code leave only the last one
	 * seen. Cities whose name starts with a Chinese character are kept apart from the rest.
	 */
	private HashMap<Integer, City> kanjiStartCitysHashMap = new HashMap<Integer, City>();
	private HashMap<Integer, City> nonKanjiStartCitysHashMap = new HashMap<Integer, City>();

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_selectcity);
		init();
		initView(); // 加载控件
		initHeader(); // 加载Heade型控件
		// Must follow initHeader and precede queryHistorySearchCity, which reads cityDao and fills
		// the header's history grid.
		createTable();
		initHotCity(); // 加载热门城市
		initCity();
		queryHistorySearchCity(); // 查询历史搜索的数据
	}

	/**
	 * <p>标题: init
	 * <p>功能：初始化数据和控件
	 * <p>返回类型：void
	 */
	private void init() {
		// The activity itself, used later by the handler, toasts and web service callbacks, which
		// run outside this method.
		mContext = this;
		loginUserId = UserConfig.getStringToShare(mContext, "userId");
		loginUserId = Config.PREFERENCESLOGIN.read("userid");
		pinyinComparator = new PinyinComparator();
		characterParser = CharacterParser.getInstance();
		allCitysAdapter = new ShowAllCityListAdapter(this, this);
	}

	/**
	 * <p>标题: initView
	 * <p>功能：加载控件、设置点击事件、给控件进行赋值
	 * <p>返回类型：void
	 */
	private void initView() {
		findViewById(R.id.backbtn).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("城市选择");
		clearButton = findViewById(R.id.cha);
		clearButton.setOnClickListener(this);
		searchBoxLayout = (RelativeLayout) findViewById(R.id.searchBoxLayout);
		searchBox = (EditText) findViewById(R.id.searchCityEdit);
		searchBox.addTextChangedListener(this);

		showSearchCityListView = (ListView) findViewById(R.id.showSearchResultCityListView);
		searchResultLayout = (FrameLayout) findViewById(R.id.searchResultLayout);
		// Hidden until the first non-blank search text arrives through afterTextChanged.
		searchResultLayout.setVisibility(View.GONE);
		prompt = (TextView) findViewById(R.id.prompt);

		sideBar = (SideBar) findViewById(R.id.sidebar);
		sideBar.setOnTouchingLetterChangedListener(this);
		TextView dialog = (TextView) findViewById(R.id.dialog);
		sideBar.showLetterDialogTextView(dialog);
		stickyListView = (StickyListHeadersListView) findViewById(R.id.city_list);
		mStatusView = (StatusView) findViewById(R.id.sv_status);

		// Retry from the status view reruns both network loaders.
		mStatusView.setOnStatusClickListener(new StatusView.OnStatusClickListener() {
			@Override
			public void refreshClick() {
				initCity();
				initHotCity();
			}
		});
	}

	/**
	 * <p>标题: initHeader
	 * <p>功能：初始化头布局
	 * <p>返回类型：void
	 */
	private void initHeader() {
		// 头部控件的布局
		View header = getLayoutInflater().inflate(R.layout.listview_header,
				null);
		LinearLayout locationCityLinearLayout = (LinearLayout) header
				.findViewById(R.id.locationCityLinearLayout);
		locationCityLinearLayout.setClickable(true);
		locationCityLinearLayout.setOnClickListener(this);
		locationCity = (TextView) header.findViewById(R.id.locationCity);
		// The located city is shown only when both Baidu coordinates are non-zero. Otherwise a
		// placeholder is shown and the row is made unclickable, so the placeholder text is never
		// sent to isOpenSmartCity.
		if (Config.BaiduLat != 0 && Config.BaiduLng != 0) {
			locationCity.setText(Config.CITY_NAME);
		} else {
			locationCity.setText("未定位");
			locationCityLinearLayout.setClickable(false);
		}

		// 历史搜索
		historySearchLayout = (LinearLayout) header
				.findViewById(R.id.historySearchLayout);
		show_historysearch_listView = (GridView) header
				.findViewById(R.id.show_historysearch_listView);
		header.findViewById(R.id.clearHistoryButton).setOnClickListener(this);

		/*********** 初始化热门城市 **********/
		// 热门城市
		GridView gv_hot_city = (GridView) header.findViewById(R.id.gv_hot_city);
		hotCityList = new ArrayList<City>();
		mHotCityAdapter = new HotCityAdapter(this, hotCityList, this);
		gv_hot_city.setAdapter(mHotCityAdapter);

		/********** 搜索浏览记录历史 ***********/
		historyCities = new ArrayList<HistoryCity>(); // 历史搜索记录
		historySearchAdapter = new HistoryCityGridAdapter(this,
				historyCities, this);
		show_historysearch_listView.setAdapter(historySearchAdapter);
		// The header occupies list position 0, which is why onTouchingLetterChanged adds one to
		// adapter positions and jumps to 0 for the hot-city entry.
		stickyListView.addHeaderView(header);
	}

	/**
	 * <p>标题: createTable
	 * <p>功能：连接数据库，创建搜索历史记录表
	 * <p>返回类型：void
	 */
	private void createTable() {
		try {
			dbHelper = ToolDatabase.gainInstance();
			cityDao = dbHelper.getDao(HistoryCity.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>标题: initHotCity
	 * <p>功能：初始化热门城市
	 * <p>返回类型：void
	 */
	private void initHotCity() {
		new HotCityHelper(this, new HotCityHelper.HotCityCallBack() {

			@Override
			public void onSucceed(List<City> result) {
				// An empty result only shows a toast and leaves the current hot cities on screen.
				if (result.size() == 0) {
					Toast.makeText(SelectCityActivity.this, "获取热门城市失败!",
							Toast.LENGTH_LONG).show();
				} else {
					// Clearing before addAll makes a retry replace the grid contents instead of
					// appending duplicates.
					if (hotCityList.size() > 0) {
						hotCityList.clear();
					}
					hotCityList.addAll(result);
					mHotCityAdapter.notifyDataSetChanged();
				}
			}
		}).execute();
	}

	private void initCity() {
		// Network and pinyin work run off the main thread; the results reach the UI only through
		// mHandler.
		new Thread(new Runnable() {

			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				List<City> cs = new CityListHelper(SelectCityActivity.this).execute();
				if (cs.size() == 0) {
					mHandler.sendEmptyMessage(GET_CITY_FINISH);
				} else {
					for (int i = 0; i < cs.size(); i++) {
						City c = cs.get(i);
						int code = c.getCode();
						String cityName = c.getName();
						boolean isSmartCity = c.isIsSmartTourCity();
						// A fresh City is built from code, name and smart-tour flag, and the
						// pinyin units are computed on this new object.
						City city = new City(code, cityName, isSmartCity);
						// 获取城市拼音
						PinyinUtil.parse(city.getNamePinyinSearchUnit());
						// The pinyin sort key is upper-cased and passed through praseSortKey,
						// which prefixes '#' when it does not start with a letter, so "1ABC"
						// becomes "#1ABC" while "ZHANG" stays as it is.
						String sortkey = PinyinUtil
								.getSortKey(city.getNamePinyinSearchUnit())
								.toUpperCase();
						String key = praseSortKey(sortkey);
						city.setSortKey(key);
						// Only the first character of the name decides which map the city goes
						// into.
						if (PinyinUtil.isKanji(city.getName().charAt(0))) {
							kanjiStartCitysHashMap.put(code, city);
						} else {
							nonKanjiStartCitysHashMap.put(code, city);
						}
					}

					// 处理汉字开头的城市
					List<City> kanjiStartCitys_temp = CollectionUtils
							.map2list(kanjiStartCitysHashMap);
					// Each call appends its cities to kanjiStartCitys and re-sorts the whole
					// accumulated list. After both calls the list therefore holds both groups in
					// pinyinComparator order, and allCitys receives that combined list.
					sortCityByfirstLetter(kanjiStartCitys_temp); // 对汉字开头的城市进行排序
					sortCityByfirstLetter(CollectionUtils
							.map2list(nonKanjiStartCitysHashMap));
					allCitys.addAll(kanjiStartCitys);
					// The singleton search helper gets the same list, and startSearchCity later
					// queries it.
					SearchCitysHelper.getInstance().bindData(allCitys);
					mHandler.sendEmptyMessage(GET_CITY_FINISH);
				}
			}

		}).start();

	}

	/**
	 * <p>标题: praseSortKey
	 * <p>功能：非字母开头的排序键前加“#”
	 * <p>返回类型：String
	 */
	private String praseSortKey(String sortKey) {
		// Null or empty input returns null. Anything whose first character is outside both a–z and
		// A–Z gets '#' prepended.
		if (sortKey != null && sortKey.length() > 0) {
			if (sortKey.charAt(0) < 'a' || sortKey.charAt(0) > 'z') {
				if (sortKey.charAt(0) < 'A' || sortKey.charAt(0) > 'Z') {
					sortKey = "#" + sortKey;
				}
			}
		} else {
			sortKey = null;
		}
		return sortKey;
	}

	/**
	 * 处理汉字开头的城市
	 * <p>标题: sortCityByfirstLetter
	 * <p>功能：
	 * <p>返回类型：void
	 */
	private void sortCityByfirstLetter(List<City> user) {
		// 根据a-z进行排序源数据
		for (City c : user) {
			// Takes the first letter of the full pinyin: a name whose pinyin begins with "b" gets
			// section letter "B", and any non-letter start gets "#".
			String sortString = characterParser.getSelling(c.getName())
					.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				c.setSortLetters(sortString.toUpperCase());
			} else {
				c.setSortLetters("#");
			}
			kanjiStartCitys.add(c);
		}
		Collections.sort(kanjiStartCitys, pinyinComparator);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * <p>标题: afterTextChanged
	 * <p>功能：监听输入框实现搜索过滤
	 * <p>返回类型：void
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// The text is read from searchBox rather than from s; an empty box hides the clear button
		// and a non-empty one shows it.
		String content = searchBox.getText().toString();
		if ("".equals(content)) {
			clearButton.setVisibility(View.INVISIBLE);
		} else {
			clearButton.setVisibility(View.VISIBLE);
		}
		startSearchCity(content);
	}

	/**
	 * 搜索
	 * <p>标题: startSearchCity
	 * <p>功能：
	 * <p>返回类型：void
	 */
	@SuppressLint("NewApi")
	private void startSearchCity(String search) {
		String curCharacter = null;
		// Input is trimmed, so whitespace-only text counts as empty: the helper is reset with null
		// and the result layout is hidden.
		if (search != null) {
			curCharacter = search.trim();
		}
		if (TextUtils.isEmpty(curCharacter)) {
			SearchCitysHelper.getInstance().searchCitysByInputValue(null);
			ViewUtil.showView(stickyListView);
			ViewUtil.hideView(searchResultLayout);
		} else {
			SearchCitysHelper.getInstance().searchCitysByInputValue(
					curCharacter);
			List<City> mSearchCityResultList = SearchCitysHelper.getInstance()
					.getSearchCitysResult();

			// With matches, the result list is shown and the prompt hidden. With none, the result
			// layout stays up but shows only the prompt. The sticky list is made visible in every
			// branch.
			if (mSearchCityResultList.size() > 0) {
				ViewUtil.showView(stickyListView);
				ViewUtil.showView(searchResultLayout);
				ViewUtil.showView(showSearchCityListView);
				ViewUtil.hideView(prompt);
				// A new adapter is built for each text change over the helper's current result
				// list.
				ShowSearchCitysAdapter showSearchCityAdapter = new ShowSearchCitysAdapter(
						this, mSearchCityResultList, this);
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

	/**
	 * <p>标题: onTouchingLetterChanged
	 * <p>功能：为SideBar设置触摸事件
	 * <p>返回类型：void
	 */
	@Override
	public void onTouchingLetterChanged(String s) {
		// "热" is the sidebar's hot-city entry and jumps to the header at position 0.
		if ("热".equals(s)) {
			stickyListView.setSelection(0);
		} else {
			// The adapter returns -1 when no city starts with that letter, and then the list does
			// not move. Otherwise one is added for the header: a first "B" city at adapter index
			// 12 lands on list position 13.
			int position = allCitysAdapter.getPositionForSection(s.charAt(0));

			if (position != -1) {
				stickyListView.setSelection(position + 1);
			}
		}
	}

	/**
	 * <p>标题: queryHistorySearchCity
	 * <p>功能：查询历史搜索的数据
	 * <p>返回类型：void
	 */
	private void queryHistorySearchCity() {
		try {
			List<HistoryCity> list = cityDao.queryForAll();
			if (list.size() > 0) { // 有查询到历史记录
				historySearchLayout.setVisibility(View.VISIBLE);
				// Refilled in place so the grid adapter, which holds this same list, sees the
				// rows.
				historyCities.clear();
				historyCities.addAll(list);
				historySearchAdapter.notifyDataSetChanged();
			} else { // 没有查询到
				historySearchLayout.setVisibility(View.GONE);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>标题: onClick
	 * <p>功能：点击事件
	 * <p>返回类型：void
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn: // 返回
			finish();
			break;
		case R.id.cha: // 清空
			// setText("") fires afterTextChanged, which clears the search state and sets the
			// button INVISIBLE before this case sets it GONE.
			searchBox.setText("");
			clearButton.setVisibility(View.GONE);
			break;
		case R.id.locationCityLinearLayout: // 定位城市
			// The City carries only the displayed name, so its code is 0 and citySelected stores
			// an empty CITY_CODE. The false argument keeps the located city out of the search
			// history.
			String cityName = locationCity.getText().toString();
			City locationCityInfo = new City();
			locationCityInfo.setName(cityName);
			isOpenSmartCity(locationCityInfo, false);
			break;
		case R.id.clearHistoryButton:
			try {
				// Removes every history row from the table, then hides the history block and
				// scrolls back to the top.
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
		}
	}

	/**
	 * 是否开通了智慧旅游。
	 * <p>标题: isOpenSmartCity
	 * <p>功能：
	 * <p>返回类型：void
	 */
	private void isOpenSmartCity(final City city, final boolean needSaveInDb) {
		// Builds the request envelope (RCode, ClientType, Module, Method) with a Data object
		// holding the city name as Position and the user id as UId; an empty user id is sent as
		// "".
		JSONObject params = null;
		try {
			params = new JSONObject();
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

		// The progress dialog opens before the call and is closed in both the success and the
		// failure callback.
		MyProgressDialog.showDialog(this, "数据加载中，请稍候...");
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME,
				params.toString(), new ToolSOAP.WebServiceCallBack() {

					@Override
					public void onSucced(String result) {
						MyProgressDialog.closeDialog();
						JSONObject obj;
						try {
							obj = new JSONObject(result);
							// optInt yields 0 for a missing key, so the city is selected only when
							// both HasData and Success are exactly 1. Any other reply closes the
							// dialog and leaves the user on this screen.
							int hasData = obj.optInt("HasData");
							int success = obj.optInt("Success");
							if (hasData == 1 && success == 1) {
								// optBoolean yields false when Data is missing or not a boolean,
								// which sends the city down the non-smart path.
								boolean data = obj.optBoolean("Data");
								city.setIsSmartTourCity(data);
								// The history row is saved before citySelected finishes the
								// activity.
								if (needSaveInDb) {
									queryAndSaveCity(city);
								}
								citySelected(city);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String result) {
						ToolToast.showShort(mContext, "请检查网络设置");
						MyProgressDialog.closeDialog();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (mStatusView != null) {
			// The loading state is restarted on every resume, and the GET_CITY_FINISH handler ends
			// it.
			mStatusView.startLading();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Drops any GET_CITY_FINISH still queued, so handleMessage does not touch views of a
		// destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * <p>标题: CitySelectChange
	 * <p>功能：
	 * <p>返回类型：void
	 */
	@Override
	public void CitySelectChange(final City city, boolean needCheckSmart) {
		// With needCheckSmart false, the city's own smart-tour flag is used: it is saved and
		// selected at once. Otherwise the web service sets the flag, and the city is saved and
		// selected only if the reply succeeds.
		if (!needCheckSmart) {
			queryAndSaveCity(city);
			citySelected(city);
		} else {
			isOpenSmartCity(city, true);
		}
	}

	/**
	 * <p>标题: queryAndSaveCity
	 * <p>功能：
	 * <p>返回类型：void
	 */
	private void queryAndSaveCity(City city) {
		try {
			QueryBuilder<HistoryCity, String> builder = cityDao
					.queryBuilder();
			// Looks up existing history by the "name" column and saves only when none matches, so
			// the history holds at most one row per city name.
			builder.where().eq("name", city.getName());
			List<HistoryCity> list = builder.query();
			if (list.size() == 0) {
				saveSearchRecord(city);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void citySelected(City city) {
		// 保存选中的城市，并跳转到主界面
		Config.CITY_CODE = city.getCode() > 0 ? city.getCode() + "" : "";
		Config.SELECT_CITY = city.getName();

		// type mirrors the smart-tour flag, 1 for smart and 0 otherwise. The finish broadcast is
		// sent in both cases before the new MainTabActivity starts.
		int type = 0; // 跳转类型，0非智慧旅游城市，1智慧旅游城市
		if (!city.isIsSmartTourCity()) {
			mContext.sendBroadcast(new Intent(MainTabActivity.fINISH_ACTIVITY));
			type = 0;
		} else {
			mContext.sendBroadcast(new Intent(MainTabActivity.fINISH_ACTIVITY));
			type = 1;
		}
		Intent intent = new Intent(mContext, MainTabActivity.class);
		intent.putExtra("selectCity", city.getName());
		intent.putExtra("type", type);
		mContext.startActivity(intent);
		finish();
	}

	/**
	 * 将城市信息入库保存
	 * <p>标题: saveSearchRecord
	 * <p>功能：
	 * <p>返回类型：void
	 */
	@SuppressLint("NewApi")
	private void saveSearchRecord(City city) {
		// Each record gets a new UUID id and copies name, code and smart-tour flag from the City.
		// The write commits on success, and on SQLException it is rolled back and the connection
		// closed.
		AndroidDatabaseConnection conn = null;
		try {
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
