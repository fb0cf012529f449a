/*
 * Holds one recommended entry as six public String fields with matching getters and setters.
 * Reading a field directly and calling its getter give the same value. No accessor checks or
 * changes what it stores, so each field stays null until it is set.
 */
package smartcity.homeui.bean;

/**
 DetailUrl: "" //     呼转路径
 HeadUrl: "" //        呼转图片
 Laglnt: "" //        呼转列表
 MainImageUrl: ""    //列表图片
 PlaySummary: ""    //简介
 PlayTitle: ""    //标题

 * @类名 RecomScenicData
 * @包 smartcity.homeui.bean
 */
public class RecomScenicData {
    /**
     * 呼转路径
     */
    public String DetailUrl;
    /**
     * 呼转图片
     */
    public String HeadUrl;
    /**
     * 呼转列表
     */
    public String Laglnt;
    /**
     * 列表图片
     */
    public String MainImageUrl;
    /**
     * 简介
     */
    public String PlaySummary;
    /**
     * 标题
     */
    public String PlayTitle;

    public String getDetailUrl() {
        return DetailUrl;
    }

    /**
     * Each setter assigns the capitalised field from a lowercase parameter without this. The two
     * names differ only in case, so renaming the parameter to match the field would turn the line
     * into a self-assignment.
     */
    public void setDetailUrl(String detailUrl) {
        DetailUrl = detailUrl;
    }

    public String getHeadUrl() {
        return HeadUrl;
    }

    public void setHeadUrl(String headUrl) {
        HeadUrl = headUrl;
    }

    public String getLaglnt() {
        return Laglnt;
    }

    public void setLaglnt(String laglnt) {
        Laglnt = laglnt;
    }

    public String getMainImageUrl() {
        return MainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        MainImageUrl = mainImageUrl;
    }

    public String getPlaySummary() {
        return PlaySummary;
    }

    public void setPlaySummary(String playSummary) {
        PlaySummary = playSummary;
    }

    public String getPlayTitle() {
        return PlayTitle;
    }

    public void setPlayTitle(String playTitle) {
        PlayTitle = playTitle;
    }
}
