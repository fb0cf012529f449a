/*
 * Runs off the UI thread and checks the Wi-Fi helper once a second, for up to ten checks, until it
 * reports a connection. It then posts a ResultUpdateRunnable to the UI thread whether or not it
 * connected.
 */
package com.lorleza.wifi.sdk.activity;

import com.lorleza.wifi.sdk.core.WifiHelper;

final class ConnectWaitRunnable implements Runnable {
    final WifiManagerBaseActivity activity;

    ConnectWaitRunnable(WifiManagerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int i = 10;
        while (i > 0 && !WifiHelper.getInstance().isConnected()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            i--;
        }
        activity.runOnUiThread(new ResultUpdateRunnable(this));
    }
}
