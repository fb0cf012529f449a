/* Stand-in for the WeChat open SDK (old com.tencent.mm.sdk, not served by any registry): sign-in and share, with no WeChat app on the device, so nothing is sent and nobody signs in. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;

        public int getType() {
            return 1;
        }
    }
}
