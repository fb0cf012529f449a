/*
 * Re-registers the Wi-Fi SDK with its init listener cleared first, so the earlier listener is
 * dropped. Then it has the activity schedule its register check.
 */
package com.lorleza.wifi.sdk.activity;

import com.lorleza.wifi.sdk.core.WifiSdk;

final class DisconnectTask implements Runnable {
    final WifiManagerBaseActivity activity;

    DisconnectTask(WifiManagerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WifiSdk wifiSdk = WifiSdk.getInstance();
        wifiSdk.initListener = null;
        wifiSdk.register();

        activity.scheduleRegisterCheck();
    }
}
