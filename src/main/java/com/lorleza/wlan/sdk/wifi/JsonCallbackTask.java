package com.lorleza.wlan.sdk.wifi;

import org.json.JSONObject;

final class JsonCallbackTask implements Runnable {
    final SdkManager manager;
    final JSONObject json;

    JsonCallbackTask(SdkManager sdkManager, JSONObject jSONObject) {
        this.manager = sdkManager;
        this.json = jSONObject;
    }

    @Override
    public final void run() {
        // Does nothing if no listener is set. Exceptions from the listener are silently dropped.
        try {
            if (SdkManager.statusListener != null) {
                SdkManager.statusListener.onMessage(this.json);
            }
        } catch (Exception e) {
        }
    }
}
