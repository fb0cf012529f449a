/*
 * Shows the server's password-recovery page in an embedded WebView with JavaScript and zoom
 * controls enabled, and keeps every followed link inside the view. The back key first walks the
 * WebView history and falls through to normal activity handling only when there is no earlier
 * page. fanhui, which has the View-argument shape of an XML onClick handler, closes the activity
 * directly.
 */
package cn.welnovel.act.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.welnovel.R;
import cn.welnovel.global.Config;

public class ForgotPasswordActivity extends Activity {
	WebView webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.forgotpassword);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// The page path has no leading slash, so Config.URL must end with a separator for the
		// address to join correctly.
		webview.loadUrl(Config.URL + "WapPage/user/findpwd/Default.aspx");
		webview.requestFocus();
		// setInitialScale takes a percentage, so the page first shows at a quarter of its size.
		webview.setInitialScale(25);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// 设置显示缩放按钮
		webview.getSettings().setBuiltInZoomControls(true);
	}

	public void fanhui(View view) {
		this.finish();
	}

	@Override
	// 设置回退
	// 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			// 表示按返回键时的操作
			webview.goBack();
			// 后退
			return true;
			// 已处理
		}
		return super.onKeyDown(keyCode, event);
	}
}
