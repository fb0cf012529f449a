package com.lorleza.wlan.sdk.wifi;

import com.lorleza.wlan.sdk.api.LoginResult;

final class OfflineResultNotifier implements Runnable {
    final OfflineTask task;
    final LoginResult result;

    OfflineResultNotifier(OfflineTask task, LoginResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        // The callback may be null. Exceptions it throws are silently dropped.
        try {
            new StringBuilder("Offline result: ").append(this.result);
            if (this.task.callback != null) {
                this.task.callback.onResult(this.result);
            }
        } catch (Exception e) {
        }
    }
}
