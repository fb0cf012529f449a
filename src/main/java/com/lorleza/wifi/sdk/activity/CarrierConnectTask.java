/*
 * Background job that posts the carrier login for the SSID chosen in ConnectTask, with
 * CarrierConnectCallback receiving the result.
 */
package com.lorleza.wifi.sdk.activity;

import com.lorleza.wifi.sdk.util.SdkHelper;
import com.lorleza.wlan.sdk.api.WlanApi;

final class CarrierConnectTask implements Runnable {
    final ConnectTask task;

    CarrierConnectTask(ConnectTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        WlanApi.postRequest(SdkHelper.buildConfigJson(task.ssid), new CarrierConnectCallback(this));
    }
}
