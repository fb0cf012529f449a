/*
 * Shows a searchable list of scenic-spot live streams fetched from a SOAP web service. onStart and
 * the keyboard search action both call getData, which checks the network, builds a JSON request
 * with the current keyword and, when the reply's Success is 1, parses it and hands the list to
 * processData for the adapter. mKeyword and mScenicLiveDatas are shared between these paths: later
 * onStart calls reuse the keyword, and item clicks index into the stored list. Tapping an item
 * sends a click-count update and opens the live screen for that spot.
 */
package cn.welnovel.act.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.StrUtil;

import com.yixia.camera.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.adpter.ScenicLiveAdapter;
import smartcity.bean.ScenicLiveDataBean;
import smartcity.mineui.activity.BaseActivity;
import smartcity.util.Common;
import smartcity.util.FastJsonUtil;
import smartcity.util.LogUtils;
import smartcity.util.saop.ToolSOAP;
import smartcity.view.StatusView;

public class ScenicLiveListActivity extends BaseActivity {

	private TextView noneScenicTextView;
	private StatusView mStatusView;
	private EditText keyWordEd;
	private ListView mScenicLiveListView;
	private ScenicLiveAdapter mScenicLiveAdapter;
	private ArrayList<ScenicLiveDataBean.ScenicLiveData> mScenicLiveDatas;
	public static final int STATUS_FIRST_INT = 101;
	public static final int STATUS_LOADING_MORE = 102;
	public static final int STATUS_LOADING_REFRESH = 103;
	public static final int STATUS_RELOADING = 104;
	/**
	 * Starts at STATUS_FIRST_INT so that the initial loading view is shown; a search moves it to
	 * STATUS_RELOADING.
	 */
	private int mStatus = STATUS_FIRST_INT;
	private int pageIndex = 1;  // 默认页码
	private int pageSize = 20;  // 默认页大小

	/**
	 * Empty until the user searches, so the first fetch sends an empty keyword; after a search,
	 * every later onStart refetches with the last searched keyword.
	 */
	private String mKeyword = "";

	/**
	 * 初始化 布局
	 *
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scenic_live_list);

		// 初始化控件
		init();
		initView();
		initListener();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		keyWordEd = (EditText) findViewById(R.id.search_content);
		mScenicLiveListView = (ListView) findViewById(R.id.lv_search_container);
		mStatusView = (StatusView) findViewById(R.id.status_view);
		noneScenicTextView = (TextView) findViewById(R.id.none_scenic_TextView);

	}

	/**
	 * 初始化视图
	 */
	private void initView() {
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
	}

	/**
	 * 初始化 监听
	 */
	private void initListener() {
		findViewById(R.id.backbtn).setOnClickListener(this);
		mScenicLiveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The position indexes mScenicLiveDatas, which processData sets to the same list
				// it hands to the adapter, so rows and entries line up.
				ScenicLiveDataBean.ScenicLiveData scenicLiveData = mScenicLiveDatas.get(position);
				updateLiveClickCount(scenicLiveData);
				goToScenicListActivity(scenicLiveData);
			}
		});

		keyWordEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false for any other action or for an empty keyword lets the editor
				// handle the action as usual.
				boolean res = false;
				// Trimmed, so input made only of spaces counts as empty and sends no request.
				mKeyword = keyWordEd.getText().toString().trim();
				if (mKeyword != null && !"".equals(mKeyword) && actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					// Once the status is reloading, later onStart and onDestroy calls no longer
					// show or hide the first-load view.
					mStatus = STATUS_RELOADING;
					getData(mKeyword);
					res = true;
				}
				return res;
			}
		});
	}

	/**
	 * 更新点击浏览数
	 *
	 * @param scenicLiveData
	 */
	private void updateLiveClickCount(ScenicLiveDataBean.ScenicLiveData scenicLiveData) {
		String params = initUpdateLiveClickCountParams(scenicLiveData.getRelationId());
		// Sent without waiting for the reply: both callbacks are empty, so a failed update is not
		// reported and the navigation that follows runs at once.
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, params.toString(), new ToolSOAP.WebServiceCallBack() {
			@Override
			public void onSucced(String result) {
			}

			@Override
			public void onFailure(String result) {
			}
		});
	}

	/**
	 * 初始化 更新点击浏览数 请求参数
	 */
	private String initUpdateLiveClickCountParams(int relationId) {
		String params = "";
		// Uses the same request envelope as initParams, differing only in Method and in Data
		// carrying RelationId; if building fails, the empty string is returned.
		try {
			JSONObject data = new JSONObject();
			data.put("RelationId", relationId);

			JSONObject param = new JSONObject();
			param.put("RCode", "YOUR_RCODE");
			param.put("ClientType", 0);
			param.put("Module", "SmartTour");
			param.put("Method", "updateliveviewcount");
			param.put("Data", data);

			params = param.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * 跳转到直播界面
	 *
	 * @param scenicLiveData
	 */
	private void goToScenicListActivity(ScenicLiveDataBean.ScenicLiveData scenicLiveData) {
		Intent intent = new Intent(this, ScenicLiveActivity.class);
		// The longitude from getLon is passed under the key "lng".
		intent.putExtra("lat", scenicLiveData.getLat());
		intent.putExtra("lng", scenicLiveData.getLon());
		intent.putExtra("id", scenicLiveData.getRelationId());
		intent.putExtra("sn", scenicLiveData.getSn());
		intent.putExtra("title", scenicLiveData.getScenicName());
		startActivity(intent);
	}

	/**
	 * 获取网络数据
	 *
	 * @param key 搜索关键字
	 */
	private void getData(String key) {
		// With no connection no request is made, and the status view shows the network error
		// alongside a toast.
		boolean netConnection = GetNetworkInfo.getNetwork(this);
		if (!netConnection) {
			mStatusView.setStatus(StatusView.STATUS_NETWORK_ERROR);
			Toast.makeText(this, "网络异常，请检查网络设置。", Toast.LENGTH_LONG).show();
		} else {
			mStatusView.reLoading();
			String params = initParams(key); // 初始化请求参数
			ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, params.toString(), new ToolSOAP.WebServiceCallBack() {
				@Override
				public void onSucced(String result) {
					Log.e("result", result);
					mStatusView.hideLoading();
					// An empty reply, a Success other than 1, or unparseable JSON leaves the
					// current list untouched, with only the loading view hidden.
					if (!TextUtils.isEmpty(result)) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							int success = jsonObject.optInt("Success");
							// 加载成功
							if (1 == success) {
								ArrayList<ScenicLiveDataBean.ScenicLiveData> scenicLiveDatas = parseData(result);
								processData(scenicLiveDatas);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}

				@Override
				public void onFailure(String result) {
					mStatusView.hideLoading();
					Toast.makeText(ScenicLiveListActivity.this, "加载失败，请稍后重试。", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * 处理数据
	 *
	 * @param scenicLiveDatas
	 */
	private void processData(ArrayList<ScenicLiveDataBean.ScenicLiveData> scenicLiveDatas) {
		// A null or empty list marks the status view empty, but it is still stored and given to
		// the adapter, so the old rows are replaced.
		if (scenicLiveDatas == null || scenicLiveDatas.size() <= 0) {
			mStatusView.setStatus(StatusView.STATUS_DATA_EMPTY);
		}
		mScenicLiveDatas = scenicLiveDatas;
		// The adapter is created on the first result only; later results reuse it through setData
		// and notifyDataSetChanged.
		if (mScenicLiveAdapter == null) {
			mScenicLiveAdapter = new ScenicLiveAdapter(this, scenicLiveDatas);
			mScenicLiveListView.setAdapter(mScenicLiveAdapter);
		} else {
			mScenicLiveAdapter.setData(scenicLiveDatas);
			mScenicLiveAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 解析数据
	 *
	 * @param result
	 */
	private ArrayList<ScenicLiveDataBean.ScenicLiveData> parseData(String result) {
		// The whole reply is mapped onto ScenicLiveDataBean, and only its data list is returned.
		ScenicLiveDataBean scenicDataBean = FastJsonUtil.stringToObject(result, ScenicLiveDataBean.class);
		ArrayList<ScenicLiveDataBean.ScenicLiveData> scenicDatas = scenicDataBean.getData();
		return scenicDatas;
	}

	/**
	 * 初始化请求参数
	 *
	 * @param key 搜索关键字
	 */
	private String initParams(String key) {
		// For key "lake" the request holds RCode, ClientType 0, Module SmartTour, Method
		// getsceniclivelist and Data {"Keyword":"lake"}; on a JSONException the empty string is
		// returned instead.
		String params = "";
		try {
			JSONObject data = new JSONObject();
			data.put("Keyword", key);

			JSONObject param = new JSONObject();
			param.put("RCode", "YOUR_RCODE");
			param.put("ClientType", 0);
			param.put("Module", "SmartTour");
			param.put("Method", "getsceniclivelist");
			param.put("Data", data);

			params = param.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	private void search() {

	}

	@Override
	protected void onStart() {
		super.onStart();
		// getData runs on every start, so coming back to this screen reloads the list with the
		// current keyword.
		if (mStatus == STATUS_FIRST_INT) {
			mStatusView.startLading();
		}
		getData(mKeyword);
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
				back(v);
				break;
		}
	}

	/**
	 * 返回
	 *
	 * @param v
	 */
	private void back(View v) {
		// The keyboard is hidden before the activity finishes.
		StrUtil.hideKeyboard(this);
		finish();
	}

}
