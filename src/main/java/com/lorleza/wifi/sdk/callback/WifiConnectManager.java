package com.lorleza.wifi.sdk.callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners of the Wi-Fi scan and connect state. WifiHelper forwards the device's broadcasts to
 * them; the notify methods pass on what a screen decided about the current attempt.
 */
public final class WifiConnectManager {
    private static volatile WifiConnectManager instance = null;
    public List<ConnectStateListener> listeners = new ArrayList<>();

    private WifiConnectManager() {
    }

    public static WifiConnectManager getInstance() {
        if (instance == null) {
            synchronized (WifiConnectManager.class) {
                if (instance == null) {
                    instance = new WifiConnectManager();
                }
            }
        }
        return instance;
    }

    public final void register(ConnectStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void unregister(ConnectStateListener listener) {
        listeners.remove(listener);
    }

    /** A new attempt starts in the connecting state. */
    public final void notifyConnectStart() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onConnecting();
        }
    }

    public final void notifyPasswordVerifyFailed() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onPasswordIncorrect();
        }
    }

    public final void notifyConnectFailed() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onConnectFailed();
        }
    }

    public final void notifyConnectTimeout() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onConnectTimeout();
        }
    }
}
