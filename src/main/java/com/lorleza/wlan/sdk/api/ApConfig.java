package com.lorleza.wlan.sdk.api;

/**
 * Fields start as null, -1 or 0 until a caller sets them.
 */
public final class ApConfig {
    public String ssid = null;
    public int channel = -1;
    public String password = null;
    public int type = 0;
    public MerchantInfo merchant = null;
}
