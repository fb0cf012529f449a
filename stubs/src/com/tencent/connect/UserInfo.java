/* Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect, not served by any registry): sign-in, so nobody is ever signed in; each request answers onError on the main thread. */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onError(new UiError(-1, "QQ user info is not available", null));
            }
        });
    }
}
