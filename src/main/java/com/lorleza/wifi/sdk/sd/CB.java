package com.lorleza.wifi.sdk.sd;

/**
 * Marker for callbacks handed to outside libraries.
 */
public interface CB {
}
