/*
 * Single-method callback that receives a message as a JSONObject.
 */
package com.lorleza.wlan.sdk.api;

import org.json.JSONObject;

public abstract interface MessageCallback {
    abstract void onMessage(JSONObject message);
}
