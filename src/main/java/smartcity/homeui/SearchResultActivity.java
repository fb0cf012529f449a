/*
 * Searches the server for travel-guide entries that match a keyword the user types, and shows them
 * in a pull-to-refresh list that can grow page by page. A tap on the search button stores the
 * trimmed text in value and calls searchPlayRaider, which asks for page 1 and replaces the list. A
 * pull-up calls onLoadMore, which advances pageIndex and, while it is within totalPages, calls
 * loadMore to append the next page. Both requests send the same JSON envelope through
 * ToolSOAP.callService, and both success callbacks copy pageIndex, totalPages and recordCount from
 * the reply's PageInfo.
 */
package smartcity.homeui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.homeui.adapter.LatestInformationAdapter;
import smartcity.homeui.bean.LatestInformationBean;
import smartcity.util.Common;
import smartcity.util.FastJsonUtil;
import smartcity.util.saop.ToolSOAP;
import smartcity.util.tooltoast.ToolToast;
import smartcity.view.pulltorefresh.PullToRefreshLayout;

/**
 * 搜索游玩攻略的结果页面
 */
public class SearchResultActivity extends Activity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {
	private Context mContext;
	/**
	 * Page number last reported by the server; onLoadMore raises it by one before asking for the
	 * next page, and loadMore's failure path lowers it again so a later pull asks for the same
	 * page.
	 */
	private int pageIndex;
	private LinearLayout backLayout;
	private ListView listView;
	private LinearLayout listviewLayout;
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Backing list handed to the adapter; a new search clears it, while load-more appends to it.
	 */
	private ArrayList<LatestInformationBean.LatestInformation> list = new ArrayList<LatestInformationBean.LatestInformation>();
	private LatestInformationAdapter adapter;
	private View data_empty;
	private LinearLayout netWorkLayout;
	private TextView setNetWorkText;
	private LinearLayout progressLayout;
	private LinearLayout searchButton;
	private EditText searchEdit;
	/**
	 * Last keyword submitted with the search button; refresh, retry and load-more reuse it and
	 * send nothing while it is empty.
	 */
	private String value;
	private Button refersh_button;
	/**
	 * Fixed at 10 entries per request.
	 */
	private int pageSize = 10;

	/**
	 * Upper bound checked in onLoadMore; it starts at 0, so pulling up before any successful
	 * search only shows the no-more-data toast.
	 */
	private int totalPages;
	private int recordCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = SearchResultActivity.this;
		setContentView(R.layout.activity_search_play);
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);

		listviewLayout = (LinearLayout) findViewById(R.id.listviewLayout);
		pullToRefreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		pullToRefreshLayout.setOnRefreshListener(this);

		progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
		progressLayout.setVisibility(View.GONE);

		data_empty = findViewById(R.id.data_empty);
		netWorkLayout = (LinearLayout) findViewById(R.id.setNetWorkLayout);
		setNetWorkText = (TextView) findViewById(R.id.setNetWorkText);
		setNetWorkText.setOnClickListener(this);

		refersh_button = (Button) findViewById(R.id.refersh_button);
		refersh_button.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.play_listview);
		// Created here but attached to listView only when a reply with data arrives.
		adapter = new LatestInformationAdapter(this);

		searchButton = (LinearLayout) findViewById(R.id.searchButton);
		searchButton.setOnClickListener(this);

		searchEdit = (EditText) findViewById(R.id.searchEdit);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The button is shown only for non-blank trimmed text, so input of only spaces
				// such as "  " hides it and cannot start a search.
				if (searchEdit.getText().toString().trim().length() > 0) {
					searchButton.setVisibility(View.VISIBLE);
					searchButton.setClickable(true);
					searchButton.setFocusable(true);
				} else {
					searchButton.setVisibility(View.GONE);
					searchButton.setClickable(false);
					searchButton.setFocusable(false);

				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry button on the network-error panel reruns the stored search; it does nothing if no
		// keyword was submitted yet.
		case R.id.refersh_button:
			if (!TextUtils.isEmpty(value)) {
				searchPlayRaider(value);
			}
			break;
		case R.id.backLayout:
			finish();
			break;
		case R.id.searchButton:
			// The keyword is stored at submit time, so later refresh and load-more keep using it
			// even if the field is edited afterwards.
			value = searchEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(value)) {
				progressLayout.setVisibility(View.VISIBLE);
				searchPlayRaider(value);
			}
			break;
		}
	}

	/**
	 * 搜索游玩攻略
	 * 
	 * @param value
	 */
	public void searchPlayRaider(String value) {
		// Module and Method select the server call, Data carries paging, and QueryDict.Key carries
		// the keyword, with Position and InfoType left empty.
		JSONObject params = new JSONObject();
		try {
			params.put("RCode", "YOUR_RCODE");
			params.put("ClientType", 0);
			params.put("Module", "SmartTour");
			params.put("Method", "GetTravelInfoList");
			JSONObject dataParams = new JSONObject();
			// Always page 1, so a search or pull-down refresh restarts from the first page
			// whatever pageIndex holds.
			dataParams.put("PageIndex", 1);
			dataParams.put("PageSize", pageSize);
			dataParams.put("RecordCount", 0);
			dataParams.put("TotalPages", 0);
			dataParams.put("Orderby", null);
			JSONObject queryDictParams = new JSONObject();
			queryDictParams.put("Position", "");
			queryDictParams.put("InfoType", "");
			queryDictParams.put("Key", value);
			dataParams.put("QueryDict", queryDictParams);
			params.put("Data", dataParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("搜索游玩攻略传递的参数是:", params.toString());
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, params.toString(),
				new ToolSOAP.WebServiceCallBack() {
					@Override
					public void onSucced(String result) {
						// The progress, empty and error panels are hidden before parsing; the
						// branches below then pick the list or the empty view.
						progressLayout.setVisibility(View.GONE);
						data_empty.setVisibility(View.GONE);
						netWorkLayout.setVisibility(View.GONE);
						pullToRefreshLayout.setVisibility(View.VISIBLE);
						Log.e("搜索游玩攻略服务器成功返回的数据==", result);
						try {
							JSONObject obj = new JSONObject(result);
							// Both flags must equal 1; a missing field reads as 0 through optInt,
							// which leads to the empty view.
							if (obj.optInt("HasData") == 1 && obj.optInt("Success") == 1) {
								listviewLayout.setVisibility(View.VISIBLE);
								LatestInformationBean bean = FastJsonUtil.stringToObject(result,
										LatestInformationBean.class);
								ArrayList<LatestInformationBean.LatestInformation> inforList = bean.getData();
								// When the data list is null, the displayed list and paging fields
								// stay as they were.
								if (inforList != null) {
									JSONObject pageInfo = obj.optJSONObject("PageInfo");
									pageIndex = pageInfo.optInt("PageIndex");
									totalPages = pageInfo.optInt("TotalPages");
									recordCount = pageInfo.optInt("RecordCount");
									Log.e("当前页是:", pageIndex + ";一共有多少页:" + totalPages + ";一共的记录数是:" + recordCount);
									// Clearing first keeps results from a previous keyword out of
									// the new list.
									list.clear();
									list.addAll(inforList);
									adapter.bindData(list);
									listView.setAdapter(adapter);
								}
							} else {
								listviewLayout.setVisibility(View.GONE);
								data_empty.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							netWorkLayout.setVisibility(View.VISIBLE);
							pullToRefreshLayout.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(String result) {
						progressLayout.setVisibility(View.GONE);
						netWorkLayout.setVisibility(View.VISIBLE);
						pullToRefreshLayout.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * 加载更多攻略
	 * 
	 * @param value
	 */
	public void loadMore(String value) {
		JSONObject params = new JSONObject();
		try {
			params.put("RCode", "YOUR_RCODE");
			params.put("ClientType", 0);
			params.put("Module", "SmartTour");
			params.put("Method", "GetTravelInfoList");
			JSONObject dataParams = new JSONObject();
			// Sends the current pageIndex, which onLoadMore has already raised; e.g. after a
			// page-1 reply pageIndex is 1, a pull-up makes it 2, and page 2 is requested.
			dataParams.put("PageIndex", pageIndex);
			dataParams.put("PageSize", pageSize);
			dataParams.put("RecordCount", 0);
			dataParams.put("TotalPages", 0);
			dataParams.put("Orderby", null);
			JSONObject queryDictParams = new JSONObject();
			queryDictParams.put("Position", "");
			queryDictParams.put("InfoType", "");
			queryDictParams.put("Key", value);
			dataParams.put("QueryDict", queryDictParams);
			params.put("Data", dataParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("加载更多搜索出来的游玩攻略传递的参数是:", params.toString());
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, params.toString(),
				new ToolSOAP.WebServiceCallBack() {
					@Override
					public void onSucced(String result) {
						// Unlike a search, success here leaves the error panel and refresh view as
						// they are, and results are appended.
						progressLayout.setVisibility(View.GONE);
						data_empty.setVisibility(View.GONE);
						try {
							JSONObject obj = new JSONObject(result);
							if (obj.optInt("HasData") == 1 && obj.optInt("Success") == 1) {
								LatestInformationBean bean = FastJsonUtil.stringToObject(result,
										LatestInformationBean.class);
								ArrayList<LatestInformationBean.LatestInformation> inforList = bean.getData();
								if (inforList != null) {
									JSONObject pageInfo = obj.optJSONObject("PageInfo");
									pageIndex = pageInfo.optInt("PageIndex");
									totalPages = pageInfo.optInt("TotalPages");
									recordCount = pageInfo.optInt("RecordCount");
									Log.e("当前页是:", pageIndex + ";一共有多少页:" + totalPages + ";一共的记录数是:" + recordCount);
									list.addAll(inforList);
									adapter.bindData(list);
									listView.setAdapter(adapter);
								}
							} else {
								// A reply without data shows the empty view without hiding
								// listviewLayout, so pages loaded earlier remain in the list.
								data_empty.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String result) {
						progressLayout.setVisibility(View.GONE);
						// Undoes onLoadMore's increment; e.g. a request for page 2 fails,
						// pageIndex returns to 1, and the next pull asks for page 2 again.
						pageIndex = pageIndex - 1;
						ToolToast.showShort(mContext, "网络出小差了，请坚持网络设置!");
					}
				});
	}

	/**
	 * After a 1.5 second delay posted through a Handler on the main thread, reruns the stored
	 * search and reports the refresh finished at once, before the server reply arrives.
	 */
	@Override
	@SuppressLint("HandlerLeak")
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!TextUtils.isEmpty(value)) {
					searchPlayRaider(value);
				}
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, 1500);
	}

	@Override
	@SuppressLint("HandlerLeak")
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
			@SuppressLint("ShowToast")
			@Override
			public void handleMessage(Message msg) {
				// Raised before the bound check, and the raised value is kept either way; e.g.
				// with totalPages 3 and pageIndex 3 it becomes 4 and the toast appears.
				pageIndex = pageIndex + 1;
				if (pageIndex <= totalPages) {
					if (!TextUtils.isEmpty(value)) {
						loadMore(value);
					}
					// Load-more is reported finished right after the request is sent, not when its
					// reply arrives.
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				} else {
					ToolToast.showShort(mContext, "没有更多数据了!");
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
			}
		}.sendEmptyMessageDelayed(0, 1500);
	}
}
