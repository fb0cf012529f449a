/* Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by any registry): sign-in, so nobody is ever signed in; authorize answers onWeiboException on the main thread. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
