package com.lorleza.wlan.sdk.wifi;

import com.lorleza.wlan.sdk.api.LoginResult;

final class OnlineResultNotifier implements Runnable {
    final OnlineTask task;
    final LoginResult result;

    OnlineResultNotifier(OnlineTask task, LoginResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        // The callback may be null. Exceptions it throws are printed and do not propagate.
        try {
            new StringBuilder("Online result: ").append(this.result);
            if (this.task.callback != null) {
                this.task.callback.onResult(this.result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
