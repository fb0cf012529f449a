/*
 * HTTP callback for the ad list request. A successful body is parsed from JSON into an AdResponse
 * and handed with the activity to WifiManagerBaseActivity.handleAdListResult. A failure changes no
 * state.
 */
package com.lorleza.wifi.sdk.activity;

import com.lorleza.wifi.sdk.model.AdResponse;
import com.lorleza.wifi.sdk.model.NetworkUtil;
import com.lorleza.wifi.sdk.http.RequestCallback;

final class ConnectCallback implements RequestCallback {
    final WifiManagerBaseActivity activity;

    ConnectCallback(WifiManagerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure() {
        Class clazz = getClass();
        new StringBuilder().append(clazz.getSimpleName()).append(" ---> ERROR");
    }

    @Override
    public final void onSuccess(String entityStr) {
        AdResponse response = NetworkUtil.fromJson(entityStr, AdResponse.class);
        WifiManagerBaseActivity.handleAdListResult(activity, response);
    }
}
