package com.lorleza.wifi.sdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.lorleza.wifi.sdk.InitListener;
import com.lorleza.wifi.sdk.LorleZaWifiSdk;
import com.lorleza.wifi.sdk.activity.WifiManagerActivity;

/** The caller's part of the Wi-Fi SDK (the README's example): register a listener, init, open the Wi-Fi screen. */
public class WifiSdkExampleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LorleZaWifiSdk.registerListener(new InitListener() {
			public void onInitResponse(int code) {
				Log.i("WifiSdkExample", "init: " + code); // LorleZaWifiSdk.REGISTER_RESULT_*
			}
		});
		LorleZaWifiSdk.init(getApplicationContext(), "example-app-token", "example-uid");
		WifiManagerActivity.launch(this);
		finish();
	}
}
