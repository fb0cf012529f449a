package com.lorleza.wlan.sdk.config;

import com.lorleza.wlan.sdk.cache.FileCache;

/**
 * Process-wide mutable settings. Setters change the static field first, then persist it with
 * FileCache under the same key. Derived values are computed once at class load: pingTimeoutMs =
 * 60000*2 = 120000 and loginTimeoutMs = 120000*2 = 240000. Later changes to pingIntervalMs or
 * portalTimeoutMs do not update them.
 */
public final class SdkConfig {
	
	/** The default reconnect interval in milliseconds, 15 mins */
	public static int reconnectIntervalMs = 15*60*1000;
	/** The default retry interval in milliseconds, 15 mins */
	public static int retryIntervalMs = 15*60*1000;
	/** The default Wi-Fi heartbeat interval in milliseconds, five mins */
	public static int heartbeatIntervalMs = 5*60*1000;
	/** The default cache expire time in milliseconds, one hours */
	public static int cacheExpireMs = 60*60*1000;
	/** The default speed up Wi-Fi scanning time in milliseconds, 14 mins */
	public static int fastScanMs = 14*60*1000;
	/** The maximum retry counts, 3 times */
	public static int maxRetryCount = 3;
	/** The maximum wifi connection time in milliseconds, two minutes */
	public static int connectTimeoutMs = 20*6*1000;
	/** The default Wi-Fi scan interval in milliseconds, 15 mins */
	public static int scanIntervalMs = 15*60*1000;
	/** The wifi authentication timeout in milliseconds, 40 seconds */
	public static int authTimeoutMs = 40*1000;
	/** The maximum dhcp timeout time in milliseconds, 30 seconds */
	public static int dhcpTimeoutMs = 30*1000;
	/** The maximum request timeout time in milliseconds, 60 seconds */
	public static int requestTimeoutMs = 60*1000;
	/** The default ping interval in milliseconds, a minute*/
	public static int pingIntervalMs = 60*1000;
	/** The maximum response time in milliseconds for the ping, two minutes */
	public static int pingTimeoutMs = pingIntervalMs*2;
	/** The maximum socket connection timeout time in milliseconds for the free wifi login, two minutes */
	public static int portalTimeoutMs = 2*60*1000;
	/** The maximum timeout time in milliseconds for the free wifi login, four minutes */
	public static int loginTimeoutMs = portalTimeoutMs*2;
    /** The default socket timeout interval in milliseconds */
    public static int socketTimeoutMs = 7000;
    /** The default token expire time in milliseconds, two minutes */
    public static int tokenExpireMs = 120000;
    /** The default wifi scan result size for optimization, 20 results */
    public static int maxScanResults = 20;
    /** The signal level above the the signal when doing speed up checking, -75 dBm */
    public static int goodRssi = -75;
    /** The signal level better than the the signal when doing speed up checking, -95 dBm */
    public static int weakRssi = -95;
    /** The default mode */
    public static int mode = 0;
    /** The minimum channel number for carrier AP, 16 */
    public static int channelStart = 16;
    /** The maximum carrier connect attempts, ten */
    public static int maxConnectAttempts = 10;
    /** The minimum channel number for carrier AP, 16 */
    public static int channelMin = 16;
    /** The middle channel number for carrier AP, 27 */
    public static int channelMid = 27;
    /** The maximum channel number for carrier AP, 29 */
    public static int channelMax = 29;
    /** The automatic login function enabled, default false*/
    public static boolean autoLogin = false;
    /** The wifi scan function enabled */
    public static boolean wifiScanEnabled = true;
	/** Must report the analytics data if true */
	public static boolean reportEnabled = true;
	/** Auto connect to the Wi-Fi if set true */
	public static boolean autoConnect = true;
	/** Allow Wi-Fi roaming Ap if set true */
	public static boolean allowRoaming = true;
	/** Enable the debugging mode if set true */
	public static boolean debugMode = false;
	/** Analytics data enabled, default true */
	public static boolean statsEnabled = true;
    /** Make SDK be offline if set true */
    public static boolean offlineMode = false;
	/** Use secure http if set true */
	public static boolean secureMode = false;
	/** Enable auto reconnect if set true */
	public static boolean autoReconnect = true;
	/** Enabled background scan if true */
	public static boolean backgroundScan = true;
	/** Ignore the certification when occur error in the SSL handle */
	public static boolean ignoreCert = false;
	/** Nearby (scan result) lookup in getNearbyNetworks, default true */
	public static boolean nearbyEnabled = true;
	/** Connect requests may pick the best AP themselves, default true */
	public static boolean smartConnectEnabled = true;
	/** Account portals are tried without a fetched account, default false */
	public static boolean guideLoginEnabled = false;
	/** Token portals are offered, default true */
	public static boolean tokenPortalEnabled = true;
	/** Attach only the SSID a connect request names, default false */
	public static boolean pinTargetSsid = false;
	
	/**
	 * load the persisted sdk custom settings
	 */
	public static void loadSettings()
	{
		// Each read falls back to the value already in memory, so a missing key keeps the default
		// or an earlier setting. These eleven flags and the int settings setIntSetting stores are
		// read. reportEnabled and debugMode are read, though
		// setBooleanSetting has no branch for their keys.
		allowRoaming = FileCache.getInstance().getBoolean(SdkConstants.allowRoamingKey, SdkConfig.allowRoaming);
		reportEnabled = FileCache.getInstance().getBoolean(SdkConstants.reportEnabledKey, SdkConfig.reportEnabled);
		autoLogin = FileCache.getInstance().getBoolean(SdkConstants.autoLoginKey, SdkConfig.autoLogin);
		autoConnect = FileCache.getInstance().getBoolean(SdkConstants.autoConnectKey, SdkConfig.autoConnect);
		debugMode = FileCache.getInstance().getBoolean(SdkConstants.debugModeKey, SdkConfig.debugMode);
		autoReconnect = FileCache.getInstance().getBoolean(SdkConstants.autoReconnectKey, SdkConfig.autoReconnect);
		ignoreCert = FileCache.getInstance().getBoolean(SdkConstants.ignoreCertKey, SdkConfig.ignoreCert);
		offlineMode = FileCache.getInstance().getBoolean(SdkConstants.offlineModeKey, SdkConfig.offlineMode);
		backgroundScan = FileCache.getInstance().getBoolean(SdkConstants.backgroundScanKey, SdkConfig.backgroundScan);
		wifiScanEnabled = FileCache.getInstance().getBoolean(SdkConstants.wifiScanEnabledKey, SdkConfig.wifiScanEnabled);
		secureMode = FileCache.getInstance().getBoolean(SdkConstants.secureModeKey, SdkConfig.secureMode);
		connectTimeoutMs = FileCache.getInstance().getInt(SdkConstants.connectTimeoutKey, SdkConfig.connectTimeoutMs);
		scanIntervalMs = FileCache.getInstance().getInt(SdkConstants.scanIntervalKey, SdkConfig.scanIntervalMs);
		authTimeoutMs = FileCache.getInstance().getInt(SdkConstants.authTimeoutKey, SdkConfig.authTimeoutMs);
		dhcpTimeoutMs = FileCache.getInstance().getInt(SdkConstants.dhcpTimeoutKey, SdkConfig.dhcpTimeoutMs);
		requestTimeoutMs = FileCache.getInstance().getInt(SdkConstants.requestTimeoutKey, SdkConfig.requestTimeoutMs);
		pingIntervalMs = FileCache.getInstance().getInt(SdkConstants.pingIntervalKey, SdkConfig.pingIntervalMs);
		pingTimeoutMs = FileCache.getInstance().getInt(SdkConstants.pingTimeoutKey, SdkConfig.pingTimeoutMs);
		portalTimeoutMs = FileCache.getInstance().getInt(SdkConstants.portalTimeoutKey, SdkConfig.portalTimeoutMs);
		loginTimeoutMs = FileCache.getInstance().getInt(SdkConstants.loginTimeoutKey, SdkConfig.loginTimeoutMs);
		socketTimeoutMs = FileCache.getInstance().getInt(SdkConstants.socketTimeoutKey, SdkConfig.socketTimeoutMs);
		tokenExpireMs = FileCache.getInstance().getInt(SdkConstants.tokenExpireKey, SdkConfig.tokenExpireMs);
		maxScanResults = FileCache.getInstance().getInt(SdkConstants.maxScanResultsKey, SdkConfig.maxScanResults);
		goodRssi = FileCache.getInstance().getInt(SdkConstants.goodRssiKey, SdkConfig.goodRssi);
		weakRssi = FileCache.getInstance().getInt(SdkConstants.weakRssiKey, SdkConfig.weakRssi);
		reconnectIntervalMs = FileCache.getInstance().getInt(SdkConstants.reconnectIntervalKey, SdkConfig.reconnectIntervalMs);
		cacheExpireMs = FileCache.getInstance().getInt(SdkConstants.cacheExpireKey, SdkConfig.cacheExpireMs);
		channelStart = FileCache.getInstance().getInt(SdkConstants.channelStartKey, SdkConfig.channelStart);
		mode = FileCache.getInstance().getInt(SdkConstants.modeKey, SdkConfig.mode);
	}
	
	/**
	 * Keys match case-insensitively and the first matching branch wins. A null key throws
	 * NullPointerException; an unknown key changes and stores nothing. Values are stored without
	 * range checks, so zero or negative timeouts pass through. If FileCache throws, the field has
	 * already changed.
	 */
	public static void setIntSetting(String key, int value)
	{
		if (key.equalsIgnoreCase(SdkConstants.connectTimeoutKey)) {
            connectTimeoutMs = value;
            FileCache.getInstance().putInt(SdkConstants.connectTimeoutKey, connectTimeoutMs);
        } else if (key.equalsIgnoreCase(SdkConstants.scanIntervalKey)) {
            scanIntervalMs = value;
            FileCache.getInstance().putInt(SdkConstants.scanIntervalKey, scanIntervalMs);
        } else if (key.equalsIgnoreCase(SdkConstants.authTimeoutKey)) {
            authTimeoutMs = value;
            FileCache.getInstance().putInt(SdkConstants.authTimeoutKey, authTimeoutMs);
        } else if (key.equalsIgnoreCase(SdkConstants.dhcpTimeoutKey)) {
            dhcpTimeoutMs = value;
            FileCache.getInstance().putInt(SdkConstants.dhcpTimeoutKey, dhcpTimeoutMs);
        } else if (key.equalsIgnoreCase(SdkConstants.requestTimeoutKey)) {
            requestTimeoutMs = value;
            FileCache.getInstance().putInt(SdkConstants.requestTimeoutKey, requestTimeoutMs);
        } else if (key.equalsIgnoreCase(SdkConstants.pingIntervalKey)) {
            // pingTimeoutMs is not recomputed: setting 30000 here leaves it at 120000 unless it is
            // set separately.
            pingIntervalMs = value;
            FileCache.getInstance().putInt(SdkConstants.pingIntervalKey, pingIntervalMs);
        } else if (key.equalsIgnoreCase(SdkConstants.pingTimeoutKey)) {
            pingTimeoutMs = value;
            FileCache.getInstance().putInt(SdkConstants.pingTimeoutKey, pingTimeoutMs);
        } else if (key.equalsIgnoreCase(SdkConstants.portalTimeoutKey)) {
            // loginTimeoutMs is not recomputed; with portalTimeoutMs set to 60000 it stays at
            // 240000 by default unless set itself.
            portalTimeoutMs = value;
            FileCache.getInstance().putInt(SdkConstants.portalTimeoutKey, portalTimeoutMs);
        } else if (key.equalsIgnoreCase(SdkConstants.loginTimeoutKey)) {
            loginTimeoutMs = value;
            FileCache.getInstance().putInt(SdkConstants.loginTimeoutKey, loginTimeoutMs);
        } else if (key.equalsIgnoreCase(SdkConstants.socketTimeoutKey)) {
            socketTimeoutMs = value;
            FileCache.getInstance().putInt(SdkConstants.socketTimeoutKey, socketTimeoutMs);
        } else if (key.equalsIgnoreCase(SdkConstants.tokenExpireKey)) {
            tokenExpireMs = value;
            FileCache.getInstance().putInt(SdkConstants.tokenExpireKey, tokenExpireMs);
        } else if (key.equalsIgnoreCase(SdkConstants.maxScanResultsKey)) {
            maxScanResults = value;
            FileCache.getInstance().putInt(SdkConstants.maxScanResultsKey, maxScanResults);
        } else if (key.equalsIgnoreCase(SdkConstants.goodRssiKey)) {
            goodRssi = value;
            FileCache.getInstance().putInt(SdkConstants.goodRssiKey, goodRssi);
        } else if (key.equalsIgnoreCase(SdkConstants.weakRssiKey)) {
            weakRssi = value;
            FileCache.getInstance().putInt(SdkConstants.weakRssiKey, weakRssi);
        } else if (key.equalsIgnoreCase(SdkConstants.reconnectIntervalKey)) {
            reconnectIntervalMs = value;
            FileCache.getInstance().putInt(SdkConstants.reconnectIntervalKey, reconnectIntervalMs);
        } else if (key.equalsIgnoreCase(SdkConstants.cacheExpireKey)) {
            cacheExpireMs = value;
            FileCache.getInstance().putInt(SdkConstants.cacheExpireKey, cacheExpireMs);
        } else if (key.equalsIgnoreCase(SdkConstants.channelStartKey)) {
            // Only channelStart is settable here; channelMin, channelMid and channelMax keep their
            // defaults of 16, 27 and 29.
            channelStart = value;
            FileCache.getInstance().putInt(SdkConstants.channelStartKey, channelStart);
        } else if (key.equalsIgnoreCase(SdkConstants.modeKey)) {
            mode = value;
            FileCache.getInstance().putInt(SdkConstants.modeKey, mode);
        }
	}
	
	/**
	 * Same matching rules as setIntSetting: case-insensitive, the first match wins, and a null key
	 * throws NullPointerException. A key that matches no branch changes and stores nothing.
	 */
	public static void setBooleanSetting(String key, boolean value)
	{
		if (key.equalsIgnoreCase(SdkConstants.allowRoamingKey)) { 
			allowRoaming = value;
            FileCache.getInstance().putBoolean(SdkConstants.allowRoamingKey, allowRoaming);
        }
		else if (key.equalsIgnoreCase(SdkConstants.autoLoginKey)) {
			autoLogin = value;
            FileCache.getInstance().putBoolean(SdkConstants.autoLoginKey, autoLogin);
        }
		else if (key.equalsIgnoreCase(SdkConstants.autoConnectKey)) { 
			autoConnect = value;
            FileCache.getInstance().putBoolean(SdkConstants.autoConnectKey, autoConnect);
        }
		else if (key.equalsIgnoreCase(SdkConstants.wifiScanEnabledKey)) { 
			wifiScanEnabled = value;
            FileCache.getInstance().putBoolean(SdkConstants.wifiScanEnabledKey, wifiScanEnabled);
        }
		else if (key.equalsIgnoreCase(SdkConstants.offlineModeKey)) { 
            offlineMode = value;
            FileCache.getInstance().putBoolean(SdkConstants.offlineModeKey, offlineMode);
        } else if (key.equalsIgnoreCase(SdkConstants.secureModeKey)) {
            secureMode = value;
            FileCache.getInstance().putBoolean(SdkConstants.secureModeKey, secureMode);
        } else if (key.equalsIgnoreCase(SdkConstants.autoReconnectKey)) {
            autoReconnect = value;
            FileCache.getInstance().putBoolean(SdkConstants.autoReconnectKey, autoReconnect);
        } else if (key.equalsIgnoreCase(SdkConstants.ignoreCertKey)) {
            ignoreCert = value;
            FileCache.getInstance().putBoolean(SdkConstants.ignoreCertKey, ignoreCert);
        } else if (key.equalsIgnoreCase(SdkConstants.backgroundScanKey)) {
            backgroundScan = value;
            FileCache.getInstance().putBoolean(SdkConstants.backgroundScanKey, backgroundScan);
        } else {
            key.equalsIgnoreCase(SdkConstants.reservedSettingKey);
        }
	}
}
