/*
 * Receives notification messages as JSON from the SDK manager, which gets this object from
 * WifiSdk.register. Each message is passed straight to WifiEventBus's dispatch.
 */
package com.lorleza.wifi.sdk.core;

import org.json.JSONObject;

import com.lorleza.wifi.sdk.callback.WifiEventBus;
import com.lorleza.wlan.sdk.api.MessageCallback;

final class NotificationCallback implements MessageCallback {
    final WifiSdk sdk;

    NotificationCallback(WifiSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onMessage(JSONObject json) {
        new StringBuilder("Json from notification: ").append(json);
        WifiEventBus.getInstance().dispatch(json);
    }
}
