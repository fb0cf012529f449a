/*
 * Runs online payment in a WebView. onCreate reads the order id, product name and amount from the
 * Intent, builds a trade-page query from them, loads it with JavaScript enabled, and hands page
 * navigation to PayWebViewClient. The back key steps through the web history before it leaves the
 * screen.
 */
package cn.welnovel.act.ticket;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.welnovel.R;

import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;

/**
 * 门票在线支付界面。
 * 
 */
public class WebViewPalyActivity extends Activity {
	private TextView titleView;
	private WebView webView;
	private String orderId;
	private String productName;
	private String payMoney;

	public void fanhui(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the forgotpassword layout, so that layout must contain the views test and
		// webview.
		setContentView(R.layout.forgotpassword);
		MobclickAgent.onEvent(this, "ticket_pay");
		titleView = (TextView) findViewById(R.id.test);
		titleView.setText("在线支付");
		orderId = getIntent().getStringExtra("OrderId");
		productName = getIntent().getStringExtra("ProductName");
		payMoney = getIntent().getStringExtra("PayMoney");
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Only productName is URL-encoded, and it must be non-null for encode to work. Total and
		// OrderID are appended as they arrive.
		webView.loadUrl("http://tickets.example/serviceface/trade.aspx?ProductName="
				+ URLEncoder.encode(productName)
				+ "&Total="
				+ payMoney
				+ "&OrderID=" + orderId);
		webView.requestFocus();
		webView.setWebViewClient(new PayWebViewClient(this));
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the page has history, back goes to the previous page and consumes the key;
		// otherwise the default handling finishes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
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

}
