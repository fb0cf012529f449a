package com.lorleza.wifi.sdk.activity;

import android.view.View;

final class RefreshCompleteRunnable implements Runnable {
    private final DetectRunnable detectTask;

    RefreshCompleteRunnable(DetectRunnable detectTask) {
        this.detectTask = detectTask;
    }

    @Override
    public void run() {
        if (detectTask.activity.refreshView.getVisibility() == View.VISIBLE) {
            detectTask.activity.refreshView.setVisibility(View.GONE);
        }

        WifiManagerBaseActivity.refreshWifiList(detectTask.activity, detectTask.activity.listAdapter);
        detectTask.activity.detecting = false;
        detectTask.activity.refreshing = false;
        detectTask.activity.refreshLayout.refreshComplete();
    }
}
