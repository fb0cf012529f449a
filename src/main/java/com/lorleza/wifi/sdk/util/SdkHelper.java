/*
 * Converts dip to pixels, builds the JSON request bodies that carry the SDK's static info and uid,
 * and shows long toasts.
 */
package com.lorleza.wifi.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.lorleza.wifi.sdk.core.WifiSdk;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkHelper {
    public static int dipToPx(Context context, float dip) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10.3 dip at
        // density 2.0 gives 20.6 + 0.5 = 21.1, cast to 21.
        return (int) (dip * dm.density + 0.5f);
    }
    
    public static JSONObject buildConfigJson(String ssid) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("Version", "1.0.7");
            // WifiSdk.info and uid are read on each call, so they must be set before this JSON is
            // built.
            obj.put("Info", WifiSdk.info);
            obj.put("Uid", WifiSdk.uid);
            obj.put("ConnectPrivateAp", false);
            obj.put("SSID", ssid);
            obj.put("TimeLimit", 1800);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
    
    /**
     * Unlike buildConfigJson, this sets ConnectPrivateAp to true, adds no TimeLimit, and leaves
     * out SSID or BSSID when it is null.
     */
    public static JSONObject buildPrivateApJson(String ssid, String bssid) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("Version", "1.0.7");
            obj.put("Info", WifiSdk.info);
            obj.put("Uid", WifiSdk.uid);
            obj.put("ConnectPrivateAp", true);
            if (ssid != null) {
                obj.put("SSID", ssid);
            }
            if (bssid != null) {
                obj.put("BSSID", bssid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
    
    public static void showToast(String toast, Context ctx) {
        final Toast t = Toast.makeText(ctx, toast, Toast.LENGTH_LONG);
        t.show();
    }
}
