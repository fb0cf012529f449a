package com.lorleza.wifi.sdk.callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners of the SDK's access-point notifications (store details of the connected AP), which
 * SdkHandler hands to them on the main thread.
 */
public class ScanEventBus {
    private static volatile ScanEventBus instance = null;
    public List<JsonEventListener> listeners = new ArrayList<>();

    private ScanEventBus() {
    }

    public static ScanEventBus getInstance() {
        if (instance == null) {
            synchronized (ScanEventBus.class) {
                if (instance == null) {
                    instance = new ScanEventBus();
                }
            }
        }
        return instance;
    }

    public final void unregister(JsonEventListener listener) {
        listeners.remove(listener);
    }
}
