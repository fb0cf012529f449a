/*
 * Shows a paged list of information records for the city given in the host activity's intent,
 * requesting InfoType 1 from the GetInfoList SOAP method and marking each record with whether its
 * image should wait for a tap. onCreate fires the first-page request, and onCreateView inflates
 * and caches the layout whose views the callbacks later toggle between spinner, no-network layer
 * and list. Pull-down refresh and the retry button reload page one via initTravelDynamic, which
 * replaces the shared list. Pull-up load more bumps pageIndex and calls loadMore, which appends.
 * Paging state is taken from each successful response's PageInfo.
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

/**
 * 功    能：旅游动态 - 最新资讯
 */
public class TravelDynamicFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener{

	// 管理者的上下文 以便获取网络状态
	private Context mContext;
	/**
	 * Cached so that repeated onCreateView calls return one inflated tree instead of inflating
	 * again.
	 */
	private View result;//显示的内容
	private LinearLayout netWorkLayout;//网络不好的图层
	private TextView setNetWorkText;
	private Button refersh_button;
	private LinearLayout progressLayout;//刷新

	private LatestInformationAdapter adapter;
	
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Page from the latest PageInfo; onLoadMore increments it before loadMore runs, and loadMore's
	 * failure path decrements it again.
	 */
	private int pageIndex;//加载更多时当前的页
	/**
	 * Read only by loadMore; the first-page request sends a literal 20.
	 */
	private int pageSize = 20;
	/**
	 * Upper bound checked by onLoadMore; while it is still 0, any load-more pull reports FAIL.
	 */
	private int totalPages;//页面的总页数
	private int recordCount;//一共的记录条数
	/**
	 * One list instance shared by both paths: replaced in place on first-page loads and extended
	 * by loadMore, then bound to the adapter.
	 */
	private ArrayList<LatestInformationBean.LatestInformation> list = new ArrayList<LatestInformationBean.LatestInformation>();
	private ListView listView;//列表的显示
	private String currentCity;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Besides the adapter and the toast, this context is passed to GetNetworkInfo.isWifi when
		// rows are flagged.
		mContext = getActivity();
		// Becomes the Position filter of every query this class sends.
		currentCity = getActivity().getIntent().getStringExtra("currentCity");
		// Started before onCreateView; the callbacks write to views that must be set by the time
		// the response arrives.
		initTravelDynamic(currentCity);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) 
	{
		// Views and listeners are set up only on the first call; later calls skip to returning the
		// cached root.
		if(result==null){
			adapter = new LatestInformationAdapter(mContext);
			result = inflater.inflate(R.layout.fragment_travel_news, container,false);
			progressLayout = (LinearLayout) result.findViewById(R.id.progressLayout);
			// 获取PullToRefreshLayout实例, 设置监听器
			pullToRefreshLayout = ((PullToRefreshLayout) result.findViewById(R.id.refresh_view));
			// Routes pull-down to onRefresh and pull-up to onLoadMore in this fragment.
			pullToRefreshLayout.setOnRefreshListener(this);
			
			//没有网络显示图层
			netWorkLayout = (LinearLayout) result.findViewById(R.id.setNetWorkLayout);
			//设置网络
			setNetWorkText = (TextView) result.findViewById(R.id.setNetWorkText);
			setNetWorkText.setOnClickListener(this);
			//没网状态下的刷新按钮
			refersh_button = (Button) result.findViewById(R.id.refersh_button);
			// The retry button is wired to onClick, which re-runs the first-page request.
			refersh_button.setOnClickListener(this);

			//listview -- 展示最新咨询数据
			listView = (ListView) result.findViewById(R.id.listview);
		}

		return result;
	}
	

	

	/**
	 * 初始化请求最新实时资讯数据
	 */
	public void  initTravelDynamic(String currentCity){
		JSONObject jsonObject = new JSONObject();
		try 
		{
			jsonObject.put("RCode", "YOUR_RCODE");
			jsonObject.put("ClientType", 0);
			jsonObject.put("Module", "SmartTour");
			jsonObject.put("Method", "GetInfoList");

			JSONObject dataObject = new JSONObject();
			// A fixed page 1 of 20 rows, which is why refresh and retry start over instead of
			// continuing.
			dataObject.put("PageIndex", 1);
			dataObject.put("PageSize", 20);
			dataObject.put("RecordCount", 0);
			dataObject.put("TotalPages", 0);
			// org.json drops a key put with null, so no Orderby appears in the request.
			dataObject.put("Orderby", null);
			JSONObject queryObject = new JSONObject();
			queryObject.put("Position", currentCity);
			queryObject.put("InfoType", "1");
			dataObject.put("QueryDict", queryObject);

			jsonObject.put("Data", dataObject);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		// 只记录请求数据部分, 不记录RCode
		Log.e("初始化请求最新资讯传递的参数是:", String.valueOf(jsonObject.optJSONObject("Data")));

		// Parameters travel as a single JSON string to the service method named in Common; the
		// result is handled in the callback below.
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, jsonObject.toString(),
				new ToolSOAP.WebServiceCallBack() 
		{
					@Override
					public void onSucced(String result)
					{
						// On success the list is shown and the no-network layer hidden before the
						// payload is checked.
						progressLayout.setVisibility(View.GONE);
						netWorkLayout.setVisibility(View.GONE);
						pullToRefreshLayout.setVisibility(View.VISIBLE);
						
						
					Log.e("初始化的最新资讯服务器成功返回的数据==", result);

					try {
						JSONObject resultObject=new JSONObject(result);
						// Missing flags read as 0 via optInt, so both must be present and equal 1
						// before any row is shown.
						if(resultObject.optInt("HasData")==1&&resultObject.optInt("Success")==1){
							// The same response string is parsed again into the bean, whose Data
							// array holds the page's records.
							LatestInformationBean bean = FastJsonUtil.stringToObject(result,LatestInformationBean.class);
							ArrayList<LatestInformationBean.LatestInformation> inforList = bean.getData();
							if(inforList!=null){ //判断是否有数据
							 JSONObject pageInfoObject = resultObject.optJSONObject("PageInfo");
								// For example, PageIndex 1 and TotalPages 2 allow exactly one
								// load-more pull to reach loadMore.
								pageIndex = pageInfoObject.optInt("PageIndex");
								totalPages = pageInfoObject.optInt("TotalPages");
								recordCount = pageInfoObject.optInt("RecordCount");
								Log.e("当前页是:", pageIndex+";一共有多少页:"+totalPages+";一共的记录数是:"+recordCount);
								// Cleared first so a reload replaces the rows rather than doubling
								// them.
								list.clear();
								list.addAll(inforList);
								
								// Rows wait for a tap only when the autoShowPicInWifi setting is
								// on and the device is off Wi-Fi; with the setting on and mobile
								// data the flag is true, and with the setting off it is false on
								// any network.
								if(Config.autoShowPicInWifi&&!GetNetworkInfo.isWifi(mContext)){
									for (int i = 0; i < list.size(); i++) {
										list.get(i).setClickToLoadImage(true);
									}
								}else{
									for (int i = 0; i < list.size(); i++) {
										// Resetting to false covers rows from an earlier load that
										// were flagged under another network state.
										list.get(i).setClickToLoadImage(false);
									}
								}
								adapter.bindData(list);
								// A new setAdapter call rebuilds the list view from the refreshed
								// data.
								listView.setAdapter(adapter);														
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A malformed first-page response hides the list and shows the no-network
						// layer, whereas loadMore only logs such a case.
						netWorkLayout.setVisibility(View.VISIBLE);
						pullToRefreshLayout.setVisibility(View.GONE);
					}
				}

					@Override
					public void onFailure(String result) {
						// A first-page failure leaves only the no-network layer visible, with its
						// retry button.
						progressLayout.setVisibility(View.GONE);
						netWorkLayout.setVisibility(View.VISIBLE);
						pullToRefreshLayout.setVisibility(View.GONE);
					}
				});
	}

	
	/**
	 * 加载更多
	 */
	public void loadMore(String currentCity){
		JSONObject jsonObject = new JSONObject();
		try 
		{
			jsonObject.put("RCode", "YOUR_RCODE");
			jsonObject.put("ClientType", 0);
			jsonObject.put("Module", "SmartTour");
			jsonObject.put("Method", "GetInfoList");

			JSONObject dataObject = new JSONObject();
			dataObject.put("PageIndex", pageIndex);
			dataObject.put("PageSize", pageSize);
			dataObject.put("RecordCount", 0);
			dataObject.put("TotalPages", 0);
			dataObject.put("Orderby", null);
			JSONObject queryObject = new JSONObject();
			queryObject.put("Position", currentCity);
			queryObject.put("InfoType", "1");
			dataObject.put("QueryDict", queryObject);

			jsonObject.put("Data", dataObject);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		// 只记录请求数据部分, 不记录RCode
		Log.e("加载更多请求最新资讯传递的参数是:", String.valueOf(jsonObject.optJSONObject("Data")));

		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, jsonObject.toString(),
				new ToolSOAP.WebServiceCallBack() 
		{
					@Override
					public void onSucced(String result)
					{
						// Only the spinner changes here, so the list stays visible on success and
						// on failure.
						progressLayout.setVisibility(View.GONE);
						
					Log.e("加载更多的最新资讯服务器成功返回的数据==", result);

					try {
						JSONObject resultObject=new JSONObject(result);
						if(resultObject.optInt("HasData")==1&&resultObject.optInt("Success")==1){
							LatestInformationBean bean = FastJsonUtil.stringToObject(result,LatestInformationBean.class);
							ArrayList<LatestInformationBean.LatestInformation> inforList = bean.getData();
							if(inforList!=null){ //判断是否有数据
							 JSONObject pageInfoObject = resultObject.optJSONObject("PageInfo");
								pageIndex = pageInfoObject.optInt("PageIndex");
								totalPages = pageInfoObject.optInt("TotalPages");
								recordCount = pageInfoObject.optInt("RecordCount");
								Log.e("当前页是:", pageIndex+";一共有多少页:"+totalPages+";一共的记录数是:"+recordCount);
								for (int i = 0; i < inforList.size(); i++) {
									// The same tap-to-load rule as the first-page path, applied to
									// the new rows only, with the network state checked again for
									// each row.
									inforList.get(i).setClickToLoadImage(Config.autoShowPicInWifi&&!GetNetworkInfo.isWifi(mContext));
								}
								// Appended after the earlier pages; the list grows until the next
								// initTravelDynamic clears it.
								list.addAll(inforList);
								adapter.bindData(list);
								// Notifying the existing adapter keeps the scroll position instead
								// of resetting it as setAdapter would.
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
						// Undoes onLoadMore's increment so that the next pull retries the same
						// page.
						pageIndex--;
						ToolToast.showShort(mContext,"网络出小差了，请坚持网络设置!");
					}
				});
	}

	
	/**
	 * The Handler binds to the calling thread's looper and runs the reload after 1500 ms;
	 * refreshFinish follows immediately, without waiting for the response.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				initTravelDynamic(currentCity);
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, 1500);
	}


	@SuppressLint("HandlerLeak") @Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Increment, then compare: at pageIndex 3 of 3 the next value, 4, fails the check
				// and FAIL is reported.
				pageIndex++;
				if(pageIndex<=totalPages){
					loadMore(currentCity);
					// 千万别忘了告诉控件加载完毕了哦！
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}else{
					// pageIndex is left beyond totalPages, so later pulls keep failing until a
					// first-page reload resets it from PageInfo.
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
			}
		}.sendEmptyMessageDelayed(0, 1500);
	}



	@Override
	public void onClick(View v) {
		// Only refersh_button is matched, and it reloads page one.
		switch (v.getId()) {
		case R.id.refersh_button:
			initTravelDynamic(currentCity);
			break;

		}
	}
}
