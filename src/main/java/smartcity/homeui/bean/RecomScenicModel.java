/*
 * Pairs a list of RecomScenicData entries with a single title string. The list getter returns the
 * stored reference itself, so any change a caller makes to that list shows up in this model.
 */
package smartcity.homeui.bean;

import java.util.List;

/**
 * HomePage：M  //首页实体
 PlayList:M,//首页景点推荐数组
 Title//首页第一条数据（只显示一条）
 * @描述 首页实体
 * @类名 RecomScenicModel
 * @包 smartcity.homeui.bean
 */
public class RecomScenicModel {
    /**
     * 首页景点推荐数组
     */
    private List<RecomScenicData> PlayList;
    /**
     * 首页第一条数据（只显示一条）
     */
    private String Title;

    public List<RecomScenicData> getPlayList() {
        return PlayList;
    }

    public void setPlayList(List<RecomScenicData> data) {
        this.PlayList = data;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
