/*
 * Ends a carrier login started by CarrierWifiTask. It clears the request flag and forwards the
 * result to registered listeners under the activity's current online type. Then it marks the
 * connect as no longer in progress.
 */
package com.lorleza.wifi.sdk.activity;

import com.lorleza.wifi.sdk.callback.ListenerRegistry;
import com.lorleza.wlan.sdk.api.LoginResult;
import com.lorleza.wlan.sdk.api.ResultCallback;

final class CarrierWifiCallback implements ResultCallback {
    final CarrierWifiTask task;

    CarrierWifiCallback(CarrierWifiTask task) {
        this.task = task;
    }

    @Override
    public final void onResult(LoginResult loginResult) {
        task.activity.connectRequested = false;

        new StringBuilder("online carrier wifi result: ").append(loginResult);

        ListenerRegistry.getInstance().dispatch(loginResult, task.activity.curWifiOnlineType);

        task.activity.connectingInProgress = false;
    }
}
