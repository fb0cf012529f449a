package com.lorleza.wifi.sdk.config;

/**
 * Where the Wi-Fi screens fetch their ad list (AdRequest -> AdResponse). The SDK's own server is
 * not known, so it is a setting; by default it points at this machine.
 */
public final class ServerConfig {
    public static String adListUrl = System.getProperty("lorleza.wifi.adListUrl", "http://127.0.0.1:18089/wifi/adList");
}
