/*
 * Uploads stored result files once Wi-Fi is connected and retries later while it is not. When
 * connected, it walks the app's private files, deletes result files older than eight hours, and
 * sends the rest through ServerClient.sendLog, deleting each one that comes back as Success.
 * Without Wi-Fi it counts down the retryCount shared with RecordManager and posts itself again on
 * the SDK main handler until the count reaches zero.
 */
package com.lorleza.wlan.sdk.record;

import com.lorleza.wlan.sdk.api.LoginResult;
import com.lorleza.wlan.sdk.cache.FileCache;
import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.config.SdkConstants;
import com.lorleza.wlan.sdk.crypto.CryptoUtils;
import com.lorleza.wlan.sdk.network.ServerClient;
import com.lorleza.wlan.sdk.wifi.SdkManager;
import com.lorleza.wlan.sdk.wifi.WifiConnector;

final class UploadTask implements Runnable {
    final RecordManager owner;

    UploadTask(RecordManager recordManager) {
        owner = recordManager;
    }

    @Override
    public final void run() {
        try {
            if (WifiConnector.getInstance().isWifiConnected()) {
                // Latch for the server check. It stays 0 until ServerClient.isCaptivePortal()
                // returns true while Wi-Fi is connected. The check runs at the first unexpired
                // result file, and if it fails the whole run ends, leaving later files, expired
                // ones included, for the next run.
                int onceSended = 0;
                // Names come from the app's private file directory, reached through the context
                // that RecordManager captured.
                final String[] fileNames = RecordManager.context.fileList();
                for (String st : fileNames) {
                    // A failure on one file is printed and the loop moves on to the next.
                    try {
                        if (st.startsWith(CryptoUtils.decode(SdkConstants.loginResultPrefix)) || st.startsWith(CryptoUtils.decode(SdkConstants.logoutResultPrefix))
                        		 || st.startsWith(CryptoUtils.decode(SdkConstants.genericResultPrefix)) || st.startsWith(CryptoUtils.decode(SdkConstants.apErrorResultPrefix))) {
                            // stored results expire after eight hours
                            if (!FileCache.isExpired(st, 28800000L)) {
                            	if (onceSended == 0) {
                            		onceSended = WifiConnector.getInstance().isWifiConnected() && ServerClient.getInstance().isCaptivePortal() ? 1 : 0;
                            	}
                            	if (onceSended != 0) {
                            		final byte[] content = FileCache.readFile(st);
                            		ResultType resultType = null;
                            		// Tested in the same order as the filter above, so the first
                            		// matching prefix decides the type sent with the content.
                            		if (st.startsWith(CryptoUtils.decode(SdkConstants.loginResultPrefix))) {
                            			resultType = ResultType.LoginResult;
                            		}
                            		else if (st.startsWith(CryptoUtils.decode(SdkConstants.logoutResultPrefix))) {
                            			resultType = ResultType.LogoutResult;
                            		}
                            		else if (st.startsWith(CryptoUtils.decode(SdkConstants.genericResultPrefix))) {
                            			resultType = ResultType.GenericResult;
                            		}
                            		else if (st.startsWith(CryptoUtils.decode(SdkConstants.apErrorResultPrefix))) {
                            			resultType = ResultType.ApErrorResult;
                            		}
                            		
                                    // Files whose upload does not return Success stay on disk for
                                    // a later run until they pass the eight-hour expiry.
                                    if (ServerClient.getInstance().sendLog(new String(content), resultType) == LoginResult.Success) {
                                        FileCache.deleteFile(st);
                                    }
                            	}
                            	else {
                            		// server not reachable: stop uploading
                            		return;
                            	}
                            }
                            else {
                                FileCache.deleteFile(st);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            else {
                // Each run without Wi-Fi uses one unit of the budget set by scheduleRetry.
                RecordManager.retryCount--;
                if (RecordManager.retryCount > 0) {
                    // The delay is dhcpTimeoutMs times (1 + extra), where extra is retryCount - 2
                    // when 10 - retryCount > 2 and 0 otherwise. With 9 left the delay is one
                    // timeout; with 5 left it is 1 + 3 = 4 timeouts.
                    SdkManager.getInstance().getMainHandler().postDelayed(this, SdkConfig.dhcpTimeoutMs + (10 - RecordManager.retryCount > 2 ? RecordManager.retryCount - 2 : 0) * SdkConfig.dhcpTimeoutMs);
                }
            }
        } catch (Exception e) {
            // errors of a retry are ignored
        }
    }
}
