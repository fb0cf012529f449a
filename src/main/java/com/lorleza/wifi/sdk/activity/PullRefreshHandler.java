/*
 * Pull-to-refresh handler for the Wi-Fi list. A pull is allowed only when the content can be
 * pulled down. Starting a refresh turns Wi-Fi on if needed and begins a scan.
 */
package com.lorleza.wifi.sdk.activity;

import android.view.View;

import com.lorleza.wifi.sdk.core.WifiHelper;
import com.lorleza.wifi.sdk.sd.CB;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public final class PullRefreshHandler implements CB, PtrHandler {
    final WifiManagerBaseActivity activity;

    public PullRefreshHandler(WifiManagerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        activity.pullRefreshing = true;

        // A scan needs Wi-Fi on, so it is enabled first when off.
        if (!WifiHelper.getInstance().isWifiEnabled())
            WifiHelper.getInstance().enableWifi();

        WifiHelper.getInstance().startScan();
        // While refreshing is set, WifiLongClickListener refuses long presses with a toast.
        activity.refreshing = true;
    }
}
