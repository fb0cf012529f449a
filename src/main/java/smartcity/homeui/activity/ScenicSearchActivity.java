/*
 * Shows a paged list of scenic spots in either ticket mode or voice-guide mode, chosen by the
 * isPiao extra, and fetches each page from the "scenic"/"getsceniclistofcity" request. onCreate
 * reads the mode and city, init binds one adapter to the shared scenicList, initListener wires
 * search, refresh, load-more and item clicks, and initData starts the first load in voice mode
 * only. Each getData call rebuilds the query through initParams, and its callbacks either append
 * to scenicList or replace it. Whether a result appends or replaces depends on the shared mStatus,
 * isSearch and pageIndex fields, and setStatus closes the pull gesture.
 */
package smartcity.homeui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.act.activity.ScenicVoiceDetailActivity;
import cn.welnovel.domain.Scenic;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.StrUtil;
import cn.welnovel.view.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.bean.BaseResultBean;
import smartcity.bean.PageInfo;
import smartcity.homeui.adapter.TicketListAdapter;
import smartcity.homeui.adapter.VoiceListAdapter;
import smartcity.homeui.callback.SearchCallback;
import smartcity.util.saop.NetWorkCheckerImpl;
import smartcity.util.saop.RequestBuilder;
import smartcity.util.saop.SystemBuilder;
import smartcity.view.StatusView;
import smartcity.view.pulltorefresh.PullToRefreshLayout;
import smartcity.view.pulltorefresh.PullableListView;

public class ScenicSearchActivity extends Activity implements View.OnClickListener {

	private Context mContext;

	private PullableListView mLvContainer;
	private PullToRefreshLayout mPrLPullRefresh;
	private StatusView mStatusView;
	// 第一次进入
	public static final int STATUS_FIRST_INT = 101;
	// 加载更多
	public static final int STATUS_LOADING_MORE = 102;
	// 刷新
	public static final int STATUS_LOADING_REFRESH = 103;
	// 重新加载
	public static final int STATUS_RELOADING = 104;
	private ImageButton searchBtn;
	private EditText keyWordEd;
	/**
	 * Starts as STATUS_FIRST_INT, which onStart and onDestroy check, and the first response moves
	 * it to STATUS_RELOADING.
	 */
	private int mStatus = STATUS_FIRST_INT;
	/**
	 * Page numbers start at 1. Refresh and search reset this to 1, load-more increments it, and
	 * setStatus steps it back when a load-more fails.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Total count taken from the server's page info. With 20 items loaded and RecordCount 45,
	 * load-more asks for page 2, and at 45 of 45 it only shows the no-more-data toast.
	 */
	private int RecordCount;

	/**
	 * The single list handed to whichever adapter is built, so the code mutates it in place and
	 * then calls notifyDataSetChanged.
	 */
	private ArrayList<Scenic> scenicList;

	private VoiceListAdapter voiceAdapter;
	private TicketListAdapter ticketAdapter;

	/**
	 * Rebuilt by initParams before every request; null means building the JSON query failed.
	 */
	private HashMap<String, Object> params;

	private String cityName;

	/**
	 * Set by search() so the next successful or empty response clears old results instead of
	 * appending; the response resets it.
	 */
	private boolean isSearch;

	private String keyword;

	/**
	 * Selects the adapter, the "piao" or "voice" query flag, the empty-result text, and whether
	 * data loads on entry.
	 */
	private boolean isPiao = false;

	private TextView noneScenicTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_search_new);
		if (savedInstanceState == null) {
			isPiao = getIntent().getBooleanExtra("isPiao", false);
			cityName = getIntent().getStringExtra("keyWord");
		} else {
			isPiao = savedInstanceState.getBoolean("isPiao");
			cityName = savedInstanceState.getString("cityName");
		}
		mContext = this;
		init();
		initListener();
		initData();
	}

	private void init() {
		keyWordEd = (EditText) findViewById(R.id.search_content);
		searchBtn = (ImageButton) findViewById(R.id.searchbtn);
		mPrLPullRefresh = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		mLvContainer = (PullableListView) findViewById(R.id.lv_search_container);
		mStatusView = (StatusView) findViewById(R.id.status_view);
		noneScenicTextView = (TextView) findViewById(R.id.none_scenic_TextView);
		scenicList = new ArrayList<Scenic>();
		// Only one adapter is created and the other stays null, so every later adapter call
		// branches on isPiao the same way.
		if (isPiao) {
			ticketAdapter = new TicketListAdapter(ScenicSearchActivity.this, false, scenicList);
			mLvContainer.setAdapter(ticketAdapter);
		} else {
			voiceAdapter = new VoiceListAdapter(ScenicSearchActivity.this, false, scenicList);
			mLvContainer.setAdapter(voiceAdapter);
		}

	}

	private void initListener() {
		searchBtn.setOnClickListener(this);
		findViewById(R.id.backbtn).setOnClickListener(this);
		mStatusView.setOnStatusClickListener(new StatusView.OnStatusClickListener() {
			@Override
			public void refreshClick() {
				// A retry from the status view keeps the current pageIndex and keyword.
				mStatus = STATUS_RELOADING;
				getData();
			}
		});
		mLvContainer.setOnItemClickListener(new MyItemClickListener());
		mPrLPullRefresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				pageIndex = 1;
				mStatus = STATUS_LOADING_REFRESH;
				getData();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				if (scenicList.size() < RecordCount) {
					pageIndex++;
					mStatus = STATUS_LOADING_MORE;
					getData();
				} else {
					Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_LONG).show();
					// Ends the load-more gesture as failed so the footer does not keep spinning
					// when nothing is requested.
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
			}
		});
		keyWordEd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the search button disabled while the field is empty.
				if (s.length() > 0) {
					searchBtn.setEnabled(true);
				} else {
					searchBtn.setEnabled(false);
				}

			}
		});
		keyWordEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returns true only when a search actually ran, so other editor actions and empty
				// input keep their default handling.
				boolean flag = false;
				keyword = keyWordEd.getText().toString().trim();
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (TextUtils.isEmpty(keyword)) {
						Toast.makeText(ScenicSearchActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();

					} else {
						InputMethodManager imm = (InputMethodManager) v.getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						search();
						flag = true;
					}

				}
				return flag;
			}
		});
	}

	public void initData() {
		// Ticket mode waits for a keyword; voice mode opens the keyboard and immediately loads the
		// city's list.
		if (isPiao == false) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
			getData();
		}

	}

	private void getData() {

		// Must run first because it replaces params; the page fields are added to the fresh map
		// afterwards.
		initParams();
		if (params == null) {
			Toast.makeText(mContext, "获取数据失败!", Toast.LENGTH_LONG).show();
			return;
		}
		params.put("PageIndex", pageIndex);
		params.put("PageSize", pageSize);

		SystemBuilder builder = new SystemBuilder().module("scenic").moduleMethod("getsceniclistofcity").params(params)
				.needPageInfo(true).netWorkChecker(new NetWorkCheckerImpl(false, mContext));
		builder.build().execute(new SearchCallback() {

			@Override
			public void onBefore(RequestBuilder request) {
				// The status view's reloading indicator appears only for a search-triggered
				// reload, not for pull refresh or load-more.
				if (isSearch && mStatus == STATUS_RELOADING) {
					mStatusView.reLoading();
				}
			}

			@Override
			public void onException(Exception e) {
				Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
				setStatus(false);
			}

			@Override
			public void networkInvalid(int flag) {
				mStatusView.setStatus(StatusView.STATUS_NETWORK_ERROR);
				setStatus(false);
			}

			@Override
			public void onFinish() {
				setStatus(true);
			}

			@Override
			public void onResponse(BaseResultBean baseResultBean, List<Scenic> Scenics, PageInfo pageInfo) {
				// After the first response the screen no longer counts as the first entry, so
				// later non-refresh, non-search pages append.
				if (mStatus == STATUS_FIRST_INT) {
					mStatus = STATUS_RELOADING;
				}
				if (baseResultBean.getHasData() == 1 && baseResultBean.getSuccess() == 1) {
					// A refresh or a new search replaces the list. A load-more keeps the earlier
					// pages and adds this one.
					if (mStatus == STATUS_LOADING_REFRESH || isSearch) {
						isSearch = false;
						scenicList.clear();
					}
					RecordCount = pageInfo.getRecordCount();
					mStatusView.setStatus(StatusView.STATUS_HIDE);

					// When images should auto-load only on Wi-Fi and the device is not on Wi-Fi,
					// each item is marked to load its image on click.
					if (Config.autoShowPicInWifi && !GetNetworkInfo.isWifi(mContext)) {
						for (int i = 0; i < Scenics.size(); i++) {
							Scenics.get(i).setClickToLoadImage(true);
						}
					} else {
						for (int i = 0; i < Scenics.size(); i++) {
							Scenics.get(i).setClickToLoadImage(false);
						}
					}

					scenicList.addAll(Scenics);
					if (isPiao) {
						ticketAdapter.notifyDataSetChanged();
						if (scenicList != null && scenicList.size() > 0) {
							// Scrolls back to the top only when page 1 replaced the list, so
							// load-more keeps the reader's position.
							if (pageIndex == 1) {
								mLvContainer.setSelection(0);
							}
							noneScenicTextView.setVisibility(View.GONE);
						} else {
							noneScenicTextView.setVisibility(View.VISIBLE);
							noneScenicTextView.setText("没有找到符合条件的景区门票");
						}
					} else {
						voiceAdapter.notifyDataSetChanged();
						mLvContainer.requestLayout();
						if (scenicList != null && scenicList.size() > 0) {
							if (pageIndex == 1) {
								mLvContainer.setSelection(0);
							}
							noneScenicTextView.setVisibility(View.GONE);
						} else {
							noneScenicTextView.setVisibility(View.VISIBLE);
							noneScenicTextView.setText("没有找到符合条件的语音导游");
						}

					}

				} else {
					// During load-more an empty or failed answer just ends the gesture. Any other
					// state shows the empty status view.
					if (mStatus == STATUS_LOADING_MORE) {
						// 没有更多数据了
						Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_LONG).show();
						mPrLPullRefresh.loadmoreFinish(PullToRefreshLayout.FAIL);
					} else {
						// A refresh or search that finds nothing must clear the old rows,
						// otherwise stale results would remain under the empty view.
						if (mStatus == STATUS_LOADING_REFRESH || isSearch) {
							isSearch = false;
							scenicList.clear();
							if (isPiao) {
								ticketAdapter.notifyDataSetChanged();
							} else {
								voiceAdapter.notifyDataSetChanged();
							}
						}
						// 没有数据
						mStatusView.setStatus(StatusView.STATUS_DATA_EMPTY);
					}

				}
			}

		});
	}

	private void initParams() {
		try {
			JSONObject queryDict = new JSONObject();
			// A keyword searches all cities with an empty cityname. A search without a keyword
			// also sends an empty cityname. Otherwise the list is limited to cityName.
			if (!TextUtils.isEmpty(keyword)) {
				queryDict.put("key", keyword);
				queryDict.put("cityname", "");
			} else {
				if (isSearch) {
					queryDict.put("cityname", "");
				} else {
					queryDict.put("cityname", cityName);
				}

			}
			queryDict.put(isPiao ? "piao" : "voice", "1");
			params = new HashMap<String, Object>();
			params.put("QueryDict", queryDict);
		} catch (JSONException e) {
			e.printStackTrace();
			params = null;
		}
	}

	/**
	 * Here flag true means success and is passed to the pull layout as 0, failure as 1. If page 3
	 * fails, pageIndex drops back to 2 so the next load-more requests 3 again. Other states leave
	 * the pull layout alone.
	 */
	private void setStatus(boolean flag) {
		if (mStatus == STATUS_LOADING_MORE) {
			if (!flag && pageIndex > 1) {
				pageIndex--;
			}
			mPrLPullRefresh.loadmoreFinish(flag ? 0 : 1);
		} else if (mStatus == STATUS_LOADING_REFRESH) {
			mPrLPullRefresh.refreshFinish(flag ? 0 : 1);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the mode and city survive recreation; keyword and loaded items do not, so a
		// restored screen loads from the city again.
		outState.putBoolean("isPiao", isPiao);
		outState.putString("cityName", cityName);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Shows the loading animation only before the first response has arrived.
		if (mStatus == STATUS_FIRST_INT) {
			mStatusView.startLading();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mStatus == STATUS_FIRST_INT) {
			mStatusView.hideLoading();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.backbtn:
			fanhui(v);
			break;
		case R.id.searchbtn:
			search();
			break;

		default:
			break;
		}

	}

	private void search() {
		// Trimmed input is required. A search restarts at page 1 in the reloading state and sets
		// isSearch so the response replaces the list.
		keyword = keyWordEd.getText().toString().trim();
		if (keyword.length() > 0) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			mStatus = STATUS_RELOADING;
			isSearch = true;
			pageIndex = 1;
			getData();
		} else {
			MyToast.showToast(ScenicSearchActivity.this, "请输入关键字");
		}
	}

	/**
	 * Hides the keyboard before finishing so it does not stay open over the previous screen.
	 */
	public void fanhui(View view) {
		StrUtil.hideKeyboard(this);
		finish();
	}

	// 为掌上导游的listview再次设置事件的函数
	public class MyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
			Intent smartMap = new Intent(mContext, ScenicVoiceDetailActivity.class);
			// The clicked position indexes scenicList directly, and the string id is parsed to an
			// int for the detail screen.
			smartMap.putExtra("scenicId", Integer.parseInt(scenicList.get(postion).getScenicId()));
			smartMap.putExtra("source", "1");
			startActivity(smartMap);
		}
	}

}
