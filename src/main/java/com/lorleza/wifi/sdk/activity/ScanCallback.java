/*
 * Login result handler that clears the activity's disconnecting flag and passes the result to each
 * registered listener's onStatus.
 */
package com.lorleza.wifi.sdk.activity;

import com.lorleza.wifi.sdk.callback.ListenerRegistry;
import com.lorleza.wlan.sdk.api.LoginResult;
import com.lorleza.wlan.sdk.api.ResultCallback;

final class ScanCallback implements ResultCallback {
    final WifiManagerBaseActivity activity;

    ScanCallback(WifiManagerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(LoginResult loginResult) {
        activity.disconnecting = false;

        ListenerRegistry listenerRegistry = ListenerRegistry.getInstance();
        // The listener count is read once before the loop, so listeners added while it runs are
        // not called. With no listeners it returns at once.
        int size = listenerRegistry.listeners.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                return;
            }

            listenerRegistry.listeners.get(i).onStatus(loginResult);
            i++;
        }
    }
}
