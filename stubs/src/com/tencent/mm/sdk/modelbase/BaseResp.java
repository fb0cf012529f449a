/* Stand-in for the WeChat open SDK (old com.tencent.mm.sdk, not served by any registry): sign-in and share, with no WeChat app on the device, so nothing is sent and nobody signs in. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
