/*
 * Shows a paged list of scenic spots for the city given in the Intent's "currentCity" extra,
 * fetched through ToolSOAP with the GetScenicList method. initHotScenery loads page 1 and replaces
 * the list, and loadMore fetches the page held in pageIndex and appends it. Each successful reply
 * writes its PageInfo into pageIndex, totalPages and recordCount, and onLoadMore reads these to
 * decide whether to request another page. The list field is the one bound to HotSceneryAdapter, so
 * replies change it in place before the adapter is notified.
 */
package smartcity.homeui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import smartcity.homeui.adapter.HotSceneryAdapter;
import smartcity.homeui.bean.HotSceneryBean;
import smartcity.util.Common;
import smartcity.util.FastJsonUtil;
import smartcity.util.saop.ToolSOAP;
import smartcity.util.tooltoast.ToolToast;
import smartcity.view.pulltorefresh.PullToRefreshLayout;

/**
 * 热门景区界面
 */
public class HotSceneryActivity extends Activity implements
		PullToRefreshLayout.OnRefreshListener, View.OnClickListener {

	/**
	 * Used as the toast context when a load-more request fails.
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
	private HotSceneryAdapter adapter;

	// 当前城市
	private String currentCity;

	/**
	 * Raised in onLoadMore before loadMore sends it, overwritten by a successful reply, and
	 * lowered again in loadMore's failure callback.
	 */
	private int pageIndex;
	/**
	 * Only loadMore sends this; initHotScenery writes its own literal 20, so the two must be
	 * changed together.
	 */
	private int pageSize=20;
	private int recordCount;
	/**
	 * Starts at 0, so until a first successful reply the raised pageIndex of 1 exceeds it and a
	 * pull-up reports FAIL.
	 */
	private int totalPages;

	/**
	 * Shared with the adapter through bindData: it is cleared and refilled on a fresh load and
	 * appended to on load-more.
	 */
	private ArrayList<HotSceneryBean.HotScenery> list = new ArrayList<HotSceneryBean.HotScenery>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hot_scenery);
		mContext = HotSceneryActivity.this;

		currentCity = getIntent().getStringExtra("currentCity");
		// String.valueOf turns a missing extra into the text "null" for this log only; currentCity
		// itself stays null.
		Log.e("接收到的当前城市是:", String.valueOf(currentCity));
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
		listView = (ListView) findViewById(R.id.hotscenery_listview);
		// Attached to listView only once a first reply with rows arrives, so until then the
		// ListView has no adapter.
		adapter = new HotSceneryAdapter(HotSceneryActivity.this);
		//初始化展示数据
		if(!TextUtils.isEmpty(currentCity)){
			initHotScenery(currentCity);
		}
		
	}

	// 初始化请求热门景区
	public void initHotScenery(String currentCity) {
		JSONObject params = new JSONObject();
		try {
			params.put("RCode", "YOUR_RCODE");
			params.put("ClientType", 0);
			params.put("Module", "SmartTour");
			params.put("Method", "GetScenicList");

			JSONObject dataParams = new JSONObject();
			// Page 1 and 20 rows are fixed here, so a refresh always restarts paging; TotalPages
			// is not sent, only RecordCount.
			dataParams.put("PageIndex", 1);
			dataParams.put("PageSize", 20);
			dataParams.put("RecordCount", 0);

			// org.json's put removes the key when the value is null, so the request carries no
			// Orderby.
			dataParams.put("Orderby", null);
			
			//参数字典
			JSONObject queryDictParams = new JSONObject();
			queryDictParams.put("Position", currentCity);
			dataParams.put("QueryDict", queryDictParams);

			params.put("Data", dataParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("请求热门景区传递的参数是:", params.toString());
		
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME,
				params.toString(), new ToolSOAP.WebServiceCallBack() {

					@Override
					public void onSucced(String result) {
						// The list is made visible before parsing; the catch block below hides it
						// again when the reply cannot be parsed.
						progressLayout.setVisibility(View.GONE);
						netWorkLayout.setVisibility(View.GONE);
						data_empty.setVisibility(View.GONE);
						pullToRefreshLayout.setVisibility(View.VISIBLE);
						
						Log.e("初始化热门景区服务器成功返回的数据==", result);
						try {
							JSONObject obj = new JSONObject(result);
							// 有数据且成功返回服务器数据
							if (obj.optInt("HasData") == 1 && obj.optInt("Success") == 1) {

								// The reply is parsed a second time into HotSceneryBean for typed
								// rows, while the org.json object is still used for PageInfo.
								HotSceneryBean hotSceneryBean = FastJsonUtil
										.stringToObject(result,
												HotSceneryBean.class);
								ArrayList<HotSceneryBean.HotScenery> hotSceneryList = hotSceneryBean.getData();
								// 列表中有数据，可以显示啦
								if (hotSceneryList != null) {
									// 获取分页信息
									JSONObject pageInfo = obj.optJSONObject("PageInfo");
									// The server's page numbers replace the local ones; PageIndex
									// 1 with TotalPages 2 allows exactly one more load-more
									// request, for page 2.
									pageIndex = pageInfo.optInt("PageIndex");
									totalPages = pageInfo.optInt("TotalPages");
									recordCount = pageInfo.optInt("RecordCount");
									Log.e("当前页是:", pageIndex+ ";一共有多少页:"
											+ totalPages + ";一共的记录数是:"
											+ recordCount);
									//先清空原来的数据
									list.clear();
									//添加当前集合中的数据
									list.addAll(hotSceneryList);
									//适配到适配器
									adapter.bindData(list);
									// Setting the adapter makes the ListView reload from the list
									// that was just refilled.
									listView.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								}
							} else {
								// Reached only when HasData or Success is not 1. A parse exception
								// shows the network layout instead.
								list.clear();
								adapter.notifyDataSetChanged();
								data_empty.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// Invalid JSON is shown the same way as a connection failure, with the
							// refresh button on screen.
							netWorkLayout.setVisibility(View.VISIBLE);
							pullToRefreshLayout.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(String result) {
						// The list is hidden but its rows are kept; a later successful refresh
						// clears them itself before refilling.
						progressLayout.setVisibility(View.GONE);
						netWorkLayout.setVisibility(View.VISIBLE);
						pullToRefreshLayout.setVisibility(View.GONE);
					}
				});

	}
	/*
	 * 加载更多热门景区
	 */
	public void loadMore(String currentCity) {
		JSONObject params = new JSONObject();
		try {
			params.put("RCode", "YOUR_RCODE");
			params.put("ClientType", 0);
			params.put("Module", "SmartTour");
			params.put("Method", "GetScenicList");

			JSONObject dataParams = new JSONObject();
			// Already raised by onLoadMore, so after page 1 this request asks for page 2.
			dataParams.put("PageIndex", pageIndex);
			dataParams.put("PageSize", pageSize);
			dataParams.put("RecordCount", 0);

			dataParams.put("Orderby", null);
			
			//参数字典
			JSONObject queryDictParams = new JSONObject();
			// Uses the parameter, which shadows the field; onLoadMore passes the field, so on that
			// path both hold the same value.
			queryDictParams.put("Position", currentCity);
			dataParams.put("QueryDict", queryDictParams);

			params.put("Data", dataParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("加载更多热门景区传递的参数是:", params.toString());
		
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME,
				params.toString(), new ToolSOAP.WebServiceCallBack() {

					@Override
					public void onSucced(String result) {
						// Only the progress view changes here; the empty and network layouts stay
						// as the last initHotScenery reply set them.
						progressLayout.setVisibility(View.GONE);
						Log.e("加载更多热门景区服务器成功返回的数据==", result);
						try {
							JSONObject obj = new JSONObject(result);
							// 有数据且成功返回服务器数据
							if (obj.optInt("HasData") == 1 && obj.optInt("Success") == 1) {
								HotSceneryBean hotSceneryBean = FastJsonUtil
										.stringToObject(result,
												HotSceneryBean.class);
								ArrayList<HotSceneryBean.HotScenery> hotSceneryList = hotSceneryBean.getData();

								// 列表中有数据，可以显示啦
								if (hotSceneryList != null) {
									// 获取分页信息
									JSONObject pageInfo = obj.optJSONObject("PageInfo");
									pageIndex = pageInfo.optInt("PageIndex");
									totalPages = pageInfo.optInt("TotalPages");
									recordCount = pageInfo.optInt("RecordCount");
									Log.e("当前页是:", pageIndex+ ";一共有多少页:"
											+ totalPages + ";一共的记录数是:"
											+ recordCount);
									//添加集合中的数据
									list.addAll(hotSceneryList);
									//适配到适配器中
									adapter.bindData(list);
									// The same list object is still bound, so notifying the
									// adapter after the append redraws old and new rows together.
									adapter.notifyDataSetChanged();

								}
							}
						} catch (JSONException e) {
							// A malformed reply is only logged: no toast is shown and pageIndex
							// keeps its raised value.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String result) {
						// 影藏进度条
						progressLayout.setVisibility(View.GONE);
						// Undoes onLoadMore's increment so a retry asks for the same page; a
						// failed request for page 3 leaves pageIndex at 2.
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
	@SuppressLint("HandlerLeak")
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			// Fires 1500 ms after the pull. refreshFinish(PullToRefreshLayout.SUCCEED) follows right after the request is
			// issued, not after its reply.
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦
				initHotScenery(currentCity);
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, 1500);
	}
	/**
	 * 上拉加载更多重写 OnRefreshListener接口中的onLoadMore方法
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件加载完毕了哦！
				pageIndex++;
				// pageIndex is raised before the check. With TotalPages 2, the first pull loads
				// page 2. The second makes pageIndex 3 and reports loadmoreFinish(PullToRefreshLayout.FAIL) without a
				// request.
				if (pageIndex <= totalPages) {
					loadMore(currentCity);
					// SUCCEED is reported right after the request is sent; its outcome arrives
					// later in loadMore's callbacks.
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
			// Skips the empty-city check that onCreate makes, so a request is sent even when
			// currentCity is null or empty.
			initHotScenery(currentCity);
			break;

		// setNetWorkText is registered with this listener too but has no case, so its taps end
		// here.
		default:
			break;
		}
	}

}
