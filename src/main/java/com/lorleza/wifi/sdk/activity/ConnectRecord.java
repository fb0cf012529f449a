/*
 * Serializable pair of a network name and its WifiType.
 */
package com.lorleza.wifi.sdk.activity;

import java.io.Serializable;

public final class ConnectRecord implements Serializable {
    String name;
    WifiType type;
}
