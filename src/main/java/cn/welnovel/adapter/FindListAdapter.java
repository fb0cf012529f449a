/*
 * Binds Scenic items into rows of activity_find_list_row. Each row shows a name, a price or level
 * line, a listen count, the distance from the position held in Config, an address and an image.
 * Images load through a FinalBitmap instance configured once in the constructor with a maximum
 * bitmap width of 480.
 */
package cn.welnovel.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.Scenic;
import cn.welnovel.global.Config;
import cn.welnovel.util.StrUtil;

import net.tsz.afinal.FinalBitmap;

public class FindListAdapter extends ArrayListAdapter<Scenic> {
	private FinalBitmap mImageLoader;
	private Activity context;
	public FindListAdapter(Activity context) {
		super(context);
		this.context=context;
		mImageLoader=FinalBitmap.create(context);	
		mImageLoader.configBitmapMaxWidth(480);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder=null;
		if(row==null){
			row = context.getLayoutInflater().inflate(R.layout.activity_find_list_row, null);
			holder = new ViewHolder();
			holder.findImage=(ImageView) row.findViewById(R.id.find_image);
			holder.nameTextView=(TextView) row.findViewById(R.id.find_name_TextView);
			holder.levelTextView=(TextView) row.findViewById(R.id.find_level_TextView);
			holder.listenTextView=(TextView) row.findViewById(R.id.find_listen_TextView);
			holder.distanceTextView=(TextView) row.findViewById(R.id.find_distance_TextView);
			holder.addressTextView=(TextView) row.findViewById(R.id.find_address_TextView);
			row.setTag(holder);
		}else{
			holder=(ViewHolder) row.getTag();
		}
		
		Scenic info = mList.get(position);	
		
		holder.nameTextView.setText(info.getSName());
		
		// Ticketed items show the sale price as ￥price起. Other items show their level, with 景区
		// appended when the level contains an A, so 4A becomes 4A景区.
		if (info.isPiao()) {  
			holder.levelTextView.setText("￥" + info.getSalePrice() + "起");
		}else{
			if(info.getLevel().indexOf("A")>-1){
				holder.levelTextView.setText(info.getLevel() + "景区");
			}else{
				holder.levelTextView.setText(info.getLevel());
			}
		}
		
		String listen="收听"+info.getListionVoiceCount();
		SpannableString spanString=new SpannableString(listen);
		ForegroundColorSpan span=new ForegroundColorSpan(Color.RED);
		// The span starts at index 2, just after the two-character 收听 prefix, so only the count is
		// red: in 收听15, only 15 is colored.
		spanString.setSpan(span, 2, spanString.length(),	Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.listenTextView.setText(spanString);
		
		// 计算距离
		String dist = StrUtil.gps2km(Config.BaiduLat, Config.BaiduLng, Double.valueOf(info.getLat()), Double.valueOf(info.getLon()));
		holder.distanceTextView.setText(dist+"km");
		
		holder.addressTextView.setText(info.getAddress());
		mImageLoader.display(holder.findImage, info.getVoice_Picture(), 0, 0);
		return row;
	}

	static class ViewHolder {
		ImageView findImage;
		TextView nameTextView,
				levelTextView,
				listenTextView,
				distanceTextView,
				addressTextView;
	}
}
