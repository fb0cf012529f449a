/* Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect, not served by any registry): sign-in, so nobody is ever signed in; each request answers onError on the main thread. */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    /** Posts onError(no sign-in here) to the listener on the main thread. */
    static void postNoSignIn(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onError(new UiError(-1, "QQ sign-in is not available", null));
            }
        });
    }
}
