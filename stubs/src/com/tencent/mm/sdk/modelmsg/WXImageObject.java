/* Stand-in for the WeChat open SDK (old com.tencent.mm.sdk, not served by any registry): sign-in and share, with no WeChat app on the device, so nothing is sent and nobody signs in. */
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
    public byte[] imageData;

    public void setImagePath(String path) {
        imagePath = path;
    }
}
