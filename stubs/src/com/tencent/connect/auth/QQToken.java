/* Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect, not served by any registry): sign-in, so nobody is ever signed in; each request answers onError on the main thread. */
package com.tencent.connect.auth;

public class QQToken {
    public final String appId;
    public String accessToken;
    public String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
