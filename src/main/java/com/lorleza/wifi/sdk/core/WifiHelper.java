package com.lorleza.wifi.sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lorleza.wifi.sdk.callback.ConnectStateListener;
import com.lorleza.wifi.sdk.callback.WifiConnectManager;

import java.util.List;

/**
 * The SDK screens' access to the device's Wi-Fi (WifiManager). Its receiver turns the system's
 * scan, Wi-Fi state, supplicant and network broadcasts into the callbacks of the listeners
 * registered with WifiConnectManager.
 */
public final class WifiHelper {
    private static volatile WifiHelper instance = null;

    /** Taken from WifiSdk's context on first use (callers fill it the same way when it is null). */
    public WifiManager wifiManager;

    private WifiHelper() {
    }

    public static WifiHelper getInstance() {
        if (instance == null) {
            synchronized (WifiHelper.class) {
                if (instance == null) {
                    instance = new WifiHelper();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                    filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                    filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
                    filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                    WifiSdk.getContext().registerReceiver(new StateReceiver(), filter);
                }
            }
        }
        return instance;
    }

    /** Removes the quotes the system puts around an SSID; null stays null. */
    public static String trimQuotes(String ssid) {
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public String unquote(String ssid) {
        return trimQuotes(ssid);
    }

    /** The device has joined a network: the supplicant finished associating and the handshake. */
    public static boolean isWifiLinked() {
        return getInstance().getConnectionInfo().getSupplicantState() == SupplicantState.COMPLETED;
    }

    private WifiManager manager() {
        if (wifiManager == null) {
            wifiManager = (WifiManager) WifiSdk.getContext().getSystemService(Context.WIFI_SERVICE);
        }
        return wifiManager;
    }

    public WifiInfo getConnectionInfo() {
        return manager().getConnectionInfo();
    }

    public boolean isWifiEnabled() {
        return manager().isWifiEnabled();
    }

    public void enableWifi() {
        manager().setWifiEnabled(true);
    }

    /** Joined and holding an IP address. */
    public boolean isConnected() {
        return isWifiLinked() && getConnectionInfo().getIpAddress() != 0;
    }

    public void disconnect() {
        manager().disconnect();
    }

    public void startScan() {
        manager().startScan();
    }

    /** The list screen asks for fresh results (on opening, after a failed login). */
    public void rescan() {
        startScan();
    }

    public void removeNetwork(int networkId) {
        manager().removeNetwork(networkId);
    }

    /**
     * Saves the network and joins it, leaving the others. passwordType as the list sets it: 0 open,
     * 1 WEP, 2 WPA/WPA2.
     */
    public void connect(String ssid, String password, int passwordType) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (passwordType == 2) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else if (passwordType == 1) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int networkId = manager().addNetwork(config);
        manager().enableNetwork(networkId, true);
    }

    /** A password given by the user replaces the one saved for the network. */
    public void connectWithPassword(String ssid, String password, int passwordType) {
        List<WifiConfiguration> configurations = manager().getConfiguredNetworks();
        if (configurations != null) {
            for (WifiConfiguration configuration : configurations) {
                if (ssid.equals(trimQuotes(configuration.SSID))) {
                    manager().removeNetwork(configuration.networkId);
                }
            }
        }
        connect(ssid, password, passwordType);
    }

    private static final class StateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            List<ConnectStateListener> listeners = WifiConnectManager.getInstance().listeners;
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                WifiManager manager = getInstance().manager();
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onWifiScanResult(manager.getScanResults(), manager.getConfiguredNetworks());
                }
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                for (int i = 0; i < listeners.size(); i++) {
                    if (state == WifiManager.WIFI_STATE_ENABLED) {
                        listeners.get(i).onWifiEnabled();
                    } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                        listeners.get(i).onWifiDisabled();
                    }
                }
            } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                boolean wrongKey = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0)
                        == WifiManager.ERROR_AUTHENTICATING;
                for (int i = 0; i < listeners.size(); i++) {
                    ConnectStateListener listener = listeners.get(i);
                    if (wrongKey) {
                        listener.onPasswordIncorrect();
                    } else if (state == SupplicantState.ASSOCIATING || state == SupplicantState.ASSOCIATED) {
                        listener.onConnecting();
                    } else if (state == SupplicantState.AUTHENTICATING || state == SupplicantState.FOUR_WAY_HANDSHAKE
                            || state == SupplicantState.GROUP_HANDSHAKE) {
                        listener.onPasswordVerifying();
                    } else if (state == SupplicantState.COMPLETED) {
                        listener.onPasswordRetry();
                    } else if (state == SupplicantState.DISCONNECTED) {
                        listener.onDisconnected();
                    }
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    for (int i = 0; i < listeners.size(); i++) {
                        if (info.getDetailedState() == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                            listeners.get(i).onIpObtaining();
                        } else if (info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                            listeners.get(i).onAuthing();
                        }
                    }
                }
            }
        }
    }
}
