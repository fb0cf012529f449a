/*
 * Releases the activity's wifiSwitchBusy flag when run and changes no other state.
 */
package com.lorleza.wifi.sdk.activity;

final class ClearScanFlagTask implements Runnable {
    final WifiManagerBaseActivity activity;

    ClearScanFlagTask(WifiManagerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.wifiSwitchBusy = false;
    }
}
