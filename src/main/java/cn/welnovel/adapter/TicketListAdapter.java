/*
 * Turns each Scenic in the adapter's list into one ticket row showing picture, name, star rating,
 * comment count, city and level, sale price, a voice icon and an optional distance. Rows are
 * recycled through a ViewHolder kept in the row's tag, so each call resets every field it may have
 * changed. Pictures are loaded asynchronously by FinalBitmap, with the app icon as both
 * placeholder and failure image. Distance is shown only when the adapter was built with isNear and
 * the item has coordinates.
 */
package cn.welnovel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.Scenic;
import cn.welnovel.global.Config;
import cn.welnovel.util.StrUtil;
import cn.welnovel.view.BitmapUtil;

import net.tsz.afinal.FinalBitmap;

public class TicketListAdapter extends ArrayListAdapter<Scenic> {
    
    private LayoutInflater mInflater = null;
    private FinalBitmap mImageLoader;
    /**
     * Holds the same Bitmap as loadingBitmap, decoded once in the constructor rather than once per
     * row.
     */
    private Bitmap loadfailBitmap;
    private Bitmap loadingBitmap;
    /**
     * Fixed at construction; it decides whether the distance column is filled.
     */
    private boolean isNear;
    
    public TicketListAdapter(Activity context,boolean isNear){
        super(context);
        this.mImageLoader = FinalBitmap.create(context);
        mInflater = LayoutInflater.from(context);
        loadfailBitmap = BitmapUtil.ReadBitmapById(mContext, R.drawable.icon);
        loadingBitmap = loadfailBitmap;
        this.isNear = isNear;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its child
        // lookups are cached in a ViewHolder stored as the tag; recycled rows skip findViewById
        // entirely.
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.activity_ticket_list_row, null);
            holder = new ViewHolder();
            holder.ticketImage = (ImageView) convertView.findViewById(R.id.ticket_img);
            holder.ticketName  = (TextView) convertView.findViewById(R.id.ticket_name_TextView);
            holder.scoreImage  = (ImageView) convertView.findViewById(R.id.ticket_score_img);
            holder.commentCount  = (TextView) convertView.findViewById(R.id.ticket_comment_num);
            holder.commentScore = (TextView) convertView.findViewById(R.id.ticket_score_TextView);
            holder.cityLevel = (TextView) convertView.findViewById(R.id.ticket_city_level_TextView);
            holder.voiceImage = (ImageView) convertView.findViewById(R.id.ticket_voice_img);
            holder.priceTexeView = (TextView) convertView.findViewById(R.id.ticket_price_TexeView);
            holder.distanceTextView = (TextView) convertView.findViewById(R.id.ticket_distance_TextView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        final Scenic info = mList.get(position);
        // Resetting to the icon first stops a recycled row from showing the previous item's
        // picture while the new one loads.
        holder.ticketImage.setImageResource(R.drawable.icon);
        // trim() is called on the picture path and the name, so each Scenic must carry non-null
        // values for both or binding throws NullPointerException.
        String path = info.getVoicePic().trim();
        mImageLoader.display(holder.ticketImage, path, loadingBitmap, loadfailBitmap);
        holder.ticketName.setText(info.getScenicName().trim());
        final String score = info.getScore();
        holder.commentCount.setText(info.getCommentCount() + "已评价");
        holder.commentScore.setText(score+"分");
        // The score is matched as an exact string, so only "1" to "5" pick a star drawable; for
        // example, "4" selects vacation_info_score_04.
        if ("1".equals(score)) {
            holder.scoreImage.setBackgroundResource(R.drawable.vacation_info_score_01);
        } else if ("2".equals(score)) {
            holder.scoreImage.setBackgroundResource(R.drawable.vacation_info_score_02);
        } else if ("3".equals(score)) {
            holder.scoreImage.setBackgroundResource(R.drawable.vacation_info_score_03);
        } else if ("4".equals(score)) {
            holder.scoreImage.setBackgroundResource(R.drawable.vacation_info_score_04);
        } else if ("5".equals(score)) {
            holder.scoreImage.setBackgroundResource(R.drawable.vacation_info_score_05);
        }else if ("0".equals(score)||"".equals(score)) {
            holder.scoreImage.setBackgroundResource(R.drawable.vacation_info_score_05);
            holder.commentScore.setText("5分");
            holder.commentCount.setText("1已评价");
        }
        holder.cityLevel.setText(info.getCity()+"  "+info.getLevel());
        holder.priceTexeView.setText("￥" + info.getSalePrice());
        // Both branches set visibility because a recycled row may carry the other state.
        if(info.isVoice()){
            holder.voiceImage.setVisibility(View.VISIBLE);
        }else{
            holder.voiceImage.setVisibility(View.GONE);
        }
        
        // Coordinates are parsed with Double.valueOf, so "39.9" becomes 39.9, while a non-numeric
        // string throws NumberFormatException. They are measured against Config.BaiduLat and
        // Config.BaiduLng, and the result of gps2km is shown with "km" appended. Otherwise the
        // text is cleared so a reused row shows no stale distance.
        if(isNear&&info.getLat()!=null&&!"".equals(info.getLat())&&info.getLon()!=null&&!"".equals(info.getLon())){
            double lat = Double.valueOf(info.getLat());
            double lng = Double.valueOf(info.getLon());
            String distance = StrUtil.gps2km(Config.BaiduLat, Config.BaiduLng, lat, lng);
            holder.distanceTextView.setText(distance+"km");
        }else{
            holder.distanceTextView.setText("");
        }
        
        return convertView;
    }
    
    /**
     * Caches the nine child views of one inflated row; an instance lives in that row's tag for as
     * long as the row is reused.
     */
    private class ViewHolder{
        private ImageView ticketImage;
        private TextView ticketName;
        private ImageView scoreImage;
        private TextView commentCount;
        private TextView commentScore;
        private TextView cityLevel;
        private ImageView voiceImage;
        private TextView priceTexeView;
        private TextView distanceTextView;
    }

}
