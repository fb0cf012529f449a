package com.lorleza.wifi.sdk.callback;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

import java.util.List;

/**
 * Wi-Fi scan and connect-state callbacks, sent to the listeners of WifiConnectManager: the device's
 * broadcasts (through WifiHelper) and the screens' own notify calls. The screens do not all take
 * every callback, so those only one of them handles do nothing by default.
 */
public interface ConnectStateListener {
    void onWifiScanResult(List<ScanResult> scanResults, List<WifiConfiguration> configurations);

    void onWifiEnabled();

    void onWifiDisabled();

    void onConnecting();

    void onPasswordVerifying();

    void onPasswordIncorrect();

    void onIpObtaining();

    void onAuthing();

    void onConnectTimeout();

    void onDisconnected();

    /** The handshake has passed; the Wi-Fi manager screen answers with onPasswordCorrect to all. */
    default void onPasswordRetry() {
    }

    default void onPasswordCorrect() {
    }

    default void onConnected() {
    }

    default void onConnectFailed() {
    }
}
