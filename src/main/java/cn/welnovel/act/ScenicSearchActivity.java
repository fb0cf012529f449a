/*
 * Shows a paged list of scenic spots in one of two modes, ticket (isPiao true) or voice guide,
 * chosen by the starting Intent. getData sends a JSON query from a worker thread, and the reply
 * comes back as a Message. The handler runs on the main thread, appends the page to scenicList,
 * refreshes the mode's adapter and advances pageIndex. Scrolling to the end asks for the next page
 * while fewer than RecordCount items are loaded. search() clears the list and restarts at page 1
 * with the typed keyword. Tapping an item copies the chosen spot into the shared Config fields and
 * opens the detail screen for the current mode.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.adapter.TicketListAdapter;
import cn.welnovel.adapter.VoiceListAdapter;
import cn.welnovel.domain.Scenic;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.StrUtil;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import smartcity.homeui.activity.ScenicDetailActivity;

/**
 * 景点搜索
 */
public class ScenicSearchActivity extends Activity implements View.OnClickListener {

	// 搜索键盘
	private EditText keyWordEd;

	// 搜索
	private ImageButton searchBtn;

	// 返回
	private LinearLayout backbtn;

	/**
	 * The adapter is set once in init, so every later refresh goes through ticketAdapter or
	 * voiceAdapter, depending on isPiao.
	 */
	private ListView scenicListView;

	// 对应景区门票适配器
	private TicketListAdapter ticketAdapter;

	// 对应语音导游适配器
	private VoiceListAdapter voiceAdapter;

	/**
	 * Page number (starting at 1) for the next request. It only advances after a successful reply,
	 * so a failed or empty page is asked for again on the next load.
	 */
	private int pageIndex = 1;

	/**
	 * Items requested per page. For example, with RecordCount 45, pages of 20, 20 and 5 bring the
	 * list to 45 and scrolling stops loading.
	 */
	private int pageSize = 20;

	// 关键字
	private String keyword;

	// 网络连接
	private boolean netConnection;

	// 描述无结果界面
	private TextView noneScenicTextView;

	// 加载中……
	private ProgressDialog loadDialog;

	// 区分搜索和加载更多
	private boolean isSearch;

	// 查询得到的数据的总条数
	private int RecordCount;

	// 标志上一处调用该Activity的是景区门票还是语音导游
	private boolean isPiao = false;

	// 景点集合
	private ArrayList<Scenic> scenicList;

	/**
	 * Created in getHandler, which must run before any getData call, because the worker thread
	 * posts to it.
	 */
	private Handler handler;

	// 加载数据时禁止继续拉取数据
	private boolean isLoading;

	// Number of the latest request; replies from older requests are ignored.
	private int requestCount;

	// 城市名称
	private String cityName;

	// 从服务器获取景点数据失败
	private final int GET_SCENIC_FAILURE = 1;
	// 从服务器获取景点成功
	private final int GET_SCENIC_SUCCESS = 2;
	// 网络出错
	private final int NET_ERROR = 3;

	/**
	 * The mode and city come from the Intent on first start and from the saved state after
	 * recreation. init must run before initData, because initData uses the views and adapters that
	 * init creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_search);
		if (savedInstanceState == null) {
			isPiao = getIntent().getBooleanExtra("isPiao", false);
			cityName = getIntent().getStringExtra("keyWord");
		} else {
			isPiao = savedInstanceState.getBoolean("isPiao");
			cityName = savedInstanceState.getString("cityName");
		}
		init();
		initListener();
		initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isPiao", isPiao);
		outState.putString("cityName", cityName);
	}

	private void init() {
		keyWordEd = (EditText) findViewById(R.id.search_content);
		searchBtn = (ImageButton) findViewById(R.id.searchbtn);
		backbtn = (LinearLayout) findViewById(R.id.backbtn);
		scenicListView = (ListView) findViewById(R.id.searchresult_lv);
		noneScenicTextView = (TextView) findViewById(R.id.none_scenic_TextView);
		// Only the adapter for the current mode is created; the other one stays null.
		if (isPiao) {
			ticketAdapter = new TicketListAdapter(this, false);
			scenicListView.setAdapter(ticketAdapter);
		} else {
			voiceAdapter = new VoiceListAdapter(this, false);
			scenicListView.setAdapter(voiceAdapter);
		}
	}

	/**
	 * Wires the list and back-button listeners, creates the handler and the empty list, and in
	 * voice mode starts the first page load.
	 */
	public void initData() {

		backbtn.setOnClickListener(this);
		scenicListView.setOnScrollListener(MyOnScrollListener);
		scenicListView.setOnItemClickListener(new MyItemClickListener());
		// 初始化handler
		getHandler();
		// 获取当前网络状态
		netConnection = GetNetworkInfo.getNetwork(this);

		scenicList = new ArrayList<Scenic>();

		// 监听关键字输入，当有关键字时显示查询按钮
		keyWordEd.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The search button is enabled only when the input box holds at least one
				// character.
				if (s.length() > 0) {
					searchBtn.setEnabled(true);
				} else {

					searchBtn.setEnabled(false);
				}
			}
		});
		// 禁止先弹出键盘
		if (!isPiao) {

			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromInputMethod(keyWordEd.getWindowToken(), 0);

			if (netConnection) {
				// The dialog is kept in a field so that the handler can dismiss it when the reply
				// arrives.
				loadDialog = MyProgressDialog.GetDialog(this);
				isSearch = false;
				getData();
			} else {
				MyToast.showToast(this, R.string.neterror);
			}
		}

	}

	private void initListener() {

		searchBtn.setOnClickListener(this);
	}

	/**
	 * 从服务器获取数据
	 */
	private void getData() {
		// isLoading blocks further scroll-triggered loads until the handler clears it. requestNo
		// tags every reply from this call.
		isLoading = true;
		final int requestNo = ++requestCount;
		final ArrayList<Scenic> pageList = new ArrayList<Scenic>();
		new Thread(new Runnable() {
			public void run() {

				String params = "";
				try {
					JSONObject queryDict = new JSONObject();
					// A keyword search sends an empty city name, while the normal query sends
					// cityName. The "piao" or "voice" key selects the mode. The keyword stays in
					// its field, so load-more pages of a search repeat it.
					if (isSearch) {// 搜索
						queryDict.put("cityname", "");
					} else {// 正常查询
						queryDict.put("cityname", cityName);
					}
					if (keyword != null) {
						queryDict.put("key", keyword);
					}
					queryDict.put(isPiao ? "piao" : "voice", "1");
					JSONObject data = new JSONObject();
					data.put("PageIndex", pageIndex);
					data.put("PageSize", pageSize);
					data.put("QueryDict", queryDict);

					JSONObject obj = new JSONObject();
					obj.put("RCode", "YOUR_RCODE");
					obj.put("ClientType", "1");
					obj.put("Module", "scenic");
					obj.put("Method", "getsceniclistofcity");
					obj.put("Data", data);
					params = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// An empty reply string is treated as a network error.
				String reuslt = HolidayWebServiceHelper.get(params);
				if ("".equals(reuslt)) {
					handler.obtainMessage(NET_ERROR, requestNo, 0).sendToTarget();
				} else {
					try {
						JSONObject obj = new JSONObject(reuslt);
						int successNo = obj.optInt("SuccessNo");// 判断服务器给的返回值，1代表有数据，0代表无数据
						int success = obj.optInt("Success");
						// Either flag at 0, or an empty Data array, counts as "no data" rather
						// than a failure to reach the server.
						if (successNo == 0 || success == 0) {
							handler.obtainMessage(GET_SCENIC_FAILURE, requestNo, 0).sendToTarget();
						} else {
							JSONArray JsonArray = new JSONArray(
									obj.optString("Data"));
							if (JsonArray.length() == 0) {
								handler.obtainMessage(GET_SCENIC_FAILURE, requestNo, 0).sendToTarget();
							} else {
								int length = JsonArray.length();
								for (int i = 0; i < length; i++) {
									JSONObject itemObj = JsonArray
											.optJSONObject(i);
									Scenic scenic = new Scenic();
									scenic.setScenicId(itemObj
											.optString("ScenicId"));
									scenic.setScenicName(itemObj
											.optString("SName"));
									scenic.setPriceNotes(itemObj
											.optString("PriceNotes"));
									scenic.setCity(itemObj.optString("City"));
									scenic.setLevel(itemObj.optString("Level"));
									scenic.setScenicMes(itemObj
											.optString("ScenicMes"));
									scenic.setListionCount(itemObj
											.optString("ListionVoiceCount"));
									scenic.setTicketCount(itemObj
											.optString("TicketCounT"));
									scenic.setSalePrice(itemObj
											.optString("SalePrice"));
									scenic.setVoicePic(itemObj
											.optString("voice_Picture"));
									scenic.setVoice(itemObj
											.optBoolean("isVoice"));
									scenic.setPiao(itemObj.optBoolean("isPiao"));
									scenic.setLon(itemObj.optString("lon"));
									scenic.setLat(itemObj.optString("lat"));
									scenic.setAddress(itemObj
											.optString("Address"));
									scenic.setScore(itemObj.optString("Score"));
									scenic.setCommentCount(itemObj
											.optInt("CommentCount"));
									scenic.setClickToLoadImage(true);

									// Each page is appended to the list by the handler, so the list
									// grows across load-more requests until search() clears it.
									pageList.add(scenic);
								}
							}
							// RecordCount from PageInfo is passed in arg2, and the page list in
							// obj, so the worker thread never touches the activity's own list.
							JSONObject itemObj = new JSONObject(
									obj.optString("PageInfo"));
							int recordCount = itemObj.optInt("RecordCount");// 获取数据总条数
							Log.e("voice", "RecordCount = " + recordCount);
							handler.obtainMessage(GET_SCENIC_SUCCESS, requestNo, recordCount, pageList).sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(NET_ERROR, requestNo, 0).sendToTarget();
					}
				}
			}
		}).start();
	}

	/**
	 * 设置滑动监听事件
	 */
	private AbsListView.OnScrollListener MyOnScrollListener = new AbsListView.OnScrollListener() {

		/* scrollState = 0 停止滚动 1 开始滚动 2 正在滚动 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Every scroll state reaches the default branch. A load starts only when the last item
			// is visible, more records remain, nothing is loading and the network is up. Because
			// RecordCount starts at 0, scrolling loads nothing before the first successful page.
			switch (scrollState) {
			default:
				/*
				 * 获取屏幕中最后一个可见条目的索引 scenicList.size()<RecordCount 获取的总条目不能大于最大记录数
				 * isloading 是否正在加载数据 防止用户一边加载数据 一边不断下滑
				 * GetNetworkInfo.getNetwork（activity） 网络状态 无网络情况不能加载更多
				 */
				if (view.getLastVisiblePosition() == (view.getCount() - 1)
						&& scenicList.size() < RecordCount && !isLoading
						&& GetNetworkInfo.getNetwork(ScenicSearchActivity.this)) {
					getData();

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
	 * handler处理从服务器获取的数据
	 */
	private void getHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A stale reply returns before the switch, so it does not reset isLoading. The
				// newer request still in flight does that.
				if (msg.arg1 != requestCount) {
					return;
				}
				switch (msg.what) {
				case GET_SCENIC_SUCCESS:// 有景点数据
					// The page is appended, not replaced. For example, after two full pages the
					// list holds 40 items, and RecordCount 45 still allows one more load.
					scenicList.addAll((ArrayList<Scenic>) msg.obj);
					RecordCount = msg.arg2;
					// 显示景区门票
					if (null != loadDialog) {
						loadDialog.dismiss();// 隐藏框

					}
					if (isPiao) {
						ticketAdapter.setList(scenicList);// 导入景点数据源
						scenicListView.requestLayout();// scenicListView重新布局
						ticketAdapter.notifyDataSetChanged();// 通知相关adapter数据需要更新
						if (scenicList == null || scenicList.size() <= 0) {
							noneScenicTextView.setVisibility(View.VISIBLE);
							noneScenicTextView.setText("没有找到符合条件的景区门票");

						} else {
							// pageIndex has not yet been incremented here, so the jump to the top
							// happens only for the first page of a load or search.
							if (pageIndex == 1) {
								scenicListView.setSelection(0);// 回到列表顶部
							}
							noneScenicTextView.setVisibility(View.GONE);
						}
					} else {

						// 显示语音导游
						voiceAdapter.setList(scenicList);// 导入景点数据源
						scenicListView.requestLayout();// scenicListView重新布局
						voiceAdapter.notifyDataSetChanged();// 景点数据更新
						if (scenicList == null || scenicList.size() <= 0) {
							noneScenicTextView.setVisibility(View.VISIBLE);
							noneScenicTextView.setText("没有找到符合条件的语音导游");
						} else {
							if (pageIndex == 1) {
								scenicListView.setSelection(0);// 回到列表顶部
							}
							noneScenicTextView.setVisibility(View.GONE);
						}
					}
					pageIndex++;
					isLoading = false;
					break;
				// The list is kept as it is, so an empty later page leaves earlier results
				// visible. The "none found" text appears only when nothing is loaded at all.
				case GET_SCENIC_FAILURE:// 没有景点数据
					if (null != loadDialog) {
						loadDialog.dismiss();// 隐藏框

					}
					if (isPiao) {
						// 显示景区门票
						ticketAdapter.setList(scenicList);// 导入景点数据源
						scenicListView.requestLayout();// scenicListView重新布局
						ticketAdapter.notifyDataSetChanged();// 通知相关adapter数据需要更新
						if (scenicList == null || scenicList.size() <= 0) {
							noneScenicTextView.setVisibility(View.VISIBLE);
							noneScenicTextView.setText("没有找到符合条件的景区门票");
						} else {
							noneScenicTextView.setVisibility(View.GONE);
						}
					} else {
						// 显示语音导游
						voiceAdapter.setList(scenicList);// 导入景点数据源
						scenicListView.requestLayout();// scenicListView重新布局
						voiceAdapter.notifyDataSetChanged();// 景点数据更新
						if (scenicList == null || scenicList.size() <= 0) {
							noneScenicTextView.setVisibility(View.VISIBLE);
							noneScenicTextView.setText("没有找到符合条件的语音导游");
						} else {
							noneScenicTextView.setVisibility(View.GONE);
						}
					}
					isLoading = false;
					break;
				// The network error branch shows a toast and re-enables loading, but leaves the
				// list and pageIndex unchanged.
				case NET_ERROR:
					if (null != loadDialog) {
						loadDialog.dismiss();// 隐藏框
					}
					MyToast.showToast(ScenicSearchActivity.this,
							R.string.neterror);
					isLoading = false;
					break;

				default:
					break;
				}
			}
		};
	}

	/**
	 * scenicListView的Item单击事件
	 */
	public class MyItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int postion,
				long arg3) {
			Intent intent = new Intent();
			// The chosen spot's id, name, coordinates and image go into static Config fields,
			// which the next screens read.
			Config.scenicId = scenicList.get(postion).getScenicId();
			Config.scenicName = scenicList.get(postion).getScenicName();
			// Coordinates are parsed only when both are non-empty and not the text "null".
			// Otherwise Config keeps the coordinates from an earlier selection.
			if (scenicList.get(postion).getLat() != null
					&& !"".equals(scenicList.get(postion).getLat())
					&& !"null".equals(scenicList.get(postion).getLat())
					&& scenicList.get(postion).getLon() != null
					&& !"".equals(scenicList.get(postion).getLon())
					&& !"null".equals(scenicList.get(postion).getLon())) {
				Config.scenicLat = Double
						.valueOf(scenicList.get(postion).getLat());
				Config.scenicLng = Double
						.valueOf(scenicList.get(postion).getLon());
			}
			// Ticket mode passes the whole Scenic object to TicketDetailActivity. Voice mode
			// passes the comment count and comment list to ScenicDetailActivity.
			if (isPiao) {
				Config.scenicImage = scenicList.get(postion).getScenicPic();
				Config.isPiao = true;
				intent.setClass(ScenicSearchActivity.this,
						TicketDetailActivity.class);
				intent.putExtra("ticket", (Serializable) scenicList
						.get(postion));
			} else {
				Config.scenicImage = scenicList.get(postion).getVoicePic();
				Config.isPiao = false;
				intent.setClass(ScenicSearchActivity.this,
						ScenicDetailActivity.class);
				intent.putExtra("commentCount",
						scenicList.get(postion).getCommentCount());
				intent.putExtra("commentList", scenicList.get(postion)
						.getCommentList());

			}
			Map<String, String> guid_staticmap = new HashMap<String, String>();
			guid_staticmap.put("guid_staticmap_scenicid", Config.scenicId);
			guid_staticmap.put("guid_staticmap_scenicname", Config.scenicName);

			startActivity(intent);
		}
	}

	/**
	 * 返回按钮
	 */
	public void fanhui(View view) {
		// 关闭软键盘
		StrUtil.hideKeyboard(this);
		finish();
	}

	/**
	 * 清除输入框
	 */
	public void delete(View view) {
		keyWordEd.setText("");
	}

	/**
	 * 搜索
	 * 
	 * @param view
	 */
	public void search(View view) {
		// isSearch stays true from here on, so later load-more pages also send an empty city name.
		isSearch = true;

		// 当确保有网络环境后才获取用户的输入关键字
		netConnection = GetNetworkInfo.getNetwork(this);
		if (netConnection) {
			keyword = keyWordEd.getText().toString().trim();
			if (keyword != null && keyword.length() > 0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
				// 清空之前的集合
				scenicList.clear();
				// 显示loding界面
				loadDialog = MyProgressDialog.GetDialog(this);
				pageIndex = 1;
				getData();
			} else {
				MyToast.showToast(ScenicSearchActivity.this, "请输入关键字");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The back button and the search button are the only views registered with this listener.
		// The search case falls into the empty default branch.
		switch (v.getId()) {
		case R.id.backbtn:
			fanhui(v);
			break;
		case R.id.searchbtn:
			search(v);
		default:
			break;
		}
	}
}
