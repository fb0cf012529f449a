/*
 * Shows a pull-to-refresh list of local activities for the city passed in the launching intent,
 * fetched page by page through a SOAP web service. onCreate wires the views and sends the first
 * request. initLocalEvent loads page one and replaces the list, while loadMore appends the page
 * named by pageIndex. Both callbacks copy the server's PageInfo into the shared pageIndex,
 * totalPages and recordCount, and onLoadMore advances pageIndex before calling loadMore, so paging
 * only proceeds after a successful initial load. The callbacks switch the visibility of the
 * progress, network-error, empty and list views.
 */
package smartcity.homeui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.homeui.adapter.LocalaEventAdapter;
import smartcity.homeui.bean.LocalaEventBean;
import smartcity.util.Common;
import smartcity.util.FastJsonUtil;
import smartcity.util.saop.ToolSOAP;
import smartcity.util.tooltoast.ToolToast;
import smartcity.view.pulltorefresh.PullToRefreshLayout;

public class LocalaEventActivity extends Activity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener{
	
	//分页的每页的大小
	private int pageSize = 20;
	//当前模块是第几页的数据
	private int pageIndex;
	//记录总数
	private int recordCount;
	//总页数
	private int totalPages;
	//要绑定的数据
	private ArrayList<LocalaEventBean.LocalaEvent> list = new ArrayList<LocalaEventBean.LocalaEvent>();
	//自定义控件
	private PullToRefreshLayout pullToRefreshLayout;
	private LocalaEventAdapter adapter;
	private ListView listView;
	//上下文
	private Context mContext;
	private LinearLayout progressLayout,netWorkLayout;
	//无网络
	private TextView setNetWorkText;
	//当前城市
	private String currentCity;
	
	private Button refersh_button;
	private TextView data_empty;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_location);
		mContext = this;
		//得到传递过来的当前城市
		Intent intent = getIntent();
		// Sent unchanged as the Position filter in every request.
		currentCity = intent.getStringExtra("currentCity");
		Log.e("接收到的当前城市是:", currentCity);
		
		((TextView)findViewById(R.id.title)).setText("当地活动");
		findViewById(R.id.backbtn).setOnClickListener(this);
		pullToRefreshLayout =  (PullToRefreshLayout)findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(this);
		//加载进度条
		progressLayout = (LinearLayout)findViewById(R.id.progressLayout);
		
		data_empty = (TextView)findViewById(R.id.data_empty);
		
		//设置网络的布局
		netWorkLayout = (LinearLayout)findViewById(R.id.setNetWorkLayout);
		setNetWorkText = (TextView)findViewById(R.id.setNetWorkText); 
		setNetWorkText.setOnClickListener(this);
		
		refersh_button = (Button)findViewById(R.id.refersh_button);
		refersh_button.setOnClickListener(this);
		
		
		listView = (ListView)findViewById(R.id.activity_listview);
		// The adapter is attached to the ListView only after the first successful load, inside
		// initLocalEvent.
		adapter = new LocalaEventAdapter(this);
		//初始化当地活动请求
		initLocalEvent(currentCity);
	}
	
	/**
	 * 初始化当地活动数据
	 */
	public void initLocalEvent(String currentCity2){
		// Request envelope with fixed module and method names; Data carries the paging fields and
		// a QueryDict that filters by city.
		JSONObject obj = new JSONObject();
		try {
			obj.put("RCode", "YOUR_RCODE");
			obj.put("ClientType", 0);
			obj.put("Module","SmartTour");
			obj.put("Method", "GetActivityList");
			JSONObject objData = new JSONObject();
			// Always asks for page one, so a refresh or retry resets paging instead of continuing
			// from pageIndex.
			objData.put("PageIndex", 1);
			objData.put("PageSize", 20);
			objData.put("RecordCount",0);
			objData.put("TotalPages", 0);
			objData.put("Orderby", null);
			JSONObject QueryDict = new JSONObject();
			QueryDict.put("Position",currentCity2);
			objData.put("QueryDict", QueryDict);
			obj.put("Data", objData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("初始化请求当地活动传递的参数是:", obj.toString());
		// The response arrives through the callback; the views it touches must already have been
		// looked up in onCreate.
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, obj.toString(), new ToolSOAP.WebServiceCallBack() {
			
			@Override
			public void onSucced(String result) {
				progressLayout.setVisibility(View.GONE);
				netWorkLayout.setVisibility(View.GONE);
				pullToRefreshLayout.setVisibility(View.VISIBLE);
				Log.e("初始化的当地活动服务器成功返回的数据==", result);
				
				
				try {
					JSONObject obj = new JSONObject(result);
					int HasData = obj.optInt("HasData");
					int success = obj.optInt("Success");
					// Both flags must equal 1; optInt yields 0 for missing keys, so an absent flag
					// counts as no data and the empty message is shown.
					if (HasData==1&&success==1) {
						data_empty.setVisibility(View.GONE);
						LocalaEventBean bean = FastJsonUtil.stringToObject(result, LocalaEventBean.class);
						ArrayList<LocalaEventBean.LocalaEvent> alist = bean.getData();
						// A null data array leaves the previous rows and paging counters
						// unchanged.
						if (alist!=null) {
							JSONObject objPageInfo = obj.optJSONObject("PageInfo");
							// Server values overwrite the local counters; for example PageIndex 1
							// and TotalPages 3 later let onLoadMore request pages 2 and 3.
							pageIndex = objPageInfo.optInt("PageIndex");
							totalPages = objPageInfo.optInt("TotalPages");
							recordCount = objPageInfo.optInt("RecordCount");
							Log.e("当前页是:", pageIndex+";一共有多少页:" + totalPages+";一共的记录数是:"+ recordCount);
							// Clearing before addAll makes a refresh replace the rows rather than
							// duplicate them.
							list.clear();
							list.addAll(alist);
							//根据设置和当前网络判断是否需要点击加载图片
							if (Config.autoShowPicInWifi && !GetNetworkInfo.isWifi(mContext)) {
								for (int j = 0; j < list.size(); j++) {
									list.get(j).setClickToLoadImage(true);
								}
							} else {
								for (int j = 0; j < list.size(); j++) {
									list.get(j).setClickToLoadImage(false);
								}
							}
							adapter.bindData(list);
							// setAdapter rebuilds the list view from the new data, whereas
							// loadMore only notifies the existing adapter.
							listView.setAdapter(adapter);
						}
					}else {
						list.clear();
						adapter.bindData(list);
						adapter.notifyDataSetChanged();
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
				//隐藏进度条
				progressLayout.setVisibility(View.GONE);
				netWorkLayout.setVisibility(View.VISIBLE);
				pullToRefreshLayout.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * 加载更多
	 */
	public void loadMore(String currentCity2){
		JSONObject obj = new JSONObject();
		try {
			obj.put("RCode", "YOUR_RCODE");
			obj.put("ClientType", 0);
			obj.put("Module","SmartTour");
			obj.put("Method", "GetActivityList");
			JSONObject objData = new JSONObject();
			// pageIndex has already been advanced by onLoadMore, so this requests the next page.
			objData.put("PageIndex", pageIndex);
			objData.put("PageSize", pageSize);
			objData.put("RecordCount",0);
			objData.put("TotalPages", 0);
			objData.put("Orderby", null);
			JSONObject QueryDict = new JSONObject();
			QueryDict.put("Position",currentCity2);
			objData.put("QueryDict", QueryDict);
			obj.put("Data", objData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("加载更多请求当地活动传递的参数是:", obj.toString());
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, obj.toString(), new ToolSOAP.WebServiceCallBack() {
			
			@Override
			public void onSucced(String result) {
				progressLayout.setVisibility(View.GONE);

				Log.e("初始化的当地活动服务器成功返回的数据==", result);
				
				
				try {
					JSONObject obj = new JSONObject(result);
					int HasData = obj.optInt("HasData");
					int success = obj.optInt("Success");
					// If either flag is not 1 or data is null, nothing is appended and the
					// counters stay as onLoadMore left them.
					if (HasData==1&&success==1) {
						LocalaEventBean bean = FastJsonUtil.stringToObject(result, LocalaEventBean.class);
						ArrayList<LocalaEventBean.LocalaEvent> alist = bean.getData();
						if (alist!=null) {
							JSONObject objPageInfo = obj.optJSONObject("PageInfo");
							pageIndex = objPageInfo.optInt("PageIndex");
							totalPages = objPageInfo.optInt("TotalPages");
							recordCount = objPageInfo.optInt("RecordCount");
							Log.e("当前页是:", pageIndex+";一共有多少页:" + totalPages+";一共的记录数是:"+ recordCount);
							// Computes the image flag once and applies it only to the new items
							// before appending, leaving earlier rows as they were.
							boolean clickToLoad = Config.autoShowPicInWifi && !GetNetworkInfo.isWifi(mContext);
							for (int j = 0; j < alist.size(); j++) {
								alist.get(j).setClickToLoadImage(clickToLoad);
							}
							list.addAll(alist);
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
				//隐藏进度条
				progressLayout.setVisibility(View.GONE);
				ToolToast.showShort(mContext, "网络出小差了，请坚持网络设置!");
				// Undoes the increment from onLoadMore so the next pull asks for the same page
				// again.
				pageIndex-=1;
			}
		});
	}
	
	
	/**
	 * 下拉刷新
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			// After a 1.5 s delay on the main thread, reloads page one and reports success to the
			// control immediately, without waiting for the web service response.
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！
				initLocalEvent(currentCity);
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, 1500);
	}
	
	/**
	 * 上拉加载
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载刷新操作
		new Handler() {
			// After the delay, moves to the next page; for example pageIndex 2 with totalPages 3
			// becomes 3 and page 3 is requested, while 3 becomes 4 and the control is told loading
			// failed.
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件加载完毕了哦！
				pageIndex+=1;
				if (pageIndex<=totalPages) {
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
		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;
		case R.id.refersh_button:
			// The retry button on the error view repeats the initial page-one load.
			initLocalEvent(currentCity);
			break;

		default:
			break;
		}
		
	}

	

}
