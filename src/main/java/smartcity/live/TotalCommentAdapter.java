/*
 * Binds each TotalCommentInfo to a comment row, reusing rows through a ViewHolder stored in the
 * view's tag. Avatars load through FinalBitmap, and empty fields get fallback values. The caller's
 * list becomes mList itself, so the activity's in-place add and clear, followed by
 * notifyDataSetChanged, are what update the rows.
 */
package smartcity.live;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.adapter.ArrayListAdapter;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import smartcity.util.StringUtils;
import smartcity.view.roundedimage.CircleImageView;

/**
 * <p>
 * Title:TotalCommentAdapter
 * </p>
 * <p>
 * Description:评论列表适配器
 * </p>
 *
 */

public class TotalCommentAdapter extends ArrayListAdapter<TotalCommentInfo> {
    /**
     * The holder is reassigned on every getView and only read within that call.
     */
    private ViewHolder holder;
    private LayoutInflater inflater;
    // 图片加载
    private FinalBitmap mImageLoader;

    public TotalCommentAdapter(Activity activity, List<TotalCommentInfo> list) {
        super(activity);
        // The cast needs an ArrayList, and any other List type throws ClassCastException. Sharing
        // the caller's instance lets the activity's changes show without handing over a new list.
        mList = (ArrayList<TotalCommentInfo>) list;
        inflater = LayoutInflater.from(activity);
        mImageLoader = FinalBitmap.create(activity);// 初始化FinalBitmap模块
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is given. The holder stored in the tag
        // spares recycled rows the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listview_item_comment, parent, false);
            holder.imgHeader = (CircleImageView) convertView.findViewById(R.id.img_header_comment);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name_comment);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time_comment);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置数据
        TotalCommentInfo commentInfo = mList.get(position);
        if (!StringUtils.isNull(commentInfo.getImgPath())) {
            mImageLoader.display(holder.imgHeader, commentInfo.getImgPath());
        } else {
            // A recycled row would otherwise keep the previous item's avatar, so an empty path
            // sets the default image.
            holder.imgHeader.setImageResource(R.drawable.host);
        }
        if (!StringUtils.isNull(commentInfo.getName())) {
            holder.tvName.setText(commentInfo.getName());
        } else {
            holder.tvName.setText("匿名");
        }
        if (!StringUtils.isNull(commentInfo.getTime())){
            holder.tvTime.setText(commentInfo.getTime());
        } else {
            // Writing empty text clears whatever a recycled row showed before.
            holder.tvTime.setText("");
        }
        if (!StringUtils.isNull(commentInfo.getDesc())){
            holder.tvDesc.setText(commentInfo.getDesc());
        } else {
            holder.tvDesc.setText("");
        }
        return convertView;
    }

    private class ViewHolder {
        public CircleImageView imgHeader;
        public TextView tvName;
        private TextView tvTime, tvDesc;
    }
}
