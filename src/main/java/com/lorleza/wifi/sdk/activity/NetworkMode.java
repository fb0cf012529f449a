/*
 * Whether the network is offline or online; set to ONLINE after a carrier login reply.
 */
package com.lorleza.wifi.sdk.activity;

public enum NetworkMode {
    OFFLINE, 
    ONLINE;
    
    public static NetworkMode fromName(String name) {
        return Enum.valueOf(NetworkMode.class, name);
    }
    
    public static NetworkMode[] copyValues() {
        return values().clone();
    }
}
