package com.lorleza.wifi.sdk.web;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of the SDK's web pages: links load in the same WebView.
 */
public class BaseWebViewClient extends WebViewClient {

	protected final Activity activity;

	public BaseWebViewClient(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		view.loadUrl(url);
		return true;
	}
}
