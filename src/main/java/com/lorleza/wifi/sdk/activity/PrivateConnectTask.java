/*
 * Posts a private AP login built from the chosen SSID and the BSSID in its WifiVo, with
 * PrivateConnectCallback receiving the result.
 */
package com.lorleza.wifi.sdk.activity;

import com.lorleza.wifi.sdk.util.SdkHelper;
import com.lorleza.wlan.sdk.api.WlanApi;

final class PrivateConnectTask implements Runnable {
    final ConnectTask task;

    PrivateConnectTask(ConnectTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        WlanApi.postRequest(SdkHelper.buildPrivateApJson(this.task.ssid, this.task.wifiVo.bssid), new PrivateConnectCallback(this));
    }
}
