package com.lorleza.wifi.sdk.activity;

final class AdInfoCheckTask implements Runnable {
    final WifiManagerBaseActivity activity;

    AdInfoCheckTask(WifiManagerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        new StringBuilder("hasAdInfoList === ").append(this.activity.hasAdInfoList);
        // Until ad info arrives, it queries again and reposts adCheckRunnable every 5000 ms. Once
        // hasAdInfoList is true the loop stops.
        if (!activity.hasAdInfoList) {
            WifiManagerBaseActivity.queryAdInfo(activity);

            this.activity.handler.postDelayed(this.activity.adCheckRunnable, 5000);
        }
    }
}
