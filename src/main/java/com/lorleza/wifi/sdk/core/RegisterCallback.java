/*
 * Handles the result of WifiSdk.register. It marks registration as finished and, if an
 * InitListener is set, reports the result to it as a numeric code. On success it marks the SDK
 * registered, starts a Wi-Fi scan, saves the device uuid and app token to preferences, and
 * registers the access-point connection callback with the SDK manager.
 */
package com.lorleza.wifi.sdk.core;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorleza.wlan.sdk.api.LoginResult;
import com.lorleza.wlan.sdk.api.ResultCallback;
import com.lorleza.wlan.sdk.config.SdkConstants;
import com.lorleza.wlan.sdk.record.SdkUtils;
import com.lorleza.wlan.sdk.wifi.SdkManager;
import com.lorleza.wifi.sdk.util.PrefsUtil;

final class RegisterCallback implements ResultCallback {
    final WifiSdk sdk;

    RegisterCallback(WifiSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onResult(LoginResult result) {
        new StringBuilder("register result = ").append(result);
        // Set before any check, so registerDone is true after failures as well as after success.
        WifiSdk.registerDone = true;
        if (sdk.initListener != null) {
            int code;
            // Each listed result has a fixed code, for example TokenMismatch gives 4 and
            // CommunicateServerError gives 1298. Any result not listed gives 2.
            switch (result) {
                case Success:
                    code = 1;
                    break;
                case TokenMismatch:
                    code = 4;
                    break;
                case NoLifetime:
                    code = 8;
                    break;
                case AuthenticationFailed:
                    code = 22;
                    break;
                case ServerRefused:
                    code = 50;
                    break;
                case VerificationFailed:
                    code = 100;
                    break;
                case CommunicateServerTimeout:
                    code = 296;
                    break;
                case CommunicateServerNoNetwork:
                    code = 598;
                    break;
                case CommunicateServerError:
                    code = 1298;
                    break;
                default:
                    code = 2;
                    break;
            }
            sdk.initListener.onInitResponse(code);
        }
        if (result == LoginResult.Success) {
            WifiSdk.registered = true;
            WifiHelper.getInstance().startScan();
            PrefsUtil.saveString(WifiSdk.context, "uuid", SdkUtils.deviceUuid(WifiSdk.context));
            PrefsUtil.saveString(WifiSdk.context, "token", WifiSdk.appToken);
            JSONObject configuration = new JSONObject();
            try {
                // This key hands the callback object to the SDK manager, which then sends
                // access-point connection info to ApConnectionCallback.
                configuration.put(SdkConstants.KEY_AP_CONNECTION_CALLBACK, sdk.apConnectionCallback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SdkManager.getInstance().applyConfig(configuration);
        }
    }
}
