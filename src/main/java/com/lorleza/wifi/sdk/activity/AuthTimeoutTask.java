/*
 * Deadline check for a connect attempt. It clears the countdown flag, and abandons the attempt
 * only if it is still in the CONNECTING stage.
 */
package com.lorleza.wifi.sdk.activity;

import com.lorleza.wifi.sdk.callback.WifiConnectManager;

final class AuthTimeoutTask implements Runnable {
    final WifiManagerBaseActivity activity;

    AuthTimeoutTask(WifiManagerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        new StringBuilder("curWifiAuthStatus after 30s: ").append(activity.authStatus);
        activity.authCountdownStarted = false;

        // If the status has moved on, for example to IP_OBTAINING, or the attempt has already
        // ended, nothing else happens.
        if (activity.connectingInProgress && activity.authStatus == AuthStatus.CONNECTING) {
            activity.connectingInProgress = false;

            // Records the SSID as failed, tells listeners of the timeout, then hides the info
            // area.
            activity.saveFailedSsid();

            WifiConnectManager.getInstance().notifyConnectTimeout();

            activity.hideWifiInfoArea();
        }
    }
}
