/*
 * Fills a three-column grid of scenic spots. Each cell is a square image, loaded by afinal
 * FinalBitmap from the spot's picture URL, with the spot name beneath. Cell size follows the
 * device width held in Config.
 */
package cn.welnovel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.Scenic;
import cn.welnovel.global.Config;
import cn.welnovel.util.DensityUtil;

import net.tsz.afinal.FinalBitmap;

public class TicketHotGridAdapter extends GridViewAdapter<Scenic> {

    Activity context;

    /**
     * One loader per adapter, created in the constructor and used by every cell.
     */
    private FinalBitmap mImageLoader;

    public TicketHotGridAdapter(Activity context) {
        super(context);
        this.context = context;
        mImageLoader = FinalBitmap.create(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.activity_ticket_hot_item, null);
            holder = new ViewHolder();
            holder.hotImageView = (ImageView) convertView.findViewById(R.id.hot_ImageView);
            holder.hotTextView = (TextView) convertView.findViewById(R.id.hot_TextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 根据屏幕宽度动态计算item宽高，使图片成为正方形
        Scenic bean = mList.get(position);
        // Subtracts 30dp of margins before dividing by three. For example, 1080 px at density 2
        // gives (1080 - 60) / 3 = 340 px per side.
        int width = (Config.deviceWidth - DensityUtil.dip2px(mContext, 30)) / 3;
        holder.hotImageView.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
        holder.hotTextView.setText(bean.getSName());
        String url = bean.getScenicPic();
        // The icon resource serves as both the loading and the failure image. Calling this on
        // every bind swaps the URL for reused cells.
        mImageLoader.display(holder.hotImageView, url, R.drawable.icon, R.drawable.icon);

        return convertView;
    }

    static class ViewHolder {
        ImageView hotImageView;
        TextView hotTextView;
    }
}
