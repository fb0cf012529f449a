/*
 * Shows a paged list of "玩" travel entries for the city taken from the hosting activity's intent.
 * initPlay builds a JSON request, sends it through ToolSOAP and, on success, replaces the shared
 * list, records the paging counters from PageInfo and binds the adapter. loadMore sends the same
 * request with the stored pageIndex and appends the returned rows. Pull-down and pull-up reach
 * these two methods after a 1.5 s Handler delay, and the retry button calls initPlay again.
 * pageIndex and totalPages are shared between both callbacks and the load-more gate in onLoadMore.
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
import smartcity.util.Common;
import smartcity.util.FastJsonUtil;
import smartcity.util.saop.ToolSOAP;
import smartcity.util.tooltoast.ToolToast;
import smartcity.view.pulltorefresh.PullToRefreshLayout;

public class PlayFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener{
	private Context mContext;
	private ListView listView;
	/**
	 * Root view, inflated once; later onCreateView calls return this same view, so the views found
	 * inside it and the adapter are kept.
	 */
	private View result;
	private LatestInformationAdapter adapter;
	private TextView setNetWorkText;
	private LinearLayout netWorkLayout;//网络异常提示区域
	private PullToRefreshLayout pullToRefreshLayout;//刷新控件
	private LinearLayout progressLayout;//进度条区域，主要用于刚进入时的等待提示
	private Button refersh_button;
	private String currentCity;//当前城市
	/**
	 * Rows asked for per page, in both the first load and each load-more request.
	 */
	private int pageSize = 10;
	/**
	 * Last page the server reported; onLoadMore raises it by one before asking, and a failed
	 * loadMore lowers it again.
	 */
	private int pageIndex;
	private int recordCount;
	/**
	 * Upper bound checked in onLoadMore; it stays 0 until a first load succeeds, so an earlier
	 * pull-up gets 1 > 0 and reports FAIL.
	 */
	private int totalPages;
	/**
	 * Backing list handed to the adapter; initPlay clears and refills it, loadMore appends to it.
	 */
	private ArrayList<LatestInformationBean.LatestInformation> list = new ArrayList<LatestInformationBean.LatestInformation>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// The city comes from the activity's intent extra, and the first request starts here in
		// onCreate, before any view exists.
		currentCity = getActivity().getIntent().getStringExtra("currentCity");
		initPlay(currentCity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Views and listeners are set up only on the first call.
		if(result == null) {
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
	 * 初始化方法
	 * @param currentCity 当前城市
	 */
	public void initPlay(String currentCity){
		// Request envelope: top-level module and method fields, plus a Data object holding the
		// paging values and a QueryDict filter by city, type "玩" and an empty key.
		JSONObject params = new JSONObject();
		try {
			params.put("RCode", "YOUR_RCODE");
			params.put("ClientType", 0);
			params.put("Module", "SmartTour");
			params.put("Method", "GetTravelInfoList");
			JSONObject dataParams = new JSONObject();
			// The first load always asks for page 1 with pageSize rows. loadMore uses pageIndex
			// and the same pageSize.
			dataParams.put("PageIndex", 1);
			dataParams.put("PageSize", pageSize);
			dataParams.put("RecordCount", 0);
			dataParams.put("TotalPages", 0);
			// org.json's put with a null value removes the key, so "Orderby" is absent from the
			// sent JSON.
			dataParams.put("Orderby", null);
			JSONObject queryDictParams = new JSONObject();
			queryDictParams.put("Position", currentCity);
			queryDictParams.put("InfoType", "玩");
			queryDictParams.put("Key", "");
			dataParams.put("QueryDict", queryDictParams);
			params.put("Data", dataParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("初始化请求玩传递的参数是:", params.toString());
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, params.toString(), new ToolSOAP.WebServiceCallBack() {
			
			@Override
			public void onSucced(String result) {
				// Any successful reply hides the progress and network-error areas and shows the
				// list container, even when the reply carries no data.
				progressLayout.setVisibility(View.GONE);
				netWorkLayout.setVisibility(View.GONE);
				pullToRefreshLayout.setVisibility(View.VISIBLE);
				Log.e("初始化的玩服务器成功返回的数据==", result);
				try {
					JSONObject obj = new JSONObject(result);
					// Both flags must be 1; otherwise the list and the paging counters are left
					// unchanged.
					if(obj.optInt("HasData") == 1 && obj.optInt("Success") == 1){
						// The body is parsed twice: FastJsonUtil reads the rows into the bean, and
						// org.json reads PageInfo.
						LatestInformationBean informationBean = FastJsonUtil.stringToObject(result, LatestInformationBean.class);
						ArrayList<LatestInformationBean.LatestInformation> inforList = informationBean.getData();
						if(inforList != null){
							JSONObject pageInfo = obj.optJSONObject("PageInfo");
							// Paging state comes from the server. Example: PageIndex 1 and
							// TotalPages 3 mean the next pull-up asks for page 2.
							pageIndex = pageInfo.optInt("PageIndex");
							totalPages = pageInfo.optInt("TotalPages");
							recordCount = pageInfo.optInt("RecordCount");
							Log.e("当前页是:", pageIndex+";"+"一共有多少页:"+totalPages+";"+"一共的记录数是:"+recordCount);
							// Clearing before addAll makes a refresh replace the rows instead of
							// adding page one again.
							list.clear();
							list.addAll(inforList);
							// Rows are marked click-to-load only when autoShowPicInWifi is on and
							// the device is not on Wi-Fi; in every other case images load
							// directly.
							if(!Config.autoShowPicInWifi || GetNetworkInfo.isWifi(mContext)){
								for (int i = 0; i < list.size(); i++) {
									list.get(i).setClickToLoadImage(false);
								}
							}else {
								for (int i = 0; i < list.size(); i++) {
									list.get(i).setClickToLoadImage(true);
								}
							}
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
				// On failure the network-error area with the retry button replaces the list; that
				// button calls initPlay again.
				progressLayout.setVisibility(View.GONE);
				netWorkLayout.setVisibility(View.VISIBLE);
				pullToRefreshLayout.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * 加载更多的方法
	 * @param currentCity 当前城市
	 */
	public void loadMore(String currentCity){
		JSONObject params = new JSONObject();
		try {
			params.put("RCode", "YOUR_RCODE");
			params.put("ClientType", 0);
			params.put("Module", "SmartTour");
			params.put("Method", "GetTravelInfoList");
			JSONObject dataParams = new JSONObject();
			// This is the value onLoadMore has already raised by one.
			dataParams.put("PageIndex", pageIndex);
			dataParams.put("PageSize", pageSize);
			dataParams.put("RecordCount", 0);
			dataParams.put("TotalPages", 0);
			dataParams.put("Orderby", null);
			JSONObject queryDictParams = new JSONObject();
			queryDictParams.put("Position", currentCity);
			queryDictParams.put("InfoType", "玩");
			queryDictParams.put("Key", "");
			dataParams.put("QueryDict", queryDictParams);
			params.put("Data", dataParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("加载更多请求玩传递的参数是:", params.toString());
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, params.toString(), new ToolSOAP.WebServiceCallBack() {
			@Override
			public void onSucced(String result) {
				progressLayout.setVisibility(View.GONE);
				Log.e("加载更多的玩服务器成功返回的数据==", result);
				try {
					JSONObject obj = new JSONObject(result);
					if(obj.optInt("HasData") == 1 && obj.optInt("Success") == 1){
						LatestInformationBean informationBean = FastJsonUtil.stringToObject(result, LatestInformationBean.class);
						ArrayList<LatestInformationBean.LatestInformation> inforList = informationBean.getData();
						if(inforList != null){
							JSONObject pageInfo = obj.optJSONObject("PageInfo");
							pageIndex = pageInfo.optInt("PageIndex");
							totalPages = pageInfo.optInt("TotalPages");
							recordCount = pageInfo.optInt("RecordCount");
							Log.e("当前页是:", pageIndex+";"+"一共有多少页:"+totalPages+";"+"一共的记录数是:"+recordCount);
							// New rows go after the existing ones, and notifyDataSetChanged
							// redraws the list without setting the adapter again.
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
				// On failure the list stays as it is, and pageIndex goes back to the last loaded
				// page so the next pull-up asks for the same page again.
				pageIndex--;
				progressLayout.setVisibility(View.GONE);
				ToolToast.showShort(mContext, "网络出小差了，请坚持网络设置!");
			}
		});
	}
	
	
	@SuppressLint("HandlerLeak")
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// The Handler is bound to the calling thread's looper and runs handleMessage 1500 ms
		// later.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				initPlay(currentCity);//当发生刷新时，则继续重新加载第一页的数据
				// The refresh control is closed right after the request starts, not when the reply
				// arrives.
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
				// Example: with pageIndex 2 and totalPages 3, 3 ≤ 3 loads page 3; the next pull
				// gives 4 > 3 and reports FAIL.
				pageIndex++;
				if(pageIndex <= totalPages){
					loadMore(currentCity);
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}else {
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
			}
		}.sendEmptyMessageDelayed(0, 1500);
	}

	@Override
	public void onClick(View v) {
		// The retry button reloads page one.
		switch (v.getId()) {
		case R.id.refersh_button://刷新按钮
			initPlay(currentCity);
			break;
		default:
			break;
		}		
	}
	
}
