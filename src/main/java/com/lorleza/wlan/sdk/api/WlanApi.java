/*
 * Static entry points to the SDK. postRequest wraps a request and its callback in an OnlineTask
 * and posts it to the SDK's main handler. getApList returns the manager's nearby networks for an
 * empty JSON query.
 */
package com.lorleza.wlan.sdk.api;

import java.util.ArrayList;

import org.json.JSONObject;

import com.lorleza.wlan.sdk.wifi.OnlineTask;
import com.lorleza.wlan.sdk.wifi.SdkManager;

public final class WlanApi {
    public static void postRequest(JSONObject request, ResultCallback callback) {
        SdkManager manager = SdkManager.getInstance();
        try {
            // wait until the handler of the SDK thread is available
            while ((SdkManager.mainHandler == null) ) {
                synchronized (SdkManager.mainThread) {
                    if (SdkManager.mainHandler == null) {
                        continue;
                    }
                }
                break;
            }
            if (SdkManager.mainHandler != null) {
                SdkManager.mainHandler.post(new OnlineTask(manager, request, callback));
            }
            return;
        } catch (Exception ignored) {
        }
    }

    public static ArrayList<?> getApList() {
        return SdkManager.getInstance().getNearbyNetworks(new JSONObject());
    }
}
