/*
 * Screen that shows an ad page in a WebView and logs in to carrier Wi-Fi once the page loads. When
 * the page finishes, AdWebViewClient posts AdAuthTask, and its AdAuthCallback sets adClicked,
 * shows the result and turns off statusEnabled. Until then, connect events from WifiConnectManager
 * update the status line, and the back icon disconnects. The listener is registered in onCreate
 * and removed in onDestroy.
 */
package com.lorleza.wifi.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorleza.wifi.sdk.R;
import com.lorleza.wifi.sdk.LorleZaWifiSdk;
import com.lorleza.wifi.sdk.core.WifiHelper;
import com.lorleza.wifi.sdk.callback.ConnectStateListener;
import com.lorleza.wifi.sdk.callback.WifiConnectManager;
import com.lorleza.wifi.sdk.util.PrefsUtil;
import com.lorleza.wifi.sdk.widget.IndeterminateDrawable;

import java.util.List;

public class WifiOnlineAdActivity extends BaseActivity implements ConnectStateListener {
	/**
	 * SSID used for the login request.
	 */
	String ssid;
	WebView adWebView;
	private String adOwner;
	private String adUrl;
	TextView connectInfoView;
	LinearLayout onlineInfoLayout;
	ProgressBar progressBar;
	/**
	 * Gates the connect-state callbacks. It is true from onCreate until the login result arrives.
	 */
	boolean statusEnabled;
	/**
	 * True once a login result has arrived. While it is false, the back icon disconnects Wi-Fi
	 * before closing.
	 */
	boolean adClicked;

	/**
	 * Stores the application context in LorleZaWifiSdk.context and starts this screen for a
	 * result. The extras are attached only when ssid is non-null, so a null ssid also drops adUrl
	 * and adOwner, and no page loads.
	 */
	public static void launch(Activity activity, int requestCode, String ssid, String adUrl, String adOwner) {
	    Context context = activity.getApplicationContext();
	    LorleZaWifiSdk.context = context;
	    
	    Intent intent = new Intent(activity, WifiOnlineAdActivity.class);
	    
	    if (ssid != null) {
	        Bundle bundle = new Bundle();
	        bundle.putString("ssid", ssid);
	        bundle.putString("adUrl", adUrl);
	        bundle.putString("adOwner", adOwner);
            intent.putExtras(bundle);
	    }
	    
	    activity.startActivityForResult(intent, requestCode);
	}

    @Override
    protected final int getLayoutResId() {
        return R.layout.lorleza_sdk_activity_wifi_online_ad;
    }
    
    @Override
    protected final String getTitleText() {
        // The title comes from saved preferences, falling back to the SDK name string.
        return PrefsUtil.loadString(getApplication(), "title", getString(R.string.lorleza_sdk_name));
    }

    @Override
    public final void onWifiScanResult(List<ScanResult> scanResults, List<WifiConfiguration> configurations) {
    }

    @Override
    public final void onConnecting() {
        // After the login result, statusEnabled is false and these events no longer replace the
        // result text.
        if (statusEnabled) {
            connectInfoView.setText(R.string.lorleza_sdk_auth_status_desc_connecting);
        }
    }

    @Override
    public final void onIpObtaining() {
        if (statusEnabled) {
            connectInfoView.setText(R.string.lorleza_sdk_auth_status_desc_ip_obtaining);
        }
    }

    @Override
    public final void onAuthing() {
        if (statusEnabled) {
            connectInfoView.setText(R.string.lorleza_sdk_auth_status_desc_authing);
        }
    }

    @Override
    public final void onConnectTimeout() {
        if (statusEnabled) {
            connectInfoView.setText(R.string.lorleza_sdk_auth_status_desc_connect_timeout);
        }
    }

    @Override
    public final void onDisconnected() {
        if (statusEnabled) {
            connectInfoView.setText(R.string.lorleza_sdk_auth_status_desc_disconnected);
        }
    }

    @Override
    public final void onWifiEnabled() {
    }

    @Override
    public final void onWifiDisabled() {
    }

    @Override
    public final void onPasswordVerifying() {
    }

    @Override
    public final void onPasswordIncorrect() {
    }

    @Override
    public final void onConnected() {
    }

    @Override
    public final void onConnectFailed() {
    }

    @Override
    public void onClick(View view) {
        if (R.id.view_icon_back == view.getId()) {
            if (!adClicked)
                WifiHelper.getInstance().disconnect();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adWebView = (WebView)findViewById(R.id.webview_ad_content);
        onlineInfoLayout = (LinearLayout)findViewById(R.id.layout_online_info);
        connectInfoView = (TextView)findViewById(R.id.view_wifi_connect_info);
        TextView titleView = (TextView)findViewById(R.id.view_title);
        TextView adOwnerView = (TextView)findViewById(R.id.view_ad_owner);
        
        findViewById(R.id.view_icon_wifi_switch).setVisibility(View.GONE);
        
        findViewById(R.id.view_icon_back).setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progress_wifi_connecting);
        // The custom spinner drawable is used only above API level 10.
        if (Build.VERSION.SDK_INT > 10)
            progressBar.setIndeterminateDrawable(new IndeterminateDrawable(this).create());

        titleView.setText(PrefsUtil.loadString(getApplication(), "title", getString(R.string.lorleza_sdk_name)));
        
        int color = PrefsUtil.loadInt(getApplicationContext(), "styleMain");
        // A stored color of 0 is treated as unset and keeps the layout's title bar color.
        if (color != 0) {
            findViewById(R.id.layout_title_bar).setBackgroundColor(color);
        }
        
        statusEnabled = true;
        
        // JavaScript is enabled for the ad page. The client is set before loadUrl, so
        // onPageFinished starts the login.
        adWebView.getSettings().setJavaScriptEnabled(true);
        adWebView.setWebViewClient(new AdWebViewClient(this, this));
        
        // Registers for connect-state events. onDestroy unregisters, so the manager stops calling
        // this screen.
        WifiConnectManager.getInstance().register(this);
        
        Intent intent = getIntent();
        if (intent != null) {
            ssid = intent.getStringExtra("ssid");
            adOwner = intent.getStringExtra("adOwner");
            adUrl = intent.getStringExtra("adUrl");
        }
        
        // With no URL nothing loads, so onPageFinished never fires and no login is requested.
        if (adUrl != null)
            adWebView.loadUrl(adUrl);
        
        if (adOwner != null)
            adOwnerView.setText(getString(R.string.lorleza_sdk_wifi_ad_owner_info, adOwner));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        WifiConnectManager.getInstance().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through the ad page history. Only at the page's first entry does
        // the key reach the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && adWebView.canGoBack()) {
            adWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
