package com.lorleza.wifi.sdk.callback;

import com.lorleza.wifi.sdk.activity.WifiType;
import com.lorleza.wlan.sdk.api.LoginResult;

/**
 * 连接监听
 */
public interface ConnectionListener {
    // 回调连接状态
    void onStatus(LoginResult status);

    // 回调详细状态
    void onStatusDetail(LoginResult status, WifiType type);
}
