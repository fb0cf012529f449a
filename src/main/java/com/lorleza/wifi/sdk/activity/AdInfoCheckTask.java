/*
 * Polls for ad data. While the activity has no ads loaded, it requests the list again and reposts
 * the activity's check runnable 5 seconds later. Polling stops once adLoaded is true.
 */
package com.lorleza.wifi.sdk.activity;

final class AdInfoCheckTask implements Runnable {
    final WifiManagerBaseActivity activity;

    AdInfoCheckTask(WifiManagerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        new StringBuilder("hasAdInfoList === ").append(this.activity.adLoaded);
        if (!activity.adLoaded) {
            WifiManagerBaseActivity.requestAdList(activity);

            this.activity.adBanner.postDelayed(this.activity.adInfoCheckRunnable, 5000);
        }
    }
}
