/*
 * Collects the details of a ticket order before it is submitted. onCreate reads the product's
 * name, price, rebate, payment method, pickup address, voucher name and ticket-type id from the
 * launching Intent, fills the form, and chooses which optional rows (ID card, email, remark) are
 * shown. The count methods keep ticketNum at one or more and recompute the total as price times
 * count. submit checks the fields required by the voucher and ticket type, then shows a progress
 * dialog and starts a runnable on a new thread with a fresh order object. Many fields are
 * package-private, so helpers in this package that are given this activity, such as the handler,
 * listener and runnables, can read them.
 */
package cn.welnovel.act.ticket;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.act.base.BaseLoginActivity;
import cn.welnovel.data.AppState;
import cn.welnovel.domain.TicketYuOrderInfo;
import cn.welnovel.listener.LoginCallback;
import cn.welnovel.view.DialogUtil2;

import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * 门票填写顶单Activity吧
 * 
 */
public class TicketingFillInActivtity extends BaseLoginActivity implements
		LoginCallback {

	/** 兑票时间 */
	TextView ticketTimeView;
	/** 取票地址 */
	private TextView locationView;
	/** 取票凭证 */
	TextView voucherView;
	/** 总共支付的钱数 */
	private TextView payAllMoneyView;
	/** 购票份数 */
	TextView numView;
	/** 选择的出游时间 */
	Button travelTimeButton;
	/** 取票人 */
	EditText pqNameEdit;
	/** 取票人电话 */
	EditText qpPhoneEdit;
	/** 取票人身份证 */
	EditText qpCardEdit;
	/** 验证码图片 */
	ImageView captchaImage;
	/** 提交订单 */

	private Button submitButton;
	/** 订单信息 */
	TicketYuOrderInfo order;

	/**
	 * One FillInClickListener instance serves the travel-time, submit and back buttons.
	 */
	private FillInClickListener listener;
	/**
	 * Created in onCreate as a FillInHandler bound to this activity; submit sends it message 6
	 * when the ID card field is empty.
	 */
	Handler handler;
	private Button backButton;
	/**
	 * 取票凭证中“身份”的位置
	 */
	private int idIndex;
	/** 票的数目 */
	private int ticketNum = 1;
	/**
	 * 年 月 日
	 */
	private int year, month, day;

	Bitmap captchaBitmap;
	ProgressDialog progressDialog;
	private InputMethodManager inputMethodManager;
	/**
	 * Holds the trimmed remark or email text from the last submit that checked one. For type ids
	 * other than "2" and "3", submit leaves it unchanged.
	 */
	String inputValue;

	private LinearLayout emailLayout;
	private LinearLayout remarkLayout;
	EditText emailEdit;
	EditText remarkEdit;
	/** 有效时间 */
	TextView timerView;
	/** 取票类型 */
	String ticketTypeId;

	String reserveText;

	private String productName;

	/** 产品价格 */
	private String salePrice;
	String productId;
	/** 返现奖金 */
	private String rebate;
	/** 支付方式 */
	private String payMethod;
	/** 取票地址 */
	String takeTicketAddress;
	/** 取票凭证 */
	private String exchangeName;
	private String singleTicket;

	Intent intent;
	/**
	 * 产品名称
	 */
	private TextView productNameView;

	private TextView priceView;

	private TextView rebateView;
	/** 支付方式 */
	private TextView payWayView;
	/** 偏移 */
	private final int offset = 0;
	private String text = "";
	boolean enabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticketfillin);
		currentActivity = this;
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		handler = new FillInHandler(this);
		// year, month and day come from the current date; Calendar months are zero-based, so
		// January gives 0.
		final Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		listener = new FillInClickListener(this);
		intent = getIntent();
		// The launcher must supply "ExChangeName" and "GetTicketTypeId", because both are
		// dereferenced below with indexOf and equals.
		productName = intent.getStringExtra("Name");
		salePrice = intent.getStringExtra("SalePrice");
		productId = intent.getStringExtra("ProductID");
		rebate = intent.getStringExtra("PJiangJin");
		payMethod = intent.getStringExtra("PayMent");

		singleTicket = intent.getStringExtra("singleticket");
		ticketTypeId = intent.getStringExtra("GetTicketTypeId");

		takeTicketAddress = intent.getStringExtra("TakeTicketAddress");
		exchangeName = intent.getStringExtra("ExChangeName");
		timerView = (TextView) findViewById(R.id.ticketfillintimer);
		remarkEdit = (EditText) findViewById(R.id.ticketfillinbeizhu);
		emailEdit = (EditText) findViewById(R.id.ticketfillinemail);

		remarkLayout = (LinearLayout) findViewById(R.id.ticketqubeizhulayout);
		// Both optional rows start hidden; the ticket-type branch at the end of onCreate shows at
		// most one of them.
		remarkLayout.setVisibility(View.GONE);
		emailLayout = (LinearLayout) findViewById(R.id.ticketemailidlayout);
		emailLayout.setVisibility(View.GONE);

		productNameView = (TextView) findViewById(R.id.ticketfillinproductname);

		priceView = (TextView) findViewById(R.id.ticketfillinprice);

		rebateView = (TextView) findViewById(R.id.ticketfillindpjiangjin);

		locationView = (TextView) findViewById(R.id.ticketfillinlocation);
		voucherView = (TextView) findViewById(R.id.ticketfillinpingzheng);
		payAllMoneyView = (TextView) findViewById(R.id.ticketfillinpayallmoney);
		backButton = (Button) findViewById(R.id.ticketfillinback);
		numView = (TextView) findViewById(R.id.ticketfillinnum);
		locationView.setText(takeTicketAddress);
		voucherView.setText(exchangeName);
		// idIndex is the position of "身份" in the voucher name, or -1 when it is absent. For
		// example, a voucher name starting with "身份证" gives 0, so the ID-card row stays visible
		// and submit requires it. A negative value hides the row and sends submit straight to
		// FreeSubmitRunnable.
		idIndex = exchangeName.indexOf("身份");
		if (idIndex < 0) {
			findViewById(R.id.ticketqupiaoidlayout).setVisibility(View.GONE);
		}
		// Joins the start and end times with "至"; a missing extra appears as the text "null"
		// through string concatenation.
		timerView.setText(intent.getStringExtra("StartTime") + "至"
				+ intent.getStringExtra("EndTime"));

		priceView.setText(salePrice);
		productNameView.setText(productName);

		// The rebate puts ￥ after the number, while the total below puts it before.
		rebateView.setText(rebate + "￥");
		ticketTimeView = (TextView) findViewById(R.id.ticketfillinduipiaotime);
		payWayView = (TextView) findViewById(R.id.ticketfillinpayway);
		payWayView.setText(payMethod);
		travelTimeButton = (Button) findViewById(R.id.ticketfillintraveltime);
		travelTimeButton.setOnClickListener(listener);

		travelTimeButton.setText(singleTicket);
		ticketTimeView.setText(intent.getStringExtra("defefasd"));

		pqNameEdit = (EditText) findViewById(R.id.ticketfillinpqname);
		qpPhoneEdit = (EditText) findViewById(R.id.ticketfillinqpphone);
		qpCardEdit = (EditText) findViewById(R.id.ticketfillinqpcard);
		submitButton = (Button) findViewById(R.id.ticketfillinsubmit);
		submitButton.setOnClickListener(listener);
		backButton.setOnClickListener(listener);
		// With one ticket, the total is the raw salePrice string, unformatted. Only after a count
		// change is it formatted to two decimals.
		payAllMoneyView.setText("￥" + salePrice);
		// Clears these three keys from the shared AppState.userInfo map each time this screen is
		// created, dropping values that earlier screens left there.
		AppState.userInfo.remove("TrueName");
		AppState.userInfo.remove("IDNumber");

		AppState.userInfo.remove("userphone");
		captchaImage = (ImageView) findViewById(R.id.yanzhengma);

		// Type "0" shows neither row, "2" shows the email row, and any other id shows the remark
		// row. submit only requires the remark for type "3".
		if (ticketTypeId.equals("0")) {
			emailLayout.setVisibility(View.GONE);
			remarkLayout.setVisibility(View.GONE);
		} else if (ticketTypeId.equals("2")) {
			emailLayout.setVisibility(View.VISIBLE);
			remarkLayout.setVisibility(View.GONE);
		} else {
			remarkLayout.setVisibility(View.VISIBLE);
			emailLayout.setVisibility(View.GONE);
		}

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

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An Activity receives touches that no view consumed, so a tap on empty space hides the
		// soft keyboard of the focused view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void submit() {
		// The analytics event is logged on every call, even when validation then stops the submit.
		MobclickAgent.onEvent(this, "ticket_o");
		
		// When an ID is required, submit checks the ID card and then the type-specific field.
		// Otherwise it runs no checks at all. Name and phone are not checked in either branch.
		if (idIndex >= 0) {
			if (qpCardEdit.getText().toString().equals("")) {
				// The emptiness test is not trimmed, so an ID field holding only spaces passes. On
				// an empty field nothing is submitted.
				handler.sendEmptyMessage(6);
			} else {
				if (ticketTypeId.equals("3")) {
					inputValue = remarkEdit.getText().toString().trim();
					if (inputValue.equals("")) {
						Toast.makeText(this, "请检查信息的完整性", Toast.LENGTH_SHORT)
								.show();
						return;
					}
				} else if (ticketTypeId.equals("2")) {
					inputValue = emailEdit.getText().toString().trim();
					if (inputValue.equals("")) {
						Toast.makeText(this, "请检查信息的完整性", Toast.LENGTH_SHORT)
								.show();
						return;
					}
				}
				// A new order object is made on each submit, and the dialog is shown on the UI
				// thread before the worker thread starts.
				order = new TicketYuOrderInfo();
				progressDialog = DialogUtil2.show(this);
				new Thread(new SubmitRunnable(this)).start();
			}
		} else {
			order = new TicketYuOrderInfo();
			progressDialog = DialogUtil2.show(this);
			new Thread(new FreeSubmitRunnable(this)).start();
		}
	}

	/**
	 * 加法
	 */
	public void jiafa(View view) {
		// There is no upper bound on the count. With salePrice "63" and a count of 2, the price is
		// 126.0 and the total shows "￥126.00". salePrice must parse as a double, or parseDouble
		// throws NumberFormatException.
		ticketNum++;
		numView.setText(ticketNum + "");
		Double price = Double.parseDouble(salePrice)
				* Double.parseDouble(ticketNum + "");
		// "###0.00" always gives two decimals and no grouping separators, so 1234.5 shows as
		// "1234.50".
		DecimalFormat decimalFormat = new DecimalFormat("###0.00");
		payAllMoneyView.setText("￥" + decimalFormat.format(price));

	}

	/**
	 * 减法
	 */
	public void jianfa(View view) {
		// At a count of 1 nothing changes, so the count never drops below one.
		if (ticketNum == 1) {
			
		} else {
			ticketNum--;
			numView.setText(ticketNum + "");
			Double price =

			Double.parseDouble(salePrice) * Double.parseDouble(ticketNum + "");
			DecimalFormat decimalFormat = new DecimalFormat("###0.00");
			payAllMoneyView.setText("￥" + decimalFormat.format(price));
		}

	}

	public void xuzhi(View view) {
		// Overwrites the intent field, which until now referred to the launching Intent, and
		// passes productId under "id".
		intent = new Intent(this, InstructionsActivity.class);
		intent.putExtra("id", productId);
		startActivity(intent);

	}

}
