/*
 * For message code 1, sent by ApConnectionCallback, passes the attached JSON to each ScanEventBus
 * listener in order. Other codes are ignored.
 */
package com.lorleza.wifi.sdk.core;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import com.lorleza.wifi.sdk.callback.ScanEventBus;

public final class SdkHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                JSONObject json = (JSONObject) msg.obj;
                ScanEventBus scanEventBus = ScanEventBus.getInstance();
                // The size is read once, so a listener added during the loop is not called.
                for (int i = 0, length = scanEventBus.listeners.size(); i < length; i++) {
                    scanEventBus.listeners.get(i).onEvent(json);
                }
                break;
        }
    }
}
