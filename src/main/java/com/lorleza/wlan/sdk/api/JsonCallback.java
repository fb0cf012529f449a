/*
 * Single-method callback that hands a JSONObject to its implementer.
 */
package com.lorleza.wlan.sdk.api;

import org.json.JSONObject;

public abstract interface JsonCallback {
    abstract void onJson(JSONObject json);
}
