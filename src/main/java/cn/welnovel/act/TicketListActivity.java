/*
 * Shows a paged list of ticketed scenic spots for one city. onCreate reads the city and the isNear
 * flag from the intent, binds an adapter to scenicList and calls getData. getData builds a JSON
 * request on a worker thread, calls HolidayWebServiceHelper.get, parses the rows and hands the
 * result to the main-thread handler, which refreshes the list, the empty-text view, pageIndex and
 * isLoading. Scrolling to the last row requests the next page while fewer rows than RecordCount
 * are loaded. Choosing a city through CityChooseActivity (result code 3) resets the page and the
 * list and reloads.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.Scenic;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartcity.homeui.adapter.TicketListAdapter;

/**
 * @Des 门票列表界面
 */
public class TicketListActivity extends Activity {

	private Activity mContext;		// 上下文对象
	private boolean isNear;			// 是否是附近
	private boolean isLoading = false;				// 是否加载中
	/**
	 * One-based page to request next; raised only by GET_TICKET_SUCCESS and reset to 1 when the
	 * city changes.
	 */
	private int pageIndex = 1;						// 当前页数
	private int pageSize = 20;						// 页记录数
	/**
	 * Server total from PageInfo, compared with scenicList.size() to decide whether another page
	 * exists; it stays 0 until the first page arrives, so scrolling loads nothing before that.
	 */
	private int RecordCount;						// 总记录数
	private ArrayList<Scenic> scenicList;			// 已加载的数据
	private Button cityBtn;							// 所选城市
	private String cityName;						// 城市名字
	private TextView noneTicketTextView;			// 没数据显示的textview
	private ListView ticketListView;				// 门票列表
	private TicketListAdapter adapter;				// 门票列表适配器
	private ProgressDialog pd; 				// 加载框
	private Handler handler;
	/**
	 * Codes for handler messages; every load path ends with one of these, which clears isLoading
	 * and dismisses pd.
	 */
	private final int GET_TICKET_FAILURE = 1;		// 无票
	private final int GET_TICKET_SUCCESS = 2;		// 有票
	private final int NET_ERROR = 3;				// 网络错误

	/**
	 * @Des 初始化handler
	 */
	private void getHandler() {
		// Built in onCreate on the main thread, so all list and view updates run on the UI thread
		// even though getData parses on a worker thread.
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				switch (msg.what) {
				// 无数据
				case GET_TICKET_FAILURE:
					// A failed or empty load leaves pageIndex unchanged, so the next scroll to the
					// bottom asks for the same page again.
					if (pd != null)
						pd.dismiss();
					ticketListView.requestLayout();
					adapter.notifyDataSetChanged();
					if (scenicList != null && scenicList.size() > 0)
						noneTicketTextView.setVisibility(View.GONE);
					else
						noneTicketTextView.setVisibility(View.VISIBLE);
					isLoading = false;
					break;
				// 有数据
				case GET_TICKET_SUCCESS:
					if (pd != null)
						pd.dismiss();
					adapter.notifyDataSetChanged();
					if (scenicList != null && scenicList.size() > 0) {
						noneTicketTextView.setVisibility(View.GONE);
						// Only after the first page of a new query does the list jump back to the
						// top; later pages keep the scroll position.
						if(pageIndex == 1) ticketListView.setSelection(0);
					}
					else
						noneTicketTextView.setVisibility(View.VISIBLE);
					// Advances only after rows were merged, e.g. page 1 loaded gives pageIndex 2
					// for the next request.
					pageIndex++;
					isLoading = false;
					break;
				// 网络错误
				case NET_ERROR:
					if (pd != null)
						pd.dismiss();
					// A network error keeps the rows already shown and only shows a toast.
					MyToast.showToast(TicketListActivity.this,R.string.neterror);
					isLoading = false;
					break;
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_list);
		mContext = this;
		getHandler();

		// 获取上一界面传值的城市
		cityName = getIntent().getStringExtra("cityName");
		isNear = getIntent().getBooleanExtra("isNear", false);
		ticketListView = (ListView) findViewById(R.id.ticket_ListView);
		noneTicketTextView = (TextView) findViewById(R.id.none_ticket_TextView);
		ticketListView.setOnItemClickListener(new MyItemClickListener());
		ticketListView.setOnScrollListener(MyOnScrollListener);
		scenicList = new ArrayList<Scenic>();
		adapter = new TicketListAdapter(this, isNear, scenicList);
		ticketListView.setAdapter(adapter);
		cityBtn = (Button)findViewById(R.id.ticket_city_btn);
		// Long names are cut for the button, e.g. a five-character name keeps its first four
		// characters plus "...".
		if(cityName !=null && cityName.length() > 4)
			cityBtn.setText(cityName.substring(0, 4) + "...");
		else
			cityBtn.setText(cityName);
		
		// scenicList was created empty just above, so the load branch is the one taken here.
		if(scenicList != null && scenicList.size() > 0)
			handler.sendEmptyMessage(GET_TICKET_FAILURE);
		else{
			if (!GetNetworkInfo.getNetwork(this)) {
				MyToast.showToast(TicketListActivity.this,R.string.neterror);
			} else {
				// pd is dismissed by whichever handler message ends this load.
				pd = MyProgressDialog.GetDialog(this);
				getData();
			}
		}
	}

	// 门票加载更多事件
	AbsListView.OnScrollListener MyOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fires only when the scroll state changes. It loads more when the last row is visible
			// and the server has more records. isLoading blocks a second request while one is
			// running, and with no network nothing happens.
			if (view.getLastVisiblePosition() == view.getCount() - 1
					&& scenicList.size() < RecordCount) {
				if (!isLoading) {
					if (GetNetworkInfo.getNetwork(TicketListActivity.this)) {
						getData();
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * @Des 获取门票列表数据
	 */
	private void getData() {
		// Set before the thread starts so scroll events in the meantime cannot start a parallel
		// load.
		isLoading = true;
		// Captures the list this request belongs to; a city change replaces scenicList with a new
		// object.
		final ArrayList<Scenic> requestList = scenicList;
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Stays empty if building the JSON throws, and the empty string is then sent as
				// the request.
				String params = "";

				JSONObject obj;
				/**  构造json数据格式  */
				try {
					JSONObject QueryDict = new JSONObject();
					QueryDict.put("cityname", cityName);
					QueryDict.put("comments", "5");
					QueryDict.put("piao", "1");

					// Coordinates are added only for a nearby search, taken from the shared Config
					// values.
					if (isNear) {
						QueryDict.put("Lat", Config.BaiduLat);
						QueryDict.put("Lon", Config.BaiduLng);
					}
					JSONObject Data = new JSONObject();
					Data.put("PageIndex", pageIndex);
					Data.put("PageSize", pageSize);
					Data.put("QueryDict", QueryDict);

					obj = new JSONObject();
					obj.put("RCode", "YOUR_RCODE");
					obj.put("ClientType", "1");
					obj.put("Module", "scenic");
					obj.put("Method", "getsceniclistofcity");
					obj.put("Data", Data);

					params = obj.toString();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				// Blocking call made on the worker thread; it reads cityName, pageIndex and isNear
				// as they were when the body was built.
				String reuslt = HolidayWebServiceHelper.get(params);

				// An empty reply is treated as a network error rather than a parse failure.
				if ("".equals(reuslt)) {
					handler.sendEmptyMessage(NET_ERROR);
				} else {
					try {
						obj = new JSONObject(reuslt);
						int successNo = obj.optInt("SuccessNo");
						int success = obj.optInt("Success");

						// optInt returns 0 for a missing key, so a reply lacking either SuccessNo
						// or Success counts as a failure.
						if (successNo != 0 && success != 0) {
							JSONArray JsonArray = new JSONArray(obj
									.optString("Data"));

							final ArrayList<Scenic> pageList = new ArrayList<Scenic>();
							if (JsonArray.length() == 0)
								handler.sendEmptyMessage(GET_TICKET_FAILURE);
							else {
								int length = JsonArray.length();
								for (int i = 0; i < length; i++) {
									// Keys are matched exactly as spelled, including case; a
									// missing string gives "", a missing boolean gives false and a
									// missing count gives 0.
									JSONObject itemObj = JsonArray
											.optJSONObject(i);
									Scenic scenic = new Scenic();
									scenic.setScenicId(itemObj
											.optString("ScenicId"));
									scenic.setSName(itemObj
											.optString("SName"));
									scenic.setPriceNotes(itemObj
											.optString("PriceNotes"));
									scenic.setCity(itemObj.optString("City"));
									scenic.setLevel(itemObj.optString("Level"));
									scenic.setScenicMes(itemObj
											.optString("ScenicMes"));
									scenic.setScenicPic(itemObj
											.optString("ScenicPic"));
									scenic.setListionCount(itemObj
											.optString("ListionVoiceCount"));
									scenic.setTicketCount(itemObj
											.optString("TicketCounT"));
									scenic.setSalePrice(itemObj
											.optString("SalePrice"));
									scenic.setVoice_Picture(itemObj
											.optString("voice_Picture"));
									scenic.setVoice(itemObj.optBoolean("isVoice"));
									scenic.setPiao(itemObj.optBoolean("isPiao"));
									scenic.setLon(itemObj.optString("lon"));
									scenic.setLat(itemObj.optString("lat"));
									scenic.setAddress(itemObj.optString("Address"));
									scenic.setScore(itemObj.optString("Score"));
									scenic.setCommentCount(itemObj.optInt("CommentCount"));
									pageList.add(scenic);
								}
							}
							// If PageInfo is missing or not an object, this throws and the catch
							// below reports failure, so rows parsed from this page are dropped.
							JSONObject itemObj = new JSONObject(obj
									.optString("PageInfo"));
							final int recordCount = itemObj.optInt("RecordCount");
							// The page is merged on the main thread, so the adapter's list changes
							// only where notifyDataSetChanged runs.
							handler.post(new Runnable() {
								@Override
								public void run() {
									// Rows from a request made for an earlier list are dropped.
									if (requestList != scenicList) return;
									scenicList.addAll(pageList);
									RecordCount = recordCount;
									handler.sendEmptyMessage(GET_TICKET_SUCCESS);
								}
							});
						} else {
							handler.sendEmptyMessage(GET_TICKET_FAILURE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Malformed JSON ends the load as a failure, leaving isLoading false and
						// the page unchanged.
						handler.sendEmptyMessage(GET_TICKET_FAILURE);
					}
				}
			}
		}).start();
	}

	/**
	 * 
	 * @Des 返回按钮点击事件
	 * @param view
	 */
	public void fanhui(View view) {
		this.finish();
	}

	/**
	 * 
	 * @Des 点击跳转到all城市的界面
	 * @param view
	 */
	public void area(View view) {
		// onActivityResult reacts to resultCode 3 and does not check the request code.
		Intent cityIntent = new Intent(mContext, CityChooseActivity.class);
		cityIntent.putExtra("cityType", 3);
		mContext.startActivityForResult(cityIntent, 3);
	}

	/**
	 * 
	 * @Des ListView的item的点击事件
	 */
	public class MyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int postion,
				long id) {

			// Passes the tapped spot to the detail screen through static Config fields, and marks
			// it as a ticket view with isPiao.
			Config.scenicId = scenicList.get(postion).getScenicId();
			Config.scenicName = scenicList.get(postion).getSName();
			Config.scenicImage = scenicList.get(postion).getVoice_Picture();
			Config.isPiao = true;
			Intent intent = new Intent(TicketListActivity.this,
					TicketDetailActivity.class);
			Map<String, String> guid_staticmap = new HashMap<String, String>();
			guid_staticmap.put("guid_staticmap_scenicid", Config.scenicId);
			guid_staticmap.put("guid_staticmap_scenicname", Config.scenicName);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the list reference only when it holds rows.
		if(scenicList != null && scenicList.size() > 0) scenicList=null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// data is dereferenced at once, so a result with code 3 must carry an intent.
		if (resultCode == 3) {
			cityName = data.getStringExtra("cityName");
			if(cityName !=null && cityName.length() > 4)
				cityBtn.setText(cityName.substring(0, 4) + "...");
			else
				cityBtn.setText(cityName);
			
			pageIndex = 1;
			// 所选城市为当前定位城市时按附近查询
			if (Config.CITY_NAME.replaceAll("市", "").equals(cityName.replaceAll("市", ""))) {
				isNear = true;
			} else {
				isNear = false;
			}

			// A new list object makes any request still running for the old city discard its rows
			// when it returns.
			scenicList = new ArrayList<Scenic>();
			adapter = new TicketListAdapter(TicketListActivity.this,isNear, scenicList);
			ticketListView.setAdapter(adapter);
			scenicList.clear();
			// Without a network the list stays empty and only a toast is shown.
			if (!GetNetworkInfo.getNetwork(TicketListActivity.this)) {
				MyToast.showToast(TicketListActivity.this,R.string.neterror);
			} else {
				pd = MyProgressDialog.GetDialog(this);
				getData();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
