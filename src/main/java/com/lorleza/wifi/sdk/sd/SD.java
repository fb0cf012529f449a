package com.lorleza.wifi.sdk.sd;

/**
 * Marker for the SDK's public entry classes.
 */
public interface SD {
}
