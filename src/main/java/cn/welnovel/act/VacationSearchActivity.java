/*
 * Searches a remote holiday-line service by arrival city and shows the results as a paged list
 * that grows when the user scrolls to the bottom. A search click resets the list and page number,
 * then getVocationData sends the request on a background thread, parses the JSON reply into beans
 * and posts a success or failure message to handler. The handler runs on the main thread, appends
 * the page, refreshes the adapter, toggles the empty-result text and advances pageIndex. requestId
 * tags each request so that replies from an older request are ignored, and isLoading keeps the
 * scroll listener from starting a second page load while one is running.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.adapter.VacationListAdapter;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.StrUtil;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;
import com.tencent.weibo.beans.HotHolidayLinesBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 搜索目的地的度假产品
 */
public class VacationSearchActivity extends Activity implements View.OnClickListener{
	private Button backBtn;// 返回
	private Button searchBtn;// 搜索
	private Button delBtn;// 删除
	private EditText searchEditText;// 输入框
	private ListView vacationListView;// 度假列表
	private TextView noneVacationTextView;// 没有度假资料提示
	private ArrayList<HotHolidayLinesBean> vacationList;// 度假集合
	private VacationListAdapter vacationListAdapter;// 度假适配器
	
	/**
	 * Set when a request starts and cleared by the handler when a reply for the current request
	 * arrives; the scroll listener checks it before loading another page.
	 */
	private boolean isLoading = false;// 记录当前加载状态
	/**
	 * One-based page number sent to the service; for example, after the first page of 20 rows
	 * arrives it becomes 2, so the next scroll load asks for rows 21 to 40.
	 */
	private int pageIndex = 1;// 当前页码
	private int pageSize = 20;// 每页显示个数
	/**
	 * Incremented for every request; the handler compares it with msg.arg1 to recognise the latest
	 * one.
	 */
	private int requestId;// 当前请求编号
	/**
	 * Total record count reported by the server in PageInfo; loading stops once the list holds
	 * this many rows. With 45 records and a page size of 20, three pages load (20, 40, 45) and
	 * then 45 < 45 fails.
	 */
	private int RecordCount;// 总条数
	private ProgressDialog progressDialog;//加载圈
	private String keyword;// 当前输入框中的关键字
	
	/**
	 * Values for Message.what, telling the handler which branch to run.
	 */
	private final int GET_HOLIDAYLINE_FAILURE = 5;// 获取度假列表 失败
	private final int GET_HOLIDAYLINE_SUCCESS = 6;// 获取度假列表 成功
	
	/**
	 * 请求网络返回处理
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply from an earlier request, such as a late page for a previous keyword that
			// arrives after a new search began, is dropped here.
			if (msg.arg1 != requestId) {
				return;
			}
			switch (msg.what) {
			case GET_HOLIDAYLINE_FAILURE:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// On failure the rows already loaded stay on screen; the empty-result text appears
				// only if nothing has been loaded.
				vacationListAdapter.setList(vacationList);
				vacationListView.requestLayout();
				vacationListAdapter.notifyDataSetChanged();
				if (vacationList != null && vacationList.size() > 0) {
					noneVacationTextView.setVisibility(View.GONE);
				} else {
					noneVacationTextView.setVisibility(View.VISIBLE);
				}
				isLoading = false;
				break;
			case GET_HOLIDAYLINE_SUCCESS:
				// arg2 carries the total record count and obj carries the parsed page, as packed
				// by getVocationData.
				RecordCount = msg.arg2;
				vacationList.addAll((ArrayList<HotHolidayLinesBean>) msg.obj);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				vacationListAdapter.setList(vacationList);
				vacationListView.requestLayout();
				vacationListAdapter.notifyDataSetChanged();
				if (vacationList != null && vacationList.size() > 0) {
					noneVacationTextView.setVisibility(View.GONE);
					// Jump to the top only for the first page of a new search; appended pages keep
					// the current scroll position.
					if(pageIndex == 1){
						vacationListView.setSelection(0);
					}
				} else {
					noneVacationTextView.setVisibility(View.VISIBLE);
				}
				// Advanced only on success, so a page that failed is requested again on the next
				// scroll to the bottom.
				pageIndex++;
				isLoading = false;
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vacation_search);
		// init must run first because initData attaches listeners to the views that init looks up.
		init();
		initData();
	}

	/**
	 * 初始化视图
	 */
	public void init() {
		backBtn=(Button) findViewById(R.id.vacation_search_back);
		searchBtn=(Button) findViewById(R.id.search_btn);
		delBtn=(Button) findViewById(R.id.search_del_btn);
		
		searchEditText=(EditText) findViewById(R.id.search_EditText);
		vacationListView=(ListView) findViewById(R.id.vacation_ListView);
		noneVacationTextView=(TextView) findViewById(R.id.none_vacation_TextView);
	}
	
	/**
	 * 初始化数据
	 */
	public void initData() {
		backBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		delBtn.setOnClickListener(this);
		
		searchEditText.addTextChangedListener(mTextWatcher);
		
		// Created here so the click and scroll listeners never see a null list before the first
		// search.
		vacationList = new ArrayList<HotHolidayLinesBean>();
		vacationListAdapter = new VacationListAdapter(this);
		vacationListView.setAdapter(vacationListAdapter);
		
		vacationListView.setOnItemClickListener(MyOnItemClickListener);
		vacationListView.setOnScrollListener(MyOnScrollListener);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vacation_search_back:// 返回
			StrUtil.hideKeyboard(this);
			finish();
			break;
		case R.id.search_btn:// 搜索
			keyword = searchEditText.getText().toString().trim();
			// Blank or whitespace-only input does nothing, and the keyboard stays open.
			if(keyword==null||"".equals(keyword)){
				return;
			}
			StrUtil.hideKeyboard(this);
			if (!GetNetworkInfo.getNetwork(this)) {
				MyToast.showToast(this, R.string.neterror);
				return;
			}
			// A new search drops earlier results and restarts at page 1; the handler appends to
			// this list, so it must be replaced before getVocationData runs.
			vacationList=new ArrayList<HotHolidayLinesBean>();
			// Dismissed by the handler on either success or failure.
			progressDialog=MyProgressDialog.GetDialog(this);
			pageIndex=1;
			getVocationData();
			break;
		case R.id.search_del_btn:// 删除
			searchEditText.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * 海外度假产品
	 */
	private void getVocationData() {
		isLoading = true;
		// Pre-increment gives each request a new id, captured as final so the worker thread can
		// tag its reply with it.
		final int id = ++requestId;
		// Filled on the worker thread and handed to the handler as msg.obj.
		final ArrayList<HotHolidayLinesBean> list = new ArrayList<HotHolidayLinesBean>();
		new Thread(new Runnable() {
			public void run() {
				// initParams reads keyword and pageIndex at the moment the thread runs, not when
				// the click happened.
				String params = initParams();
				String reuslt = HolidayWebServiceHelper.get(params);
				Log.e("Vacation", "params = " + params);
				Log.e("Vacation", "reuslt = " + reuslt);
				// Three cases count as failure: an empty response, Success equal to 0, and an
				// empty Data array.
				if ("".equals(reuslt)) {
					handler.obtainMessage(GET_HOLIDAYLINE_FAILURE, id, 0).sendToTarget();
				} else {
					try {
						JSONObject obj = new JSONObject(reuslt);
						int success = obj.optInt("Success");
						if (success == 0) {
							handler.obtainMessage(GET_HOLIDAYLINE_FAILURE, id, 0).sendToTarget();
						} else {
							JSONArray array = new JSONArray(obj.optString("Data"));
							if (array.length() == 0) {
								handler.obtainMessage(GET_HOLIDAYLINE_FAILURE, id, 0).sendToTarget();
								return;
							} else {
								int length = array.length();
								for (int i = 0; i < length; i++) {
									JSONObject itemObj = array.optJSONObject(i);
									HotHolidayLinesBean bean = new HotHolidayLinesBean();

									// optString returns an empty string for a missing key, so an
									// absent field leaves an empty value instead of throwing.
									bean.setLineId(itemObj.optString("lineId"));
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

									list.add(bean);
								}
							}
							// If PageInfo is missing, optString returns an empty string, this
							// constructor throws and the catch block reports failure.
							JSONObject itemObj = new JSONObject(obj.optString("PageInfo"));
							int recordCount = itemObj.optInt("RecordCount");
							Log.e("vacation", "RecordCount = " + recordCount);
							// Packs the request id in arg1, the total in arg2 and the page in obj
							// for the handler.
							handler.obtainMessage(GET_HOLIDAYLINE_SUCCESS, id, recordCount, list).sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// 解析失败也要关闭加载圈并重置加载状态
						handler.obtainMessage(GET_HOLIDAYLINE_FAILURE, id, 0).sendToTarget();
					}
				}
			}
		}).start();
	}
	
	/**
	 * Builds the request body: paging fields and an arrivalCity filter from keyword under Data,
	 * plus the module and method names at the root. It returns an empty string if building fails.
	 */
	private String initParams() {
		String params = "";
		try {
			JSONObject queryObj = new JSONObject();
			queryObj.put("arrivalCity", keyword);
			JSONObject orderObj = new JSONObject();
			orderObj.put("minPrice", "");

			JSONObject dataObj = new JSONObject();
			dataObj.put("PageIndex", pageIndex);
			dataObj.put("PageSize", pageSize);
			dataObj.put("RecordCount", 0);
			dataObj.put("QueryDict", queryObj);
			dataObj.put("Orderby", orderObj);

			JSONObject rootObj = new JSONObject();
			rootObj.put("RCode", "YOUR_RCODE");
			rootObj.put("ClientType", "1");
			rootObj.put("Module", "tongcheng");
			rootObj.put("Method", "getabroadlinelist");
			rootObj.put("Data", dataObj);

			params = rootObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	
	private AdapterView.OnItemClickListener MyOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(VacationSearchActivity.this, VacationInfoActivity.class);
			// Uses the tapped row's position as an index into vacationList, the same list the
			// adapter displays, and sends its lineId to the detail screen.
			intent.putExtra("lineId", vacationList.get(position).getLineId());
			startActivity(intent);
		}
	};
	
	private AbsListView.OnScrollListener MyOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Runs when the scroll state changes while the last row is visible, and loads the next
			// page only if records remain, no load is running and the network is available.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				// 上拉加载下一页
				if (vacationList.size() < RecordCount) {
					if (!isLoading) {
						if (GetNetworkInfo.getNetwork(VacationSearchActivity.this)) {
							getVocationData();
						}
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};
	
	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The search button is enabled and the delete button shown only while there is text;
			// clearing the text with delete hides the delete button again.
			if (s.length() > 0) {
				searchBtn.setEnabled(true);
				delBtn.setVisibility(View.VISIBLE);
			} else {
				searchBtn.setEnabled(false);
				delBtn.setVisibility(View.GONE);
			}
		}
	};
}
