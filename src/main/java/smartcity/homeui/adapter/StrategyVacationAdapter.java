/*
 * Binds a list of VacationData holiday lines to rows showing the title, start city, day count,
 * description, price, start date and an image, with a ViewHolder caching each row's views. Image
 * loading follows the same rule as the play-in-city list: the static Config.autoShowPicInWifi flag
 * and the Wi-Fi state decide whether a picture loads at once or waits for a tap. The item's
 * clickToLoadImage flag records that choice. Once the image is loaded, tapping it opens
 * VacationInfoActivity for the line, with the city passed to the constructor.
 */
package smartcity.homeui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.VacationInfoActivity;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import smartcity.homeui.bean.VacationData;

public class StrategyVacationAdapter extends BaseAdapter{
	private Context context;
	private List<VacationData> lists;
	/**
	 * The city given at construction, sent unchanged to the detail screen as "startCity" for every
	 * line.
	 */
	private String currentCity="";
	private ImageLoader loader;
	
	public StrategyVacationAdapter(Context context,List<VacationData> lists,String currentCity){
		this.context=context;
		this.lists=lists;
		this.currentCity=currentCity;
		loader=BMapApiDemoApp.getImageLoader();
	}
	
	/**
	 * Only replaces the reference; call notifyDataSetChanged afterwards to redraw the rows.
	 */
	public void setLists(List<VacationData> lists) {
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists!=null?lists.size():0;
	}

	@Override
	public Object getItem(int position) {
		return lists!=null?lists.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_strategy_vacation_layout, null);
			holder=new ViewHolder();
			holder.image=(ImageView) convertView.findViewById(R.id.hotHolidayLines_iv_logo);
			holder.title=(TextView) convertView.findViewById(R.id.hotHolidayLines_tv_title);
			holder.city=(TextView) convertView.findViewById(R.id.hotHolidayLines_tv_cityName);
			holder.days=(TextView) convertView.findViewById(R.id.hotHolidayLines_tv_days);
			holder.description=(TextView) convertView.findViewById(R.id.hotHolidayLines_tv_description);
			holder.price=(TextView) convertView.findViewById(R.id.hotHolidayLines_tv_price);
			holder.validDate=(TextView) convertView.findViewById(R.id.valid_date_TextView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		final VacationData bean=lists.get(position);
		final String title=bean.getTitle();
		final String city=bean.getStartCity();
		// The day count is turned into text by concatenation, so 3 becomes "3" and the row shows
		// "3days".
		final String day=bean.getC_days()+"";
		final String path=bean.getImg();
		final String desc=bean.getSubTitle();
		final String price=bean.getMinPrice()+"";
		holder.title.setText(title);
		// The city row is hidden for null, empty, or the literal text "null", the last of which a
		// string built from a null value would contain.
		if(city==null || "".equals(city) || "null".equals(city)){
			holder.city.setVisibility(View.GONE);
		}else{
			holder.city.setVisibility(View.VISIBLE);
			holder.city.setText(city);
		}
		holder.days.setText(day+"days");
		holder.description.setText(desc);
		// The trailing character is wrapped in a grey font tag; for a minimum price of 199
		// Html.fromHtml renders "￥199" followed by the grey "起".
		String s="<font color='#333333'>起</font>";
		holder.price.setText(Html.fromHtml("￥"+price+s));
		holder.validDate.setText(bean.getC_DateBeg());
		// Text sizes are reapplied in sp on every bind, so each row shows the same sizes whatever
		// the layout sets.
		holder.title.setTextSize(16);
		holder.validDate.setTextSize(13);
		holder.description.setTextSize(13);
		holder.price.setTextSize(17);
		if(!TextUtils.isEmpty(path)){
			if(Config.autoShowPicInWifi){
				if(GetNetworkInfo.isWifi(context)){
					loader.displayImage(path, holder.image, BMapApiDemoApp.getContext().option(6));
					bean.setClickToLoadImage(false);
				}else{
					// Off Wi-Fi with the setting on, the image is deferred: any pending load is
					// cancelled, the picture is cleared and the tap-to-load placeholder is shown.
					bean.setClickToLoadImage(true);
					loader.cancelDisplayTask(holder.image);
					holder.image.setImageDrawable(null);
					holder.image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.default_click_img));
				}
			}else{
				loader.displayImage(path, holder.image, BMapApiDemoApp.getContext().option(6));
				bean.setClickToLoadImage(false);
			}
			holder.image.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// A tap on a deferred image loads it and clears the flag; later taps open the
					// detail screen.
					if(bean.isClickToLoadImage()){
						loader.displayImage(path, holder.image, BMapApiDemoApp.getContext().option(6));
						bean.setClickToLoadImage(false);
					}else{
						Intent intent=new Intent();
						intent.setClass(context,VacationInfoActivity.class);
						intent.putExtra("lineId", bean.getLineId());
						intent.putExtra("startCity", currentCity);
						context.startActivity(intent);
					}
				}
        	});
		}else{
			// Without an image path the pending load is cancelled and the click listener removed,
			// so a recycled row neither shows nor opens the previous item.
			loader.cancelDisplayTask(holder.image);
			holder.image.setImageDrawable(null);
			holder.image.setOnClickListener(null);
			holder.image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.default_img));
		}
		return convertView;
	}
	
	private class ViewHolder{
		private TextView title,city,days,description,price,validDate;
		private ImageView image;
	}
}
