/* Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect, not served by any registry): sign-in, so nobody is ever signed in; each request answers onError on the main thread. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        UiError.postNoSignIn(listener);
        return -1;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public boolean isSessionValid() {
        return token.accessToken != null && token.openId != null;
    }

    public QQToken getQQToken() {
        return token;
    }
}
