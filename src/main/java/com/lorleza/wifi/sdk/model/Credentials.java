/*
 * Pair of device id and app token, as held in AdRequest.input.
 */
package com.lorleza.wifi.sdk.model;

import com.lorleza.wifi.sdk.sd.VO;

public final class Credentials implements VO {

    /**
     * 设备ID
     */
    public String uuid;

    /**
     * 应用 Token
     */
    public String token;
}
