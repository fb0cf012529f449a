/*
 * Plain data holder for one ad entry, as listed in AdListPayload.adList. Its public fields are
 * read and written directly.
 */
package com.lorleza.wifi.sdk.model;

import com.lorleza.wifi.sdk.sd.VO;

public final class AdItem implements VO {

    /**
     * 广告类型
     */
    public int adType;

    /**
     * 广告优先级
     */
    public int level;

    /**
     * 广告主名称
     */
    public String ownerName;

    /**
     * 广告业务方名称
     */
    public String businessName;

    /**
     * 广告内容
     */
    public String adContent;

    /**
     * 广告跳转地址
     */
    public String adUrl;

    /**
     * 广告有效截止时间
     */
    public long endTime;
}
