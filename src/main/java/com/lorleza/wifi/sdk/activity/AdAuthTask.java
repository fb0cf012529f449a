/*
 * Sends the login request for the activity's SSID through WlanApi. AdAuthCallback gets the reply
 * and holds this task to reach the activity.
 */
package com.lorleza.wifi.sdk.activity;

import com.lorleza.wifi.sdk.util.SdkHelper;
import com.lorleza.wlan.sdk.api.WlanApi;

final class AdAuthTask implements Runnable {
    final WifiOnlineAdActivity activity;

    AdAuthTask(WifiOnlineAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WlanApi.postRequest(SdkHelper.buildConfigJson(activity.ssid), new AdAuthCallback(this));
    }
}
