/* Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect, not served by any registry): sign-in, so nobody is ever signed in; each request answers onError on the main thread. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
