package com.lorleza.wifi.sdk.sd;

/**
 * Marker for value objects that Gson fills.
 */
public interface VO {
}
