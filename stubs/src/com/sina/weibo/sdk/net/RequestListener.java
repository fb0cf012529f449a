/* Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by any registry): sign-in, so nobody is ever signed in; authorize answers onWeiboException on the main thread. */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
