/* Stand-in for the WeChat open SDK (old com.tencent.mm.sdk, not served by any registry): sign-in and share, with no WeChat app on the device, so nothing is sent and nobody signs in. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
