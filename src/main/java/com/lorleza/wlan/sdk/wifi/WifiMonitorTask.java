package com.lorleza.wlan.sdk.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.Map;

import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.offline.OfflineSessionCache;
import com.lorleza.wlan.sdk.record.RecordManager;
import com.lorleza.wlan.sdk.record.SdkUtils;

/**
 * Reschedules itself on the main handler after every run, with a delay of tokenExpireMs × mode.
 */
final class WifiMonitorTask implements Runnable {
    final WifiConnector monitor;

    WifiMonitorTask(WifiConnector wifiConnector) {
        this.monitor = wifiConnector;
    }

    @Override
    public final void run() {
        boolean retryDue = this.monitor.delayedRetryPending;
        this.monitor.delayedRetryPending = false;
        try {
            if (SdkConfig.offlineMode) {
                if (this.monitor.wifiManager == null) {
                    // Fetched lazily, the first time offline mode needs it.
                    this.monitor.wifiManager = (WifiManager) SdkManager.getInstance().getContext()
                            .getSystemService(Context.WIFI_SERVICE);
                }
                if (this.monitor.wifiManager != null) {
                    if (!this.monitor.wifiManager.isWifiEnabled()) {
                        this.monitor.requestOpenWifi();
                    }
                    // On mobile data, connects the best network unless already connected or the
                    // manager is busy.
                    if (this.monitor.isMobileConnected()) {
                        if (!WifiConnector.getInstance().isCurrentConnected() &&
                                !SdkManager.getInstance().busy) {
                            this.monitor.connectBest();
                        }
                    } else if (this.monitor.isWifiNetworkConnected()) {
                        // A weak signal resets mode to 1 so that polling speeds up.
                        if (this.monitor.wifiManager.getConnectionInfo().getRssi() <=
                                SdkConfig.weakRssi) {
                            this.monitor.mode = 1;
                            // The first weak reading only re-posts after socketTimeoutMs and
                            // returns, skipping the normal reschedule. The deferred run reconnects
                            // only if the signal is still weak.
                            if (!retryDue) {
                                this.monitor.delayedRetryPending = true;
                                SdkManager.getInstance().getMainHandler().postDelayed(this,
                                        SdkConfig.socketTimeoutMs);
                                return;
                            }
                            this.monitor.delayedRetryPending = false;
                            if ((!OfflineSessionCache.getInstance().hasRecords()) &&
                                    !SdkManager.getInstance().busy) {
                                WifiConnector.getInstance().disconnect();
                                SdkUtils.sleepQuietly(1000);
                                this.monitor.connectBest();
                            }
                        } else {
                            this.monitor.getSsidAt(this.monitor.storedResults);
                        }
                    }
                }
            }
            // On mobile data, drops saved networks for recorded BSSIDs whose SSID differs from the
            // current one, then empties the map.
            if (this.monitor.isMobileConnected()) {
                this.monitor.mode = 1;
                if (!this.monitor.connecting && this.monitor.connectedBssids != null &&
                        !this.monitor.connectedBssids.isEmpty()) {
                    for (Map.Entry entry : this.monitor.connectedBssids.entrySet()) {
                        String ssid = (String) entry.getValue();
                        if (!ssid.equalsIgnoreCase(this.monitor.getCurrentSsid())) {
                            this.monitor.removeSavedNetwork(ssid, (String) entry.getKey());
                        }
                    }
                    this.monitor.connectedBssids.clear();
                }
            } else if (this.monitor.isWifiNetworkConnected()) {
                // mode grows by 1 per connected run, up to 10, so the delay stretches from 1× to
                // 10× tokenExpireMs.
                this.monitor.mode = this.monitor.mode < 10 ? this.monitor.mode + 1 :
                        this.monitor.mode;
                // Fires at mode 5 and at mode 10, then on every later run while mode stays at 10.
                if (this.monitor.mode % 5 == 0) {
                    RecordManager.getInstance().scheduleRetry(2);
                }
            }
            SdkManager.getInstance().getMainHandler().postDelayed(this,
                    SdkConfig.tokenExpireMs * this.monitor.mode);
        } catch (Exception e) {
            e.printStackTrace();
            // Rescheduled even after a failure so the loop never stops.
            try {
                SdkManager.getInstance().getMainHandler().postDelayed(this,
                        SdkConfig.tokenExpireMs * this.monitor.mode);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
