/*
 * Response object with a result code, a description and the AdListPayload as output.
 */
package com.lorleza.wifi.sdk.model;

import com.lorleza.wifi.sdk.sd.VO;

public class AdResponse implements VO {

    public int resultCode;

    public String desc;

    public AdListPayload output;
}
