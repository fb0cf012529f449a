package com.lorleza.wlan.sdk.wifi;

import com.lorleza.wlan.sdk.api.LoginResult;
import com.lorleza.wlan.sdk.offline.OfflineSessionCache;
import com.lorleza.wlan.sdk.portal.LoginType;
import com.lorleza.wlan.sdk.portal.PortalManager;
import com.lorleza.wlan.sdk.network.ServerClient;
import com.lorleza.wlan.sdk.record.RecordManager;
import com.lorleza.wlan.sdk.record.SdkUtils;

/**
 * Runs a guide login and then a normal login. Any outcome other than Success tears the session
 * down.
 */
final class LoginRetryTask implements Runnable {
    final SdkManager manager;

    LoginRetryTask(SdkManager sdkManager) {
        this.manager = sdkManager;
    }

    @Override
    public final void run() {
        LoginResult previousStatus = LoginResult.Failed;
        LoginResult currentStatus = LoginResult.Failed;
        // The guide login is tried at most twice, with a 1 s pause after each try.
        int retries = 2;
        try {
            while (retries > 0) {
                PortalManager portalManager = this.manager.loginManager;
                LoginType guideType = LoginType.GuideType;
                currentStatus = portalManager.loginWithType(guideType);
                retries--;
                SdkUtils.sleepQuietly(1000L);
                if (currentStatus == LoginResult.Success) {
                    // give the guide login at most 60 checks to take effect
                    for (int i = 60; i > 0 && ServerClient.getInstance().isCaptivePortal(); i--) {
                        SdkUtils.sleepQuietly(2000L);
                    }
                    break;
                }
            }
            // A normal login is attempted only after a successful guide login.
            if (currentStatus == LoginResult.Success) {
                // At most two normal-login attempts, each preceded by a 1 s pause.
                int attempts = 2;
                while (attempts > 0) {
                    SdkUtils.sleepQuietly(1000L);
                    currentStatus = this.manager.loginManager.loginWithType(LoginType.NormalType);
                    // AlreadyLogin on a retry means the earlier attempt went through
                    if (currentStatus == LoginResult.AlreadyLogin && attempts < 2
                            && previousStatus != LoginResult.AlreadyLogin) {
                        currentStatus = LoginResult.Success;
                        break;
                    }
                    // AccountError ends the loop with no further attempt.
                    if (currentStatus == LoginResult.Success || currentStatus == LoginResult.AccountError) {
                        break;
                    }
                    attempts--;
                    previousStatus = currentStatus;
                }
                // Success schedules retry type 1 and sends a notification for the current SSID and
                // BSSID.
                if (currentStatus == LoginResult.Success) {
                    RecordManager.getInstance().scheduleRetry(1);
                    ServerClient.getInstance().sendNotification(WifiConnector.getInstance().getCurrentSsid(), WifiConnector.getInstance().getCurrentBssid(), 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also runs when an exception occurred, because currentStatus then keeps its last
        // non-Success value.
        if (currentStatus != LoginResult.Success) {
            PortalManager.logout();
            PortalManager.checkLogin(WifiConnector.getInstance().getCurrentSsid(), WifiConnector.getInstance().getCurrentBssid());
            OfflineSessionCache.getInstance().removeSession(WifiConnector.getInstance().getCurrentSsid());
            long currentTime = System.currentTimeMillis();
            RecordManager.getInstance().recordLogout(this.manager.lastConnectTime, LoginResult.Break, currentTime, OfflineSessionCache.getInstance().getElapsedTime(WifiConnector.getInstance().getCurrentSsid()), OfflineSessionCache.getInstance().getTrafficUsed(WifiConnector.getInstance().getCurrentSsid()));
            RecordManager.getInstance().scheduleRetry(10);
            WifiConnector.getInstance().removeUnwantedNetworks();
        }
    }
}
