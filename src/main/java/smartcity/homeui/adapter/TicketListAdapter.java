/*
 * Binds a list of Scenic ticket entries to rows showing an image, name, star score, comment count,
 * city and level, price, a voice icon and, in nearby mode, a distance. Images load through
 * afinal's FinalBitmap, with the app icon used as both the loading and the failure bitmap. The
 * distance is computed by StrUtil.gps2km from the global Config.BaiduLat and Config.BaiduLng
 * position to the entry's coordinates. A ViewHolder caches each row's views across recycling.
 */
package smartcity.homeui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.Scenic;
import cn.welnovel.global.Config;
import cn.welnovel.util.StrUtil;
import cn.welnovel.view.BitmapUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 当地门票适配器
 */
public class TicketListAdapter extends BaseAdapter {
	/**
	 * Set once at construction; when true, rows with coordinates show a distance.
	 */
	private boolean isNear;
	private List<Scenic> scenicList;
	private LayoutInflater mInflater = null;
	private FinalBitmap mImageLoader;
	private Bitmap loadfailBitmap,loadingBitmap ;
	public TicketListAdapter(Activity context,boolean isNear,List<Scenic> scenicList) {
		mImageLoader = FinalBitmap.create(context);
		mInflater = LayoutInflater.from(context);
		// One bitmap serves as both placeholder and failure image, so a failed load looks the same
		// as one still in progress.
		loadfailBitmap = BitmapUtil.ReadBitmapById(context,R.drawable.icon);
		loadingBitmap = loadfailBitmap;
		this.isNear = isNear;
		this.scenicList = scenicList;
	}

	@Override
	public int getCount() {
		return scenicList != null ? scenicList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return scenicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.activity_ticket_list_row,null);
			holder = new ViewHolder();
			holder.ticketImage = (ImageView) convertView.findViewById(R.id.ticket_img);
			holder.ticketName = (TextView) convertView.findViewById(R.id.ticket_name_TextView);
			holder.scoreImage = (ImageView) convertView.findViewById(R.id.ticket_score_img);
			holder.commentCount = (TextView) convertView.findViewById(R.id.ticket_comment_num);
			holder.commentScore = (TextView) convertView.findViewById(R.id.ticket_score_TextView);
			holder.cityLevel = (TextView) convertView.findViewById(R.id.ticket_city_level_TextView);
			holder.voiceImage = (ImageView) convertView.findViewById(R.id.ticket_voice_img);
			holder.priceTexeView = (TextView) convertView.findViewById(R.id.ticket_price_TexeView);
			holder.distanceTextView = (TextView) convertView.findViewById(R.id.ticket_distance_TextView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Scenic info = scenicList.get(position);
		String path = null;
		// Resets a recycled row to the icon before the new load starts, so the previous entry's
		// picture is not shown meanwhile.
		holder.ticketImage.setImageResource(R.drawable.icon);
		// The picture URL and name are trimmed, so getVoice_Picture and getSName must not return
		// null.
		path = info.getVoice_Picture().trim();
		mImageLoader.display(holder.ticketImage, path,loadingBitmap, loadfailBitmap); 
		holder.ticketName.setText(info.getSName().trim());
		String score = info.getScore();
		holder.commentCount.setText(info.getCommentCount()+"已评价");
		holder.commentScore.setText(score+"分");
		// Score texts "1" to "5" pick the matching star image. "0" or "" shows five stars and
		// overrides the texts to "5分" and "1已评价". Any other value, such as "4.5", clears the
		// background so a recycled row shows no old stars.
		if("1".equals(score)){
			holder.scoreImage.setBackgroundResource(R.drawable.vacation_info_score_01);
		}else if("2".equals(score)){
			holder.scoreImage.setBackgroundResource(R.drawable.vacation_info_score_02);
		}else if("3".equals(score)){
			holder.scoreImage.setBackgroundResource(R.drawable.vacation_info_score_03);
		}else if("4".equals(score)){
			holder.scoreImage.setBackgroundResource(R.drawable.vacation_info_score_04);
		}else if("5".equals(score)){
			holder.scoreImage.setBackgroundResource(R.drawable.vacation_info_score_05);
		}else if("0".equals(score) || "".equals(score)){
			holder.scoreImage.setBackgroundResource(R.drawable.vacation_info_score_05);
			holder.commentScore.setText("5分");
			holder.commentCount.setText("1已评价");
		}else{
			holder.scoreImage.setBackgroundResource(0);
		}
		
		// City and level are joined by two spaces in one text view.
		holder.cityLevel.setText(info.getCity()+"  "+info.getLevel());
		holder.priceTexeView.setText("￥"+info.getSalePrice());
		if(info.isVoice()){//有语音时显示语音图标
			holder.voiceImage.setVisibility(View.VISIBLE);
		}else{
			holder.voiceImage.setVisibility(View.GONE);
		}
		// A distance is shown only in nearby mode with both coordinates non-empty; otherwise the
		// text is cleared so a recycled row drops an old value.
		if(isNear && info.getLat()!=null && !"".equals(info.getLat()) && info.getLon()!=null && !"".equals(info.getLon())){
			// The coordinates are parsed with Double.valueOf, so non-numeric text throws
			// NumberFormatException.
			double lat = Double.valueOf(info.getLat());
			double lng = Double.valueOf(info.getLon());
			String distance = StrUtil.gps2km(Config.BaiduLat, Config.BaiduLng, lat, lng);
			// The text returned by gps2km is shown with "km" appended.
			holder.distanceTextView.setText(distance+"km");
		}else{
			holder.distanceTextView.setText("");
		}
		
		return convertView;
	}
	
	private class ViewHolder{
		private ImageView ticketImage,scoreImage,voiceImage;
		private TextView ticketName,commentCount,commentScore,cityLevel,priceTexeView,distanceTextView;
	}

}
