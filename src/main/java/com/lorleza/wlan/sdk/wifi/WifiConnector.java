package com.lorleza.wlan.sdk.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.lorleza.wlan.sdk.api.ConnectState;
import com.lorleza.wlan.sdk.api.JsonCallback;
import com.lorleza.wlan.sdk.api.LoginResult;
import com.lorleza.wlan.sdk.config.SdkConstants;
import com.lorleza.wlan.sdk.network.ServerClient;
import com.lorleza.wlan.sdk.portal.PortalManager;

/**
 * The engine's link to the device's Wi-Fi: WifiManager (scan, saved networks, connect, disconnect) and
 * ConnectivityManager (which network carries traffic). It keeps the scan state that WifiStateReceiver and
 * ScanResultsTask fill in, and the SDK's own connect attempts.
 * Security types from capabilities: 0 open, 1 WEP, 2 WPA/WPA2 (PSK), 3 EAP.
 */
public final class WifiConnector {
    private static WifiConnector instance;
    static JsonCallback callback;

    public Context context;
    public WifiManager wifiManager;
    public ConnectivityManager connectivityManager;
    public final WifiStateReceiver wifiReceiver = new WifiStateReceiver(this);
    /** Monitor loop (offline mode / signal watch), posted on the SDK thread by SdkManager. */
    public final Runnable autoTask = new WifiMonitorTask(this);
    /** Periodic scan and scan-log upload. */
    public final Runnable aheadTask = new PeriodicTask(this);
    public boolean receiverRegistered;
    public boolean ready;
    public boolean autoConnectEnabled;
    public boolean autoSelectEnabled = true;
    public boolean carrierAvailable;
    public ConnectState state = ConnectState.NotAvailable;

    // scan state (WifiStateReceiver / ScanResultsTask)
    public List<ScanResult> scanResults;
    public ArrayList<ScanResult> filteredResults;
    public ArrayList<ScanResult> candidateResults;
    /** Carrier APs seen in the last scan, by BSSID. */
    public HashMap<String, JSONObject> recordCache = new HashMap<String, JSONObject>();
    /** Secured/merchant APs seen in the last scan, by BSSID. */
    public HashMap<String, JSONObject> storedResults = new HashMap<String, JSONObject>();
    public ArrayList<Map.Entry> sortedScanResults;
    public ArrayList<Map.Entry> sortedCache;
    public ArrayList<JSONObject> pendingRecords;
    /** Per-BSSID scan log (seen/connect/disconnect times), uploaded by PeriodicTask. */
    public HashMap<String, JSONObject> scanLogs = new HashMap<String, JSONObject>();
    public int securityMode;
    public int retryCount;
    public int mode = 1;
    /** A weak-signal reconnect is waiting (WifiMonitorTask); the session check sends one more heartbeat then. */
    public boolean delayedRetryPending;
    public String cachedSsid;
    public String cachedBssid;
    public String spareString;
    public String lastKey;
    public String lastSsid;
    public String targetSsid;
    public LoginResult lastResult = LoginResult.Failed;
    public JSONObject securityFlags = new JSONObject();
    public JSONObject savedConfig = new JSONObject();

    // connect attempt state (supplicant broadcasts)
    public boolean connecting;
    public String connectingSsid;
    public SupplicantState supplicantState;
    public boolean hasPendingMatch;
    public int attemptCount;
    public int scanCount;
    public String pendingSsid;
    public boolean allowRetry;
    public boolean pendingFlag;
    public boolean preferPrevious;
    public String observedSsid;
    public String tempSsid = "";
    public String tempBssid = "";
    /** BSSIDs whose portal check failed, to their SSID. */
    public HashMap<String, String> failedBssids = new HashMap<String, String>();
    /** Networks the SDK connected, BSSID to SSID (dropped again when on mobile data). */
    public HashMap<String, String> connectedBssids = new HashMap<String, String>();
    /** Saved networks the SDK added itself, network id to SSID. */
    private final HashMap<Integer, String> addedNetworks = new HashMap<Integer, String>();

    // lists SdkManager.initialize prepares
    public HashMap<String, Object> networkMap;
    public ArrayList<Object> networkList;
    public ArrayList<Object> scanList;
    public ArrayList<Object> historyList;
    public HashMap<String, Object> ssidMap;
    public HashMap<String, Object> bssidMap;
    public HashMap<String, Object> securityMap;
    public HashMap<String, Object> excludedBssids;
    public HashMap<String, Object> portalMap;
    public ArrayList<Object> candidates;

    private WifiConnector() {
    }

    public static synchronized WifiConnector getInstance() {
        if (instance == null) {
            instance = new WifiConnector();
        }
        return instance;
    }

    public static void setCallback(JsonCallback cb) {
        callback = cb;
    }

    public final void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private WifiManager wifi() {
        if (wifiManager == null && SdkManager.getInstance().getContext() != null) {
            init(SdkManager.getInstance().getContext());
        }
        return wifiManager;
    }

    private NetworkInfo networkInfo(int type) {
        if (connectivityManager == null) {
            wifi();
        }
        return connectivityManager == null ? null : connectivityManager.getNetworkInfo(type);
    }

    /** Takes the first scan results the device already has. */
    public final void prepare() {
        startScan();
    }

    /** Publishes whether the current link is one of the SDK's carrier APs. */
    public final void refresh() {
        carrierAvailable = isCurrentConnected();
        if (carrierAvailable) {
            state = ConnectState.AvailableCarrier;
        }
    }

    // ---- static rules ----
    public static String unquote(String ssid) {
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** 0 open, 1 WEP, 2 WPA/WPA2 personal, 3 EAP (enterprise). */
    public static int getSecurity(String capabilities) {
        if (capabilities == null) {
            return 0;
        }
        if (capabilities.contains("WEP")) {
            return 1;
        }
        if (capabilities.contains("EAP")) {
            return 3;
        }
        if (capabilities.contains("PSK") || capabilities.contains("SAE")) {
            return 2;
        }
        return 0;
    }

    public static int getSecurityType(String capabilities) {
        return getSecurity(capabilities);
    }

    /**
     * SSID to its strongest result among the given ones; each result is also noted in the records (by BSSID)
     * with the number of APs that share its channel.
     */
    public static HashMap<String, Object> filterResults(ArrayList<ScanResult> results, HashMap<Object, Object> channelCounts,
            HashMap<String, JSONObject> records, int type) {
        HashMap<String, Object> best = new HashMap<String, Object>();
        for (ScanResult r : results) {
            String ssid = unquote(r.SSID);
            ScanResult old = (ScanResult) best.get(ssid);
            if (old == null || r.level > old.level) {
                best.put(ssid, r);
            }
            try {
                JSONObject rec = new JSONObject();
                rec.put(SdkConstants.KEY_SSID, ssid);
                rec.put(SdkConstants.KEY_BSSID, r.BSSID);
                rec.put(SdkConstants.KEY_LEVEL, r.level);
                rec.put(SdkConstants.KEY_FREQUENCY, r.frequency);
                rec.put(SdkConstants.KEY_SECURITY, getSecurity(r.capabilities));
                Object count = channelCounts.get(r.frequency);
                rec.put(SdkConstants.KEY_TYPE, type * 1000 + (count == null ? 0 : ((Integer) count).intValue()));
                records.put(r.BSSID, rec);
            } catch (Exception e) {
                // a hidden (unknown) field name leaves the record out
            }
        }
        return best;
    }

    /** Drops the records of APs that are no longer in the results. */
    public static void pruneByRecords(ArrayList<ScanResult> results, HashMap<String, JSONObject> records) {
        ArrayList<String> seen = new ArrayList<String>();
        for (ScanResult r : results) {
            seen.add(r.BSSID);
        }
        records.keySet().retainAll(seen);
    }

    // ---- current link ----
    private WifiInfo connectionInfo() {
        return wifi() == null ? null : wifiManager.getConnectionInfo();
    }

    public final String getCurrentSsid() {
        WifiInfo info = connectionInfo();
        String ssid = info == null ? null : unquote(info.getSSID());
        return ssid == null || "<unknown ssid>".equals(ssid) ? "" : ssid;
    }

    public final String getCurrentBssid() {
        WifiInfo info = connectionInfo();
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    public final String getCurrentIp() {
        WifiInfo info = connectionInfo();
        return info == null ? "" : ipString(info.getIpAddress());
    }

    public final String getCurrentMac() {
        WifiInfo info = connectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    public final int getRssi() {
        WifiInfo info = connectionInfo();
        return info == null ? 0 : info.getRssi();
    }

    public final String getGatewayIp(Context ctx) {
        WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wm == null ? null : wm.getDhcpInfo();
        return dhcp == null ? "" : ipString(dhcp.gateway);
    }

    private static String ipString(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    public final boolean isWifiEnabled() {
        return wifi() != null && wifiManager.isWifiEnabled();
    }

    /** The supplicant has completed and an address is assigned. */
    public final boolean isWifiConnected() {
        WifiInfo info = connectionInfo();
        return info != null && info.getSupplicantState() == SupplicantState.COMPLETED && info.getIpAddress() != 0;
    }

    /** The Wi-Fi network carries traffic (ConnectivityManager). */
    public final boolean isWifiNetworkConnected() {
        NetworkInfo info = networkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public final boolean isMobileConnected() {
        NetworkInfo info = networkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isConnected();
    }

    public final boolean isConnected() {
        return isWifiNetworkConnected();
    }

    public final boolean isDisconnected() {
        return !isWifiNetworkConnected();
    }

    /** Connected to one of the SDK's carrier APs. */
    public final boolean isCurrentConnected() {
        return isWifiNetworkConnected() && isPrivateApBlocked(getCurrentSsid(), getCurrentBssid());
    }

    /** The SDK knows a portal for this AP (a carrier AP) and its portal check has not failed. */
    public final boolean isPrivateApBlocked(String ssid, String bssid) {
        return isSupported(ssid, bssid) && !(bssid != null && failedBssids.containsKey(bssid));
    }

    public final boolean isSupported(String ssid, String bssid) {
        return PortalManager.getPortalId(unquote(ssid), bssid) != 0;
    }

    /** Carrier accounts are loaded from the SDK server (its settings are cached encrypted). */
    public final boolean hasAccountSupport() {
        try {
            String accounts = com.lorleza.wlan.sdk.cache.FileCache.getInstance().getEncryptedValue(SdkConstants.accountsCacheKey);
            return accounts != null && accounts.length() > 2;
        } catch (Exception e) {
            return false;
        }
    }

    public final JSONObject getStateInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put(SdkConstants.KEY_STATUS, state);
            info.put(SdkConstants.KEY_SSID, getCurrentSsid());
            info.put(SdkConstants.KEY_BSSID, getCurrentBssid());
        } catch (Exception e) {
            // hidden field names
        }
        return info;
    }

    // ---- best candidates of the last scan ----
    public final String getSsid() {
        return isConnected() ? getCurrentSsid() : cachedSsid;
    }

    public final String getBssid() {
        return isConnected() ? getCurrentBssid() : cachedBssid;
    }

    public final String getSsidAt(int i) {
        return sortedScanResults != null && i < sortedScanResults.size() ? (String) sortedScanResults.get(i).getKey() : null;
    }

    public final String getBssidAt(int i) {
        return sortedScanResults != null && i < sortedScanResults.size()
                ? ((ScanResult) sortedScanResults.get(i).getValue()).BSSID : null;
    }

    /** SSID the records hold for the current BSSID, if any. */
    public final String getSsidAt(HashMap<String, JSONObject> records) {
        JSONObject rec = records == null ? null : records.get(getCurrentBssid());
        return rec == null ? null : rec.optString(SdkConstants.KEY_SSID, null);
    }

    public final String getSsidByBssid(String bssid) {
        List<ScanResult> list = scanResults != null ? scanResults : (wifi() != null ? wifiManager.getScanResults() : null);
        if (list != null && bssid != null) {
            for (ScanResult r : list) {
                if (bssid.equalsIgnoreCase(r.BSSID)) {
                    return unquote(r.SSID);
                }
            }
        }
        return null;
    }

    public final String getBssidBySsid(String ssid) {
        List<ScanResult> list = scanResults != null ? scanResults : (wifi() != null ? wifiManager.getScanResults() : null);
        ScanResult best = null;
        if (list != null && ssid != null) {
            for (ScanResult r : list) {
                if (ssid.equals(unquote(r.SSID)) && (best == null || r.level > best.level)) {
                    best = r;
                }
            }
        }
        return best == null ? null : best.BSSID;
    }

    /** Security level of an SSID in the last scan (higher sorts first). */
    public final int getSecurityLevel(String ssid) {
        if (scanResults != null) {
            for (ScanResult r : scanResults) {
                if (unquote(r.SSID).equals(ssid)) {
                    return getSecurity(r.capabilities);
                }
            }
        }
        return 0;
    }

    // ---- actions ----
    public final void startScan() {
        if (wifi() != null) {
            wifiManager.startScan();
        }
    }

    public final void requestOpenWifi() {
        if (wifi() != null) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public final void updateConnectionStatus() {
        if (!isWifiNetworkConnected()) {
            connecting = connecting && connectingSsid != null && connectingSsid.equals(observedSsid);
        }
    }

    /** After a drop, goes back to the network it was connecting to while retries are allowed. */
    public final void recoverConnection() {
        if (autoConnectEnabled && preferPrevious && lastSsid != null && !connecting) {
            attach(lastSsid, null, 0);
        }
    }

    public final void logScanResult(ScanResult r) {
        try {
            JSONObject log = scanLogs.get(r.BSSID);
            if (log == null) {
                log = new JSONObject();
                scanLogs.put(r.BSSID, log);
            }
            log.put(SdkConstants.KEY_SSID, r.SSID);
            log.put(SdkConstants.KEY_BSSID, r.BSSID);
            log.put(SdkConstants.KEY_LEVEL, r.level);
        } catch (Exception e) {
            // hidden field names
        }
    }

    public final void resetPendingState() {
        connecting = false;
        connectingSsid = null;
        attemptCount = 0;
        scanCount = 0;
        hasPendingMatch = false;
    }

    /** Removes the saved networks of this SSID (and BSSID when given). */
    public final void removeSavedNetwork(String ssid, String bssid) {
        if (wifi() == null || ssid == null) {
            return;
        }
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null) {
            return;
        }
        for (WifiConfiguration c : configs) {
            if (ssid.equals(unquote(c.SSID)) && (bssid == null || c.BSSID == null || bssid.equalsIgnoreCase(c.BSSID))) {
                wifiManager.removeNetwork(c.networkId);
            }
        }
        wifiManager.saveConfiguration();
    }

    /** Drops the saved networks the SDK added and whose portal check failed. */
    public final void removeUnwantedNetworks() {
        for (Map.Entry<String, String> e : new HashMap<String, String>(failedBssids).entrySet()) {
            if (!e.getValue().equals(getCurrentSsid()) && wifi() != null) {
                for (Map.Entry<Integer, String> a : new HashMap<Integer, String>(addedNetworks).entrySet()) {
                    if (e.getValue().equals(a.getValue())) {
                        wifiManager.removeNetwork(a.getKey());
                        addedNetworks.remove(a.getKey());
                    }
                }
                wifiManager.saveConfiguration();
            }
        }
    }

    public final void onSessionEnded() {
        lastSsid = null;
        resetPendingState();
    }

    /** Adds (if needed) and enables the network; a security type other than 0 needs it saved with its key. */
    public final boolean connect(String ssid, String bssid, int security) {
        if (ssid == null || ssid.length() == 0 || wifi() == null) {
            lastResult = LoginResult.NetworkNotAvailableCurrently;
            return false;
        }
        int id = -1;
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration c : configs) {
                if (ssid.equals(unquote(c.SSID))) {
                    id = c.networkId;
                }
            }
        }
        if (id == -1) {
            WifiConfiguration c = new WifiConfiguration();
            c.SSID = "\"" + ssid + "\"";
            if (bssid != null && bssid.length() > 0) {
                c.BSSID = bssid;
            }
            c.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            id = wifiManager.addNetwork(c);
            if (id != -1) {
                addedNetworks.put(id, ssid);
            }
        }
        connecting = true;
        connectingSsid = ssid;
        attemptCount = 0;
        scanCount = 0;
        lastSsid = ssid;
        if (id == -1 || !wifiManager.enableNetwork(id, true)) {
            connecting = false;
            lastResult = LoginResult.ConnectFreeApFailed;
            return false;
        }
        wifiManager.reconnect();
        if (bssid != null) {
            connectedBssids.put(bssid, ssid);
        }
        return true;
    }

    public final void attach(String ssid, String bssid, int security) {
        connect(ssid, bssid == null ? getBssidBySsid(ssid) : bssid, security);
    }

    /** Connects the best carrier AP of the last scan. */
    public final boolean connectBest() {
        if (cachedSsid == null) {
            lastResult = LoginResult.NetworkNotAvailableCurrently;
            return false;
        }
        return connect(cachedSsid, cachedBssid, 0);
    }

    /** Connects the best-scored free AP the SDK server named for the last scan. */
    public final boolean connectFreeAp() {
        if (sortedCache == null || sortedCache.isEmpty()) {
            return false;
        }
        JSONObject ap = (JSONObject) sortedCache.get(0).getValue();
        return connect(ap.optString(SdkConstants.KEY_SSID), ap.optString(SdkConstants.KEY_BSSID), 0);
    }

    public final void disconnect() {
        connecting = false;
        if (wifi() != null) {
            wifiManager.disconnect();
        }
    }

    // ---- SDK server ----
    /** Asks the SDK server about the given APs (by BSSID); gives back the records it sends for them. */
    public final HashMap<String, JSONObject> checkNetworks(HashMap<String, JSONObject> options) {
        HashMap<String, JSONObject> result = new HashMap<String, JSONObject>();
        if (ServerClient.getInstance().queryApData(new ArrayList<JSONObject>(options.values())) == LoginResult.Success
                && pendingRecords != null) {
            for (JSONObject rec : pendingRecords) {
                String bssid = rec.optString(SdkConstants.KEY_BSSID);
                if (options.containsKey(bssid)) {
                    result.put(bssid, rec);
                }
            }
        }
        return result;
    }

    /** The server's records for the given APs, highest score first when sorted. */
    public final HashMap<String, JSONObject> queryCloud(HashMap<String, JSONObject> records) {
        HashMap<String, JSONObject> result = checkNetworks(records);
        ArrayList<Map.Entry<String, JSONObject>> list = new ArrayList<Map.Entry<String, JSONObject>>(result.entrySet());
        Collections.sort(list, new EntryComparator(this));
        return result;
    }
}
