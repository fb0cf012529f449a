/*
 * Delayed check that shows the activity's ad bar, but only when no connect attempt is in progress
 * at the moment it runs.
 */
package com.lorleza.wifi.sdk.activity;

final class ConnectTimeoutTask implements Runnable {
    final WifiManagerBaseActivity activity;

    ConnectTimeoutTask(WifiManagerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!this.activity.connectingInProgress) {
            this.activity.showAdBar();
        }
    }
}
