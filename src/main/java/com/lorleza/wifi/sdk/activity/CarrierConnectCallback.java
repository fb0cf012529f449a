/*
 * Handles the reply to the carrier login started by ConnectTask. Whatever the result, even a
 * failure, it sets the activity's network mode to ONLINE and refreshes the connect button.
 */
package com.lorleza.wifi.sdk.activity;

import com.lorleza.wlan.sdk.api.LoginResult;
import com.lorleza.wlan.sdk.api.ResultCallback;

final class CarrierConnectCallback implements ResultCallback {
    final CarrierConnectTask carrierTask;

    CarrierConnectCallback(CarrierConnectTask carrierTask) {
        this.carrierTask = carrierTask;
    }

    @Override
    public final void onResult(LoginResult loginResult) {
        new StringBuilder("online carrier wifi result: ").append(loginResult);

        carrierTask.task.activity.curWifiStatus = NetworkMode.ONLINE;
        carrierTask.task.activity.updateConnectButton();
    }
}
