/*
 * Lazily created shared registry that passes each connection status to every listener in its
 * public list.
 */
package com.lorleza.wifi.sdk.callback;

import com.lorleza.wifi.sdk.activity.WifiType;
import com.lorleza.wlan.sdk.api.LoginResult;

import java.util.ArrayList;
import java.util.List;

/**
 * WIFI连接状态监听
 */
public class ListenerRegistry {
    /**
     * volatile lets the unlocked null check in getInstance see a fully built instance.
     */
    private static volatile ListenerRegistry instance = null;
    public List<ConnectionListener> listeners = new ArrayList<>();

    private ListenerRegistry() {
    }

    public static ListenerRegistry getInstance() {
        if (instance == null) {
            synchronized (ListenerRegistry.class) {
                if (instance == null) {
                    instance = new ListenerRegistry();
                }
            }
        }
        return instance;
    }


    public final void unregister(ConnectionListener listener) {
        for (int i = 0; i < listeners.size(); i++) {
            ConnectionListener cl = listeners.get(i);
            // Matching is by class name, not identity, so this removes the first listener of the
            // same class, even if it is a different instance.
            if (cl.getClass().getName().equals(listener.getClass().getName())) {
                listeners.remove(cl);
                return;
            }
        }
    }

    public final void dispatch(LoginResult status, WifiType vo) {
        // Iterates over a copy, so a listener can register or unregister during dispatch without a
        // ConcurrentModificationException.
        for (ConnectionListener listener : new ArrayList<>(listeners)) {
            listener.onStatusDetail(status, vo);
        }
    }
}
