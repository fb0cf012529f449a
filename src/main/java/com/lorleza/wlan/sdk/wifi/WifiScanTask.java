package com.lorleza.wlan.sdk.wifi;

import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.network.ServerClient;
import com.lorleza.wlan.sdk.record.SdkUtils;

final class WifiScanTask implements Runnable {
    final WifiConnector wifiConnector;

    WifiScanTask(WifiConnector wifiConnector) {
        this.wifiConnector = wifiConnector;
    }

    @Override
    public final void run() {
        try {
            // Checks for a captive portal up to maxRetryCount times, 5 s apart, and stops at the
            // first positive check.
            if (WifiConnector.getInstance().isWifiConnected()) {
                int retries = SdkConfig.maxRetryCount;
                while (true) {
                    if (retries > 0) {
                        int i = retries - 1;
                        if (ServerClient.getInstance().isCaptivePortal()) {
                            break;
                        }
                        retries = i;
                        // After the last check fails, the network is removed and its BSSID is
                        // recorded as failed. For example, with 3 retries, removal follows the
                        // third failed check, about 10 s in. A count of 0 or less checks nothing.
                        if (i == 0) {
                            String ssid = WifiConnector.getInstance().getCurrentSsid();
                            String bssid = WifiConnector.getInstance().getCurrentBssid();
                            this.wifiConnector.removeSavedNetwork(ssid, bssid);
                            this.wifiConnector.failedBssids.put(bssid, ssid);
                        }
                        SdkUtils.sleepQuietly(5000);
                    } else {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
