/*
 * Self-rescheduling heartbeat check that runs on the SDK main handler while cached sessions exist.
 * When at least one record is not suspended, it sends heartbeat 1, clears the owner's firstReport
 * flag, sets checkRunning and posts itself again after SdkConfig.connectTimeoutMs. When there are
 * no records, it clears checkRunning and sends heartbeat 2 if Wi-Fi is connected and the connector
 * has a delayed retry pending.
 */
package com.lorleza.wlan.sdk.offline;

import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.wifi.SdkManager;
import com.lorleza.wlan.sdk.wifi.WifiConnector;
import com.lorleza.wlan.sdk.network.ServerClient;

final class ConnectionCheckTask
  implements Runnable {

	final OfflineSessionCache owner;
	
	ConnectionCheckTask(OfflineSessionCache owner) {
		this.owner = owner;
	}
	
    @Override
    public final void run() {
      try {
        if (this.owner.hasRecords()) {
          String ssid = this.owner.findOfflineRecord();

          // If every record is suspended, nothing is posted here, so the chain stops on this run.
          if (ssid != null)
          {
            // at least one session is not suspended
            ServerClient.getInstance().sendHeartbeat(1);
            if (this.owner.firstReport) {
              this.owner.firstReport = false;
            }

            this.owner.checkRunning = true;
            SdkManager.getInstance(); SdkManager.getMainHandler().postDelayed(this.owner.connectionCheckTask, SdkConfig.connectTimeoutMs);
          }
        } else {
          this.owner.checkRunning = false;

          if ((WifiConnector.getInstance().isWifiNetworkConnected()) && (WifiConnector.getInstance().delayedRetryPending))
          {
            ServerClient.getInstance().sendHeartbeat(2);
          }
        }
      }
      catch (Exception e) {
        // After a failure the chain is kept alive only while records remain.
        if (this.owner.hasRecords()) {
          SdkManager.getInstance(); SdkManager.getMainHandler().postDelayed(this.owner.connectionCheckTask, SdkConfig.connectTimeoutMs);
        }
      }
    }
}
