/*
 * Receives access-point connection info from the SDK and forwards it as message 1 to WifiSdk's
 * SdkHandler. The handler then passes it to the ScanEventBus listeners.
 */
package com.lorleza.wifi.sdk.core;

import android.os.Message;

import org.json.JSONObject;

import com.lorleza.wlan.sdk.api.JsonCallback;

final class ApConnectionCallback implements JsonCallback {
    final WifiSdk sdk;

    ApConnectionCallback(WifiSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onJson(JSONObject info) {
        new StringBuilder("info from apConnectionNotification: ").append(info);
        sdk.handler.sendMessage(Message.obtain(sdk.handler, 1, info));
    }
}
