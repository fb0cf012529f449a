/*
 * Loads a paged list of travel information filtered to the "购" info type for the city passed in
 * the host activity's intent, and shows it in a pull-to-refresh list. onCreate requests page 1 at
 * once, and onCreateView inflates the layout a single time and caches it. Each request goes
 * through ToolSOAP.callService with a JSON envelope, and its callbacks switch between the
 * progress, network-error and list layouts. pageIndex, totalPages and list are shared between the
 * requests. A pull-down re-fetches page 1 and replaces the rows, while a pull-up advances
 * pageIndex and appends the next page until totalPages is passed.
 */
package smartcity.homeui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.homeui.adapter.LatestInformationAdapter;
import smartcity.homeui.bean.LatestInformationBean;
import smartcity.homeui.bean.LatestInformationBean.LatestInformation;
import smartcity.util.Common;
import smartcity.util.FastJsonUtil;
import smartcity.util.saop.ToolSOAP;
import smartcity.util.tooltoast.ToolToast;
import smartcity.view.pulltorefresh.PullToRefreshLayout;

/**
 * 购物资讯fragment
 * 
 */
public class ShopFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener,View.OnClickListener {

	private PullToRefreshLayout pullToRefreshLayout;
	private Context mContext;
	/**
	 * Cached root view. Once set, later onCreateView calls return it unchanged instead of
	 * inflating again.
	 */
	private View result;
	private LinearLayout progressLayout;
	private LinearLayout netWorkLayout;
	private TextView setNetWorkText;
	private Button refersh_button;
	private ListView listView;
	private LatestInformationAdapter adapter;
	private String currentCity;
	/**
	 * The page last confirmed by the server. onLoadMore raises it before loadMore sends it, and a
	 * failed loadMore lowers it again.
	 */
	private int pageIndex;// 当前页
	/**
	 * Taken from the server's PageInfo. It is the upper bound onLoadMore checks before asking for
	 * another page.
	 */
	private int totalPages;// 总页数
	private int recordCount;// 总记录数
	/**
	 * Only loadMore uses this size; it matches the 20 rows initShop always asks for.
	 */
	private int pageSize = 20;
	/**
	 * The one list bound to the adapter. initShop clears and refills it, and loadMore appends to
	 * it.
	 */
	private ArrayList<LatestInformation> list = new ArrayList<LatestInformation>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 mContext  = getActivity();
		 // The city comes from the host activity's intent extra "currentCity" and is reused for
		 // every later request.
		 currentCity = getActivity().getIntent().getStringExtra("currentCity");
		 initShop(currentCity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		if(null==result){
			// Inflation and view lookup happen only while result is null. The adapter and
			// listeners are therefore created once per fragment instance.
			adapter = new LatestInformationAdapter(mContext);
			result = inflater.inflate(R.layout.fragment_travel_news, container, false);
			progressLayout = (LinearLayout) result.findViewById(R.id.progressLayout);
			pullToRefreshLayout = (PullToRefreshLayout) result.findViewById(R.id.refresh_view);
			pullToRefreshLayout.setOnRefreshListener(this);
			netWorkLayout = (LinearLayout) result.findViewById(R.id.setNetWorkLayout);
			setNetWorkText = (TextView) result.findViewById(R.id.setNetWorkText);
			setNetWorkText.setOnClickListener(this);
			refersh_button = (Button) result.findViewById(R.id.refersh_button);
			refersh_button.setOnClickListener(this);
			listView = (ListView) result.findViewById(R.id.listview);
		}
		return result;
	}
	
	
	
	/**
	 * 加载第一页数据
	 * 
	 * @param currentCity
	 */
	public void initShop(String currentCity) {
		JSONObject params = new JSONObject();
		try {
			params.put("RCode", "YOUR_RCODE");
			params.put("ClientType", 0);
			params.put("Module", "SmartTour");
			params.put("Method", "GetTravelInfoList");
			JSONObject data  = new JSONObject();
			// RecordCount and TotalPages go out as 0. The real values come back in the reply's
			// PageInfo.
			data.put("PageIndex", 1);
			data.put("PageSize", 20);
			data.put("RecordCount", 0);
			data.put("TotalPages", 0);
			// org.json drops a key whose value is put as null, so the request carries no Orderby
			// field at all.
			data.put("Orderby", null);
			JSONObject QueryDict = new JSONObject();
			QueryDict.put("Position", currentCity);
			QueryDict.put("InfoType", "购");
			QueryDict.put("Key", "");
			data.put("QueryDict", QueryDict);
			params.put("Data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 只记录查询参数，不记录RCode
		Log.e("初始化请求购传递的参数是:", String.valueOf(params.optJSONObject("Data")));
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, params.toString(), new ToolSOAP.WebServiceCallBack() {

			@Override
			public void onSucced(String result) {
				progressLayout.setVisibility(View.GONE);
				netWorkLayout.setVisibility(View.GONE);
				pullToRefreshLayout.setVisibility(View.VISIBLE);
				Log.e("初始化的购服务器成功返回的数据==", result);
				try {
					JSONObject obj = new JSONObject(result);
					// optInt returns 0 for a missing key, so a reply lacking HasData or Success is
					// ignored just like one reporting 0.
					if (obj.optInt("HasData") == 1 && obj.optInt("Success") == 1) {
						LatestInformationBean bean = FastJsonUtil.stringToObject(result, LatestInformationBean.class);
						ArrayList<LatestInformation> inforList = bean.getData();
						if (null != inforList) {

							JSONObject pageInfo = obj.optJSONObject("PageInfo");
							pageIndex = pageInfo.optInt("PageIndex");
							totalPages = pageInfo.optInt("TotalPages");
							recordCount = pageInfo.optInt("RecordCount");

							Log.e("当前页是:", pageIndex + ";一共有多少页:" + totalPages + ";一共的记录数是:" + recordCount);
							// Clearing before adding makes a refresh replace the rows instead of
							// appending a second copy of page 1.
							list.clear();
							list.addAll(inforList);
							// 设置自动加载图片
							if (Config.autoShowPicInWifi == false || GetNetworkInfo.isWifi(mContext) == true) {
								for (int i = 0; i < list.size(); i++)
									list.get(i).setClickToLoadImage(false);
							} else {
								for (int i = 0; i < list.size(); i++)
									list.get(i).setClickToLoadImage(true);
							}
							// The adapter is re-attached on every first-page load, which also
							// returns the list to its top.
							adapter.bindData(list);
							listView.setAdapter(adapter);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String result) {
				progressLayout.setVisibility(View.GONE);
				// Shows the network-error layout, whose refresh button routes through onClick back
				// into initShop.
				netWorkLayout.setVisibility(View.VISIBLE);
				pullToRefreshLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 加载更多
	 * 
	 * @param currentCity
	 */
	public void loadMore(String currentCity) {
		JSONObject params = new JSONObject();
		try {
			params.put("RCode", "YOUR_RCODE");
			params.put("ClientType", 0);
			params.put("Module", "SmartTour");
			params.put("Method", "GetTravelInfoList");
			JSONObject data  = new JSONObject();
			// pageIndex here was already incremented by onLoadMore. For example, after page 1 this
			// request asks for page 2.
			data.put("PageIndex", pageIndex);
			data.put("PageSize", pageSize);
			data.put("RecordCount", 0);
			data.put("TotalPages", 0);
			data.put("Orderby", null);
			JSONObject QueryDict = new JSONObject();
			QueryDict.put("Position", currentCity);
			QueryDict.put("InfoType", "购");
			QueryDict.put("Key", "");
			data.put("QueryDict", QueryDict);
			params.put("Data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 只记录查询参数，不记录RCode
		Log.e("加载更多请求购传递的参数是:", String.valueOf(params.optJSONObject("Data")));
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, params.toString(), new ToolSOAP.WebServiceCallBack() {

			@Override
			public void onSucced(String result) {
				progressLayout.setVisibility(View.GONE);
				Log.e("加载更多的购服务器成功返回的数据==", result);
				try {
					JSONObject obj = new JSONObject(result);
					if (obj.optInt("HasData") == 1 && obj.optInt("Success") == 1) {
						LatestInformationBean bean = FastJsonUtil.stringToObject(result, LatestInformationBean.class);
						ArrayList<LatestInformation> inforList = bean.getData();
						if (null != inforList) {

							JSONObject pageInfo = obj.optJSONObject("PageInfo");
							// The server's PageIndex overwrites the local counter, so the next
							// onLoadMore continues from the page the server says it returned.
							pageIndex = pageInfo.optInt("PageIndex");
							totalPages = pageInfo.optInt("TotalPages");
							recordCount = pageInfo.optInt("RecordCount");

							Log.e("当前页是:", pageIndex + ";一共有多少页:" + totalPages + ";一共的记录数是:" + recordCount);
							// New rows are appended to the shared list and the adapter is only
							// notified, so the scroll position is kept.
							list.addAll(inforList);
							adapter.bindData(list);
							adapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String result) {
				progressLayout.setVisibility(View.GONE);
				// A failed page keeps the rows already loaded, shows a toast and lets the next pull
				// retry the same page.
				pageIndex = pageIndex - 1;
				ToolToast.showShort(mContext, "网络出小差了，请坚持网络设置!");
			}
		});
	}
	@SuppressLint("HandlerLeak")
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// The 1500 ms delay holds the refresh indicator visible before initShop is called. The
		// indicator is closed right after initShop is called, not from the request's callback.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				initShop(currentCity);
				// 0: 成功
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, 1500);
	}
	@SuppressLint("HandlerLeak")
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The counter is raised before the bound check. For example, with pageIndex 2 and
				// totalPages 3, page 3 loads. At pageIndex 3 it becomes 4, which is greater than
				// 3, so FAIL is reported and pageIndex stays at 4 until a reply from initShop
				// resets it.
				pageIndex = pageIndex + 1;
				if (pageIndex <= totalPages) {
					loadMore(currentCity);
					// 0: 成功
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				} else {

					// 1: 没有更多
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
			}
		}.sendEmptyMessageDelayed(0, 1500);
	}
	@Override
	public void onClick(View v) {
		// Only the refresh button has a case here. It reloads page 1 for the same city.
		switch (v.getId()) {
		case R.id.refersh_button:
			initShop(currentCity);
			break;
		}
	}

}
