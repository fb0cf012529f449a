/*
 * Delayed check on a connection attempt. If the attempt is still in progress and in the CONNECTING
 * state, it updates the status text and schedules the activity's auth timeout task 25 seconds
 * later. Otherwise it clears the countdown-started flag.
 */
package com.lorleza.wifi.sdk.activity;

import com.lorleza.wifi.sdk.R;

final class ConnectingTimeoutRunnable implements Runnable {
    private final WifiManagerBaseActivity activity;

    ConnectingTimeoutRunnable(WifiManagerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.connectingInProgress && activity.authStatus == AuthStatus.CONNECTING) {
            activity.authDescView.setText(
                    R.string.lorleza_sdk_auth_status_desc_connecting_after_5_second);
            activity.footerView.postDelayed(activity.authTimeoutRunnable, 25 * 1000);
        } else {
            activity.authCountdownStarted = false;
        }
    }
}
