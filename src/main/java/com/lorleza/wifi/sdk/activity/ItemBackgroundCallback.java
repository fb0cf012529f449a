/*
 * Animation-end callback that sets the Wi-Fi info bar's background back to the item_bg drawable
 * through setBackgroundKeepPadding.
 */
package com.lorleza.wifi.sdk.activity;

import com.lorleza.wifi.sdk.R;
import com.lorleza.wifi.sdk.core.ActionCallback;

final class ItemBackgroundCallback implements ActionCallback {
    private final WifiManagerActivity activity;

    ItemBackgroundCallback(WifiManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        WifiManagerActivity.setBackgroundKeepPadding(R.drawable.item_bg, activity.wifiInfoBar);
    }
}
