/*
 * Shows the details of one ticket order. init looks up the views and reads the orderId extra; when
 * it is non-empty and the network is up, getOrderInfo sends a GetOrderSingle request on a worker
 * thread. The worker parses the reply into the string and code fields, then messages the Handler
 * built by getHandler. That handler closes the progress dialog and, on success, calls initData to
 * fill the text views and choose whether the pay and cancel buttons appear. The pay button opens
 * PaymentActivity, cancel offers a call to customer service, and home returns to the home tab.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyAlertDialog;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketOrderInfoAcitivty extends Activity implements
		OnClickListener {
	private Button backBtn, homeBtn, cancelBtn, payBtn;
	private TextView codeTextView, stateTextView, nameTextView, countTextView,
			paymentTextView, validTextView, orderTimeTextView,
			tripTimeTextView, placeTextView, redeemTextView, contactTextView,
			phoneTextView, priceTextView;
	private Dialog dialogCall;
	// 网络
	private boolean netConnection;
	private ProgressDialog progressDialog;
	private Handler handler;

	/**
	 * Display strings written by the worker thread in getOrderInfo. They stay null until a
	 * successful reply arrives, and initData reads them only after GET_ORDER_SUCCESS.
	 */
	private String orderId, orderCode, orderState, orderName, orderCount,
			payment, valid, validEnd, orderTime, tripTime, place, redeem,
			contact, phone, price;
	/**
	 * Numeric status and payment codes from the reply; initData uses OrderStateId and PayTypeId to
	 * pick the state colour and button visibility.
	 */
	private int OrderStateId, PayTypeId;
	private boolean IsPaid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_order_info);
		init();
	}

	public void init() {
		backBtn = (Button) findViewById(R.id.ticket_order_info_back);
		homeBtn = (Button) findViewById(R.id.home_btn);
		cancelBtn = (Button) findViewById(R.id.ticket_cancel_btn);
		payBtn = (Button) findViewById(R.id.ticket_pay_btn);
		codeTextView = (TextView) findViewById(R.id.ticket_order_code_TextView);
		stateTextView = (TextView) findViewById(R.id.ticket_order_state_TextView);
		nameTextView = (TextView) findViewById(R.id.ticket_name_TextView);
		countTextView = (TextView) findViewById(R.id.ticket_count_TextView);
		paymentTextView = (TextView) findViewById(R.id.ticket_payment_TextView);
		validTextView = (TextView) findViewById(R.id.ticket_valid_TextView);
		orderTimeTextView = (TextView) findViewById(R.id.ticket_order_time_TextView);
		tripTimeTextView = (TextView) findViewById(R.id.ticket_trip_time_TextView);
		placeTextView = (TextView) findViewById(R.id.ticket_place_TextView);
		redeemTextView = (TextView) findViewById(R.id.ticket_redeem_TextView);
		contactTextView = (TextView) findViewById(R.id.ticket_person_TextView);
		phoneTextView = (TextView) findViewById(R.id.ticket_phone_TextView);
		priceTextView = (TextView) findViewById(R.id.ticket_price_TextView);
		backBtn.setOnClickListener(this);
		homeBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		// A missing or empty orderId skips both the handler and the request, so the layout keeps
		// its default contents.
		if (orderId != null && !"".equals(orderId)) {
			// The handler has to exist before getOrderInfo starts its thread, because that thread
			// posts its results to it.
			getHandler();
			// 检查网络
			if (!GetNetworkInfo.getNetwork(this)) {
				MyToast.showToast(this, R.string.neterror);
			} else {
				getOrderInfo();
			}
		}
	}

	public void initData() {
		codeTextView.setText("订单号：" + orderCode);
		stateTextView.setText(orderState);
		nameTextView.setText(orderName);
		countTextView.setText("数量：" + orderCount);
		paymentTextView.setText("支付方式：" + payment);
		// Only the first ten characters of tripTime are shown when it is that long.
		validTextView.setText("有效期：" + valid + "至" + validEnd);
		orderTimeTextView.setText("下单时间：" + orderTime);
		tripTimeTextView.setText("出行日期：" + (tripTime.length() >= 10 ? tripTime.substring(0, 10) : tripTime));
		placeTextView.setText("取票地点：" + place);
		redeemTextView.setText("兑换凭证：" + redeem);
		contactTextView.setText("取票人：" + contact);
		phoneTextView.setText("手机号码：" + phone);
		priceTextView.setText("￥" + price);
		// Pay and cancel appear only when PayTypeId is 2 and OrderStateId is 2, 4 or 9. For
		// example, PayTypeId 2 with state 4 gives green text and both buttons, while PayTypeId 2
		// with state 3, or any other pay type, gives red text and hides both.
		if (PayTypeId == 2
				&& (OrderStateId == 2
						|| OrderStateId == 4 || OrderStateId == 9)) {
			stateTextView.setTextColor(getResources().getColor(R.color.darkgreen));
			payBtn.setVisibility(View.VISIBLE);
			cancelBtn.setVisibility(View.VISIBLE);
		} else {
			stateTextView.setTextColor(getResources().getColor(R.color.red));
			payBtn.setVisibility(View.GONE);
			cancelBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ticket_order_info_back:
			finish();
			break;
		case R.id.ticket_pay_btn:
			// 支付
			Intent intent = new Intent(TicketOrderInfoAcitivty.this,
					PaymentActivity.class);
			// PaymentActivity receives type 0, this order id, and the TotalMoney string as the
			// amount.
			intent.putExtra("ddltype", 0);
			intent.putExtra("orderId", orderId);
			intent.putExtra("Total", price);
			startActivity(intent);
			break;
		case R.id.ticket_cancel_btn:
			showDialogCall();
			break;
		case R.id.home_btn:
			// 切换到主页
			Intent intentHome = new Intent();
			intentHome.setClass(TicketOrderInfoAcitivty.this,
					Tab_HomeActivity.class);
			// CLEAR_TOP together with SINGLE_TOP brings an existing home activity forward and
			// closes the activities above it, instead of stacking a new copy.
			intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentHome.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intentHome);
			// This broadcast lets any receiver registered for cn.welnovel.act.home react to the
			// switch to the home page.
			Intent intentCast = new Intent();
			intentCast.setAction("cn.welnovel.act.home");
			sendBroadcast(intentCast);
			break;
		default:
			break;
		}
	}

	/**
	 * The what codes the worker thread sends to the handler.
	 */
	private final int GET_ORDER_FAILURE = 0x00;
	private final int GET_ORDER_SUCCESS = 0x01;

	// 获取订单详情
	private void getOrderInfo() {
		// 网络链接类型
		netConnection = GetNetworkInfo.getNetwork(this);
		// 有网络
		if (netConnection) {
			progressDialog = MyProgressDialog
					.GetDialog(TicketOrderInfoAcitivty.this);
			// The request runs off the main thread, and results come back only as handler
			// messages, so views are updated only on the main thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// If building the JSON throws, this empty string is sent as the request.
					String orderParams = "";
					try {
						JSONObject requestJson = new JSONObject();
						requestJson.put("RCode", "YOUR_RCODE");
						requestJson.put("ClientType", "1");
						requestJson.put("Module", "scenic");
						requestJson.put("Method", "GetOrderSingle");
						requestJson.put("Data", orderId);
						orderParams = requestJson.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String reuslt = HolidayWebServiceHelper.get(orderParams);
					Log.e("HotelOrderInfo", reuslt);
					// Three cases end in GET_ORDER_FAILURE, which only closes the progress dialog:
					// an empty reply, a Success of 0 (also when the key is absent, since optInt
					// defaults to 0), and a parse error.
					if ("".equals(reuslt)) {
						handler.sendEmptyMessage(GET_ORDER_FAILURE);
					} else {
						try {
							// 外层
							JSONObject jsonObject = new JSONObject(reuslt);
							// 操作状态
							int success = jsonObject.optInt("Success");
							if (success == 0) {
								handler.sendEmptyMessage(GET_ORDER_FAILURE);
							} else {
								// 内层
								JSONObject jsonData = new JSONObject(
										jsonObject.optString("Data"));
								// optString returns an empty string for absent keys, so a missing
								// field displays as empty text rather than "null".
								orderCode = jsonData.optString("OrdersId");
								orderState = jsonData.optString("OrderStateName");
								orderName = jsonData.optString("ProductName");
								orderCount = jsonData
										.optString("ProductNumber");
								payment = jsonData.optString("PayTypeName");
								valid = jsonData.optString("ExchangePeriodStr");
								validEnd = jsonData
										.optString("ExchangeEndPeriodStr");
								orderTime = jsonData.optString("OrderTimeStr");
								tripTime = jsonData.optString("TourDateTime");
								place = jsonData
										.optString("ECTicketAddresDesc");
								// The redemption text is fixed here rather than taken from the
								// reply.
								redeem = "手机号、兑换号";
								contact = jsonData.optString("TicketUserName");
								phone = jsonData.optString("TicketUserPhone");
								price = jsonData.optString("TotalMoney");
								OrderStateId = jsonData.optInt("OrderStateId");
								IsPaid = jsonData.optBoolean("IsPaid");
								PayTypeId = jsonData.optInt("PayTypeId");
								handler.sendEmptyMessage(GET_ORDER_SUCCESS);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(GET_ORDER_FAILURE);
						}
					}
				}
			}).start();
		}
	}

	// 拨打客服电话取消订单
	public void showDialogCall() {
		// The first listener only closes the dialog. The second closes it and dials
		// Config.scenicTel directly with ACTION_CALL, which Android allows only with the
		// CALL_PHONE permission.
		dialogCall = MyAlertDialog.getOkAndCancelDialog(this,
				"为您接通客服专线取消订单\n\n" + Config.scenicTel,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogCall.dismiss();
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogCall.dismiss();
						// 拨打电话
						Intent telIntent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + Config.scenicTel));
						startActivity(telIntent);
					}
				});
	}

	private void getHandler() {
		// The handler is created on the main thread, so handleMessage runs there and may update
		// views. It dismisses the progress dialog for both outcomes.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case GET_ORDER_FAILURE:
					// 关闭进度条
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					break;
				case GET_ORDER_SUCCESS:
					// 关闭进度条
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// 数据
					initData();
					break;
				default:
					break;
				}
			}
		};
	}

}
