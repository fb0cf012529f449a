/*
 * Shows a paged list of information records for the city given in the host activity's intent,
 * loaded by a SOAP call whose JSON query asks for InfoType 5. onCreate starts the first-page
 * request before any view exists, and onCreateView inflates and caches the layout. The response
 * callbacks then switch between the progress, no-network and list views and fill the shared list
 * field, so they rely on onCreateView having run by the time a response arrives. Pull-down refresh
 * and the retry button reload page one through initTrainCheck. Pull-up load more increments
 * pageIndex and calls loadMore, which appends the next page.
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
 * 功    能：当地培训考核 
 */
public class TrainCheckFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener{

	// 上下文
	private Context mContext;
	/**
	 * Cached so that a later onCreateView call returns the same inflated tree instead of inflating
	 * it again.
	 */
	private View result;//显示的内容
	private LinearLayout netWorkLayout;//网络不好的图层
	private TextView setNetWorkText;
	private Button refersh_button;
	private LinearLayout progressLayout;//刷新

	private LatestInformationAdapter adapter;
	
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Page last reported by the server in PageInfo; onLoadMore increments it before requesting,
	 * and loadMore's failure path decrements it so the same page is asked for again.
	 */
	private int pageIndex;//加载更多时当前的页
	/**
	 * Used only by loadMore; initTrainCheck sends the literal 20, so both requests use the same
	 * page size only while this stays 20.
	 */
	private int pageSize = 20;
	/**
	 * Read from PageInfo and checked by onLoadMore; it starts at 0, so a load-more pull before the
	 * first successful response only reports FAIL (pageIndex becomes 1, and 1 <= 0 is false).
	 */
	private int totalPages;//页面的总页数
	private int recordCount;//一共的记录条数
	/**
	 * Backing list shared by both requests: initTrainCheck clears and refills it, loadMore appends
	 * to it, and the adapter is rebound to this same list each time.
	 */
	private ArrayList<LatestInformationBean.LatestInformation> list = new ArrayList<LatestInformationBean.LatestInformation>();
	private ListView listView;//列表的显示
	private String currentCity;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Sent as the Position filter of the query in every request this class builds.
		currentCity = getActivity().getIntent().getStringExtra("currentCity");
		// The request is started here, before onCreateView, and its callbacks write to view fields
		// that onCreateView sets.
		initTrainCheck(currentCity);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) 
	{
		if(result==null){
			adapter = new LatestInformationAdapter(mContext);
			// The layout supplies the progress, no-network, pull-to-refresh and list views looked
			// up below.
			result = inflater.inflate(R.layout.fragment_travel_news, container,false);
			progressLayout = (LinearLayout) result.findViewById(R.id.progressLayout);
			// 获取PullToRefreshLayout实例, 设置监听器
			pullToRefreshLayout = ((PullToRefreshLayout) result.findViewById(R.id.refresh_view));
			// This fragment receives both the pull-down (onRefresh) and the pull-up (onLoadMore)
			// events.
			pullToRefreshLayout.setOnRefreshListener(this);
			
			//没有网络显示图层
			netWorkLayout = (LinearLayout) result.findViewById(R.id.setNetWorkLayout);
			//设置网络
			setNetWorkText = (TextView) result.findViewById(R.id.setNetWorkText);
			setNetWorkText.setOnClickListener(this);
			//没网状态下的刷新按钮
			refersh_button = (Button) result.findViewById(R.id.refersh_button);
			// Retry in the no-network layer goes to onClick, which reissues the first-page
			// request.
			refersh_button.setOnClickListener(this);

			//listview -- 展示培训考核数据
			listView = (ListView) result.findViewById(R.id.listview);
		}

		return result;
	}
	

	/**
	 * 初始化请求培训考核数据
	 */
	public void  initTrainCheck(String currentCity){
		JSONObject jsonObject = new JSONObject();
		try 
		{
			// The envelope selects the SmartTour module's GetInfoList method; the paging request
			// itself goes under Data.
			jsonObject.put("RCode", "YOUR_RCODE");
			jsonObject.put("ClientType", 0);
			jsonObject.put("Module", "SmartTour");
			jsonObject.put("Method", "GetInfoList");

			JSONObject dataObject = new JSONObject();
			// Page 1 with size 20 makes this the reset path used at startup, on pull-down refresh
			// and on retry.
			dataObject.put("PageIndex", 1);
			dataObject.put("PageSize", 20);
			dataObject.put("RecordCount", 0);
			dataObject.put("TotalPages", 0);
			// Under org.json, putting null removes the key, so Orderby is left out of the sent
			// JSON.
			dataObject.put("Orderby", null);
			JSONObject queryObject = new JSONObject();
			queryObject.put("Position", currentCity);
			queryObject.put("InfoType", "5");
			dataObject.put("QueryDict", queryObject);

			jsonObject.put("Data", dataObject);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		// 只记录请求数据部分, 不记录RCode
		Log.e("初始化请求培训考核传递的参数是:", String.valueOf(jsonObject.optJSONObject("Data")));

		// The whole request goes as one JSON string to the service method named in Common; the
		// result comes back through the callback below.
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, jsonObject.toString(),
				new ToolSOAP.WebServiceCallBack() 
		{
					@Override
					public void onSucced(String result)
					{
						// Success hides the spinner and the no-network layer and shows the list,
						// even when the payload turns out to carry no data.
						progressLayout.setVisibility(View.GONE);
						netWorkLayout.setVisibility(View.GONE);
						pullToRefreshLayout.setVisibility(View.VISIBLE);
						
						
					Log.e("初始化的培训考核服务器成功返回的数据==", result);

					try {
						JSONObject resultObject=new JSONObject(result);
						// optInt reads a missing flag as 0, so unless both flags equal 1 the
						// response is only logged and the shown list stays as it was.
						if(resultObject.optInt("HasData")==1&&resultObject.optInt("Success")==1){
							LatestInformationBean bean = FastJsonUtil.stringToObject(result,LatestInformationBean.class);
							ArrayList<LatestInformationBean.LatestInformation> inforList = bean.getData();
							if(inforList!=null){ //判断是否有数据
							 JSONObject pageInfoObject = resultObject.optJSONObject("PageInfo");
								// Server values replace local paging state; for example, PageIndex
								// 1 with TotalPages 3 lets two more load-more pulls through before
								// onLoadMore reports FAIL.
								pageIndex = pageInfoObject.optInt("PageIndex");
								totalPages = pageInfoObject.optInt("TotalPages");
								recordCount = pageInfoObject.optInt("RecordCount");
								Log.e("当前页是:", pageIndex+";一共有多少页:"+totalPages+";一共的记录数是:"+recordCount);
								// Clearing first makes a refresh replace the shown rows instead of
								// repeating them.
								list.clear();
								list.addAll(inforList);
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
						// A first-page failure swaps the list for the no-network layer, whose
						// retry button calls initTrainCheck again.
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
			queryObject.put("InfoType", "5");
			dataObject.put("QueryDict", queryObject);

			jsonObject.put("Data", dataObject);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		// 只记录请求数据部分, 不记录RCode
		Log.e("加载更多请求培训考核传递的参数是:", String.valueOf(jsonObject.optJSONObject("Data")));

		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, jsonObject.toString(),
				new ToolSOAP.WebServiceCallBack() 
		{
					@Override
					public void onSucced(String result)
					{
						// Only the spinner is touched here, so the list stays visible whatever the
						// outcome.
						progressLayout.setVisibility(View.GONE);
						
					Log.e("加载更多的培训考核服务器成功返回的数据==", result);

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
								// Appended without clearing, so rows build up across pages until
								// the next initTrainCheck.
								list.addAll(inforList);
								adapter.bindData(list);
								// Notifying the existing adapter keeps the list's scroll position,
								// whereas the first-page path sets the adapter anew.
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
						ToolToast.showShort(mContext,"网络出小差了，请坚持网络设置!");
						// Undoes the increment made in onLoadMore so that the next pull asks for
						// the same page.
						pageIndex--;
					}
				});
	}

	
	/**
	 * The anonymous Handler binds to the looper of the thread that calls onRefresh and runs the
	 * reload after a fixed 1500 ms delay.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// refreshFinish is reported as soon as the request is sent, before its response
				// arrives.
				initTrainCheck(currentCity);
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
				// Increment, then compare: with pageIndex 2 and totalPages 2, the next page would
				// be 3, which fails the check and ends loading.
				pageIndex++;
				if(pageIndex<=totalPages){
					loadMore(currentCity);
					// 千万别忘了告诉控件加载完毕了哦！
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}else{
					// pageIndex stays past totalPages here, so further pulls keep failing until a
					// successful first-page response overwrites it from PageInfo.
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
			}
		}.sendEmptyMessageDelayed(0, 1500);
	}



	@Override
	public void onClick(View v) {
		// Only refersh_button has a case, and it restarts from page one.
		switch (v.getId()) {
		case R.id.refersh_button:
			initTrainCheck(currentCity);
			break;

		}
	}
}
