/*
 * Shows one ticket order. onCreate takes the order number, status, unit price, product name, order
 * id and a source flag from the Intent, and appends the order id to the detail query string. It
 * hides or shows the cancel and booking areas, then loadOrderDetail runs DetailLoader on a
 * background thread behind a progress dialog. cancelOrder runs CancelTask the same way, but only
 * when the network is connected. yuding opens WebViewPalyActivity with the order id, the product
 * name and the total from detailInfo, so detailInfo must be non-null by then.
 */
package cn.welnovel.act.ticket;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.data.AppState;
import cn.welnovel.domain.ResuInfo;
import cn.welnovel.domain.TicketOrderDetailInfo;
import cn.welnovel.util.NetworkUtil;
import cn.welnovel.view.DialogUtil2;
import cn.welnovel.view.ToastUtil;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

/**
 * 订单详情界面。
 * 
 */
public class TicketingOrderDetailsActivity extends Activity {

	TicketOrderDetailInfo detailInfo;

	private Button cancelButton;
	Button buyButton;
	private Button backButton;
	TextView serialNumView;
	TextView statusView;
	TextView productNameView;
	TextView priceView;
	TextView payTypeView;
	TextView countView;
	TextView totalPriceView;
	TextView tourTimeView;
	TextView validDateView;
	TextView bonusView;
	TextView takePlaceView;
	TextView exchangeView;
	TextView nameView;
	TextView phoneView;
	TextView idCardView;
	TextView travelerNameView;
	TextView travelerPhoneView;
	TextView travelerIdCardView;
	/**
	 * onCreate appends orderId to this base string once; a missing "orderID" extra appends the
	 * text "null".
	 */
	String orderUrl = "http://tickets.example/serviceface/server.aspx?flag=7&OID=";
	/** 订单编号 */
	public String orderNum = "7802";
	String orderStatus = "";
	String orderId;
	/** 产品价格 */
	String onePrice = "63";
	/** 产品名称 */
	String productName = "北京故宫";
	private String payState = "0";
	ResuInfo resuInfo;
	/** 取消订单 */
	private String cancelUrl = "http://tickets.example/serviceface/server.aspx?flag=8";
	Gson gson;
	RelativeLayout bookingLayout, cancelLayout;
	AlertDialog cancelDialog;
	AlertDialog confirmDialog;
	LinearLayout idCardLayout, idCardQueryLayout;
	Handler handler;
	ProgressDialog progressDialog;
	private String userId;
	/** 来源界面标记，为 1 时隐藏取消订单 */
	int orderFlag = 0;

	private DetailClickListener clickListener;

	private void initViews() {
		// The listener is created before any button is wired. Here it is attached only to the
		// cancel and back buttons.
		clickListener = new DetailClickListener(this);
		idCardLayout = (LinearLayout) findViewById(R.id.shenfenzheng);
		idCardQueryLayout = (LinearLayout) findViewById(R.id.shenfenzhengq);
		buyButton = (Button) findViewById(R.id.goumai);
		cancelLayout = (RelativeLayout) findViewById(R.id.ticketorderdetailcancellayout);
		bookingLayout = (RelativeLayout) findViewById(R.id.ticketorderdetailyudinglayout);
		serialNumView = (TextView) findViewById(R.id.ticketorsernum);

		statusView = (TextView) findViewById(R.id.ticketorserstatu);
		productNameView = (TextView) findViewById(R.id.ticketorderproductname);

		priceView = (TextView) findViewById(R.id.ticketorderprice);

		payTypeView = (TextView) findViewById(R.id.ticketpaytype);

		countView = (TextView) findViewById(R.id.ticketordercount);

		totalPriceView = (TextView) findViewById(R.id.ticketorderallprice);
		tourTimeView = (TextView) findViewById(R.id.ticketordertourtime);
		validDateView = (TextView) findViewById(R.id.ticketordevaldate);
		bonusView = (TextView) findViewById(R.id.ticketordercbonus);
		takePlaceView = (TextView) findViewById(R.id.ticketordertakeplace);
		exchangeView = (TextView) findViewById(R.id.ticketorderexchange);
		nameView = (TextView) findViewById(R.id.ticketordername);
		phoneView = (TextView) findViewById(R.id.ticketorderphone);
		idCardView = (TextView) findViewById(R.id.ticketorderidcard);
		travelerNameView = (TextView) findViewById(R.id.ticketordertname);
		travelerPhoneView = (TextView) findViewById(R.id.ticketordertphone);
		travelerIdCardView = (TextView) findViewById(R.id.ticketordertidcard);
		backButton = (Button) findViewById(R.id.ticketorderdetailback);
		cancelButton = (Button) findViewById(R.id.ticketorderdetailcancel);
		cancelButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
	}

	private void loadOrderDetail() {
		// The dialog is shown on the UI thread before the loader thread starts.
		progressDialog = DialogUtil2.show(this);
		new Thread(new DetailLoader(this)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticketorderdetails);
		gson = new Gson();
		handler = new DetailHandler(this);
		initViews();
		// Sets "groupID" to "0" in the shared user map each time this screen is created.
		AppState.userInfo.put("groupID", 0 + "");
		userId = AppState.userId;
		// "".equals and "null".equals are null-safe. A missing user id only triggers a toast;
		// loading still goes ahead.
		if ("".equals(userId) || userId == null || "null".equals(userId)) {
			Toast.makeText(this, "没有得到用户ID，请检查您是否登录成功", Toast.LENGTH_LONG)
					.show();
		}
		Intent intent = getIntent();
		orderNum = intent.getStringExtra("orderNum");
		orderStatus = intent.getStringExtra("orderStatu");
		onePrice = intent.getStringExtra("onePrice");
		productName = intent.getStringExtra("ProductName");
		orderId = intent.getStringExtra("orderID");
		// The extra "numa" defaults to 0; a value of 1 hides both the cancel layout and the cancel
		// button.
		orderFlag = intent.getIntExtra("numa", 0);
		orderUrl += orderId;
		if (orderFlag == 1) {
			cancelLayout.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		}
		// orderStatus must be non-null. Only "未支付" makes the booking layout visible; any other
		// status leaves it as the layout defines it.
		if (orderStatus.equals("未支付")) {
			bookingLayout.setVisibility(View.VISIBLE);
		}
		loadOrderDetail();
	}

	/**
	 * 取消订单
	 */
	final void cancelOrder() {
		// Without a connection, only the neterror toast is shown, with no dialog and no thread.
		if (NetworkUtil.isConnected(this)) {
			progressDialog = DialogUtil2.show(this);
			new Thread(new CancelTask(this)).start();
		} else {
			ToastUtil.show(this, R.string.neterror);
		}
		
	}


	/**
	 * 返回键关闭界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// goBack finishes the activity, and the default key handling still runs afterwards; its
		// result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	final void goBack() {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void yuding(View view) {
		Intent intent = new Intent(this, WebViewPalyActivity.class);
		intent.putExtra("OrderId", orderId);
		intent.putExtra("ProductName", productName);
		// The amount comes from the loaded detailInfo, not from onePrice.
		intent.putExtra("PayMoney", detailInfo.getTotal());
		startActivity(intent);

	}

}
