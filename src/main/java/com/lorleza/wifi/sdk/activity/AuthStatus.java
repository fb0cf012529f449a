/*
 * Connection stages tracked by the Wi-Fi screens, from disconnected through password check and IP
 * acquisition to connected or timed out.
 */
package com.lorleza.wifi.sdk.activity;

public enum AuthStatus {
    DISCONNECTED, 
    CONNECTING, 
    PASSWORD_VERIFYING, 
    PASSWORD_INCORRECT, 
    PASSWORD_CORRECT, 
    IP_OBTAINING, 
    CONNECTED, 
    TIMEOUT;
    
    public static AuthStatus fromName(String name) {
        return Enum.valueOf(AuthStatus.class, name);
    }
    
    public static AuthStatus[] copyValues() {
        return values().clone();
    }
}
