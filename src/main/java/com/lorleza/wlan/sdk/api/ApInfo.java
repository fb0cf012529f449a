package com.lorleza.wlan.sdk.api;

/**
 * An access point the SDK knows (carrier or merchant), as getNearbyNetworks lists it for the Wi-Fi screen.
 * ApConfig (the engine's name for the same record) extends it.
 */
public class ApInfo {
    public String ssid = null;
    public String bssid = null;
    /** Portal/AP type: 1 and 3 CMCC, 2 ChinaNet, ... */
    public int type = 0;
    public MerchantInfo merchant = null;
}
