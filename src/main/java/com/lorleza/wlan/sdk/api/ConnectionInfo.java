package com.lorleza.wlan.sdk.api;

import android.text.format.Time;

/**
 * Provides information about a network connection.
 */
public final class ConnectionInfo
{
	/** True if the Wi-Fi is connected, otherwise false */
	public boolean connected = false;
	/** The connected ap ssid name string */
	public String ssid = null;
	/** The connected ap bssid string */
	public String bssid = null;
	/** The current connection state */
	public ConnectState state = null;
	/** True if the wifi connection is established */
	public boolean ready = false;
	/** The connect or disconnect time */
	public Time timestamp = null;
	
	/** The start time of the connection */
	public long startTime = 0L;
	/** The end time of the connection */
	public long endTime = 0L;
	/** The total count */
	public long totalBytes = 0L;
	/** The remaining count */
	public long remaining = 0L;
	
	/** The connecting message */
	public String message = null;
	/** The token string */
	public String token = null;
	/** The authentication result */
	public LoginResult result = LoginResult.Success;
	/** The error code */
	public int errorCode = 0;
	
	/** True if the connection is limited */
	public boolean limited = false;
	
    /**
     * Parameter order differs from field order: result, message, errorCode and limited come before
     * totalBytes, remaining and token. Neighbouring parameters of the same type (ssid/bssid,
     * startTime/endTime, totalBytes/remaining) still compile when swapped, so check call sites by
     * name. Every field, including the defaults above, is overwritten, and timestamp holds the
     * caller's own Time object.
     */
    public ConnectionInfo(boolean connected, String ssid, String bssid, ConnectState state, boolean ready, Time timestamp,
            long startTime, long endTime, LoginResult result, String message, int errorCode, boolean limited,
            long totalBytes, long remaining, String token) {
        this.connected = connected;
        this.ssid = ssid;
        this.bssid = bssid;
        this.state = state;
        this.ready = ready;
        this.timestamp = timestamp;
        this.startTime = startTime;
        this.endTime = endTime;
        this.result = result;
        this.message = message;
        this.errorCode = errorCode;
        this.limited = limited;
        this.totalBytes = totalBytes;
        this.remaining = remaining;
        this.token = token;
    }
	
}
