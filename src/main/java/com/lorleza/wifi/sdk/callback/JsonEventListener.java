/*
 * Callback type that receives one JSON object per event through onEvent.
 */
package com.lorleza.wifi.sdk.callback;

import org.json.JSONObject;

public interface JsonEventListener {
    void onEvent(JSONObject jsonObject);
}
