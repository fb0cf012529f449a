/*
 * Collects bank card and holder details to pay for a ticket order. onCreate creates PayHandler,
 * reads the order and bank extras, fills the order summary, prefills the holder name, phone and
 * certificate number, and fills the certificate-type spinner. Button clicks, keys in the month
 * field and spinner choices go to listener classes built with this activity. A touch that no view
 * handles hides the soft keyboard.
 */
package cn.welnovel.act.ticket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.domain.PayResultInfo;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TicketPayActivity extends Activity {

	/**
	 * Start as empty strings; the ones overwritten from extras in onCreate become null when that
	 * extra is missing.
	 */
	String payType = "";
	String orderId = "";
	private String orderCode = "";
	String payMoney = "";
	String productName = "";
	String tempNote = "";
	String bankName = "";
	String bankCode = "";
	String reserveA = "";
	String reserveB = "";
	String reserveC = "";
	String reserveD = "";
	String reserveE = "";
	String reserveF = "";
	EditText cardNumberEdit;
	EditText yearEdit;
	EditText monthEdit;
	EditText securityCodeEdit;
	EditText cardHolderEdit;
	EditText certNumberEdit;
	EditText phoneEdit;
	private String savedName;
	InputMethodManager inputMethodManager;
	ProgressDialog progressDialog;
	private String mobile;
	private String trueName;
	private String idNumber;
	private Spinner idTypeSpinner;
	private Button backButton;
	private Button submitButton;
	private TextView codeText; // 编号
	private TextView productNameText;
	private TextView totalMoneyText; // 付款金额
	private TextView bankNameText;
	private TextView noticeText; // 付款声明
	private PayClickListener clickListener;

	Handler handler;
	boolean isPaying;
	Gson gson;
	Intent intent;
	PayResultInfo payResult;

	/**
	 * 一些字段的解释 orderId：订单id orderCode：订单编码 payType：支付类型 payMoney：支付金额
	 **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audiopay);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		handler = new PayHandler(this);
		// A null, empty or literal "null" name becomes an empty string.
		if (savedName == null || "".equals(savedName)
				|| "null".equals(savedName)) {
			savedName = "";
		}
		intent = this.getIntent();
		// Extra keys are case-sensitive and must match the caller: OrderID, OrderCode, PayMoney,
		// ProductName, BankName, BankCode, trueName, moble and IDNum.
		orderId = intent.getStringExtra("OrderID");
		orderCode = intent.getStringExtra("OrderCode");
		payMoney = intent.getStringExtra("PayMoney");
		productName = intent.getStringExtra("ProductName");
		bankName = intent.getStringExtra("BankName");
		bankCode = intent.getStringExtra("BankCode");
		trueName = intent.getStringExtra("trueName");
		mobile = intent.getStringExtra("moble");
		idNumber = intent.getStringExtra("IDNum");
		// 一些 初始化 控件
		idTypeSpinner = (Spinner) findViewById(R.id.audiospinner);
		backButton = (Button) findViewById(R.id.audiopayback);
		submitButton = (Button) findViewById(R.id.audiopaysubmit);
		codeText = (TextView) findViewById(R.id.audiopaycode);
		productNameText = (TextView) findViewById(R.id.audiopayproductname);
		totalMoneyText = (TextView) findViewById(R.id.audiopaytotalmoney);
		bankNameText = (TextView) findViewById(R.id.audiopaybankname);
		cardNumberEdit = (EditText) findViewById(R.id.audiopaykahao);
		yearEdit = (EditText) findViewById(R.id.audiopayyear);
		monthEdit = (EditText) findViewById(R.id.audiopaymonth);
		securityCodeEdit = (EditText) findViewById(R.id.audiopay3num);
		cardHolderEdit = (EditText) findViewById(R.id.audiopaykaname);
		certNumberEdit = (EditText) findViewById(R.id.audiopayzhengnum);
		phoneEdit = (EditText) findViewById(R.id.audiopayphone);
		noticeText = (TextView) findViewById(R.id.shoumingtext);
		// Only the month field gets a key listener.
		monthEdit.setOnKeyListener(new PayKeyListener(this));
		// Holder name, phone and certificate number come prefilled from the extras; the card
		// number, year, month and security code start empty.
		cardHolderEdit.setText(trueName);
		phoneEdit.setText(mobile);
		certNumberEdit.setText(idNumber);
		codeText.setText(orderCode);
		productNameText.setText(productName);
		totalMoneyText.setText(payMoney);
		bankNameText.setText(bankName);
		clickListener = new PayClickListener(this);
		// One PayClickListener instance is shared by the back button, the submit button and the
		// notice text.
		backButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		noticeText.setOnClickListener(clickListener);
		// 证件类型
		List<String> idTypes = new ArrayList<String>();
		// Spinner positions follow this insertion order, from 0 for the first entry to 4 for the
		// last; IdTypeSelectListener receives these positions.
		idTypes.add("身份证");
		idTypes.add("护照");
		idTypes.add("军官证");
		idTypes.add("澳居民往来内地通行证");
		idTypes.add("台湾居民来往大陆通行证");
		// 填充列表
		BMapApiDemoApp app = (BMapApiDemoApp) getApplication();
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this,
				R.layout.myspinner, idTypes);
		idTypeSpinner.setAdapter(typeAdapter);
		idTypeSpinner.setOnItemSelectedListener(new IdTypeSelectListener(this));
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
	public boolean onTouchEvent(MotionEvent event) {
		// 触摸屏幕的时候隐藏软键盘
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Both the focus and its window token are checked, because hideSoftInputFromWindow
			// needs a token.
			if (this.getCurrentFocus() != null
					&& this.getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(this
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		// The event is still passed on so the default activity handling runs.
		return super.onTouchEvent(event);
	}
}
