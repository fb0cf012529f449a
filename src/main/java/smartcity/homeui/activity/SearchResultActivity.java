/*
 * Searches travel information by keyword through a SOAP call and shows the matches in a list
 * inside a pull-to-refresh layout. Pressing the keyboard's search action stores the trimmed
 * keyword in value, shows the progress view and calls searchPlayRaider, which asks for page 1 and
 * replaces the list on success. Pulling down repeats that search after 1500 ms. Pulling up
 * advances pageIndex and, while it stays within totalPages, calls loadMore, which asks for that
 * page and appends to the list. The callbacks switch visibility among the progress, empty,
 * network-error and list views, and they share value, the page counters, list and adapter.
 */
package smartcity.homeui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
 * The activity registers itself as the pull-to-refresh listener and as the click listener for the
 * back, network-text and retry views in onCreate.
 */
public class SearchResultActivity extends Activity implements PullToRefreshLayout.OnRefreshListener ,android.view.View.OnClickListener{
	private Context mContext;
	private EditText searchEdit;
	/**
	 * Set from the edit text on every editor action, even with empty text. The retry button,
	 * pull-down and pull-up all reuse it and do nothing while it is null or empty.
	 */
	private String value;
	private LinearLayout backLayout;
	private ListView listView;
	private LinearLayout listviewLayout;//显示正常的内容
	private LinearLayout progressLayout;//显示加载中的内容
	private LinearLayout netWorkLayout;
	private TextView setNetWorkText;
	private Button refersh_button;
	/**
	 * Taken from the PageInfo of the last successful response, not counted locally, except for the
	 * increment in onLoadMore, which a failed load-more takes back.
	 */
	private int pageIndex;
	/**
	 * Zero until a response supplies PageInfo, so a pull-up before any search takes the "no more
	 * data" branch.
	 */
	private int totalPages;
	/**
	 * Only stored and logged, never used to decide anything.
	 */
	private int recordCount;
	/**
	 * Sent as PageSize by both searchPlayRaider and loadMore, so every page has the same size.
	 */
	private int pageSize = 10;
	private LatestInformationAdapter adapter;
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Backing list handed to the adapter. A successful search clears it and refills it with
	 * that response's items; a successful load-more appends its items.
	 */
	private ArrayList<LatestInformationBean.LatestInformation> list = new ArrayList<LatestInformationBean.LatestInformation>();
	private View data_empty;//请求成功，但没有数据的时候显示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext=this;
		setContentView(R.layout.activity_search_play);
		
		backLayout=(LinearLayout) findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);
		
		listviewLayout=(LinearLayout) findViewById(R.id.listviewLayout);
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(this);
		progressLayout=(LinearLayout) findViewById(R.id.progressLayout);
		// Hidden at start; only a submitted search shows it, and every callback hides it again.
		progressLayout.setVisibility(View.GONE);
		data_empty = findViewById(R.id.data_empty);
		
		netWorkLayout=(LinearLayout) findViewById(R.id.setNetWorkLayout);
		
		setNetWorkText = (TextView) findViewById(R.id.setNetWorkText);
		setNetWorkText.setOnClickListener(this);
		
		refersh_button = (Button) findViewById(R.id.refersh_button);
		refersh_button.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.play_listview);
		// Created once here; the success callbacks bind the shared list to it and attach it to the
		// list view.
		adapter=new LatestInformationAdapter(this);
		
		searchEdit = (EditText) findViewById(R.id.searchEdit);
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean flag = false;
				// Read before the action check, so value changes even when the action turns out
				// not to be a search.
				value = searchEdit.getText().toString().trim();
				if (value != null && !"".equals(value)) {
					// Only the search action starts a request; returning true consumes it, and
					// returning false leaves other actions to default handling.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						InputMethodManager imm = (InputMethodManager) v
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						progressLayout.setVisibility(View.VISIBLE);
						searchPlayRaider(value);
						
						flag = true;
					}
				}
				return flag;
			}
		});
		
		searchEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			public void afterTextChanged(Editable s) {
				
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
		case R.id.refersh_button:
			// Retries the last keyword, but unlike the search action it does not show the progress
			// view.
			if(!TextUtils.isEmpty(value)){
				searchPlayRaider(value);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 搜索游玩攻略
	 * @param value 关键字
	 */
	public void searchPlayRaider(String value){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("RCode", "YOUR_RCODE");
			jsonObject.put("ClientType", 0);
			jsonObject.put("Module", "SmartTour");
			jsonObject.put("Method", "GetTravelInfoList");
			JSONObject dataObject = new JSONObject();
			// A new search always asks for page 1 with pageSize items, the same size loadMore
			// uses.
			dataObject.put("PageIndex", 1);
			dataObject.put("PageSize", pageSize);
			dataObject.put("RecordCount", 0);
			dataObject.put("TotalPages", 0);
			// With org.json, putting a null value removes the key, so Orderby is absent from the
			// sent JSON.
			dataObject.put("Orderby", null);
			JSONObject QueryDictObject = new JSONObject();
			QueryDictObject.put("Position", "");
			QueryDictObject.put("InfoType", "");
			QueryDictObject.put("Key", value);	//关键字
			dataObject.put("QueryDict", QueryDictObject);
			jsonObject.put("Data", dataObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("搜索游玩攻略传递的参数是:", jsonObject.toString());
        /*调用远程方法*/
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, (Common.METHOD_NAME),
				jsonObject.toString(), new ToolSOAP.WebServiceCallBack() {
					@Override
					public void onSucced(String object) {
						// Every success response first clears the loading, empty and network-error
						// views, before the content decides what to show.
						progressLayout.setVisibility(View.GONE);   //加载中进度条隐藏
						data_empty.setVisibility(View.GONE);	   //数据为空显示消失
						netWorkLayout.setVisibility(View.GONE);//没网络的时候
						pullToRefreshLayout.setVisibility(View.VISIBLE);
						Log.e("搜索游玩攻略服务器成功返回的数据==", object);
						try {
							JSONObject datas = new JSONObject(object);
							// optInt yields 0 for a missing field, so a response lacking HasData
							// or Success goes to the empty branch.
							if (datas.optInt("HasData")==1&&datas.optInt("Success")==1) {//返回的数据存在，且请求成功
								listviewLayout.setVisibility(View.VISIBLE);
								LatestInformationBean bean=FastJsonUtil.stringToObject(object, LatestInformationBean.class);
								ArrayList<LatestInformationBean.LatestInformation> inforList=bean.getData();
								// If the data list is null, the old items stay shown while
								// listviewLayout is visible.
								if (inforList!=null) {
									 JSONObject pageData=datas.optJSONObject("PageInfo");
									 // Counters come from the server; for example PageIndex 1 with
									 // TotalPages 3 allows two further load-mores.
									 pageIndex=pageData.optInt("PageIndex");
									 totalPages=pageData.optInt("TotalPages");
									 recordCount=pageData.optInt("RecordCount");
									Log.e("当前页是:", pageIndex+";一共有多少页:"+totalPages+";一共的记录数是:"+recordCount);
									list.clear();
									list.addAll(inforList);
									adapter.bindData(list);
									listView.setAdapter(adapter);
								}
							}else{//没有数据
								listviewLayout.setVisibility(View.GONE);
								data_empty.setVisibility(View.VISIBLE);	   //数据为空显示
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} 
					}
					@Override
					public void onFailure(String object) {
						progressLayout.setVisibility(View.GONE);   //加载中进度条隐藏
						// A failed search replaces the pull layout with the network-error layout,
						// whose retry button calls searchPlayRaider again.
						netWorkLayout.setVisibility(View.VISIBLE);//没网络的时候
						pullToRefreshLayout.setVisibility(View.GONE);
					}
				});
	}
	
	
	/**
	 * 加载更多
	 * @param value 关键字
	 */
	public void loadMore(String value){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("RCode", "YOUR_RCODE");
			jsonObject.put("ClientType", 0);
			jsonObject.put("Module", "SmartTour");
			jsonObject.put("Method", "GetTravelInfoList");
			JSONObject dataObject = new JSONObject();
			// Already advanced by onLoadMore before this call, so this asks for the next page.
			dataObject.put("PageIndex", pageIndex);
			dataObject.put("PageSize", pageSize);
			dataObject.put("RecordCount", 0);
			dataObject.put("TotalPages", 0);
			JSONObject QueryDictObject = new JSONObject();
			QueryDictObject.put("Position", "");
			QueryDictObject.put("InfoType", "");
			QueryDictObject.put("Key", value);  //加载更多搜索出来的，也是关键字
			dataObject.put("QueryDict", QueryDictObject);
			dataObject.put("Orderby", null);
			jsonObject.put("Data", dataObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("加载更多搜索出来的游玩攻略传递的参数是:", jsonObject.toString());
        /*调用远程方法*/
		ToolSOAP.callService(Common.URL, Common.NAMESPACE, (Common.METHOD_NAME),
				jsonObject.toString(), new ToolSOAP.WebServiceCallBack() {
					@Override
					public void onSucced(String object) {
						// Unlike searchPlayRaider, a load-more response leaves the network-error
						// and pull layouts as they are.
						progressLayout.setVisibility(View.GONE);   //加载中进度条隐藏
						data_empty.setVisibility(View.GONE);	   //数据为空显示消失
						try {
							JSONObject datas = new JSONObject(object);
						
							if (datas.optInt("HasData")==1&&datas.optInt("Success")==1) {//返回的数据存在，且请求成功
								LatestInformationBean bean=FastJsonUtil.stringToObject(object, LatestInformationBean.class);
								ArrayList<LatestInformationBean.LatestInformation> inforList=bean.getData();
								if (inforList!=null) {
									 JSONObject pageData=datas.optJSONObject("PageInfo");
									 pageIndex=pageData.optInt("PageIndex");
									 totalPages=pageData.optInt("TotalPages");
									 recordCount=pageData.optInt("RecordCount");
									 Log.e("当前页是:", pageIndex+";一共有多少页:"+totalPages+";一共的记录数是:"+recordCount);
									// Appends to the items already shown instead of clearing them,
									// so pages build up in order.
									list.addAll(inforList);
									adapter.bindData(list);
									listView.setAdapter(adapter);
								}
							}else{
								// Shows the empty view without hiding listviewLayout, so items
								// loaded earlier stay in place.
								data_empty.setVisibility(View.VISIBLE);	   //数据为空显示
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(String object) {
						progressLayout.setVisibility(View.GONE);   //加载中进度条隐藏
						ToolToast.showShort(mContext, "网络出小差了，请坚持网络设置!");
						// Takes back onLoadMore's increment, so the next pull-up asks for the same
						// page again; for example 2 fails, drops to 1, and the next pull asks for
						// 2.
						pageIndex=pageIndex-1;
					}
				});
		
	}
	@SuppressLint("HandlerLeak")
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// Waits 1500 ms before searching. The search runs only when a keyword exists, and
		// refreshFinish(PullToRefreshLayout.SUCCEED) is called in either case.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(!TextUtils.isEmpty(value)){
					searchPlayRaider(value);
				}
				// Reported right after the request is sent, before its response arrives.
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);	
			}
		}.sendEmptyMessageDelayed(0, 1500);
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		new Handler() {
			@SuppressLint("ShowToast")
			@Override
			public void handleMessage(Message msg) {
				// Incremented before the check; with pageIndex 3 and totalPages 3 it becomes 4,
				// the check fails, and a toast says there is no more data. Only a later search
				// resets it from PageInfo.
				pageIndex=pageIndex+1;
				if (pageIndex<=totalPages) {
					if(!TextUtils.isEmpty(value)){
						loadMore(value);
						// SUCCEED is reported as soon as the request is sent, whatever the
						// response turns out to be.
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}
				}else{
					ToolToast.showShort(mContext, "没有更多数据了!");
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);	
				}
			}

		}.sendEmptyMessageDelayed(0, 1500);
	}
}
