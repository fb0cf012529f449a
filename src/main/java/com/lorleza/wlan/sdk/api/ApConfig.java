/*
 * Extends ApInfo with channel, password, portal id and security fields.
 */
package com.lorleza.wlan.sdk.api;

public final class ApConfig extends ApInfo {
    public int channel = -1;
    public String password = null;
    public int portalId = 0;
    public int security = 0;
}
