/*
 * Shows a paged list of city guide entries for the city passed in the launching Intent under
 * "currentCity". initCityGuide asks the SOAP service for page 1 and replaces the list, while
 * loadMore asks for the page held in pageIndex and appends to it. Both success callbacks copy
 * PageInfo from the reply into pageIndex, totalPages and recordCount, and onLoadMore then reads
 * these to decide whether another page exists. The list field is the one bound to
 * CityGuideAdapter, so each reply changes it in place before the adapter redraws. Pull-down,
 * pull-up and the refresh button all lead back to these two request methods.
 */
package smartcity.homeui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.homeui.adapter.CityGuideAdapter;
import smartcity.homeui.bean.CityGuideBean;
import smartcity.util.Common;
import smartcity.util.FastJsonUtil;
import smartcity.util.saop.ToolSOAP;
import smartcity.util.tooltoast.ToolToast;
import smartcity.view.pulltorefresh.PullToRefreshLayout;

/**
 * 动态-城市指南
 */
@SuppressLint("HandlerLeak")
public class CityGuideActivity extends Activity implements
		PullToRefreshLayout.OnRefreshListener, View.OnClickListener {

	/**
	 * Same object as this; used as the toast context in loadMore's failure callback.
	 */
	private Context mContext;
	// 返回
	private LinearLayout backLayout;

	// 进度条
	private LinearLayout progressLayout;
	// 数据为空
	private TextView data_empty;
	// 联网失败
	private LinearLayout netWorkLayout;
	// 设置网络
	private TextView setNetWorkText;
	// 刷新
	private Button refersh_button;
	/**
	 * 下拉刷新，上拉加载更多 布局
	 */
	private PullToRefreshLayout pullToRefreshLayout;
	private ListView listView;
	private CityGuideAdapter adapter;

	// 当前城市
	private String currentCity;

	/**
	 * Page the list currently shows. A successful reply sets it from PageInfo, onLoadMore raises
	 * it before a request, and loadMore's failure callback lowers it again.
	 */
	private int pageIndex;
	/**
	 * Only loadMore sends this; initCityGuide writes its own literal 10, so changing one leaves
	 * the other as it was.
	 */
	private int pageSize = 10;
	private int recordCount;
	/**
	 * Upper bound for onLoadMore's check. It stays 0 until a first successful reply, so a pull-up
	 * before then raises pageIndex to 1, finds 1 > 0 and reports FAIL.
	 */
	private int totalPages;

	/**
	 * Backing list handed to the adapter through bindData; initCityGuide clears and refills it,
	 * and loadMore only appends.
	 */
	private ArrayList<CityGuideBean.CityGuide> list = new ArrayList<CityGuideBean.CityGuide>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cityguide);
		mContext = CityGuideActivity.this;

		// This value becomes QueryDict.Position in every request this activity sends.
		currentCity = getIntent().getStringExtra("currentCity");
		Log.e("接收到的当前城市是:", currentCity);
		// 初始化UI
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(this);

		progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
		data_empty = (TextView) findViewById(R.id.data_empty);
		netWorkLayout = (LinearLayout) findViewById(R.id.setNetWorkLayout);
		setNetWorkText = (TextView) findViewById(R.id.setNetWorkText);
		setNetWorkText.setOnClickListener(this);
		refersh_button = (Button) findViewById(R.id.refersh_button);
		refersh_button.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.cityguide_listview);
		// Created here, but attached to listView only after the first successful reply that
		// carries rows.
		adapter = new CityGuideAdapter(CityGuideActivity.this);

		// 初始化展示数据
		initCityGuide(currentCity);
	}

	// 初始化请求城市指南
	public void initCityGuide(String currentCity) {
		JSONObject params = new JSONObject();
		try {
			params.put("RCode", "YOUR_RCODE");
			params.put("ClientType", 0);
			params.put("Module", "SmartTour");
			params.put("Method", "GetCityGuideList");

			JSONObject dataParams = new JSONObject();
			// Always page 1 with 10 rows, whatever pageIndex or pageSize hold, so a refresh
			// restarts paging from the first page once its reply arrives.
			dataParams.put("PageIndex", 1);
			dataParams.put("PageSize", 10);
			dataParams.put("RecordCount", 0);
			dataParams.put("TotalPages", 0);

			// org.json's put removes a key whose value is null, so Orderby does not appear in the
			// JSON that is sent.
			dataParams.put("Orderby", null);

			//参数字典
			JSONObject queryDictParams = new JSONObject();
			queryDictParams.put("Position", currentCity);
			dataParams.put("QueryDict", queryDictParams);

			params.put("Data", dataParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("初始化请求城市指南传递的参数是:", params.toString());

		// The list and the page fields change only inside the callbacks below, not when this call
		// returns.
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME,
				params.toString(), new ToolSOAP.WebServiceCallBack() {

					@Override
					public void onSucced(String result) {
						// Each success reply first switches the screen to the list state; the
						// branches below may then show the empty text or bring back the network
						// layout.
						progressLayout.setVisibility(View.GONE);
						netWorkLayout.setVisibility(View.GONE);
						data_empty.setVisibility(View.GONE);
						pullToRefreshLayout.setVisibility(View.VISIBLE);
						Log.e("初始化的城市指南服务器成功返回的数据==", result);
						try {
							JSONObject obj = new JSONObject(result);
							// 有数据且成功返回服务器数据
							if (obj.optInt("HasData") == 1 && obj.optInt("Success") == 1) {
								// The reply is parsed twice: org.json reads the flags and
								// PageInfo, and FastJsonUtil maps the same string into the bean
								// for the rows.
								CityGuideBean cityGuideBean = FastJsonUtil
										.stringToObject(result,
												CityGuideBean.class);
								ArrayList<CityGuideBean.CityGuide> cityGuideList = cityGuideBean.getData();

								// 列表中有数据，可以显示啦
								if (cityGuideList != null) {
									// 获取分页信息
									JSONObject pageInfo = obj.optJSONObject("PageInfo");
									// The server's numbers replace the local ones; for example
									// PageIndex 1 with TotalPages 3 lets two more pull-ups request
									// pages 2 and 3.
									pageIndex = pageInfo.optInt("PageIndex");
									totalPages = pageInfo.optInt("TotalPages");
									recordCount = pageInfo.optInt("RecordCount");
									Log.e("当前页是:", pageIndex + ";一共有多少页:"
											+ totalPages + ";一共的记录数是:"
											+ recordCount);
									//先清空原来的数据源
									list.clear();
									//把新数据加入到原来中
									list.addAll(cityGuideList);
									//适配到适配器
									adapter.bindData(list);
									// Setting the adapter again makes the ListView reload from the
									// refilled list.
									listView.setAdapter(adapter);

								}
							} else {
								// Shown only when the server flags fail. A JSONException shows
								// the network layout instead.
								list.clear();
								adapter.notifyDataSetChanged();
								data_empty.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A reply that is not valid JSON is shown the same way as a connection
							// failure, with the refresh button on screen.
							netWorkLayout.setVisibility(View.VISIBLE);
							pullToRefreshLayout.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(String result) {
						// The list is hidden but its rows are kept; pressing refersh_button calls
						// initCityGuide again.
						progressLayout.setVisibility(View.GONE);
						netWorkLayout.setVisibility(View.VISIBLE);
						pullToRefreshLayout.setVisibility(View.GONE);
					}
				});

	}

	/*
	 * 加载更多城市指南
	 */
	public void loadMore() {
		JSONObject params = new JSONObject();
		try {
			params.put("RCode", "YOUR_RCODE");
			params.put("ClientType", 0);
			params.put("Module", "SmartTour");
			params.put("Method", "GetCityGuideList");

			JSONObject dataParams = new JSONObject();
			// onLoadMore has already raised pageIndex, so this asks for the next page; after page
			// 1 it sends 2.
			dataParams.put("PageIndex", pageIndex);
			dataParams.put("PageSize", pageSize);
			dataParams.put("RecordCount", 0);
			dataParams.put("TotalPages", 0);
			
			dataParams.put("Orderby", null);
			
			//参数字典
			JSONObject queryDictParams = new JSONObject();
			queryDictParams.put("Position", currentCity);
			dataParams.put("QueryDict", queryDictParams);

			params.put("Data", dataParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("请求加载更多城市指南传递的参数是:", params.toString());

		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME,
				params.toString(), new ToolSOAP.WebServiceCallBack() {

					@Override
					public void onSucced(String result) {
						// Only the progress view changes here; the empty and network layouts keep
						// whatever state the last initCityGuide reply left them in.
						progressLayout.setVisibility(View.GONE);
						Log.e("加载更多城市指南服务器成功返回的数据==", result);
						try {
							JSONObject obj = new JSONObject(result);
							// 有数据且成功返回服务器数据
							if (obj.optInt("HasData") == 1 && obj.optInt("Success") == 1) {
								CityGuideBean cityGuideBean = FastJsonUtil
										.stringToObject(result,
												CityGuideBean.class);
								ArrayList<CityGuideBean.CityGuide> cityGuideList = cityGuideBean.getData();

								// 列表中有数据，可以显示啦
								if (cityGuideList != null) {
									// 获取分页信息
									JSONObject pageInfo = obj.optJSONObject("PageInfo");
									pageIndex = pageInfo.optInt("PageIndex");
									totalPages = pageInfo.optInt("TotalPages");
									recordCount = pageInfo.optInt("RecordCount");
									Log.e("当前页是:", pageIndex + ";一共有页数:"
											+ totalPages + ";一共的记录数是:"
											+ recordCount);
									// Appends to the existing rows; the same list object is bound
									// again and notifyDataSetChanged redraws old and new rows
									// together.
									list.addAll(cityGuideList);
									adapter.bindData(list);
									adapter.notifyDataSetChanged();

								}
							} 
						} catch (JSONException e) {
							// A malformed reply is only logged: no toast is shown and pageIndex is
							// not lowered.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String result) {
						// 影藏进度条
						progressLayout.setVisibility(View.GONE);
						// Undoes onLoadMore's increment so the next pull-up asks for the same page
						// again; a failed request for page 3 leaves pageIndex at 2.
						pageIndex--;
						// 提示吐司 请保持网络设置
						ToolToast.showShort(mContext,
								"网络出小差了，请坚持网络设置!");
					}
				});

	}

	/**
	 * 下拉刷新 重写OnRefreshListener接口中的onRefresh方法
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			// Runs 1500 ms after the pull. refreshFinish(PullToRefreshLayout.SUCCEED) is called as soon as initCityGuide
			// returns and does not wait for its callback.
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦
				initCityGuide(currentCity);
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, 1500);
	}

	/**
	 * 上拉加载更多重写 OnRefreshListener接口中的onLoadMore方法
	 */
	@SuppressLint("ShowToast")
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件加载完毕了哦！
				pageIndex++;
				// Increments first, then compares. After page 1 with TotalPages 3, the next pulls
				// load 2 and 3. The pull after that makes pageIndex 4, and loadmoreFinish(PullToRefreshLayout.FAIL) is
				// reported without a request.
				if (pageIndex <= totalPages) {
					loadMore();
					// SUCCEED is reported as soon as the request is issued; the reply, and any
					// lowering of pageIndex, come later in loadMore's callbacks.
					pullToRefreshLayout
							.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				} else {
					pullToRefreshLayout
							.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
			}
		}.sendEmptyMessageDelayed(0, 1500);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
		case R.id.refersh_button:
			// Takes the same path as pull-down: page 1 is requested and, on success, the list is
			// cleared and refilled.
			initCityGuide(currentCity);
			break;
		// setNetWorkText is also registered with this listener but has no case of its own, so a
		// tap on it ends here and does nothing.
		default:
			break;
		}
	}
}
