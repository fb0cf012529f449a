/*
 * Ad list payload carried in AdResponse.output, holding the entries and a total count.
 */
package com.lorleza.wifi.sdk.model;

import com.lorleza.wifi.sdk.sd.VO;

import java.util.List;

public final class AdListPayload implements VO {

    public List<AdItem> adList;

    public int total;

}
