package com.lorleza.wifi.sdk.http;

public interface RequestCallback {
    void onFailure();

    void onSuccess(String entityStr);
}
