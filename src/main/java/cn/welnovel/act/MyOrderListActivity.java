/*
 * Shows the signed-in user's orders of one kind in a paged list, with a bottom dialog that picks a
 * time range. The "orderType" extra picks hotel, vacation or ticket orders (1, 2, 3). Each fetch
 * runs on a worker thread. It builds a JSON request from pageIndex, pageSize, posFilter and the
 * stored user id, turns the reply into Order rows appended to the list captured at the start, and
 * posts a message to the handler. On the UI thread the handler then updates the adapter, the
 * empty-state text, pageIndex and isLoading. Scrolling to the bottom fetches the next page, and
 * picking a range restarts at page 1 with a fresh list.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.adapter.OrderListAdapter;
import cn.welnovel.adapter.VacationFilterListAdapter;
import cn.welnovel.domain.Order;
import cn.welnovel.domain.VacationFilter;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单列表
 * 
 * */
public class MyOrderListActivity extends Activity {

	private Button backBtn, filterBtn;
	private ListView orderListView, filterListView;
	private OrderListAdapter orderAdapter;
	private TextView titleTextView, noneOrderTextView;
	private Handler handler;
	/**
	 * Rebuilt on every showFilterDialog call; a filter item click dismisses whichever instance is
	 * current.
	 */
	private AlertDialog dialogFilter;
	private VacationFilterListAdapter filterListAdapter;
	/**
	 * The list being filled by fetches. A filter change replaces it with a new instance, and the
	 * handler uses that identity to ignore replies meant for the old one.
	 */
	private ArrayList<Order> orderList;
	private ArrayList<VacationFilter> filterList;
	private ProgressDialog progressDialog;
	/**
	 * Checked once in initData; filter changes reuse this value and do not check the network
	 * again.
	 */
	private boolean hasNetConnection;
	/**
	 * pageIndex is the 1-based page sent as PageIndex and rises only after a successful reply;
	 * pageSize is both the requested page size and the threshold for isAll.
	 */
	private int orderType = 0, pageIndex = 1, pageSize = 20; // 1:酒店 2:度假 3:门票
	/**
	 * isLoading stays true from the start of a fetch until the handler processes its reply. isAll
	 * turns true once a page comes back shorter than pageSize. Either flag stops scroll-triggered
	 * fetches.
	 */
	private boolean isLoading = false, isAll = false;
	/**
	 * Index into filterList, where 0 means all orders. It is sent as the QueryTimeArea string,
	 * e.g. "2" for the three-month range.
	 */
	private int posFilter = 0;
	private final int GET_ORDER_FAILURE = 1, GET_ORDER_SUCCESS = 2,
			NET_ERROR = 3;

	/**
	 * init must run before initData, because initData attaches the adapter and listeners to
	 * orderListView, which init looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		init();
		initData();
	}

	private void init() {
		backBtn = (Button) findViewById(R.id.order_list_back);
		filterBtn = (Button) findViewById(R.id.order_filter_btn);
		titleTextView = (TextView) findViewById(R.id.order_title);
		orderListView = (ListView) findViewById(R.id.order_ListView);
		noneOrderTextView = (TextView) findViewById(R.id.none_order_TextView);
		noneOrderTextView.setOnClickListener(MyOnClickListener);
		backBtn.setOnClickListener(MyOnClickListener);
		filterBtn.setOnClickListener(MyOnClickListener);
	}

	private void initData() {
		// Defaults to 0 when the extra is missing; then no fetch starts and the handler never sets
		// the title or empty text.
		orderType = getIntent().getIntExtra("orderType", 0);
		orderList = new ArrayList<Order>();
		orderAdapter = new OrderListAdapter(this, orderType);
		orderListView.setAdapter(orderAdapter);
		orderListView.setOnScrollListener(MyOnScrollListener);
		orderListView.setOnItemClickListener(MyOnItemClickListener);
		filterList = new ArrayList<VacationFilter>();
		filterListAdapter = new VacationFilterListAdapter(this);
		// The five ranges are built in a fixed order, and a range's position is what the request
		// sends, so reordering them changes the query.
		VacationFilter vf = new VacationFilter();
		vf.setName("全部");
		filterList.add(vf);
		VacationFilter vf1 = new VacationFilter();
		vf1.setName("一个月内");
		filterList.add(vf1);
		VacationFilter vf2 = new VacationFilter();
		vf2.setName("三个月内");
		filterList.add(vf2);
		VacationFilter vf3 = new VacationFilter();
		vf3.setName("六个月内");
		filterList.add(vf3);
		VacationFilter vf4 = new VacationFilter();
		vf4.setName("一年内");
		filterList.add(vf4);
		// The handler has to exist before any fetch starts, since the worker thread posts its
		// result to it.
		getHandler();
		hasNetConnection = GetNetworkInfo.getNetwork(MyOrderListActivity.this);
		if (!hasNetConnection) {
			MyToast.showToast(this, R.string.neterror);
		} else {
			progressDialog = MyProgressDialog.GetDialog(this);
			if (orderType == 1) {
				getHotelOrder();
			} else if (orderType == 2) {
				getVacationOrder();
			} else if (orderType == 3) {// 门票
				getTicketOrder();
			}
		}
	}

	/**
	 * Places the custom range list in the dialog's window after show(), pinned to the bottom and
	 * stretched to the full display width.
	 */
	public void showFilterDialog() {
		dialogFilter = new AlertDialog.Builder(this).create();
		// 使点击屏幕和返回键时对话框消失
		dialogFilter.setCanceledOnTouchOutside(true);
		dialogFilter.show();

		Window window = dialogFilter.getWindow();
		// 设置对话框动画
		window.setWindowAnimations(R.style.window_anim_style);
		// 将自定义layout加载到dialog中
		window.setContentView(R.layout.activity_vacation_list_depart);
		window.setGravity(Gravity.BOTTOM);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth();
		window.setAttributes(p);

		filterListView = (ListView) window.findViewById(R.id.depart_ListView);
		filterListView.setAdapter(filterListAdapter);
		filterListAdapter.setList(filterList);
		filterListAdapter.notifyDataSetChanged();
		// Highlights the current range. The list shares MyOnItemClickListener with the order list,
		// and the listener tells them apart by view id.
		filterListView.setItemChecked(posFilter, true);
		filterListView.setOnItemClickListener(MyOnItemClickListener);
	}

	// 获取酒店订单
	private void getHotelOrder() {
		// Set on the UI thread before the thread starts, so a scroll event arriving meanwhile
		// cannot launch a second request.
		isLoading = true;
		// The reply is posted with this exact list object, letting the handler drop it if a filter
		// change has replaced orderList in the meantime.
		final ArrayList<Order> list = orderList;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// If building the JSON throws, params stays empty and the request is still sent.
				String params = "";
				try {

					String userId = Config.PREFERENCESLOGIN.read("userid");
					JSONObject obj3 = new JSONObject();
					obj3.put("UserId", userId);
					// pageIndex and posFilter are read when the thread runs, not when the fetch
					// was called.
					obj3.put("QueryTimeArea", "" + posFilter);

					JSONObject obj2 = new JSONObject();
					obj2.put("PageIndex", pageIndex);
					obj2.put("PageSize", pageSize);
					obj2.put("QueryDict", obj3);

					// The envelope is the same in all three fetchers; only Module and Method
					// change, along with the item fields read from the reply.
					JSONObject obj = new JSONObject();
					obj.put("RCode", "YOUR_RCODE");
					obj.put("ClientType", "1");
					obj.put("Module", "hotel");
					obj.put("Method", "getorderList");
					obj.put("Data", obj2);
					params = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String reuslt = HolidayWebServiceHelper.get(params);
				Log.e("TicketListActivity", "reuslt == " + reuslt);

				// An empty reply counts as a failure; the list is left as it was.
				if ("".equals(reuslt)) {
					handler.obtainMessage(GET_ORDER_FAILURE, list).sendToTarget();
				} else {
					try {
						JSONObject obj = new JSONObject(reuslt);
						// optInt yields 0 when Success is missing or not numeric, so a reply
						// without the flag is also treated as a failure.
						int success = obj.optInt("Success");
						if (success == 0) {
							handler.obtainMessage(GET_ORDER_FAILURE, list).sendToTarget();
						} else {
							JSONArray JsonArray = new JSONArray(
									obj.optString("Data"));
							// With pageSize 20, a page of 20 rows keeps further scrolling fetches
							// allowed, while a page of 7 marks the list complete.
							if (JsonArray.length() < pageSize) {
								isAll = true;
							} else {
								isAll = false;
							}
							// An empty page is reported as a failure, so pageIndex does not
							// advance; isAll is already true, so scrolling will not ask again.
							if (JsonArray.length() == 0) {
								handler.obtainMessage(GET_ORDER_FAILURE, list).sendToTarget();
							} else {
								int length = JsonArray.length();
								for (int i = 0; i < length; i++) {
									JSONObject itemObj = JsonArray
											.optJSONObject(i);
									Order order = new Order();
									order.setOrderId(itemObj
											.optString("OrderId"));
									order.setTitle(itemObj
											.optString("HotelName"));
									order.setStatus(itemObj
											.optString("StatusName"));
									String RoomType = itemObj
											.optString("RoomType");
									String StartTime = itemObj
											.optString("StartTime");
									String EndTime = itemObj
											.optString("EndTime");
									// Two-line summary of room type and stay dates; price gets a
									// yuan prefix and the count is the number of nights.
									order.setContent("房型：" + RoomType + "\n"
											+ StartTime + "入住  " + EndTime
											+ "离店");
									order.setAmount("￥"
											+ itemObj.optString("TotalCost"));
									order.setCount("共"
											+ itemObj.optString("TotalDays")
											+ "晚");
									list.add(order);
								}
								// Rows are appended to the captured list on this thread before the
								// message is sent.
								handler.obtainMessage(GET_ORDER_SUCCESS, list).sendToTarget();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(GET_ORDER_FAILURE, list).sendToTarget();
					}
				}
			}
		}).start();
	}

	// 获取度假订单
	private void getVacationOrder() {
		isLoading = true;
		final ArrayList<Order> list = orderList;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String params = "";
				try {

					String userId = Config.PREFERENCESLOGIN.read("userid");
					JSONObject obj3 = new JSONObject();
					obj3.put("UserId", userId);
					obj3.put("QueryTimeArea", "" + posFilter);

					JSONObject obj2 = new JSONObject();
					obj2.put("PageIndex", pageIndex);
					obj2.put("PageSize", pageSize);
					obj2.put("QueryDict", obj3);

					JSONObject obj = new JSONObject();
					obj.put("RCode", "YOUR_RCODE");
					obj.put("ClientType", "1");
					// Same flow as getHotelOrder, but it asks the "tongcheng" module and reads
					// vacation fields: title, status id, departure city and date, total and head
					// count.
					obj.put("Module", "tongcheng");
					obj.put("Method", "getorderList");
					obj.put("Data", obj2);
					params = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String reuslt = HolidayWebServiceHelper.get(params);
				Log.e("TicketListActivity", "reuslt == " + reuslt);

				if ("".equals(reuslt)) {
					handler.obtainMessage(GET_ORDER_FAILURE, list).sendToTarget();
				} else {
					try {
						JSONObject obj = new JSONObject(reuslt);
						int success = obj.optInt("Success");
						if (success == 0) {
							handler.obtainMessage(GET_ORDER_FAILURE, list).sendToTarget();
						} else {
							JSONArray JsonArray = new JSONArray(
									obj.optString("Data"));
							if (JsonArray.length() < pageSize) {
								isAll = true;
							} else {
								isAll = false;
							}
							if (JsonArray.length() == 0) {
								handler.obtainMessage(GET_ORDER_FAILURE, list).sendToTarget();
							} else {
								int length = JsonArray.length();
								for (int i = 0; i < length; i++) {
									JSONObject itemObj = JsonArray
											.optJSONObject(i);
									Order order = new Order();
									order.setOrderId(itemObj
											.optString("OrderId"));
									order.setTitle(itemObj.optString("Title"));
									order.setStatusId(itemObj
											.optInt("StatusId"));
									order.setStatus(itemObj
											.optString("StatusName"));
									String startCity = itemObj
											.optString("startCity");
									String StartDateStr = itemObj
											.optString("StartDateStr");
									order.setContent("出发城市：" + startCity
											+ "\n出发日期：" + StartDateStr);
									order.setAmount("￥"
											+ itemObj.optString("OrderTotal"));
									order.setCount("共"
											+ itemObj.optString("PersonTotal")
											+ "人");
									list.add(order);
								}
								handler.obtainMessage(GET_ORDER_SUCCESS, list).sendToTarget();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(GET_ORDER_FAILURE, list).sendToTarget();
					}
				}
			}
		}).start();
	}

	// 获取门票订单
	private void getTicketOrder() {
		isLoading = true;
		final ArrayList<Order> list = orderList;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String params = "";
				try {

					String userId = Config.PREFERENCESLOGIN.read("userid");
					JSONObject obj3 = new JSONObject();
					obj3.put("UserId", userId);
					obj3.put("QueryTimeArea", "" + posFilter);

					JSONObject obj2 = new JSONObject();
					obj2.put("PageIndex", pageIndex);
					obj2.put("PageSize", pageSize);
					obj2.put("QueryDict", obj3);

					JSONObject obj = new JSONObject();
					obj.put("RCode", "YOUR_RCODE");
					obj.put("ClientType", "1");
					// Ticket orders come from the "scenic" module with method MyOrderList, and
					// their id key is "OrdersId" rather than "OrderId".
					obj.put("Module", "scenic");
					obj.put("Method", "MyOrderList");
					obj.put("Data", obj2);
					params = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String reuslt = HolidayWebServiceHelper.get(params);
				Log.e("TicketListActivity", "reuslt == " + reuslt);

				if ("".equals(reuslt)) {
					handler.obtainMessage(GET_ORDER_FAILURE, list).sendToTarget();
				} else {
					try {
						JSONObject obj = new JSONObject(reuslt);
						int success = obj.optInt("Success");
						if (success == 0) {
							handler.obtainMessage(GET_ORDER_FAILURE, list).sendToTarget();
						} else {
							JSONArray JsonArray = new JSONArray(
									obj.optString("Data"));
							if (JsonArray.length() < pageSize) {
								isAll = true;
							} else {
								isAll = false;
							}
							if (JsonArray.length() == 0) {
								handler.obtainMessage(GET_ORDER_FAILURE, list).sendToTarget();
							} else {
								int length = JsonArray.length();
								for (int i = 0; i < length; i++) {
									JSONObject itemObj = JsonArray
											.optJSONObject(i);
									Order order = new Order();
									order.setOrderId(itemObj
											.optString("OrdersId"));
									order.setTitle(itemObj
											.optString("ProductName"));
									order.setStatusId(itemObj
											.optInt("OrderStateId"));
									order.setStatus(itemObj
											.optString("OrderStateName"));
									String tripTime = itemObj
											.optString("TourDateTime");
									// The pay type id and paid flag are kept on the Order next to
									// the display text.
									order.setPayTypeId(itemObj
											.optInt("PayTypeId"));
									order.setIsPaid(itemObj
											.optBoolean("IsPaid"));
									String payType = itemObj
											.optString("PayTypeName");
									// Only the first 10 characters of TourDateTime are kept; a
									// shorter value is shown whole.
									order.setContent("支付方式：" + payType
											+ "\n出发时间："
											+ tripTime.substring(0, Math.min(10, tripTime.length())));
									order.setAmount("￥"
											+ itemObj.optString("TotalMoney"));
									order.setCount("共"
											+ itemObj
													.optString("ProductNumber")
											+ "张");
									list.add(order);
								}
								handler.obtainMessage(GET_ORDER_SUCCESS, list).sendToTarget();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(GET_ORDER_FAILURE, list).sendToTarget();
					}
				}
			}
		}).start();
	}

	/**
	 * Runs only when the scroll state changes, not on every scroll step. With 20 rows loaded,
	 * index 19 being the last visible one means the bottom was reached.
	 */
	private AbsListView.OnScrollListener MyOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 滑动到底如果有数据就加载
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if (!isAll && !isLoading) {
					if (orderType == 1) {
						getHotelOrder();
					} else if (orderType == 2) {
						getVacationOrder();
					} else if (orderType == 3) {
						getTicketOrder();
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	private AdapterView.OnItemClickListener MyOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			switch (arg0.getId()) {
			case R.id.order_ListView:
				Intent intent = new Intent();
				if (orderType == 1) {
					intent.setClass(MyOrderListActivity.this,
							HotelOrderInfoAcitivty.class);
				} else if (orderType == 2) {
					intent.setClass(MyOrderListActivity.this,
							VacationOrderInfoAcitivty.class);
				} else if (orderType == 3) {
					intent.setClass(MyOrderListActivity.this,
							TicketOrderInfoAcitivty.class);
				}
				// The position indexes orderList directly, since the adapter shows orderList in
				// the same order.
				intent.putExtra("orderId", orderList.get(arg2).getOrderId());
				startActivity(intent);
				break;
			// Picking a range sets the button label and posFilter, then reloads from page 1.
			case R.id.depart_ListView:
				filterBtn.setText(filterList.get(arg2).getName());
				posFilter = arg2;
				dialogFilter.dismiss();
				pageIndex = 1;
				// A new instance makes the handler discard any reply still in flight for the
				// previous list.
				orderList = new ArrayList<Order>();
				orderList.clear();
				if (!hasNetConnection) {
					MyToast.showToast(MyOrderListActivity.this, R.string.neterror);
				} else {
					progressDialog = MyProgressDialog
							.GetDialog(MyOrderListActivity.this);
					if (orderType == 1) {
						getHotelOrder();
					} else if (orderType == 2) {
						getVacationOrder();
					} else if (orderType == 3) {
						getTicketOrder();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The empty-state text doubles as a link to the search or home screen for the current
			// order type.
			switch (v.getId()) {
			case R.id.order_list_back:
				finish();
				break;
			case R.id.order_filter_btn:
				showFilterDialog();
				break;
			case R.id.none_order_TextView:// 暂无订单
				Intent intent = new Intent();
				if (orderType == 1) {
					intent.setClass(MyOrderListActivity.this,
							HotelSearchActivity.class);
				} else if (orderType == 2) {
					intent.setClass(MyOrderListActivity.this,
							VacationListActivity.class);
				} else if (orderType == 3) {
					intent.setClass(MyOrderListActivity.this,
							TicketHomeActivity.class);
				}
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	private void getHandler() {
		// Created from onCreate on the UI thread, so handleMessage runs there and can touch views
		// that the worker threads must not.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A reply to a request made before the last filter change is dropped.
				if (msg.obj != orderList) {
					return;
				}

				// Title and empty text are reset on every message. For example, posFilter 2 on
				// hotel orders gives "你三个月内没有酒店订单哦~".
				if (orderType == 1) {
					titleTextView.setText("酒店订单");
					if (posFilter > 0) {
						noneOrderTextView
								.setText("你"
										+ filterList.get(posFilter).getName()
										+ "没有酒店订单哦~");
					} else {
						noneOrderTextView.setText("你还没有酒店订单哦，快去订酒店吧~");
					}
				} else if (orderType == 2) {
					titleTextView.setText("度假订单");
					if (posFilter > 0) {
						noneOrderTextView
								.setText("你"
										+ filterList.get(posFilter).getName()
										+ "没有度假订单哦~");
					} else {
						noneOrderTextView.setText("你还没有度假订单哦，快去订度假产品吧~");
					}
				} else if (orderType == 3) {
					titleTextView.setText("门票订单");
					if (posFilter > 0) {
						noneOrderTextView
								.setText("你"
										+ filterList.get(posFilter).getName()
										+ "没有门票订单哦~");
					} else {
						noneOrderTextView.setText("你还没有门票订单哦，快去订门票吧~");
					}
				}

				switch (msg.what) {
				// A failure still rebinds orderList so rows from earlier pages stay visible, and
				// the empty text shows only if nothing has loaded. pageIndex is left alone, so the
				// next bottom scroll asks for the same page unless isAll is set.
				case GET_ORDER_FAILURE:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}

					orderAdapter.setList(orderList);
					orderAdapter.notifyDataSetChanged();

					if (orderList != null && orderList.size() > 0) {

						noneOrderTextView.setVisibility(View.GONE);

					} else {
						noneOrderTextView.setVisibility(View.VISIBLE);

					}
					isLoading = false;
					break;
				case GET_ORDER_SUCCESS:
					orderAdapter.setList(orderList);
					orderAdapter.notifyDataSetChanged();
					if (progressDialog != null) {
						progressDialog.dismiss();
					}

					if (orderList != null && orderList.size() > 0) {
						// 加载第一页时回到列表顶部
						if (pageIndex == 1) {
							orderListView.setSelection(0);
						}

						noneOrderTextView.setVisibility(View.GONE);

					} else {
						noneOrderTextView.setVisibility(View.VISIBLE);

					}
					// After page 1 loads, pageIndex becomes 2, which the next scroll-triggered
					// fetch sends as PageIndex.
					pageIndex++;
					isLoading = false;
					break;
				case NET_ERROR:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					MyToast.showToast(MyOrderListActivity.this, R.string.neterror);
					isLoading = false;
					break;
				}
			}
		};
	}

}
