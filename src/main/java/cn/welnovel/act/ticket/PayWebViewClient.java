package cn.welnovel.act.ticket;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the payment pages inside the payment screen's WebView. */
class PayWebViewClient extends WebViewClient {
	private final WebViewPalyActivity activity;

	PayWebViewClient(WebViewPalyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
