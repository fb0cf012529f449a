/*
 * Shows one fixed web page in a JavaScript-enabled WebView under a title set in code, and keeps
 * followed links inside that view. onCreate binds the views and calls initData, which reads the
 * order extras from the Intent before calling initWebView to configure and load the page. The back
 * key walks back through the WebView history before falling back to default handling, and
 * onDestroy releases the WebView.
 */
package cn.welnovel.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.welnovel.R;

@SuppressLint("SetJavaScriptEnabled")
public class GuangZhouTaActivity extends Activity{
	private TextView titleTextView;
	private final int NET_ERROR = 0;
	private final int GET_PAYCODE_FAILURE = 1;
	private final int GET_PAYCODE_SUCCESS = 2;
	private Handler handler;
	private WebView webview ;
	private WebSettings webSettings = null;
	private int ddltype;
	private String orderId;
	private String Total;
	private ProgressDialog progressDialog;
	private String Message;
	private String sign;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
		setContentView(R.layout.forgotpassword);
		webview=(WebView) findViewById(R.id.webview);
		//设置WebView属性，能够执行Javascript脚本
		webview.getSettings().setJavaScriptEnabled(true);
		titleTextView = (TextView) findViewById(R.id.test);
		titleTextView.setText("广州塔");
		initData();
	}	
	private void initData() {
		Intent intent = getIntent();
		// A missing "ddltype" extra yields 0, and missing string extras leave orderId and Total
		// null.
		ddltype = intent.getIntExtra("ddltype", 0);
		orderId = intent.getStringExtra("orderId");
		Total = intent.getStringExtra("Total");
		initWebView();
	}

	private void initWebView() {
		webSettings = webview.getSettings();  
		webSettings.setJavaScriptEnabled(true);	
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webview.addJavascriptInterface(new Object(){   
			}, "");  
		}
		String url =  "https://203.0.113.10/weiweb/115/a2c158fe56f2b1e376b1dfa8.html#mp.weixin.qq.com";
		webview.loadUrl(url);
		// Returning true after loading the URL in the same view keeps tapped links inside this
		// WebView instead of handing them to another app.
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
	/**
	 * Takes a View so it can serve as a click handler, and simply closes the screen.
	 */
	public void fanhui(View view) {
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With history available, back moves one page back and consumes the event; with none,
		// default key handling takes over.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Called after super.onDestroy so the WebView's resources are freed once the activity is
		// gone; the view must not be used afterwards.
		webview.destroy();
	}
}
