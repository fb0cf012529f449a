package com.lorleza.wlan.sdk.wifi;

import com.lorleza.wlan.sdk.api.LoginResult;
import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.network.ServerClient;

final class PeriodicTask implements Runnable {
    final WifiConnector connector;

    PeriodicTask(WifiConnector connector) {
        this.connector = connector;
    }

    @Override
    public final void run() {
        try {
            // A scan is started on every run.
            this.connector.startScan();
            if (SdkConfig.autoLogin) {
                // After 20 counted runs, scan logs are uploaded on each run until an upload
                // succeeds. Only a success resets the logs and the counter.
                if (this.connector.retryCount >= 20) {
                    if (!this.connector.scanLogs.isEmpty() && this.connector.isWifiConnected() &&
                            ServerClient.getInstance().sendApData(this.connector.scanLogs) == LoginResult.Success) {
                        this.connector.scanLogs.clear();
                        this.connector.retryCount = 0;
                    }
                } else {
                    this.connector.retryCount++;
                }
            }
            // The interval depends on whether Wi-Fi is connected.
            if (this.connector.isWifiConnected()) {
                SdkManager.getInstance().getMainHandler().postDelayed(this, SdkConfig.pingTimeoutMs);
            } else {
                SdkManager.getInstance().getMainHandler().postDelayed(this, SdkConfig.pingIntervalMs);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            try {
                SdkManager.getInstance().getMainHandler().postDelayed(this, SdkConfig.pingTimeoutMs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
