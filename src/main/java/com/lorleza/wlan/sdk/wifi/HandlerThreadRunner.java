package com.lorleza.wlan.sdk.wifi;

import android.os.Handler;
import android.os.Looper;

final class HandlerThreadRunner implements Runnable {
    final SdkManager manager;

    HandlerThreadRunner(SdkManager sdkManager) {
        this.manager = sdkManager;
    }

    @Override
    public final void run() {
        // prepare() must come before new Handler(), so that the handler binds to this thread's
        // looper.
        Looper.prepare();
        try {
            // Tasks posted to mainHandler run on this thread.
            SdkManager.mainHandler = new Handler();
            synchronized (SdkManager.mainThread) {
                Thread thread = SdkManager.mainThread;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Blocks and processes posted tasks for the life of the thread.
        Looper.loop();
    }
}
