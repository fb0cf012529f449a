/*
 * Background task that waits 1.5 seconds, then asks the portal manager whether portal login is
 * required. If so, it posts PortalDialogRunnable to the UI thread.
 */
package com.lorleza.wifi.sdk.activity;

import com.lorleza.wlan.sdk.portal.PortalManager;

final class PortalCheckRunnable implements Runnable {
    final WifiManagerBaseActivity activity;

    PortalCheckRunnable(WifiManagerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (PortalManager.getInstance().isPortalRequired()) {
            activity.runOnUiThread(new PortalDialogRunnable(this));
        }
    }
}
