/*
 * WebView client for the ad page that starts the login once the page has loaded.
 */
package com.lorleza.wifi.sdk.activity;

import android.app.Activity;
import android.webkit.WebView;

import com.lorleza.wifi.sdk.web.BaseWebViewClient;

final class AdWebViewClient extends BaseWebViewClient {
    final WifiOnlineAdActivity activity;

    AdWebViewClient(WifiOnlineAdActivity activity, Activity parent) {
        super(parent);
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Re-arms the back-icon disconnect until the new login result arrives. Each finished page
        // load schedules another login request after 500 ms.
        this.activity.adClicked = false;
        this.activity.adWebView.postDelayed(new AdAuthTask(this.activity), 500L);
    }
}
