/*
 * Handles the result of the private AP login started from ConnectTask. It stores the SSID of the
 * network now connected and clears both connect flags. Then it forwards the result to listeners
 * under the activity's current online type.
 */
package com.lorleza.wifi.sdk.activity;

import com.lorleza.wifi.sdk.core.WifiHelper;
import com.lorleza.wifi.sdk.callback.ListenerRegistry;
import com.lorleza.wlan.sdk.api.LoginResult;
import com.lorleza.wlan.sdk.api.ResultCallback;

final class PrivateConnectCallback implements ResultCallback {
    final PrivateConnectTask privateTask;

    PrivateConnectCallback(PrivateConnectTask privateTask) {
        this.privateTask = privateTask;
    }

    @Override
    public final void onResult(LoginResult loginResult) {
        new StringBuilder("online private wifi result: ").append(loginResult);
        WifiManagerBaseActivity activity = privateTask.task.activity;

        WifiHelper.getInstance();
        // getSSID reports the name in double quotes, so it goes through WifiHelper.trimQuotes
        // before being saved as finalSsid.
        activity.finalSsid = WifiHelper.trimQuotes(WifiHelper.getInstance().getConnectionInfo().getSSID());
        activity.connectRequested = false;
        activity.connectingInProgress = false;

        // The flags are cleared before dispatch, so listeners that query the activity see the
        // attempt as finished.
        ListenerRegistry.getInstance().dispatch(loginResult, activity.curWifiOnlineType);
    }
}
