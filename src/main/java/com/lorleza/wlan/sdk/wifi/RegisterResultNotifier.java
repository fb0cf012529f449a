package com.lorleza.wlan.sdk.wifi;

import com.lorleza.wlan.sdk.api.LoginResult;

final class RegisterResultNotifier implements Runnable {
    final RegisterTask task;
    final LoginResult result;

    RegisterResultNotifier(RegisterTask task, LoginResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        // The callback may be null. Exceptions it throws are swallowed so they never reach the
        // main looper.
        try {
            new StringBuilder("Register result: ").append(this.result);
            if (this.task.callback != null) {
                this.task.callback.onResult(this.result);
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                e.getMessage();
            }
        }
    }
}
