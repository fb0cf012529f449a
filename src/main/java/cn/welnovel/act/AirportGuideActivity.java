/*
 * Shows one fixed web page in a WebView with JavaScript enabled, and keeps every link it follows
 * inside that same view. onCreate inflates the layout, init looks up the WebView, and initData
 * then configures and loads it. That order matters because initData uses the view that init finds.
 * The back key steps through the page history before leaving the screen.
 */
package cn.welnovel.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.welnovel.R;

/**
 * 
 * 类描述:机场指南
 * 
 */
public class AirportGuideActivity extends Activity {
	
	private WebView mWebView;
	private WebSettings webSettings = null;
	private String URL="http://www.lvyou114.com/Changshi/2/2054.html";
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airport_guide);
		init();
		initData();
	}

	public void init() {
		mWebView=(WebView) findViewById(R.id.guide_WebView);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void initData() {
		
		// 设置与Js交互的权限
		webSettings= mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		// 加载需要显示的网页
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(new Object() {

			}, "");
		}
		mWebView.loadUrl(URL);
		// 设置Web视图
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only while the WebView has history; on the first page it falls
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
