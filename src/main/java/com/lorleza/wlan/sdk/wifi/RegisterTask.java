package com.lorleza.wlan.sdk.wifi;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import com.lorleza.wlan.sdk.api.LoginResult;
import com.lorleza.wlan.sdk.api.ResultCallback;

public final class RegisterTask implements Runnable {
    final SdkManager manager;
    final ResultCallback callback;
    final JSONObject params;

    public RegisterTask(SdkManager manager, JSONObject params, ResultCallback resultCallback) {
        this.manager = manager;
        this.params = params;
        this.callback = resultCallback;
    }

    /**
     * If initialize() throws, no result is posted and the callback is never called.
     */
    @Override
    public final void run() {
        try {
            LoginResult status = this.manager.initialize(this.params);
            // The result is posted to the UI thread whether or not the call succeeded.
            new Handler(Looper.getMainLooper()).post(new RegisterResultNotifier(this, status));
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
