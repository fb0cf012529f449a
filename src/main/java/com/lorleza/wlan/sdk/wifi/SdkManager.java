/*
 * Coordinates registration, Wi-Fi connection with captive-portal login, logout and disconnection,
 * nearby-network listing and access-point status callbacks. It does this through the
 * WifiConnector, ServerClient, PortalManager, OfflineSessionCache and RecordManager singletons.
 * Context, app key, listeners and uuid live in static fields, so they outlive any one SdkManager
 * instance that getInstance creates. connectWifi and disconnectWifi first call tryRegister, which
 * runs a silent initialize from those stored values, and most of their exits go through
 * recordGenericResult to log the outcome and clear busy. Work is posted to mainHandler, which a
 * daemon thread started by the constructor provides; callers spin until it is non-null.
 */
package com.lorleza.wlan.sdk.wifi;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.lorleza.wlan.sdk.api.ApConfig;
import com.lorleza.wlan.sdk.api.ConnectState;
import com.lorleza.wlan.sdk.api.JsonCallback;
import com.lorleza.wlan.sdk.api.LoginResult;
import com.lorleza.wlan.sdk.api.MerchantInfo;
import com.lorleza.wlan.sdk.api.MessageCallback;
import com.lorleza.wlan.sdk.api.PlanType;
import com.lorleza.wlan.sdk.api.ResultCallback;
import com.lorleza.wlan.sdk.cache.FileCache;
import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.config.SdkConstants;
import com.lorleza.wlan.sdk.crypto.CryptoUtils;
import com.lorleza.wlan.sdk.offline.OfflineSessionCache;
import com.lorleza.wlan.sdk.portal.LoginType;
import com.lorleza.wlan.sdk.portal.PortalManager;
import com.lorleza.wlan.sdk.portal.PortalType;
import com.lorleza.wlan.sdk.network.ServerClient;
import com.lorleza.wlan.sdk.request.RequestBuilder2;
import com.lorleza.wlan.sdk.record.RecordManager;
import com.lorleza.wlan.sdk.record.ResultType;
import com.lorleza.wlan.sdk.record.SdkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance; the
     * field is replaced whenever the handler or worker thread is missing.
     */
    private static volatile SdkManager instance = null;

    /**
     * Context, package name, uuid and app key are static, so a fresh instance built by getInstance
     * still sees the values stored by an earlier initialize.
     */
    private static Context context = null;
    private static String packageName = null;
    private static String uuid = null;
    private static String appKey = null;

    /**
     * Stored from KEY_LISTENER in initialize and passed back under the same key by tryRegister; if
     * it is null, that key is absent and the silent initialize reports ParametersMismatch.
     */
    private static PlanType sdkListener = null;
    /**
     * Package-private so package classes can reach it; connectWifi sends it StartConnecting,
     * Attaching and Authenticating through onMessage.
     */
    static MessageCallback statusListener = null;

    /**
     * The last status delivered by notifyAccessPointStatus; a callback is posted only when a new
     * status differs from this one.
     */
    private static ConnectState accessPointStatus = ConnectState.Initialize;

    /**
     * Stays null until the worker thread publishes it; getInstance keeps building new instances
     * and getMainHandler and dispatchCallback keep spinning while it is null.
     */
    public static Handler mainHandler = null;
    /**
     * Shared across instances, so the constructor starts a worker thread only when no thread
     * object has been stored yet.
     */
    public static Thread mainThread = null;

    /**
     * These references are captured in initialize, after SdkConfig.loadSettings; until then they
     * are null on this instance.
     */
    private OfflineSessionCache connectionRecords = null;
    private ServerClient portalManager = null;
    PortalManager loginManager = null;
    private WifiConnector networkState = null;

    /**
     * Set only after the registered flag is found in FileCache; once true, initialize just swaps
     * the context and listeners and returns Success.
     */
    public boolean initialized = false;
    /**
     * Set by initialize when a session file younger than 15 minutes yields loaded records;
     * connectWifi consumes it to report Success without logging in again, and disconnectWifi
     * clears it.
     */
    private boolean needReconnect = false;
    /**
     * Raised at the start of initialize, connectWifi and disconnectWifi; recordGenericResult and
     * the initialize exits lower it.
     */
    boolean busy = false;
    /**
     * Target of the current or last connect attempt; getCurrentSsid and getCurrentBssid fall back
     * to WifiConnector values while these are null.
     */
    private String currentSsid = null;
    private String currentBssid = null;
    public String accountName = null;
    public String sdkVersion = null;
    /**
     * Caller-supplied explain, describe, business, brand and signature strings, plus phone ids and
     * device model added on each connectWifi call.
     */
    public JSONObject extraInfo = new JSONObject();
    /**
     * One entry per login attempt in connectWifi; SdkUtils.countRecent reduces it to a count, and
     * a count of 16 or more stops the attempts with LoginTooFrequently.
     */
    private ArrayList<Long> loginTimestamps = new ArrayList<Long>();

    /**
     * Time of the last successful login; tryReconnect uses it as the start time when it records a
     * broken session.
     */
    long lastConnectTime = 0;
    public LoginResult lastStatus = null;

    /**
     * Never throws: any exception is printed and the instance is still returned to getInstance.
     */
    private SdkManager() {
        try {
            new StringBuilder("Initializing SDKManager instance...Context is initialized: ").append(SdkManager.context != null)
                    .append(" mMainThread is initialized: ").append(SdkManager.mainThread != null);

            if (loginTimestamps == null) {
                loginTimestamps = new ArrayList<Long>();
            }

            if (extraInfo == null) {
                extraInfo = new JSONObject();
            }

            // The worker thread creates the main handler
            if (null == SdkManager.mainThread) {
                // The runner gets this instance; it runs as a daemon thread, so it does not keep
                // the process alive.
                SdkManager.mainThread = new Thread(new HandlerThreadRunner(this));
                SdkManager.mainThread.setDaemon(true);
                SdkManager.mainThread.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Common exit for results, returning the given result unchanged so callers can return the call
     * directly. It turns automatic connection back on, which connectWifi disables. It then appends
     * a record of the request to the generic record file, bumps the record counter, schedules a
     * RecordManager retry in every case and clears busy. Failures while building or writing the
     * record are printed and do not change the returned result.
     */
    private LoginResult recordGenericResult(LoginResult result, String requestType, String ssid, String bssid, int tryingCount) {
        WifiConnector.getInstance().autoConnectEnabled = true;
        WifiConnector.getInstance().ready = true;

        RecordManager manager = RecordManager.getInstance();
        long currentTime = System.currentTimeMillis();

        try {
            // 28800000 ms is 8 hours, so a record file older than that is deleted and the new
            // record starts a fresh file.
            if (FileCache.isExpired(CryptoUtils.decodeString(SdkConstants.GENERIC_RECORD_FILE), 28800000L)) {
                FileCache.deleteFile(CryptoUtils.decodeString(SdkConstants.GENERIC_RECORD_FILE));
            }

            // The counter starts at 1 when absent; it is read from FileCache but written through
            // RecordManager's store.
            int recordNumber = FileCache.getInt("genericNo", 1);
            JSONObject data = new JSONObject();
            SdkUtils.putDeviceModel(data);

            // Field names come from CryptoUtils.decodeString; the values, in order, are result
            // type, timestamp, request type, result, SDK version, SSID, BSSID, attempt count,
            // connector state and uuid.
            data.put(CryptoUtils.decodeString(new byte[]{}), ResultType.GenericResult);
            data.put(CryptoUtils.decodeString(new byte[]{}), currentTime);
            data.put(CryptoUtils.decodeString(new byte[]{}), requestType);
            data.put(CryptoUtils.decodeString(new byte[]{}), result);
            data.put(CryptoUtils.decodeString(new byte[]{}), "1.24.7");
            data.put(CryptoUtils.decodeString(new byte[]{}), ssid);
            data.put(CryptoUtils.decodeString(new byte[]{}), bssid);
            data.put(CryptoUtils.decodeString(new byte[]{}), tryingCount);
            data.put(CryptoUtils.decodeString(new byte[]{}), WifiConnector.getInstance().getStateInfo());
            String uuidKey = CryptoUtils.decodeString(new byte[]{});
            SdkManager.getInstance();
            // uuid is the static field from initialize; org.json's put with a null value removes
            // the key instead of storing null.
            data.put(uuidKey, uuid);

            // The record is serialized by RequestBuilder2 into a request string before it is
            // stored.
            String request = RequestBuilder2.getInstance().buildRequest(data, CryptoUtils.decodeString(new byte[]{}));
            FileCache.writeFile(CryptoUtils.decodeString(SdkConstants.GENERIC_RECORD_FILE), request.getBytes(), true);
            manager.store.putInt("genericNo", recordNumber + 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Runs even if writing the record failed, so a retry is always queued at 10.
        RecordManager.getInstance().scheduleRetry(10);
        busy = false;
        return result;
    }

    /**
     * Double-checked locking that also rebuilds the instance while mainHandler or mainThread is
     * null. Each call made before the worker thread publishes the handler therefore returns a new
     * SdkManager whose instance fields, such as initialized and the timestamp list, start empty.
     * Only the static fields carry over.
     */
    public static SdkManager getInstance() {
        if (instance == null || SdkManager.mainHandler == null || SdkManager.mainThread == null) {
            synchronized (SdkManager.class) {
                if (instance == null || SdkManager.mainHandler == null || SdkManager.mainThread == null) {
                    instance = new SdkManager();
                }
            }
        }

        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static PlanType getListener() {
        return sdkListener;
    }

    public static String getAppKey() {
        return appKey;
    }

    /**
     * Copies each boolean flag that is present into SdkConfig and leaves absent ones untouched; a
     * KEY_CALLBACK value is cast to JsonCallback and installed on WifiConnector. Any exception,
     * such as a non-boolean flag or a callback of another type, yields Failed, but settings
     * applied earlier in the sequence remain. For example, debug true plus a String callback sets
     * debug and then returns Failed.
     */
    public static LoginResult applyConfig(JSONObject data) {
        try {
            if (data.has(SdkConstants.KEY_ENABLE_DEBUG)) {
                SdkConfig.setBooleanSetting(SdkConstants.KEY_ENABLE_DEBUG, data.getBoolean(SdkConstants.KEY_ENABLE_DEBUG));
            }

            if (data.has(SdkConstants.KEY_ENABLE_REPORT)) {
                SdkConfig.setBooleanSetting(SdkConstants.KEY_ENABLE_REPORT, data.getBoolean(SdkConstants.KEY_ENABLE_REPORT));
            }

            if (data.has(SdkConstants.KEY_ENABLE_GUIDE)) {
                SdkConfig.setBooleanSetting(SdkConstants.KEY_ENABLE_GUIDE, data.getBoolean(SdkConstants.KEY_ENABLE_GUIDE));
            }

            if (data.has(SdkConstants.KEY_ENABLE_TOKEN)) {
                SdkConfig.setBooleanSetting(SdkConstants.KEY_ENABLE_TOKEN, data.getBoolean(SdkConstants.KEY_ENABLE_TOKEN));
            }

            if (data.has(SdkConstants.KEY_ENABLE_NEARBY)) {
                SdkConfig.setBooleanSetting(SdkConstants.KEY_ENABLE_NEARBY, data.getBoolean(SdkConstants.KEY_ENABLE_NEARBY));
            }

            if (data.has(SdkConstants.KEY_CALLBACK)) {
                WifiConnector.getInstance();
                WifiConnector.setCallback((JsonCallback) data.get(SdkConstants.KEY_CALLBACK));
            }
        } catch (Exception ex) {
            return LoginResult.Failed;
        }

        return LoginResult.Success;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getUuid() {
        return uuid;
    }

    public static ConnectState getAccessPointStatus() {
        return accessPointStatus;
    }

    /**
     * If the handler is missing, it interrupts a live worker thread and calls getInstance, which
     * builds a new instance because the handler is null. The constructor starts a new thread only
     * when mainThread is null. The loop then re-reads the handler inside a block synchronized on
     * the thread object until it appears, with no timeout.
     */
    public static Handler getMainHandler() {
        try {
            if (SdkManager.mainHandler == null) {
                if (SdkManager.mainThread != null && SdkManager.mainThread.isAlive()) {
                    SdkManager.mainThread.interrupt();
                }

                instance = SdkManager.getInstance();

                // Wait until the worker thread has created the handler
                while (SdkManager.mainHandler == null) {
                    synchronized (SdkManager.mainThread) {
                        if (SdkManager.mainHandler != null) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return SdkManager.mainHandler;
    }

    /**
     * Takes the last four characters of the uuid as a hex number and allows it when SdkConfig.mode
     * is 0 or the number exceeds mode. For example, a suffix of 00ff is 255, so mode 100 allows it
     * and mode 300 does not. A uuid of four characters or fewer, a null uuid or a non-hex suffix
     * returns false.
     */
    public static boolean isUuidAllowed() {
        try {
            String suffix = "";

            if (uuid.length() > 4) {
                suffix = uuid.substring(uuid.length() - 4);
            }

            if (suffix.length() > 0 && (0 == SdkConfig.mode || Long.parseLong(suffix, 16) > SdkConfig.mode)) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Returns true at once when already initialized. Otherwise it rebuilds the initialize
     * arguments from the static fields with KEY_SILENT set. Silent mode skips the server
     * negotiation, so this succeeds only if a previous run already stored the registered flag. A
     * missing context, app key or status listener returns false without calling initialize.
     */
    private boolean tryRegister() {
        boolean result = true;

        if (!initialized) {
            if (context != null && appKey != null && statusListener != null) {
                JSONObject data = new JSONObject();

                try {
                    data.put(SdkConstants.KEY_CONTEXT, context);
                    data.put(SdkConstants.KEY_LISTENER, sdkListener);
                    data.put(SdkConstants.KEY_APP_KEY, appKey);
                    data.put(SdkConstants.KEY_STATUS_LISTENER, statusListener);
                    data.put(SdkConstants.KEY_SILENT, true);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                LoginResult registerResult = initialize(data);
                result = (registerResult == LoginResult.Success) ? true : false;
            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     * A second call on an initialized instance replaces only the context, listener and status
     * listener; the app key and uuid keep their values. A first call needs all four keys and falls
     * through to a recorded failure unless the registered flag ends up set. In that case the
     * result is the last negotiation result, or Failed when negotiation was skipped.
     */
    public final LoginResult initialize(JSONObject data) {
        LoginResult result = LoginResult.Failed;

        try {
            if (initialized) {
                if (data.has(SdkConstants.KEY_CONTEXT)) {
                    SdkManager.context = (Context) data.opt(SdkConstants.KEY_CONTEXT);
                }

                if (data.has(SdkConstants.KEY_LISTENER)) {
                    SdkManager.sdkListener = (PlanType) data.opt(SdkConstants.KEY_LISTENER);
                }

                if (data.has(SdkConstants.KEY_STATUS_LISTENER)) {
                    SdkManager.statusListener = (MessageCallback) data.opt(SdkConstants.KEY_STATUS_LISTENER);
                }

                result = LoginResult.Success;
                return result;
            }

            // Missing keys return ParametersMismatch directly, without a record and before busy is
            // raised.
            if (!data.has(SdkConstants.KEY_CONTEXT) || !data.has(SdkConstants.KEY_APP_KEY) || !data.has(SdkConstants.KEY_LISTENER) || !data.has(SdkConstants.KEY_STATUS_LISTENER)) {
                result = LoginResult.ParametersMismatch;
                return result;
            }

            busy = true;
            // An absent KEY_SILENT reads as false, so ordinary callers trigger server registration
            // when none is stored.
            boolean clean = data.optBoolean(SdkConstants.KEY_SILENT);

            SdkManager.context = (Context) data.opt(SdkConstants.KEY_CONTEXT);
            sdkListener = (PlanType) data.opt(SdkConstants.KEY_LISTENER);
            appKey = data.optString(SdkConstants.KEY_APP_KEY);
            statusListener = (MessageCallback) data.opt(SdkConstants.KEY_STATUS_LISTENER);

            extraInfo.put(SdkConstants.KEY_EXPLAIN, data.optString(SdkConstants.KEY_EXPLAIN));
            extraInfo.put(SdkConstants.KEY_DESCRIBE, data.optString(SdkConstants.KEY_DESCRIBE));

            sdkVersion = "1.24.7";
            FileCache.getInstance();
            // The uuid is generated by SdkUtils.deviceUuid only when none is stored, then
            // persisted so later runs reuse the same value.
            uuid = FileCache.getEncryptedValue(SdkConstants.KEY_UUID);

            if (uuid == null) {
                uuid = SdkUtils.deviceUuid(context);
                FileCache.getInstance().putString(SdkConstants.KEY_UUID, uuid);
            }

            // With no context the package name persisted by an earlier run is used, and it stays
            // null if none was stored.
            if (context != null) {
                packageName = context.getPackageName();
                FileCache.getInstance().putString(SdkConstants.KEY_PACKAGE_NAME, packageName);
            } else {
                FileCache.getInstance();
                packageName = FileCache.getEncryptedValue(SdkConstants.KEY_PACKAGE_NAME);
            }

            new StringBuilder("UUID: ").append(uuid).append(", PackageName: ").append(packageName);

            FileCache.getInstance();
            // Registration with the server runs once: negotiate, then requestData, and only the
            // success of both stores the registered flag that the next block checks.
            if (!FileCache.getBoolean(SdkConstants.KEY_REGISTERED, false) && !clean) {
                result = ServerClient.getInstance().negotiate(1, true);

                if (LoginResult.Success == result) {
                    result = ServerClient.getInstance().requestData();

                    if (LoginResult.Success == result) {
                        FileCache.getInstance().putBoolean(SdkConstants.KEY_REGISTERED, true);
                    }
                }
            }

            // Settings are loaded before the singletons are captured, so the flags they read are
            // in place when the connector starts.
            SdkConfig.loadSettings();
            this.connectionRecords = OfflineSessionCache.getInstance();
            this.portalManager = ServerClient.getInstance();
            this.networkState = WifiConnector.getInstance();
            this.loginManager = PortalManager.getInstance();

            FileCache.getInstance();
            // The only path to Success; if registration was never recorded, control goes on to the
            // failure exit below.
            if (FileCache.getBoolean(SdkConstants.KEY_REGISTERED, false)) {
                initialized = true;
                WifiConnector connector = this.networkState;

                try {
                    SdkManager.getInstance();
                    Context appContext = context;

                    // Each connector collection is created only when null, so a re-initialize
                    // keeps the networks already gathered.
                    connector.networkMap = connector.networkMap == null ? new HashMap<>() : connector.networkMap;
                    connector.networkList = connector.networkList == null ? new ArrayList<>() : connector.networkList;
                    connector.scanList = connector.scanList == null ? new ArrayList<>() : connector.scanList;
                    connector.historyList = connector.historyList == null ? new ArrayList<>() : connector.historyList;
                    connector.ssidMap = connector.ssidMap == null ? new HashMap<>() : connector.ssidMap;
                    connector.bssidMap = connector.bssidMap == null ? new HashMap<>() : connector.bssidMap;
                    connector.securityMap = connector.securityMap == null ? new HashMap<>() : connector.securityMap;
                    connector.excludedBssids = connector.excludedBssids == null ? new HashMap<>() : connector.excludedBssids;
                    connector.portalMap = connector.portalMap == null ? new HashMap<>() : connector.portalMap;

                    try {
                        FileCache.getInstance();
                        // A missing or unparsable saved config makes the constructor throw, and
                        // the connector then falls back to an empty object.
                        connector.savedConfig = new JSONObject(FileCache.getEncryptedValue(SdkConstants.KEY_SAVED_CONFIG));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        connector.savedConfig = new JSONObject();
                    }

                    connector.init(appContext);

                    try {
                        // receiverRegistered stops the same receiver from being registered twice
                        // for these Wi-Fi and connectivity broadcasts.
                        if (!connector.receiverRegistered) {
                            IntentFilter filter = new IntentFilter();
                            filter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
                            filter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
                            filter.addAction("android.net.wifi.STATE_CHANGE");
                            filter.addAction("android.net.wifi.SCAN_RESULTS");
                            filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                            SdkManager.getInstance();
                            context.registerReceiver(connector.wifiReceiver, filter);
                            connector.receiverRegistered = true;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    SdkManager.getInstance();
                    // getMainHandler can block here until the worker thread has published the
                    // handler.
                    SdkManager.getMainHandler().post(connector.autoTask);

                    connector.autoConnectEnabled = true;
                    connector.ready = true;
                    connector.prepare();
                    connector.refresh();

                    // When the connector reports a carrier network, listeners get AvailableCarrier
                    // with a one-item list holding the current SSID.
                    if (connector.carrierAvailable) {
                        JSONObject callbackResult = new JSONObject();
                        ArrayList<String> callbackList = new ArrayList<String>();
                        callbackList.add(connector.getSsid());

                        callbackResult.put(SdkConstants.KEY_STATUS, ConnectState.AvailableCarrier);
                        callbackResult.put(SdkConstants.KEY_AP_LIST, callbackList);
                        SdkManager.getInstance().notifyAccessPointStatus(callbackResult);
                    }

                    SdkManager.getInstance();
                    SdkManager.getMainHandler().post(connector.aheadTask);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                FileCache.getInstance();
                // A session file younger than 900000 ms, which is 15 minutes, gets its records
                // reloaded in both branches; a successful load sets needReconnect.
                if (FileCache.exists(CryptoUtils.decodeString(SdkConstants.SESSION_FILE))) {
                    FileCache.getInstance();
                    if (!FileCache.isExpired(CryptoUtils.decodeString(SdkConstants.SESSION_FILE), 900000L)) {
                        if (this.networkState.isConnected() && this.portalManager.isCaptivePortal()) {
                            if (this.connectionRecords.loadRecords()) {
                                needReconnect = true;
                            }
                        } else {
                            if (this.connectionRecords.loadRecords()) {
                                needReconnect = true;
                            }
                        }
                    }
                }

                // The first record upload retry is scheduled only when Wi-Fi is enabled.
                if (this.networkState.isWifiEnabled()) {
                    RecordManager.getInstance().scheduleRetry(1);
                }

                this.busy = false;
                return LoginResult.Success;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Also reached after an exception thrown once initialized was set, so any failure leaves
        // the instance uninitialized.
        initialized = false;
        this.busy = false;
        return recordGenericResult(result, SdkConstants.REQUEST_REGISTER, "", "", 0);
    }

    /**
     * Spins until the handler exists, then posts a RegisterTask carrying the data and callback;
     * all exceptions are swallowed, so the caller gets no sign of failure.
     */
    public final void dispatchCallback(JSONObject data, ResultCallback thread) {
        try {
            while (SdkManager.mainHandler == null) {
                synchronized (SdkManager.mainThread) {
                    if (SdkManager.mainHandler != null) {
                        break;
                    }
                }
            }

            if (SdkManager.mainHandler != null) {
                SdkManager.mainHandler.post(new RegisterTask(this, data, thread));
            }
        } catch (Exception ex) {
            if (ex.getMessage() != null) {
                ex.getMessage();
            }
        }
    }

    /**
     * Requires a non-null data object with KEY_EXPLAIN, otherwise it returns ParametersMismatch at
     * once without a record. Smart-connect and free-AP requests are handed straight to
     * WifiConnector. A plain request may be answered from an existing offline session. Otherwise
     * it tries up to three candidate networks: attach, detect the portal type, log in, then save
     * the session. Status updates go to statusListener along the way.
     */
    public final LoginResult connectWifi(JSONObject data) {
        LoginResult result = LoginResult.Failed;
        LoginResult tempResult = LoginResult.Failed;
        JSONObject callbackResult = new JSONObject();

        busy = true;

        // Without a successful silent registration, the RequireRegister result is recorded with
        // empty SSID and BSSID.
        if (this.tryRegister() == false) {
            result = recordGenericResult(LoginResult.RequireRegister, SdkConstants.REQUEST_CONNECT, "", "", 0);
            return result;
        }

        SdkUtils.putPhoneIds(extraInfo, context);
        SdkUtils.putDeviceModel(extraInfo);

        if (data != null && data.has(SdkConstants.KEY_EXPLAIN)) {
            // Smart connect needs both the request flag and SdkConfig.smartConnectEnabled. With
            // neither SSID nor BSSID it picks the best network; otherwise it connects to the given
            // one, with an absent or zero security treated as 2 (security 3 stays 3). A failed
            // connection reports WifiConnector.lastResult.
            if (data.optBoolean(SdkConstants.KEY_SMART_CONNECT) && SdkConfig.smartConnectEnabled) {
                if (!data.has(SdkConstants.KEY_SSID) && !data.has(SdkConstants.KEY_BSSID)) {
                    result = WifiConnector.getInstance().connectBest() ? LoginResult.Success : WifiConnector.getInstance().lastResult;
                    result = recordGenericResult(result, SdkConstants.REQUEST_CONNECT, WifiConnector.getInstance().getSsid(), WifiConnector.getInstance().getBssid(), 2);
                } else {
                    result = WifiConnector.getInstance().connect(data.optString(SdkConstants.KEY_SSID), data.optString(SdkConstants.KEY_BSSID), (data.optInt(SdkConstants.KEY_SECURITY) == 0) ? 2 : data.optInt(SdkConstants.KEY_SECURITY)) ? LoginResult.Success : WifiConnector.getInstance().lastResult;
                    result = recordGenericResult(result, SdkConstants.REQUEST_CONNECT, data.optString(SdkConstants.KEY_SSID), data.optString(SdkConstants.KEY_BSSID), 2);
                }

                return result;
            } else if (data.optBoolean(SdkConstants.KEY_FREE_AP)) {
                // A failed free-AP connection is reported as ConnectFreeApFailed, not as the
                // connector's own last result.
                result = WifiConnector.getInstance().connectFreeAp() ? LoginResult.Success : LoginResult.ConnectFreeApFailed;
                result = recordGenericResult(result, SdkConstants.REQUEST_CONNECT, WifiConnector.getInstance().getSsid(), WifiConnector.getInstance().getBssid(), 2);
                return result;
            }

            // optInt and optString give 0 and empty strings for absent keys; a duration and flow
            // of 0 mean no allowance is added to an existing session.
            int duration = data.optInt(SdkConstants.KEY_DURATION);
            int userFlow = data.optInt(SdkConstants.KEY_FLOW);
            String business = data.optString(SdkConstants.KEY_BUSINESS);
            String explain = data.optString(SdkConstants.KEY_EXPLAIN);
            String brand = data.optString(SdkConstants.KEY_BRAND);
            data.optString(SdkConstants.KEY_SHOP);
            String bssid = data.optString(SdkConstants.KEY_BSSID);
            String ssid = data.optString(SdkConstants.KEY_SSID);
            data.optInt(SdkConstants.KEY_SECURITY);
            String describe = data.optString(SdkConstants.KEY_DESCRIBE);
            String signature = data.optString(SdkConstants.KEY_SIGNATURE);

            // With only a BSSID given, the SSID is looked up from the connector so the session and
            // candidate logic can key on it.
            if (!SdkUtils.isNonEmpty(ssid) && SdkUtils.isNonEmpty(bssid)) {
                ssid = WifiConnector.getInstance().getSsidByBssid(bssid);
            }

            // Timeout counts one-second waits in the attach loop below; an absent or non-positive
            // value becomes 25.
            long timeout = data.optLong(SdkConstants.KEY_TIMEOUT) > 0L ? data.optLong(SdkConstants.KEY_TIMEOUT) : 25L;

            try {
                extraInfo.put(SdkConstants.KEY_EXPLAIN, explain);
                extraInfo.put(SdkConstants.KEY_DESCRIBE, describe);
                extraInfo.put(SdkConstants.KEY_BUSINESS, business);
                extraInfo.put(SdkConstants.KEY_BRAND, brand);
                extraInfo.put(SdkConstants.KEY_SIGNATURE, signature);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            // Records are reloaded from storage before the lookup so the hasRecord check sees
            // sessions saved by earlier runs.
            OfflineSessionCache.getInstance().loadRecords();
            String targetSsid = SdkUtils.isNonEmpty(ssid) ? ssid : WifiConnector.getInstance().getSsid();

            if (OfflineSessionCache.getInstance().hasRecord(targetSsid) && (duration > 0 || userFlow > 0) && ssid != null) {
                OfflineSessionCache cache = OfflineSessionCache.getInstance();
                long extraFlow = userFlow;

                // Extend the stored allowance while it is not used up yet
                if (cache.records.has(targetSsid)) {
                    try {
                        JSONObject session = cache.records.getJSONObject(targetSsid);
                        int savedDuration = session.getInt(SdkConstants.KEY_DURATION);
                        int newDuration = duration > 0 && savedDuration > 0 && cache.getElapsedTime(targetSsid) < savedDuration ? savedDuration + duration : savedDuration;
                        long savedFlow = session.getLong(SdkConstants.KEY_FLOW);
                        long newFlow = extraFlow > 0L && savedFlow > 0L && cache.getTrafficUsed(targetSsid) < savedFlow ? savedFlow + extraFlow : savedFlow;
                        session.put(SdkConstants.KEY_DURATION, newDuration);
                        session.put(SdkConstants.KEY_FLOW, newFlow);
                        cache.records.put(targetSsid, session);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // After extending the session the server is notified; if Wi-Fi is still connected
                // no login is needed and Success is recorded, otherwise the normal connect path
                // runs.
                ServerClient.getInstance().sendNotification(targetSsid, null, 1);

                if (WifiConnector.getInstance().isConnected()) {
                    result = LoginResult.Success;
                    result = recordGenericResult(result, SdkConstants.REQUEST_CONNECT, targetSsid, WifiConnector.getInstance().getBssid(), 1);
                    return result;
                }
            }

            if (statusListener != null) {
                try {
                    callbackResult.put(SdkConstants.KEY_STATUS, ConnectState.StartConnecting);
                    statusListener.onMessage(callbackResult);
                } catch (JSONException ex) {}
            }

            // Automatic connection is paused so WifiConnector does not switch networks during the
            // attempts; both flags are restored before the final record.
            WifiConnector.getInstance().ready = false;
            WifiConnector.getInstance().autoConnectEnabled = false;

            // If already connected behind a portal, a pending reconnect from initialize counts as
            // Success; a connection without a portal is dropped so the attempts start fresh.
            // needReconnect is cleared either way.
            if (WifiConnector.getInstance().isConnected()) {
                if (ServerClient.getInstance().isCaptivePortal()) {
                    if (needReconnect) {
                        needReconnect = false;
                        return recordGenericResult(LoginResult.Success, SdkConstants.REQUEST_CONNECT, ssid, bssid, 1);
                    }
                } else {
                    WifiConnector.getInstance().disconnect();
                }

                if (needReconnect) {
                    needReconnect = false;
                }
            }

            try {
                WifiConnector connector = WifiConnector.getInstance();
                // One attempt for an explicit SSID, otherwise one per candidate capped at 3 and at
                // least 1. For example, 5 candidates give 3 attempts and 0 candidates give 1.
                int retryingCount = (connector.candidates != null) ? connector.candidates.size() : 0;

                if (SdkUtils.isNonEmpty(ssid)) {
                    retryingCount = 1;
                } else if (retryingCount > 3) {
                    retryingCount = 3;
                }

                if (retryingCount <= 0) {
                    retryingCount = 1;
                }

                // Both flags live outside the loop: prepared stays true after any candidate
                // fetched an account, and the extra login rounds granted through onlyAccountPortal
                // are given once per call.
                boolean onlyAccountPortal = false;
                boolean prepared = false;

                for (int i = 0; i < retryingCount; ++i) {
                    // The first attempt uses the caller's SSID and BSSID, resolving whichever is
                    // missing from the other; later attempts take candidate i from the connector.
                    if (0 == i) {
                        this.currentSsid = SdkUtils.isNonEmpty(ssid) ? ssid : (SdkUtils.isNonEmpty(bssid)
                            ? WifiConnector.getInstance().getSsidByBssid(bssid) : WifiConnector.getInstance().getSsidAt(i));
                        this.currentBssid = SdkUtils.isNonEmpty(bssid) ? bssid : (SdkUtils.isNonEmpty(ssid)
                            ? WifiConnector.getInstance().getBssidBySsid(ssid) : WifiConnector.getInstance().getBssidAt(i));
                    } else {
                        this.currentSsid = WifiConnector.getInstance().getSsidAt(i);
                        this.currentBssid = WifiConnector.getInstance().getBssidAt(i);
                    }

                    // Stops with NetworkNotAvailableCurrently once a candidate has neither SSID
                    // nor BSSID.
                    if (!SdkUtils.isNonEmpty(this.currentSsid) && !SdkUtils.isNonEmpty(this.currentBssid)) {
                        result = LoginResult.NetworkNotAvailableCurrently;
                        break;
                    }

                    this.loginTimestamps.add(Long.valueOf(System.currentTimeMillis()));
                    int tryingCount = SdkUtils.countRecent(loginTimestamps);

                    if (tryingCount >= 16) {
                        result = LoginResult.LoginTooFrequently;
                        break;
                    }

                    // The portal type picks the login branch below: account, guide, token or no
                    // portal.
                    PortalType type = PortalManager.getPortalType(this.currentSsid, this.currentBssid);

                    if (type == PortalType.AccountPortal) {
                        // Up to two rounds of negotiate and requestAccount; a failed round while
                        // connected drops the connection and waits 3 seconds before retrying.
                        for (int j = 2; j > 0; --j) {
                            new StringBuilder("Fetching for SSID: ").append(this.currentSsid);
                            result = ServerClient.getInstance().negotiate(2, true);

                            if (result == LoginResult.Success) {
                                result = ServerClient.getInstance().requestAccount(this.currentSsid);

                                if (result == LoginResult.Success) {
                                    prepared = true;
                                    break;
                                }
                            }

                            if (WifiConnector.getInstance().isConnected()) {
                                WifiConnector.getInstance().disconnect();
                                SdkUtils.sleepQuietly(3000L);
                            }
                        }

                        // Without guide login, an account portal whose account could not be
                        // fetched is skipped; a plain Failed becomes CommunicateNetworkFailed so
                        // the reported cause is more specific.
                        if (SdkConfig.guideLoginEnabled == false && prepared == false) {
                            if (result == LoginResult.Failed) {
                                result = LoginResult.CommunicateNetworkFailed;
                            }

                            continue;
                        }
                    }

                    if (statusListener != null) {
                        try {
                            callbackResult.put(SdkConstants.KEY_STATUS, ConnectState.Attaching);
                            statusListener.onMessage(callbackResult);
                        } catch (JSONException ex) {}
                    }

                    int timingCount = 0;

                    // Waits up to timeout seconds, one second per pass, and asks for attachment at
                    // counts 0, 25, 50 and so on. For example, a timeout of 60 attaches at 0, 25
                    // and 50.
                    while (WifiConnector.getInstance().isConnected() == false && timingCount < (int) timeout) {
                        if (SdkConfig.pinTargetSsid && SdkUtils.isNonEmpty(ssid)) {
                            WifiConnector.getInstance().targetSsid = ssid;
                        }

                        // Ask for the attachment again every 25 seconds
                        if (timingCount % 25 == 0) {
                            WifiConnector attaching = WifiConnector.getInstance();
                            // spareString gets the SSID being attached, which getCurrentSsid
                            // returns while currentSsid is null.
                            attaching.attach(attaching.spareString = this.currentSsid, null, 0);
                        }

                        ++timingCount;
                        SdkUtils.sleepQuietly(1000L);
                    }

                    new StringBuilder("Attached into network ").append(this.currentSsid).append("")
                            .append(timingCount).append(" times trying.");

                    // A candidate that never connects is dropped and the loop moves to the next
                    // one with AttachNetworkTimeout.
                    if (WifiConnector.getInstance().isConnected() == false) {
                        WifiConnector.getInstance().disconnect();
                        result = LoginResult.AttachNetworkTimeout;
                        continue;
                    }

                    // A stored session on a network that isCaptivePortal confirms ends with
                    // Success and no login; otherwise the stale session is removed and a full
                    // login follows.
                    if (OfflineSessionCache.getInstance().hasRecord(this.currentSsid) && WifiConnector.getInstance().isConnected()) {
                        if (ServerClient.getInstance().isCaptivePortal()) {
                            result = LoginResult.Success;
                            break;
                        }

                        OfflineSessionCache.getInstance().removeSession(this.currentSsid);
                    }

                    if (statusListener != null) {
                        try {
                            callbackResult.put(SdkConstants.KEY_STATUS, ConnectState.Authenticating);
                            statusListener.onMessage(callbackResult);
                        } catch (JSONException ex) {}
                    }

                    // The BSSID is re-read from the live connection so the session saved later
                    // matches the access point actually joined.
                    this.currentBssid = WifiConnector.getInstance().getBssid();

                    if (type == PortalType.AccountPortal) {
                        if (prepared) {
                            // Starts with 2 login attempts; the first result that is neither
                            // AccountError nor PortalTimeout adds 4 more, once per call. For
                            // example, Failed then repeated failures gives 6 attempts, while
                            // steady AccountError gives 2.
                            int k = 2;

                            while (k > 0) {
                                result = this.loginManager.loginWithType(LoginType.NormalType);

                                // One extended round of attempts for errors other than account or timeout
                                if (result != LoginResult.AccountError && result != LoginResult.PortalTimeout && onlyAccountPortal == false) {
                                    onlyAccountPortal = true;
                                    k += 4;
                                }

                                if (result == LoginResult.Success) {
                                    tempResult = result;
                                    break;
                                }

                                SdkUtils.sleepQuietly(1000L);
                                --k;
                                tempResult = result;
                            }

                            // A PortalTimeout is treated as Success when the connection is up and
                            // isCaptivePortal reports true.
                            if (result == LoginResult.PortalTimeout && WifiConnector.getInstance().isConnected() && ServerClient.getInstance().isCaptivePortal()) {
                                result = LoginResult.Success;
                            }
                        } else if (SdkConfig.guideLoginEnabled) {
                            int k = 2;

                            while (true) {
                                if (k > 0 && result != LoginResult.Success) {
                                    result = this.loginManager.loginWithType(LoginType.GuideType);

                                    if (result == LoginResult.AlreadyLogin) {
                                        if (k >= 2 || tempResult == LoginResult.AlreadyLogin) {
                                            --k;
                                            SdkUtils.sleepQuietly(1000L);
                                            tempResult = result;
                                            continue;
                                        }

                                        WifiConnector.getInstance().disconnect();
                                        result = LoginResult.NetworkBad;
                                    } else if (result != LoginResult.Success && result != LoginResult.RegisterExpired) {
                                        --k;
                                        SdkUtils.sleepQuietly(1000L);
                                        tempResult = result;
                                        continue;
                                    }
                                }

                                if (result == LoginResult.Success) {
                                    // After a guide login the account is negotiated and fetched;
                                    // success records the time, posts a LoginRetryTask and saves
                                    // the session, and any failure logs out again.
                                    result = ServerClient.getInstance().negotiate(2, false);

                                    if (result == LoginResult.Success) {
                                        result = ServerClient.getInstance().requestAccount(WifiConnector.getInstance().getSsid());

                                        if (result == LoginResult.Success) {
                                            lastConnectTime = System.currentTimeMillis();

                                            if (SdkManager.mainHandler != null) {
                                                SdkManager.mainHandler.post(new LoginRetryTask(this));
                                            }

                                            OfflineSessionCache.getInstance().saveSessionRecord(this.currentSsid, this.currentBssid, duration, userFlow);
                                            break;
                                        }
                                    }

                                    PortalManager.getInstance();
                                    PortalManager.logout();
                                }

                                // Leaves the while loop in every case, so each candidate gets at
                                // most one pass of this block.
                                break;
                            }
                        }
                    } else if (SdkConfig.tokenPortalEnabled && type == PortalType.TokenPortal) {
                        // Token login gets up to 4 attempts a second apart; AlreadyLogin after the
                        // first attempt counts as Success unless tempResult, which this loop
                        // leaves unchanged, is AlreadyLogin.
                        for (int k = 4; k > 0; --k) {
                            result = this.loginManager.loginWithType(LoginType.TokenType);

                            if (result == LoginResult.Success) {
                                break;
                            }

                            if (result == LoginResult.AlreadyLogin) {
                                if (k < 4 && tempResult != LoginResult.AlreadyLogin) {
                                    result = LoginResult.Success;
                                    break;
                                }
                            }

                            SdkUtils.sleepQuietly(1000L);
                        }
                    } else if (type == PortalType.NoPortal) {
                        // With no portal the network is usable at once; breaking here skips the
                        // session saving below.
                        result = LoginResult.Success;
                        ServerClient.getInstance().sendNotification(this.currentSsid, this.currentBssid, 1);
                        break;
                    }

                    // AlreadyLogin is accepted like Success: the session is saved and persisted, a
                    // retry is scheduled and the server is notified before the loop ends.
                    if (result == LoginResult.Success || result == LoginResult.AlreadyLogin) {
                        OfflineSessionCache.getInstance().saveSessionRecord(this.currentSsid, this.currentBssid, duration, userFlow);

                        this.lastConnectTime = System.currentTimeMillis();
                        RecordManager.getInstance().scheduleRetry(1);
                        ServerClient.getInstance().sendNotification(this.currentSsid, this.currentBssid, 1);
                        OfflineSessionCache.getInstance().persist();
                        break;
                    }

                    // A failed candidate is dropped and the next one gets a 3-second pause first.
                    WifiConnector.getInstance().disconnect();
                    SdkUtils.sleepQuietly(3000L);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            WifiConnector.getInstance().autoConnectEnabled = true;
            WifiConnector.getInstance().ready = true;
            result = recordGenericResult(result, SdkConstants.REQUEST_CONNECT, this.currentSsid, this.currentBssid, 1);
            return result;
        } else {
            result = LoginResult.ParametersMismatch;
            return result;
        }
    }

    /**
     * Acts only while connected, using the live SSID and BSSID; when disconnected, the data values
     * are read but only decide nothing further. A network with a stored session is logged out,
     * confirmed with checkLogin when logout returns Failed, then its session is removed and the
     * logout recorded. A network without a session is just disconnected. When not connected it
     * returns Success only if Wi-Fi is enabled and disconnected, otherwise OfflineConditionError,
     * without a record.
     */
    public final LoginResult disconnectWifi(JSONObject data) {
        LoginResult result = LoginResult.Failed;

        if (this.tryRegister() == false) {
            result = LoginResult.RequireRegister;
            return result;
        }

        String ssid = null;
        String bssid = null;

        try {
            if (WifiConnector.getInstance().isConnected()) {
                ssid = WifiConnector.getInstance().getSsid();
            } else {
                ssid = (data != null && data.has(SdkConstants.KEY_SSID)) ? data.getString(SdkConstants.KEY_SSID) : null;
            }

            if (WifiConnector.getInstance().isConnected()) {
                bssid = WifiConnector.getInstance().getBssid();
            } else {
                bssid = (data != null && data.has(SdkConstants.KEY_BSSID)) ? data.getString(SdkConstants.KEY_BSSID) : null;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        if (ssid != null && WifiConnector.getInstance().isConnected()) {
            this.busy = true;

            try {
                if (OfflineSessionCache.getInstance().hasRecord(ssid)) {
                    needReconnect = false;

                    if (SdkManager.mainHandler != null) {
                        mainHandler.post(new StringCallTask(this, ssid));
                    }

                    long startTime = System.currentTimeMillis();

                    if (WifiConnector.getInstance().isConnected()) {
                        PortalManager.getInstance();
                        result = PortalManager.logout();
                    }

                    // Only a Failed logout triggers the login check; any other non-success result
                    // goes straight on to removing the session.
                    if (result == LoginResult.Failed) {
                        PortalManager.getInstance();
                        result = PortalManager.checkLogin(ssid, bssid);

                        // If the check fails and Wi-Fi has already dropped, the session is marked
                        // suspended with the current time in milliseconds so it can be told apart
                        // later.
                        if (result != LoginResult.Success) {
                            result = LoginResult.LogoutForciblyFailed;

                            // Mark the session as suspended so that it can be resumed later
                            if (WifiConnector.getInstance().isConnected() == false && OfflineSessionCache.getInstance().isSuspended(ssid) == false) {
                                OfflineSessionCache cache = OfflineSessionCache.getInstance();

                                if (cache.hasRecord(ssid)) {
                                    cache.offlineStartTime.setToNow();

                                    try {
                                        JSONObject session = cache.records.getJSONObject(ssid);
                                        session.put(SdkConstants.KEY_SUSPENDED, true);
                                        session.put(SdkConstants.KEY_SUSPEND_TIME, cache.offlineStartTime.toMillis(true));
                                        cache.records.put(ssid, session);
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }

                            result = recordGenericResult(result, SdkConstants.REQUEST_DISCONNECT, ssid, bssid, 1);
                            return result;
                        }
                    }

                    OfflineSessionCache.getInstance().removeSession(ssid);
                    // Elapsed time and traffic are read after removeSession, with the logout's
                    // start and end times around them.
                    RecordManager.getInstance().recordLogout(startTime, result, System.currentTimeMillis(), OfflineSessionCache.getInstance().getElapsedTime(ssid), OfflineSessionCache.getInstance().getTrafficUsed(ssid));
                    WifiConnector.getInstance().disconnect();
                } else {
                    if (WifiConnector.getInstance().isConnected()) {
                        WifiConnector.getInstance().disconnect();
                        result = LoginResult.Success;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            result = recordGenericResult(result, SdkConstants.REQUEST_DISCONNECT, ssid, bssid, 1);
            return result;
        }

        return (WifiConnector.getInstance().isWifiEnabled() && WifiConnector.getInstance().isDisconnected() ? LoginResult.Success : LoginResult.OfflineConditionError);
    }

    /**
     * With scan results it builds ApConfig entries for open networks the connector supports.
     * Account portals are included only with account support and, when the online check is on, a
     * positive portal check; token portals are always included. Supported open and secured
     * networks go to checkNetworks keyed by BSSID, so a repeated BSSID keeps the last one. Without
     * scan results, the list comes from the offline session cache.
     */
    public final ArrayList<?> getNearbyNetworks(JSONObject data) {
        this.tryRegister();
        // KEY_CHECK_ONLINE defaults to true when absent, which makes account portals depend on the
        // reachability check.
        boolean xOnline = (data.has(SdkConstants.KEY_CHECK_ONLINE)) ? data.optBoolean(SdkConstants.KEY_CHECK_ONLINE) : true;
        boolean reachable = false;

        ArrayList result;

        if (data.has(SdkConstants.KEY_SCAN_RESULTS)) {
            if (xOnline) {
                reachable = (WifiConnector.getInstance().hasAccountSupport() && ServerClient.getInstance().isCaptivePortal()) ? true : false;
            }

            result = new ArrayList<ApConfig>();

            if (SdkConfig.nearbyEnabled) {
                try {
                    // An unchecked cast; a value that is not an ArrayList throws, and the outer
                    // catch returns whatever was collected so far.
                    ArrayList<ScanResult> scanResult = (ArrayList<ScanResult>) data.opt(SdkConstants.KEY_SCAN_RESULTS);
                    HashMap<String, JSONObject> options = new HashMap<String, JSONObject>();

                    for (ScanResult network : scanResult) {
                        JSONObject temp = new JSONObject();
                        String ssid = network.SSID;
                        String bssid = network.BSSID;

                        WifiConnector.getInstance();
                        if (WifiConnector.getSecurity(network.capabilities) == 0 && WifiConnector.getInstance().isSupported(ssid, bssid)) {
                            PortalManager.getInstance();
                            PortalType type = PortalManager.getPortalType(ssid, bssid);

                            if ((type == PortalType.AccountPortal && WifiConnector.getInstance().hasAccountSupport() && (!xOnline || reachable)) || type == PortalType.TokenPortal) {
                                ApConfig apInfo = new ApConfig();
                                apInfo.ssid = ssid;
                                apInfo.bssid = bssid;
                                PortalManager.getInstance();
                                apInfo.portalId = PortalManager.getPortalId(ssid, bssid);
                                WifiConnector.getInstance();
                                apInfo.security = WifiConnector.getSecurity(network.capabilities);
                                result.add(apInfo);
                            }

                            temp.put(SdkConstants.KEY_SSID, network.SSID);
                            temp.put(SdkConstants.KEY_BSSID, network.BSSID);
                            temp.put(SdkConstants.KEY_LEVEL, network.level);
                            temp.put(SdkConstants.KEY_FREQUENCY, network.frequency);
                            WifiConnector.getInstance();
                            temp.put(SdkConstants.KEY_SECURITY, WifiConnector.getSecurity(network.capabilities));
                            options.put(network.BSSID, temp);
                            continue;
                        }

                        WifiConnector.getInstance();
                        if (WifiConnector.getSecurity(network.capabilities) != 0) {
                            temp.put(SdkConstants.KEY_SSID, network.SSID);
                            temp.put(SdkConstants.KEY_BSSID, network.BSSID);
                            temp.put(SdkConstants.KEY_LEVEL, network.level);
                            temp.put(SdkConstants.KEY_FREQUENCY, network.frequency);
                            WifiConnector.getInstance();
                            temp.put(SdkConstants.KEY_SECURITY, WifiConnector.getSecurity(network.capabilities));
                            options.put(network.BSSID, temp);
                        }
                    }

                    if (options.size() > 0) {
                        HashMap<String, JSONObject> checkList = WifiConnector.getInstance().checkNetworks(options);

                        if (checkList.size() > 0) {
                            for (Map.Entry<String, JSONObject> entry : checkList.entrySet()) {
                                JSONObject wifiInfo = entry.getValue();
                                WifiConnector connector = WifiConnector.getInstance();
                                String entryBssid = wifiInfo.getString(SdkConstants.KEY_BSSID);

                                // Entries whose BSSID is in the connector's excluded map are
                                // skipped entirely.
                                if (!(connector.excludedBssids != null && connector.excludedBssids.containsKey(entryBssid))) {
                                    ApConfig secureInfo = new ApConfig();
                                    secureInfo.ssid = wifiInfo.optString(SdkConstants.KEY_SSID);
                                    secureInfo.bssid = wifiInfo.optString(SdkConstants.KEY_BSSID);
                                    secureInfo.security = wifiInfo.optInt(SdkConstants.KEY_SECURITY);

                                    // An open network flagged blocked removes the first matching
                                    // entry, compared case-insensitively on both BSSID and SSID;
                                    // open networks are never added here.
                                    if (secureInfo.security == 0) {
                                        if (wifiInfo.has(SdkConstants.KEY_BLOCKED) && wifiInfo.optBoolean(SdkConstants.KEY_BLOCKED)) {
                                            for (int i = 0; i < result.size(); ++i) {
                                                ApConfig ap = (ApConfig) result.get(i);

                                                if (ap.bssid.equalsIgnoreCase(secureInfo.bssid) && ap.ssid.equalsIgnoreCase(secureInfo.ssid)) {
                                                    result.remove(i);
                                                    break;
                                                }
                                            }
                                        }

                                        continue;
                                    }

                                    // Secured networks carry portal id 0, and merchant data only
                                    // when the string passes isWellFormedKey.
                                    secureInfo.portalId = 0;

                                    if (wifiInfo.has(SdkConstants.KEY_MERCHANT) && SdkUtils.isWellFormedKey(wifiInfo.getString(SdkConstants.KEY_MERCHANT))) {
                                        try {
                                            secureInfo.merchant = new MerchantInfo();
                                            JSONObject info = new JSONObject(wifiInfo.getString(SdkConstants.KEY_MERCHANT));
                                            // Location is longitude then latitude joined by a
                                            // comma, for example "116.3,39.9".
                                            secureInfo.merchant.location = info.optString("Lng") + "," + info.optString("Lat");
                                            secureInfo.merchant.scene = info.optString("Scene");
                                            secureInfo.merchant.sceneType = info.optInt("SceneType");
                                            secureInfo.merchant.landmark = info.optString("Landmark");
                                            secureInfo.merchant.address = info.optString("Address");
                                            secureInfo.merchant.category = info.optString("Category");
                                            secureInfo.merchant.phone = info.optString("Phone");
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    result.add(secureInfo);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            result = OfflineSessionCache.getInstance().buildSessionInfos(data);
        }

        return result;
    }

    /**
     * Ignores data without KEY_STATUS; a read failure falls back to NotAvailable. A
     * JsonCallbackTask is posted to the Android main looper, not mainHandler, only when the status
     * differs from the last one delivered.
     */
    public final void notifyAccessPointStatus(JSONObject data) {
        if (data.has(SdkConstants.KEY_STATUS)) {
            ConnectState result = ConnectState.NotAvailable;

            try {
                result = (ConnectState) data.get(SdkConstants.KEY_STATUS);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            if (accessPointStatus != result) {
                accessPointStatus = result;

                try {
                    new Handler(Looper.getMainLooper()).post(new JsonCallbackTask(this, data));
                    new StringBuilder("accessPointAvailableNotification: ").append(result);
                } catch (Exception ex) {}
            }
        }
    }

    public final String getCurrentSsid() {
        return (currentSsid == null) ? WifiConnector.getInstance().spareString : currentSsid;
    }

    public final String getCurrentBssid() {
        return (currentBssid == null) ? WifiConnector.getInstance().getBssid() : currentBssid;
    }

    /**
     * Acts only when the current SSID has a stored session, Wi-Fi is connected and requestAccount
     * succeeds; otherwise it returns false with nothing changed. It logs out, waits for the portal
     * to drop and logs in again with the normal type. Any failure removes the session, records a
     * Break logout from lastConnectTime, schedules a retry and disconnects.
     */
    public final boolean tryReconnect() {
        boolean result = false;
        String ssid = WifiConnector.getInstance().getSsid();

        if (OfflineSessionCache.getInstance().hasRecord(ssid) && WifiConnector.getInstance().isConnected()) {
            LoginResult authStatus = ServerClient.getInstance().requestAccount(ssid);

            if (authStatus == LoginResult.Success) {
                int retryingCount = 2;
                boolean portalReachable = false;

                try {
                    // Up to 2 logout attempts a second apart; after a successful logout it waits
                    // up to 60 times 2 seconds, that is 120 seconds, while isCaptivePortal still
                    // reports true.
                    while (retryingCount > 0) {
                        PortalManager.getInstance();
                        authStatus = PortalManager.logout();
                        --retryingCount;
                        SdkUtils.sleepQuietly(1000L);

                        if (authStatus == LoginResult.Success) {
                            // Wait until the network is offline
                            for (int xRetryingCount = 60; xRetryingCount > 0 && ServerClient.getInstance().isCaptivePortal(); --xRetryingCount) {
                                SdkUtils.sleepQuietly(2000L);
                            }

                            break;
                        }
                    }

                    LoginResult portalStatus = LoginResult.Failed;

                    if (authStatus == LoginResult.Success) {
                        this.currentSsid = ssid;

                        // Up to 2 logins a second apart; AlreadyLogin on the second attempt counts
                        // as Success unless the first was also AlreadyLogin, and AccountError
                        // stops at once.
                        for (int i = 2; i > 0; --i) {
                            SdkUtils.sleepQuietly(1000L);
                            authStatus = PortalManager.getInstance().loginWithType(LoginType.NormalType);

                            if (authStatus == LoginResult.AlreadyLogin && i < 2 && portalStatus != LoginResult.AlreadyLogin) {
                                authStatus = LoginResult.Success;
                                break;
                            }

                            if (authStatus == LoginResult.Success || authStatus == LoginResult.AccountError) {
                                break;
                            }

                            portalStatus = authStatus;
                        }

                        if (authStatus == LoginResult.Success) {
                            portalReachable = true;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Reached when the account was fetched but logout or login failed; the cleanup
                // reads the SSID from the connector again.
                if (authStatus != LoginResult.Success) {
                    PortalManager.getInstance();
                    PortalManager.checkLogin(WifiConnector.getInstance().getSsid(), WifiConnector.getInstance().getBssid());
                    OfflineSessionCache.getInstance().removeSession(WifiConnector.getInstance().getSsid());

                    long finishTime = System.currentTimeMillis();
                    RecordManager.getInstance().recordLogout(this.lastConnectTime, LoginResult.Break, finishTime, OfflineSessionCache.getInstance().getElapsedTime(WifiConnector.getInstance().getSsid()), OfflineSessionCache.getInstance().getTrafficUsed(WifiConnector.getInstance().getSsid()));
                    RecordManager.getInstance().scheduleRetry(10);

                    WifiConnector.getInstance().disconnect();
                    return result;
                }

                return portalReachable;
            }
        }

        return result;
    }
}
