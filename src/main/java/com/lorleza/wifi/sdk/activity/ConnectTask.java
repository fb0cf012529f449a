package com.lorleza.wifi.sdk.activity;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.lorleza.wifi.sdk.core.WifiHelper;
import com.lorleza.wifi.sdk.core.WifiSdk;
import com.lorleza.wifi.sdk.vo.WifiVo;

/**
 * Picks the connect route. Carrier mode posts a carrier login on a new thread. A saved network
 * (networkId >= 0) is enabled directly. Otherwise kind 1 sends the private AP request on a new
 * thread, and any other kind connects by SSID.
 */
final class ConnectTask implements Runnable {
    final WifiManagerBaseActivity activity;
    final int kind;
    final int networkId;
    final String ssid;
    final WifiVo wifiVo;

    ConnectTask(WifiManagerBaseActivity activity, String ssid, int networkId, WifiVo wifiVo, int kind) {
        this.activity = activity;
        this.ssid = ssid;
        this.networkId = networkId;
        this.wifiVo = wifiVo;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (activity.privateApBlocked) {
            activity.curWifiOnlineType = WifiType.CARRIER_WIFI;

            new Thread(new CarrierConnectTask(this)).start();
        } else if (this.networkId >= 0) {
            // connectMode is 0 on this path and 1 on the next; the carrier path leaves it
            // unchanged.
            this.wifiVo.connectMode = 0;

            WifiHelper wifiHelper = WifiHelper.getInstance();
            // obtain the system WifiManager on first use
            if (wifiHelper.wifiManager == null) {
                WifiSdk.getInstance();
                wifiHelper.wifiManager = (WifiManager) WifiSdk.getContext().getSystemService(Context.WIFI_SERVICE);
            }
            // Passing true disables other networks, so the device tries only this one.
            wifiHelper.wifiManager.enableNetwork(this.networkId, true);
        } else {
            this.wifiVo.connectMode = 1;

            if (kind == 1) {

                new Thread(new PrivateConnectTask(this)).start();
            } else {
                WifiHelper.getInstance().connect(this.ssid, null, 0);
            }
        }
    }
}
