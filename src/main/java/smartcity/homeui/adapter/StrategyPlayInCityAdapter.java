/*
 * Binds a list of PlayInCityData items to list rows, each showing a type tag, name, price, summary
 * and main image, with a ViewHolder caching each row's views. Whether an image loads at once
 * depends on the static Config.autoShowPicInWifi flag, which the constructor reads from
 * preferences, and on whether the device is on Wi-Fi. Each item's clickToLoadImage flag carries
 * the load state between getView calls and the image's click listener. While the flag is set, the
 * first tap loads the image; after that, taps open the item's detail URL in XWebViewActivity.
 */
package smartcity.homeui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.global.Config;
import cn.welnovel.util.DensityUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.SpTools;
import cn.welnovel.webview.webview.XWebViewActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import smartcity.homeui.bean.PlayInCityData;

public class StrategyPlayInCityAdapter extends BaseAdapter{
	private Context context;
	private List<PlayInCityData> list;
	private ImageLoader loader;
	public StrategyPlayInCityAdapter(Context context,List<PlayInCityData> list){
		this.context=context;
		this.list=list;
		loader=BMapApiDemoApp.getImageLoader();
		// Writes the shared static flag that StrategyVacationAdapter also reads, so building this
		// adapter refreshes the setting for both; it defaults to false when the preference is
		// absent.
		Config.autoShowPicInWifi=SpTools.getBoolean(context, "autoShowPicInWifi", false);
	}
	/**
	 * Only swaps the reference; rows refresh only after the caller invokes notifyDataSetChanged.
	 */
	public void setList(List<PlayInCityData> list) {
		this.list = list;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list; an out-of-range position still throws from List.get.
		return list!=null?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int possition, View convertView, ViewGroup parent) {
		final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_play_in_city, null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
        	holder=(ViewHolder) convertView.getTag();
        }
        // getView is only called for positions below getCount, so here the list is non-null.
        final PlayInCityData bean=list.get(possition);
        
        String businessType=bean.getBusinessType();
        // Business type "1" shows the ticket tag and "2" the hotel tag; any other value clears
        // the tag a recycled row last showed.
        if("1".equals(businessType)){
        	holder.mIvtag.setImageDrawable(context.getResources().getDrawable(R.drawable.home_tag_ticket));
        }else if("2".equals(businessType)){
        	holder.mIvtag.setImageDrawable(context.getResources().getDrawable(R.drawable.home_tag_hotel));
            //business_type='1'表示门票/'2'表示酒店
        }else{
        	holder.mIvtag.setImageDrawable(null);
        }
        
        // Falls back to an empty string so a recycled row never keeps the previous item's name;
        // the summary below follows the same rule.
        String businessName="";
        if(!TextUtils.isEmpty(bean.getBusinessName())){
        	businessName=bean.getBusinessName();
        }
        holder.name.setText(businessName);
        
        // Any price of zero or below is treated as zero and shows the free label; for 58.0f the
        // text becomes "￥58.0 起", since float concatenation keeps the ".0".
        float lowestPrice=0.0f;
        if(bean.getLowestPrice()>0){
        	lowestPrice=bean.getLowestPrice();
        }
        if(lowestPrice>0){
        	String priceText="￥"+ lowestPrice +" 起";
        	// setTexColor restyles the text from the trailing character to the end.
        	holder.price.setText(setTexColor(priceText));
        }else{
        	String priceText="免费";
        	holder.price.setText(priceText);
        }
        
        String tips="";
        if(!TextUtils.isEmpty(bean.getSummary())){
        	tips=bean.getSummary();
        }
        holder.sub.setText(tips);
        
        if(!TextUtils.isEmpty(bean.getMainImage())){
        	showImageAccordNetwork(holder,bean);
        	holder.img.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The first tap on a deferred image only loads it and clears the flag, so the
					// next tap falls through to opening the detail page.
					if(bean.isClickToLoadImage()){
						if(!TextUtils.isEmpty(bean.getMainImage())){
							holder.img.setTag(bean.getMainImage());
							loader.displayImage(bean.getMainImage(), holder.img, BMapApiDemoApp.getContext().option(6));
						}
		        		bean.setClickToLoadImage(false);
					}else{
						Intent intent=new Intent(context,XWebViewActivity.class);
						intent.putExtra("url", bean.getDetailUrl());
						context.startActivity(intent);
					}
				}
        	});
        }else{
        	// With no image URL, any pending load for this recycled view is cancelled so an
        	// earlier item's picture cannot land here; the listener is dropped and the default
        	// background is shown.
        	loader.cancelDisplayTask(holder.img);
        	holder.img.setImageDrawable(null);
        	holder.img.setOnClickListener(null);
        	holder.img.setClickable(false);
        	holder.img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.default_img));
        }
        
		return convertView;
	}

	
	class ViewHolder {
		public ViewHolder(View convertView){
			img = (ImageView) convertView.findViewById(R.id.main_image);
			name = (TextView) convertView.findViewById(R.id.business_name);
			price = (TextView) convertView.findViewById(R.id.lowest_price);
			sub = (TextView) convertView.findViewById(R.id.summary);
			mIvtag=(ImageView) convertView.findViewById(R.id.iv_pic_tag);
		}
		private final ImageView img,mIvtag;
		private final TextView name;
		private final TextView price;
		private final TextView sub;
    }
	/**
	 * 改变“起”字及其后文字的颜色和大小
	 * @param str
	 * @return
	 */
	private SpannableString setTexColor(String str){
		// The string must contain "起", because both spans start at its index; for "￥58.0 起" that
		// index is 6 and each span covers 6 to 7.
		SpannableString ss=new SpannableString(str);
		ForegroundColorSpan colradSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.home_special_price));
		ss.setSpan(colradSpan, str.indexOf(
				("起")), str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// The size span uses 11 dp converted to pixels for the current screen density.
		ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, 11)), str.indexOf("起"), str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	  return ss;
	}
	/**非WIFI网络下根据情况加载图片**/
	private void showImageAccordNetwork(ViewHolder holder,PlayInCityData bean){
		// With the setting off, images load on any network; with it on, only Wi-Fi loads them at
		// once.
		if(Config.autoShowPicInWifi){
			if(GetNetworkInfo.isWifi(context)){
				holder.img.setTag(bean.getMainImage());
				loader.displayImage(bean.getMainImage(), holder.img, BMapApiDemoApp.getContext().option(6));
				bean.setClickToLoadImage(false);
			}else{
				// The flag is set before showing the tap-to-load placeholder, so the click
				// listener loads the image on the first tap instead of opening the detail page.
				bean.setClickToLoadImage(true);
				loader.cancelDisplayTask(holder.img);
				holder.img.setImageDrawable(null);
				// The view's tag holds the image URL in every branch, both when loading and when
				// deferring.
				holder.img.setTag(bean.getMainImage());
				holder.img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.default_click_img));
			}
		}else{
			holder.img.setTag(bean.getMainImage());
			loader.displayImage(bean.getMainImage(), holder.img, BMapApiDemoApp.getContext().option(6));
			bean.setClickToLoadImage(false);
		}
	}
}
