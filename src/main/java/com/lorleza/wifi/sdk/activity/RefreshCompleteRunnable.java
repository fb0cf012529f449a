/*
 * UI-thread end of a list refresh. It hides the loading layout, binds the grouped data into the
 * list view, clears the busy flags and ends the refresh layout's refresh.
 */
package com.lorleza.wifi.sdk.activity;

import android.view.View;

final class RefreshCompleteRunnable implements Runnable {
    private final DetectRunnable detectTask;

    RefreshCompleteRunnable(DetectRunnable detectTask) {
        this.detectTask = detectTask;
    }

    @Override
    public void run() {
        if (detectTask.activity.loadingLayout.getVisibility() == View.VISIBLE) {
            detectTask.activity.loadingLayout.setVisibility(View.GONE);
        }

        WifiManagerBaseActivity.bindWifiList(detectTask.activity, detectTask.activity.wifiListView);
        detectTask.activity.detecting = false;
        // Clearing refreshing lets ChildClickListener start connections again.
        detectTask.activity.refreshing = false;
        detectTask.activity.refreshLayout.refreshComplete();
    }
}
