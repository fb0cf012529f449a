/*
 * Static networking helpers. They provide a lazily created Volley request queue built from
 * WifiSdk.context, and Gson conversion to and from JSON. Each request goes through a new
 * HttpRequest.
 */
package com.lorleza.wifi.sdk.model;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.lorleza.wifi.sdk.core.WifiSdk;
import com.lorleza.wifi.sdk.http.RequestCallback;
import com.lorleza.wifi.sdk.http.HttpRequest;

/**
 * 网络操作相关类
 */
public final class NetworkUtil {

    private static RequestQueue queue;
    private static Gson gson = new Gson();

    public static RequestQueue getQueue() {
        if (queue == null) {
            // WifiSdk.context must be set before the first call, because the queue is built from
            // it at that point.
            queue = Volley.newRequestQueue(WifiSdk.context);
        }
        return queue;
    }

    public static <T> T fromJson(String content, Class<T> clazz) {
        T t = null;
        try {
            t = gson.fromJson(content, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static void request(String url, String input, final RequestCallback callback) {
        new HttpRequest().send(url, input, callback);
    }

}
