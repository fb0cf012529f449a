package smartcity.homeui.tools.stickylistheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 悬停头部ListView的适配器接口
 * 
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /**
     * 获取指定位置所在分组的头部视图
     * 
     * @see android.widget.Adapter#getView(int, View, ViewGroup)
     * 
     * @param position
     *            项目的位置
     * @param convertView
     *            可复用的头部视图
     * @param parent
     *            父级布局
     * @return 一个视图对象对应到指定的位置
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * 得到指定位置对应的头部id，头部id相同的项目属于同一组
     * 
     * @see android.widget.Adapter#getItemId(int)
     * @param position
     *            应该返回头部id 的位置
     * @return 返回头部位置的id
     */
    long getHeaderId(int position);

}
