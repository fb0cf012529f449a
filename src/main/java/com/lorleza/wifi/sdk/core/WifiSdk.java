/*
 * SDK entry point. Static fields hold the context, app token, uid, info and the registration
 * flags, and one lazily created instance owns the SDK callbacks and message handler. register()
 * packs the static values into a JSON config and passes it to the SDK manager with a
 * RegisterCallback. That callback later sets registerDone, and sets registered on success. The
 * static values must be set before register() is called, because they are read at that moment.
 */
package com.lorleza.wifi.sdk.core;

import android.content.Context;

import com.lorleza.wifi.sdk.InitListener;
import com.lorleza.wlan.sdk.api.JsonCallback;
import com.lorleza.wlan.sdk.api.MessageCallback;
import com.lorleza.wlan.sdk.api.PlanType;
import com.lorleza.wlan.sdk.api.ResultCallback;
import com.lorleza.wlan.sdk.wifi.SdkManager;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiSdk {
    public static Context context;
    public static String appToken;
    public static String uid;

    public static String info;
    public static boolean registered;
    public static boolean registerDone;

    private static volatile WifiSdk instance = null;

    public InitListener initListener;
    public SdkHandler handler;
    private final MessageCallback notificationCallback;
    final JsonCallback apConnectionCallback;

    private WifiSdk() {
        notificationCallback = new NotificationCallback(this);
        apConnectionCallback = new ApConnectionCallback(this);
        // The handler is created with no looper argument, so it is bound to the looper of the
        // thread that first calls getInstance.
        handler = new SdkHandler();
    }

    public static WifiSdk getInstance() {
        if (instance == null) {
            synchronized (WifiSdk.class) {
                if (instance == null) {
                    instance = new WifiSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 供其他模块使用的全局上下文对象
     */
    public static Context getContext() {
        return context;
    }

    public final void register() {
        JSONObject config = new JSONObject();
        try {
            config.put("Context", context);
            config.put("Role", PlanType.TimePlan);
            config.put("Callback", notificationCallback);
            config.put("AppToken", appToken);
            config.put("Uid", uid);
            config.put("Info", info);
            config.put("Version", "1.0.7");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ResultCallback callback = new RegisterCallback(this);
        SdkManager.getInstance().dispatchCallback(config, callback);
    }

}
