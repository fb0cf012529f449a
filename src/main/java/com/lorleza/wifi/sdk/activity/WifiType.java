/*
 * Kind of network a login result refers to: a private AP, carrier Wi-Fi, or unknown. fromName
 * throws for any other name.
 */
package com.lorleza.wifi.sdk.activity;

public enum WifiType {
    PRIVATE_WIFI, 
    CARRIER_WIFI, 
    UNKNOWN;
    
    public static WifiType fromName(String name) {
        return Enum.valueOf(WifiType.class, name);
    }
    
    public static WifiType[] copyValues() {
        return values().clone();
    }
}
