/*
 * Periodic driver for OfflineSessionCache.checkLimits. While records exist, it runs one check and
 * re-posts itself every SdkConfig.requestTimeoutMs. Once the cache is empty, it removes any
 * pending copy of itself.
 */
package com.lorleza.wlan.sdk.offline;

import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.wifi.SdkManager;

final class LimitCheckTask
  implements Runnable {

	final OfflineSessionCache owner;
	
	LimitCheckTask(OfflineSessionCache owner) {
		this.owner = owner;
	}
	
    @Override
    public final void run() {
      try {
        if (this.owner.hasRecords()) {
          this.owner.checkLimits();
          SdkManager.getInstance(); SdkManager.getMainHandler().postDelayed(this.owner.limitCheckTask, SdkConfig.requestTimeoutMs);
        } else {
          SdkManager.getInstance(); SdkManager.getMainHandler().removeCallbacks(this.owner.limitCheckTask);
        }
      }
      catch (Exception e) {
        // A failed pass still re-posts while records remain, so one exception does not end the
        // loop.
        if (this.owner.hasRecords()) {
          SdkManager.getInstance(); SdkManager.getMainHandler().postDelayed(this.owner.limitCheckTask, SdkConfig.requestTimeoutMs);
        }

        e.printStackTrace();
      }
    }
  }
