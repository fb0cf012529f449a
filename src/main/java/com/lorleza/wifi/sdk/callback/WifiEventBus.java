package com.lorleza.wifi.sdk.callback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners of the SDK engine's notifications (carrier availability near by).
 */
public class WifiEventBus {
    private static volatile WifiEventBus instance = null;
    public List<JsonResponseListener> listeners = new ArrayList<>();

    private WifiEventBus() {
    }

    public static WifiEventBus getInstance() {
        if (instance == null) {
            synchronized (WifiEventBus.class) {
                if (instance == null) {
                    instance = new WifiEventBus();
                }
            }
        }
        return instance;
    }

    public final void unregister(JsonResponseListener listener) {
        listeners.remove(listener);
    }

    public final void dispatch(JSONObject json) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onResponse(json);
        }
    }
}
