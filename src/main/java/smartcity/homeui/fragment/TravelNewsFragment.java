/*
 * Shows a paged list of information items for the city named by the host activity's "currentCity"
 * intent extra, fetched by a SOAP call whose payload is a JSON request. initTravelNews asks for
 * page 1 and replaces the shared list, while loadMore appends the page held in pageIndex. The
 * pull-to-refresh and load-more gestures run these after a 1500 ms delay. Every accepted response
 * overwrites pageIndex, totalPages and recordCount from its PageInfo, and onLoadMore checks those
 * values before paging further. The root view is inflated once and kept in result, and both
 * response callbacks switch the progress, error and list layouts found in it.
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
 * 微讯
 */
public class TravelNewsFragment extends Fragment implements
		View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

	private Context mContext;

	/**
	 * Cached root view: once set, onCreateView returns it again instead of inflating a new one.
	 */
	private View result;

	private PullToRefreshLayout pullToRefreshLayout;
	private LinearLayout netWorkLayout, progressLayout;
	private ListView listView;
	private TextView setNetWorkText;
	private Button refersh_button;

	private LatestInformationAdapter adapter;// 最新消息的适配器

	/**
	 * Sent as PageSize in both the first-page and load-more requests.
	 */
	private int pageSize = 20;// 默认的每页显示条数
	private int totalPages;// 总共有多少页
	/**
	 * Overwritten from the server's PageInfo after each accepted response, raised by one in
	 * onLoadMore before a request, and lowered by one again when that request fails.
	 */
	private int pageIndex;// 当前加载更多是请求的页码
	private int recordCount;// 一共拥有多少条记录

	// 最新消息的列表数据
	private ArrayList<LatestInformationBean.LatestInformation> list = new ArrayList<LatestInformationBean.LatestInformation>();
	/**
	 * Read from the intent in onCreate and sent as Position in every request, including refreshes
	 * and load-more.
	 */
	private String currentCity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		currentCity = getActivity().getIntent().getStringExtra("currentCity");
		// Page 1 is requested as soon as the fragment is created, and the list, progress and error
		// layouts are switched when the reply arrives.
		initTravelNews(currentCity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// Inflation, view lookup, listener registration and adapter creation happen only on the
		// first call, so the same views and adapter are reused afterwards.
		if (result == null) {
			adapter = new LatestInformationAdapter(mContext);
			result = inflater.inflate(R.layout.fragment_travel_news, container,
					false);
			progressLayout = (LinearLayout) result
					.findViewById(R.id.progressLayout);
			pullToRefreshLayout = ((PullToRefreshLayout) result
					.findViewById(R.id.refresh_view));
			pullToRefreshLayout.setOnRefreshListener(this);

			// 如果没有网络，就显示这个布局
			netWorkLayout = (LinearLayout) result
					.findViewById(R.id.setNetWorkLayout);
			// 设置网络的按钮
			setNetWorkText = (TextView) result
					.findViewById(R.id.setNetWorkText);
			setNetWorkText.setOnClickListener(this);

			// 刷新按钮
			refersh_button = (Button) result.findViewById(R.id.refersh_button);
			refersh_button.setOnClickListener(this);

			// listview
			listView = (ListView) result.findViewById(R.id.listview);
		}

		return result;
	}

	/**
	 * 初始化请求更多消息页面
	 * 
	 * @param currentCity
	 */
	public void initTravelNews(String currentCity) {
		JSONObject object = new JSONObject();
		try {
			object.put("RCode", "YOUR_RCODE");
			object.put("ClientType", 0);
			object.put("Module", "SmartTour"); // 模块名
			object.put("Method", "GetInfoList"); // 方法名
			JSONObject dataObj = new JSONObject();
			// Always page 1, so the PageInfo in the reply resets the paging state.
			dataObj.put("PageIndex", 1); // 页码
			dataObj.put("PageSize", pageSize); // 页长
			dataObj.put("RecordCount", 0);
			dataObj.put("TotalPages", 0);
			// org.json removes a key that is put with a null value, so Orderby is left out of the
			// request.
			dataObj.put("Orderby", null);
			JSONObject sub1 = new JSONObject();
			sub1.put("Position", currentCity); // 当前选择的城市名词
			sub1.put("InfoType", "2");
			dataObj.put("QueryDict", sub1);
			object.put("Data", dataObj); // 接口的主要参数
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("初始化请求城市指南传递的参数是:", object.toString());

		// The JSON text is passed as the single service argument, and the outcome arrives only
		// through the callback below.
		ToolSOAP.callService(Common.URL, Common.NAMESPACE,
				Common.METHOD_NAME, object.toString(),
				new ToolSOAP.WebServiceCallBack() {

					@Override
					public void onSucced(String result) {
						// The list is made visible before parsing, so it stays shown with its
						// previous contents when the flags below are not both 1.
						progressLayout.setVisibility(View.GONE);
						netWorkLayout.setVisibility(View.GONE);
						pullToRefreshLayout.setVisibility(View.VISIBLE);
						
						Log.e("初始化的城市指南服务器成功返回的数据==", result);
						try {
							JSONObject obj = new JSONObject(result);
							// Both flags must equal 1; otherwise the list and the paging fields
							// stay as they were.
							if (obj.optInt("HasData") == 1
									&& obj.optInt("Success") == 1) {
								// The reply is parsed twice: org.json reads the flags and
								// PageInfo, and FastJsonUtil maps the same text onto the bean for
								// the items.
								LatestInformationBean dataBean = FastJsonUtil
										.stringToObject(result,
												LatestInformationBean.class);

								ArrayList<LatestInformationBean.LatestInformation> inforList = dataBean
										.getData();
								if (inforList != null) {
									// 获取分页信息
									JSONObject pageInfo = obj
											.optJSONObject("PageInfo");

									pageIndex = pageInfo.optInt("PageIndex");
									totalPages = pageInfo.optInt("TotalPages");
									recordCount = pageInfo
											.optInt("RecordCount");
									Log.e("当前页是:", pageIndex + ";一共有多少页:"
											+ totalPages + ";一共的记录数是:"
											+ recordCount);
									// Clearing first makes a refresh replace the list instead of
									// appending a duplicate first page.
									list.clear();
									list.addAll(inforList);
									// Items are set to click-to-load only when autoShowPicInWifi
									// is on and the device is not on Wi-Fi, for example on mobile
									// data; on Wi-Fi, or with the setting off, images are not
									// deferred.
									if (Config.autoShowPicInWifi
											&& !GetNetworkInfo.isWifi(mContext)) {
										for (int i = 0; i < list.size(); i++) {
											list.get(i).setClickToLoadImage(
													true);
										}
									} else {
										for (int i = 0; i < list.size(); i++) {
											list.get(i).setClickToLoadImage(
													false);
										}
									}
									adapter.bindData(list);
									listView.setAdapter(adapter);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// An unparseable reply is shown like a network failure, with the error
							// layout in place of the list.
							netWorkLayout.setVisibility(View.VISIBLE);
							pullToRefreshLayout.setVisibility(View.GONE);
						}

					}

					@Override
					public void onFailure(String result) {
						// On failure the list is hidden and the error layout with its refresh
						// button is shown instead.
						progressLayout.setVisibility(View.GONE);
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
		JSONObject object = new JSONObject();
		try {
			object.put("RCode", "YOUR_RCODE");
			object.put("ClientType", 0);
			object.put("Module", "SmartTour"); // 模块名
			object.put("Method", "GetInfoList"); // 方法名
			JSONObject dataObj = new JSONObject();
			// Already advanced by onLoadMore, so this names the next page after the last one
			// loaded.
			dataObj.put("PageIndex", pageIndex); // 页码
			dataObj.put("PageSize", pageSize); // 页长
			dataObj.put("RecordCount", 0);
			dataObj.put("TotalPages", 0);
			dataObj.put("Orderby", null);
			JSONObject sub1 = new JSONObject();
			sub1.put("Position", currentCity); // 当前选择的城市名词
			sub1.put("InfoType", "2");
			dataObj.put("QueryDict", sub1);
			object.put("Data", dataObj); // 接口的主要参数
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("加载更多请求城市指南传递的参数是:", object.toString());

		ToolSOAP.callService(Common.URL, Common.NAMESPACE,
				Common.METHOD_NAME, object.toString(),
				new ToolSOAP.WebServiceCallBack() {

					@Override
					public void onSucced(String result) {
						// Only the progress layout is touched, so a load-more reply never hides
						// the list that is already shown.
						progressLayout.setVisibility(View.GONE);
						Log.e("加载更多的城市指南服务器成功返回的数据==", result);
						try {
							JSONObject obj = new JSONObject(result);
							if (obj.optInt("HasData") == 1
									&& obj.optInt("Success") == 1) {
								LatestInformationBean dataBean = FastJsonUtil
										.stringToObject(result,
												LatestInformationBean.class);

								ArrayList<LatestInformationBean.LatestInformation> inforList = dataBean
										.getData();
								if (inforList != null) {
									// 获取分页信息
									JSONObject pageInfo = obj
											.optJSONObject("PageInfo");

									pageIndex = pageInfo.optInt("PageIndex");
									totalPages = pageInfo.optInt("TotalPages");
									recordCount = pageInfo
											.optInt("RecordCount");
									Log.e("当前页是:", pageIndex + ";一共有多少页:"
											+ totalPages + ";一共的记录数是:"
											+ recordCount);

									// The same click-to-load rule as the first page is applied,
									// but only to the newly received items.
									for (int i = 0; i < inforList.size(); i++) {
										inforList.get(i).setClickToLoadImage(Config.autoShowPicInWifi
												&& !GetNetworkInfo.isWifi(mContext));
									}
									// New items are appended after the existing ones and the
									// adapter is told to redraw, unlike the first-page path, which
									// sets the adapter again.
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
						// Undoes the increment from onLoadMore so the same page is asked for next
						// time; for example, pageIndex 2 becomes 3 for the request and returns to
						// 2 on failure.
						pageIndex--;
						ToolToast.showShort(mContext, "网络出小差了，请坚持网络设置!");
					}

				});
	}

	/**
	 * Waits 1500 ms, reloads page 1, then calls refreshFinish(PullToRefreshLayout.SUCCEED) straight away without waiting for
	 * the server's reply.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			// The message content is unused, since only the delay matters here.
			@Override
			public void handleMessage(Message msg) {
				initTravelNews(currentCity);
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, 1500);
	}

	/**
	 * After 1500 ms, pageIndex is raised by one, and a page is requested only if it stays within
	 * totalPages. With pageIndex 2 and totalPages 3, page 3 is requested. With pageIndex 3 it
	 * becomes 4 and ends in loadmoreFinish(PullToRefreshLayout.FAIL). Before any successful load totalPages is 0, so
	 * nothing is requested.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
			@SuppressLint("ShowToast")
			@Override
			public void handleMessage(Message msg) {
				pageIndex = pageIndex + 1;
				if (pageIndex <= totalPages) {
					// Only the request is started here, and SUCCEED is reported at once, so a
					// later failure shows up only as the toast and the pageIndex rollback in
					// loadMore.
					loadMore(currentCity);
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
		// Reloads page 1 and replaces the whole list, which also resets paging from the new
		// PageInfo.
		case R.id.refersh_button:// 刷新按钮
			initTravelNews(currentCity);
			break;
		}
	}

}
