/*
 * One-shot probe, posted by OfflineSessionCache.scheduleNetworkCheck, that ends the current
 * network's session when the captive-portal check keeps failing while the device stays connected.
 */
package com.lorleza.wlan.sdk.offline;

import com.lorleza.wlan.sdk.api.OfflineReason;
import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.network.ServerClient;
import com.lorleza.wlan.sdk.record.SdkUtils;
import com.lorleza.wlan.sdk.wifi.WifiConnector;

final class NetworkBlockTask
  implements Runnable {

	final OfflineSessionCache owner;
	
	NetworkBlockTask(OfflineSessionCache owner) {
		this.owner = owner;
	}
	
    @Override
    public final void run() {
      try {
        if (WifiConnector.getInstance().isCurrentConnected()) {
          int checkCounter = SdkConfig.maxRetryCount;
          // Each attempt after the check sleeps 5 s on the thread running this task. For example,
          // with maxRetryCount 3 and no success, the third failure sets OfflineNetworkBlock and
          // ends the session, then one last sleep runs before the loop exits.
          while (checkCounter > 0) {
            if (ServerClient.getInstance().isCaptivePortal()) break;

            if (--checkCounter == 0) {
              // The reason is set before endSession because removeSession reports the current
              // offlineReason and then resets it.
              this.owner.offlineReason = OfflineReason.OfflineNetworkBlock;
              this.owner.endSession(WifiConnector.getInstance().getCurrentSsid());
            }
            SdkUtils.sleepQuietly(5000L);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
