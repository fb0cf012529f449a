/*
 * Shows a paged list of travel news items of type "文" for the city named in the host activity's
 * intent, fetched from a SOAP service. initWen requests page 1 and replaces the list. onLoadMore
 * advances pageIndex and loadMore appends that page. Both update the shared list, pageIndex,
 * totalPages and recordCount from the server's PageInfo. Pull-to-refresh and the retry button call
 * initWen again, the pull case after a 1500 ms delay. The first request starts in onCreate, but
 * its callbacks use views that only onCreateView assigns.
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
 * @description 资讯界面文的fragment
 */
public class WenFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener,View.OnClickListener {

	private Context mContext;

	private ListView			listView;
	/**
	 * pageIndex, totalPages and recordCount are overwritten from each successful answer's
	 * PageInfo, and pageSize makes every request ask for 10 items.
	 */
	private int					pageIndex, totalPages, recordCount, pageSize = 10;
	private View				result;
	private LatestInformationAdapter		adapter;
	private String				currentCity;
	/**
	 * Backing list for the adapter: initWen clears and refills it, loadMore appends to it, and
	 * both hand it to adapter.bindData.
	 */
	private ArrayList<LatestInformationBean.LatestInformation>	list			= new ArrayList<LatestInformationBean.LatestInformation>();
	private LinearLayout progressLayout;
	private PullToRefreshLayout pullToRefreshLayout;//刷新控件
	private LinearLayout netWorkLayout;
	private TextView setNetWorkText;
	private Button refersh_button;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=getActivity();
		// Read in onCreate so the first request can start with the city before the view exists.
		currentCity=getActivity().getIntent().getStringExtra("currentCity");
		initWen(currentCity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is inflated only once and cached in result. A later onCreateView returns the
		// same tree, so the views held in fields stay the ones the callbacks update.
		if
		(result==null) {
			adapter=new LatestInformationAdapter(mContext);
			result=inflater.inflate(R.layout.fragment_travel_news, container, false);
			progressLayout=(LinearLayout) result.findViewById(R.id.progressLayout);
			pullToRefreshLayout=(PullToRefreshLayout) result.findViewById(R.id.refresh_view);
			pullToRefreshLayout.setOnRefreshListener(this);
			netWorkLayout=(LinearLayout) result.findViewById(R.id.setNetWorkLayout);
			setNetWorkText=(TextView) result.findViewById(R.id.setNetWorkText);
			setNetWorkText.setOnClickListener(this);
			refersh_button=(Button) result.findViewById(R.id.refersh_button);
			refersh_button.setOnClickListener(this);
			listView=(ListView) result.findViewById(R.id.listview);
		}
		return result;
	}
	
	
	/**
	 * <p>
	 * 方法说明：初始化WenFragment
	 * <p>
	 * 方法参数：@param currentCity
	 * <p>
	 * 返回类型：void
	 */
	public void initWen(String currentCity) {
		JSONObject obj = new JSONObject();
		// Envelope naming module SmartTour and method GetTravelInfoList, whose Data asks for one
		// page of pageSize items filtered by city and InfoType "文".
		try {
			obj.put("RCode", "RCODE_PLACEHOLDER");
			obj.put("ClientType", 0);
			obj.put("Module", "SmartTour");
			obj.put("Method", "GetTravelInfoList");
			JSONObject Data = new JSONObject();
			// Always page 1 here, whatever pageIndex holds; the paging fields are then reset from
			// the answer.
			Data.put("PageIndex", 1);
			Data.put("PageSize", pageSize);
			Data.put("RecordCount", 0);
			Data.put("TotalPages", 0);
			Data.put("Orderby", null);
			JSONObject QueryDict = new JSONObject();
			QueryDict.put("Position", currentCity);
			QueryDict.put("InfoType", "文");
			QueryDict.put("Key", "");
			Data.put("QueryDict", QueryDict);
			obj.put("Data", Data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("初始化文考核传递的参数是:", obj.toString());
		// The answer comes back through this callback. Inside it, result is the response string,
		// not the cached view field of the same name.
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, obj.toString(), new ToolSOAP.WebServiceCallBack() {
			@Override
			public void onSucced(String result) {
				// Any successful answer hides the progress and network panels and shows the list,
				// even when HasData or Success is not 1 and the list stays as it was.
				progressLayout.setVisibility(View.GONE);
				netWorkLayout.setVisibility(View.GONE);
				pullToRefreshLayout.setVisibility(View.VISIBLE);
				Log.e("初始化的文服务器成功返回的数据==", result);
				try {
					JSONObject jb = new JSONObject(result);
					// Only an answer with both HasData and Success equal to 1 changes the list;
					// any other answer is dropped without a message.
					if (jb.optInt("HasData") == 1 && jb.optInt("Success") == 1) {
						LatestInformationBean bean = FastJsonUtil.stringToObject(result, LatestInformationBean.class);
						ArrayList<LatestInformationBean.LatestInformation> inforList = bean.getData();
						if (inforList == null) {
							return;
						}
						JSONObject obj = jb.optJSONObject("PageInfo");
						pageIndex = obj.optInt("PageIndex");
						totalPages = obj.optInt("TotalPages");
						recordCount = obj.optInt("RecordCount");
						Log.e("当前页是:", pageIndex + ";一共有多少页:" + totalPages + ";一共的记录数是:" + recordCount);
						// Clearing before refilling makes a refresh replace all earlier pages
						// instead of adding to them.
						list.clear();
						list.addAll(inforList);
						// 判断是否是在只有在wifi模式下才自动显示图片
						if (Config.autoShowPicInWifi && !GetNetworkInfo.isWifi(mContext)) {
							// Example: with autoShowPicInWifi on and the device on mobile data,
							// every item is marked click-to-load. With the flag off, or on wifi,
							// every item loads its image directly.
							for (int i = 0; i < list.size(); i++) {
								list.get(i).setClickToLoadImage(true);
							}
						} else {
							for (int i = 0; i < list.size(); i++) {
								list.get(i).setClickToLoadImage(false);
							}
						}
						adapter.bindData(list);
						// setAdapter rather than notifyDataSetChanged, which also covers the first
						// load, when the list view has no adapter yet.
						listView.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String result) {
				// On failure the list is swapped for the network panel, whose retry button calls
				// initWen again.
				progressLayout.setVisibility(View.GONE);
				netWorkLayout.setVisibility(View.VISIBLE);
				pullToRefreshLayout.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * <p>
	 * 方法说明：加载更多
	 * <p>
	 * 方法参数：@param currentCity
	 * <p>
	 * 返回类型：void
	 */
	public void loadMore(String currentCity) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("RCode", "RCODE_PLACEHOLDER");
			obj.put("ClientType", 0);
			obj.put("Module", "SmartTour");
			obj.put("Method", "GetTravelInfoList");
			JSONObject Data = new JSONObject();
			// Uses the pageIndex already advanced by onLoadMore; RecordCount and TotalPages are
			// sent as 0, as in initWen.
			Data.put("PageIndex", pageIndex);
			Data.put("PageSize", pageSize);
			Data.put("RecordCount", 0);
			Data.put("TotalPages", 0);
			Data.put("Orderby", null);
			JSONObject QueryDict = new JSONObject();
			QueryDict.put("Position", currentCity);
			QueryDict.put("InfoType", "文");
			QueryDict.put("Key", "");
			Data.put("QueryDict", QueryDict);
			obj.put("Data", Data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("加载更多请求文传递的参数是:", obj.toString());
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, obj.toString(), new ToolSOAP.WebServiceCallBack() {
			@Override
			public void onSucced(String result) {
				// Unlike initWen, success here leaves the network panel and list visibility alone,
				// since the list is already showing.
				progressLayout.setVisibility(View.GONE);
				Log.e("加载更多的文服务器成功返回的数据==", result);
				try {
					JSONObject jb = new JSONObject(result);
					if (jb.optInt("HasData") == 1 && jb.optInt("Success") == 1) {
						LatestInformationBean bean = FastJsonUtil.stringToObject(result, LatestInformationBean.class);
						ArrayList<LatestInformationBean.LatestInformation> inforList = bean.getData();
						if (inforList == null) {
							return;
						}
						JSONObject obj = jb.optJSONObject("PageInfo");
						pageIndex = obj.optInt("PageIndex");
						totalPages = obj.optInt("TotalPages");
						recordCount = obj.optInt("RecordCount");
						Log.e("当前页是:", pageIndex + ";一共有多少页:" + totalPages + ";一共的记录数是:" + recordCount);
						// Appended, not cleared, so the list grows by one page per successful
						// call; notifyDataSetChanged redraws through the adapter that initWen
						// already set.
						list.addAll(inforList);
						adapter.bindData(list);
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String result) {
				progressLayout.setVisibility(View.GONE);
				// Undoes the increment made in onLoadMore so the next pull asks for the same page.
				// Example: pageIndex 2 becomes 3, the request fails, and it goes back to 2.
				pageIndex--;
				ToolToast.showShort(mContext, "网络出小差了，请坚持网络设置!");
			}
		});
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// Reloads page 1 after 1500 ms. refreshFinish(PullToRefreshLayout.SUCCEED) runs as soon as the request is sent, not
		// when it answers.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				initWen(currentCity);
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			};
		};
		handler.sendEmptyMessageDelayed(0, 1500);
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// As in onRefresh, the work is delayed 1500 ms through a Handler bound to the calling
		// thread's looper, so handleMessage runs on that thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Increment, then compare. Example: pageIndex 2, totalPages 3 requests page 3. At
				// 3 it becomes 4 > 3, so loadmoreFinish(PullToRefreshLayout.FAIL) runs and nothing is requested.
				pageIndex++;
				if (pageIndex <= totalPages) {
					loadMore(currentCity);
					// SUCCEED is reported once the request is sent; its outcome arrives later
					// through loadMore's callbacks.
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				} else {
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
			};
		};
		handler.sendEmptyMessageDelayed(0, 1500);
	}
	
	@Override
	public void onClick(View v) {
		// Only the retry button id is handled; the network-settings text also has this listener
		// but matches no case.
		switch (v.getId()) {
		case R.id.refersh_button:
			initWen(currentCity);
			break;
		}
	}
}
