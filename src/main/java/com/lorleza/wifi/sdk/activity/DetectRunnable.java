/*
 * Background task that turns a raw scan list into the activity's grouped Wi-Fi data, then posts
 * RefreshCompleteRunnable to the UI thread. It asks the SDK manager for nearby networks only when
 * the SDK is registered and the activity's skipDetect flag is clear. In every other case it groups
 * with a null nearby list.
 */
package com.lorleza.wifi.sdk.activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorleza.wifi.sdk.core.WifiSdk;
import com.lorleza.wlan.sdk.config.SdkConstants;
import com.lorleza.wlan.sdk.wifi.SdkManager;

final class DetectRunnable implements Runnable {
    final WifiManagerBaseActivity activity;
    private final List wifiList;

    DetectRunnable(WifiManagerBaseActivity activity, List wifiList) {
        this.activity = activity;
        this.wifiList = wifiList;
    }

    @Override
    public void run() {
        JSONObject criteria = new JSONObject();
        try {
            criteria.put(SdkConstants.KEY_SCAN_LIST, wifiList);
            criteria.put("DetectServerAccessible", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (WifiSdk.registered) {
            if (!activity.skipDetect) {
                ArrayList nearbyWifiList = SdkManager.getInstance().getNearbyNetworks(criteria);
                WifiManagerBaseActivity.buildWifiGroups(activity, wifiList, nearbyWifiList);
            } else {
                // The flag is cleared here, so a set skipDetect skips detection for one refresh
                // only.
                activity.skipDetect = false;
                WifiManagerBaseActivity.buildWifiGroups(activity, wifiList, null);
            }
        } else {
            WifiManagerBaseActivity.buildWifiGroups(activity, wifiList, null);
        }

        activity.runOnUiThread(new RefreshCompleteRunnable(this));
    }
}
