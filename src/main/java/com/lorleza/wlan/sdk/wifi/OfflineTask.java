package com.lorleza.wlan.sdk.wifi;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import com.lorleza.wlan.sdk.api.LoginResult;
import com.lorleza.wlan.sdk.api.ResultCallback;

public final class OfflineTask implements Runnable {
    final ResultCallback callback;
    final SdkManager manager;
    final JSONObject params;

    public OfflineTask(SdkManager manager, ResultCallback resultCallback) {
        this.manager = manager;
        this.params = null;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        try {
            // params is always null here.
            LoginResult status = this.manager.disconnectWifi(this.params);
            // The result is posted to the UI thread whether or not the call succeeded.
            new Handler(Looper.getMainLooper()).post(new OfflineResultNotifier(this, status));
            // lastStatus records only failures, so Success leaves the earlier value.
            if (status == LoginResult.Success) {
                return;
            }
            this.manager.lastStatus = status;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
