/*
 * Callback type that receives a response as a single JSON object.
 */
package com.lorleza.wifi.sdk.callback;

import org.json.JSONObject;

public interface JsonResponseListener {
    void onResponse(JSONObject jsonObject);
}
