/*
 * Runnable wrapper that calls WifiManagerBaseActivity.connectCarrierWifi on its activity, so the
 * carrier connect can be posted or delayed.
 */
package com.lorleza.wifi.sdk.activity;

final class ReconnectTask implements Runnable {
    final WifiManagerBaseActivity activity;

    ReconnectTask(WifiManagerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WifiManagerBaseActivity.connectCarrierWifi(this.activity);
    }
}
