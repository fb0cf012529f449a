/* Stand-in for the WeChat open SDK (old com.tencent.mm.sdk, not served by any registry): sign-in and share, with no WeChat app on the device, so nothing is sent and nobody signs in. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
