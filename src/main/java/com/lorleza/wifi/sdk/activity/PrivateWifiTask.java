/*
 * Posts a private AP login without naming an SSID or BSSID. PrivateWifiCallback later reads the
 * connected SSID from the system.
 */
package com.lorleza.wifi.sdk.activity;

import com.lorleza.wifi.sdk.util.SdkHelper;
import com.lorleza.wlan.sdk.api.WlanApi;

final class PrivateWifiTask implements Runnable {
    final WifiManagerBaseActivity activity;

    PrivateWifiTask(WifiManagerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WlanApi.postRequest(SdkHelper.buildPrivateApJson((String) null, (String) null), new PrivateWifiCallback(this));
    }
}
