/*
 * One-method callback that CollapseAnimation and ExpandAnimation call when they finish.
 */
package com.lorleza.wifi.sdk.core;

public interface ActionCallback {
    void onDone();
}
