/*
 * Posted by ConnectWaitRunnable after its wait, it passes the activity's pendingWifi to
 * startConnectWithDelay on the UI thread.
 */
package com.lorleza.wifi.sdk.activity;

final class ResultUpdateRunnable implements Runnable {
    private final ConnectWaitRunnable waitTask;

    ResultUpdateRunnable(ConnectWaitRunnable waitTask) {
        this.waitTask = waitTask;
    }

    @Override
    public void run() {
        WifiManagerBaseActivity.startConnectWithDelay(waitTask.activity, waitTask.activity.pendingWifi);
    }
}
