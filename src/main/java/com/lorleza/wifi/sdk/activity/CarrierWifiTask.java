/*
 * Posts a carrier login for the activity's finalSsid through WlanApi. CarrierWifiCallback gets the
 * result and clears the activity's connect flags.
 */
package com.lorleza.wifi.sdk.activity;

import com.lorleza.wifi.sdk.util.SdkHelper;
import com.lorleza.wlan.sdk.api.WlanApi;

final class CarrierWifiTask implements Runnable {
    final WifiManagerBaseActivity activity;

    CarrierWifiTask(WifiManagerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WlanApi.postRequest(SdkHelper.buildConfigJson(activity.finalSsid), new CarrierWifiCallback(this));
    }
}
