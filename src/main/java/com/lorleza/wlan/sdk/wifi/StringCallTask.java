package com.lorleza.wlan.sdk.wifi;

import com.lorleza.wlan.sdk.network.ServerClient;

final class StringCallTask implements Runnable {
    final SdkManager manager;
    final String value;

    StringCallTask(SdkManager sdkManager, String str) {
        this.manager = sdkManager;
        this.value = str;
    }

    /**
     * Passes the stored string to requestLogout(), typically off the caller's thread.
     */
    @Override
    public final void run() {
        ServerClient.getInstance().requestLogout(this.value);
    }
}
