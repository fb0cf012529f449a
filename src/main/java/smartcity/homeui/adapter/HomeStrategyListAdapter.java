/*
 * Binds a list of StrategyBean entries to one of two row layouts chosen by type. Play-in-city
 * rows, the default, cast entries to PlayInCityData; vacation rows cast them to VacationData.
 * Images load according to the autoShowPicInWifi preference read in the constructor and the
 * current network. With the preference on and no Wi-Fi, a row may show a click placeholder and set
 * the bean's click-to-load flag, so the first tap on the image loads it and later taps open a
 * detail page. URLs of loaded images are written as true keys through Config.EDITOR, and the
 * play-in-city path checks such keys in Config.PREFERENCES.
 */
package smartcity.homeui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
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
import cn.welnovel.act.VacationInfoActivity;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.global.Config;
import cn.welnovel.util.DensityUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.SpTools;
import cn.welnovel.webview.webview.XWebViewActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import smartcity.homeui.bean.PlayInCityData;
import smartcity.homeui.bean.StrategyBean;
import smartcity.homeui.bean.VacationData;

public class HomeStrategyListAdapter extends BaseAdapter {

	private Context context;
	private List<StrategyBean> list;

	private ImageLoader loader;
	/**
	 * Selects the row layout in getView and starts as TYPE_PLAY_IN_CITY. Every list entry must be
	 * of the matching bean class, since getView casts without checking.
	 */
	private int type;

	public final static int TYPE_PLAY_IN_CITY = 1;
	public final static int TYPE_VACATION = 2;


	public HomeStrategyListAdapter(Context context, List<StrategyBean> list) {
		this.context = context;
		this.list = list;
		loader = BMapApiDemoApp.getImageLoader();
		// Refreshes the shared Config flag each time an adapter is built, using false when the
		// preference is unset.
		Config.autoShowPicInWifi = SpTools.getBoolean(context, "autoShowPicInWifi", false);
		this.type = TYPE_PLAY_IN_CITY;

	}

	/**
	 * Any value other than TYPE_PLAY_IN_CITY selects the vacation layout.
	 */
	public void setType(int type){
		this.type = type;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			if(type==TYPE_PLAY_IN_CITY){
			PlayInCityHolder holder = null;
			// A recycled view is reused only if its tag holds the matching holder type. A view
			// from the other layout is dropped and a fresh one is inflated, which matters once
			// setType switches layouts.
			if (convertView != null
					&& convertView.getTag() instanceof PlayInCityHolder) {
				holder = (PlayInCityHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_play_in_city, null);
				holder = new PlayInCityHolder(convertView);
				convertView.setTag(holder);
			}

				PlayInCityData bean = (PlayInCityData) list.get(position);

				String tag = bean.getBusinessType();

			// "1" picks the ticket tag and "2" the hotel tag. Any other value clears the tag image.
			if("1".equals(tag)){//门票
				holder.mIvtag.setImageDrawable(context.getResources().getDrawable(R.drawable.home_tag_ticket));
			}else if("2".equals(tag)){//酒店
				holder.mIvtag.setImageDrawable(context.getResources().getDrawable(R.drawable.home_tag_hotel));
			}else{
				holder.mIvtag.setImageDrawable(null);
			}

			String businessName = "";

			if (!TextUtils.isEmpty(bean.getBusinessName())) {
				businessName = bean.getBusinessName();
			}
			holder.name.setText(businessName);

			float price = 0.0f;

			// Prices that are not positive stay at 0, so the row reads 免费. A price of 25 gives
			// "￥25.0 起", because the float is concatenated, and setTexColor then styles the 起.
			if (bean.getLowestPrice() > 0) {
				price = bean.getLowestPrice();
			}

			if (price > 0) {
				String stringPrice = "￥"+price+" 起";
				holder.price.setText(setTexColor(stringPrice));
			} else {
				String stringPrice = "免费";
				holder.price.setText(stringPrice);
			}

			String summary = "";
			if (!TextUtils.isEmpty(bean.getSummary())) {
				summary = bean.getSummary();
			}
			holder.sub.setText(summary);

			if(!TextUtils.isEmpty(bean.getMainImage())){
				showImageAccordNetwork(holder , bean);
				final PlayInCityData tempBean = bean;
				final PlayInCityHolder tempHolder = holder;
				holder.img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The flag is read when the tap happens. The first tap on a placeholder
						// loads the image and records its URL; only later taps open the detail
						// page with the URL, name and summary.
						if(tempBean.isClickToLoadImage()){
							if(!TextUtils.isEmpty(tempBean.getMainImage())){
								tempHolder.img.setTag(tempBean.getMainImage());
								loader.displayImage(
										tempBean.getMainImage(),
										tempHolder.img,
										BMapApiDemoApp.getContext().option(4));
								// commit() writes synchronously, once for each image loaded this
								// way.
								Config.EDITOR.putBoolean(tempBean.getMainImage(), true).commit();
								tempBean.setClickToLoadImage(false);
							}
							tempBean.setClickToLoadImage(false);
						}else{
							Intent intent = new Intent(context, XWebViewActivity.class);
							intent.putExtra("url", tempBean.getDetailUrl());
							intent.putExtra("title", tempBean.getBusinessName());
							intent.putExtra("abstract", tempBean.getSummary());
							context.startActivity(intent);
						}
					}
				});
			}else{
				// The listener is removed so that a recycled row cannot keep the click behaviour
				// of an earlier entry.
				holder.img.setImageResource(R.drawable.default_image_chang);
				holder.img.setOnClickListener(null);
			}
		}else{

			VacationHolder holder;
			if (convertView != null && convertView.getTag() instanceof VacationHolder) {
				// 使用缓存
				holder = (VacationHolder) convertView.getTag();
			} else {
				// 不存在缓存，渲染新的
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_strategy_vacation_layout, null);
				// 缓存视图
				holder = new VacationHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.hotHolidayLines_iv_logo);
				holder.title = (TextView) convertView
						.findViewById(R.id.hotHolidayLines_tv_title);
				holder.city = (TextView) convertView
						.findViewById(R.id.hotHolidayLines_tv_cityName);
				holder.days = (TextView) convertView
						.findViewById(R.id.hotHolidayLines_tv_days);
				holder.description = (TextView) convertView
						.findViewById(R.id.hotHolidayLines_tv_description);
				holder.price = (TextView) convertView
						.findViewById(R.id.hotHolidayLines_tv_price);
				holder.validDate = (TextView) convertView
						.findViewById(R.id.valid_date_TextView);

				convertView.setTag(holder);
			}
			VacationData bean = (VacationData)list.get(position);
			String title = bean.getTitle();
			String city = bean.getStartCity();
			String day = bean.getC_days()+"";
			String path = bean.getImg();
			String desc = bean.getSubTitle();
			String price = bean.getMinPrice()+"";

			//获取对应的数据 来显示出来

			holder.title.setText(title);

			// Hides the city label for null, empty text, or the literal text "null", so a
			// serialized missing value never shows.
			if (city == null || "".equals(city) || "null".equals(city)) {
				holder.city.setVisibility(View.GONE);

			} else {
				holder.city.setVisibility(View.VISIBLE);
				holder.city.setText(city);
			}

			holder.days.setText(day+"days");
			holder.description.setText(desc);
			String ps = "<font color='#333333'>起</font>";
			// Html.fromHtml renders the font tag, so only the trailing 起 takes the #333333 colour.
			holder.price.setText(Html.fromHtml("￥"+price+ps));
			holder.validDate.setText(bean.getC_DateBeg());

			// Sizes are set in sp, the unit setTextSize(float) uses, on every bind.
			holder.title.setTextSize(16);
			holder.validDate.setTextSize(13);
			holder.description.setTextSize(13);
			holder.price.setTextSize(17);
			//选择加载图片的大小
			if (!TextUtils.isEmpty(path)) {
				// Unlike the play-in-city path, a vacation row without Wi-Fi always shows the
				// click placeholder and does not check whether its URL was loaded before.
				if (Config.autoShowPicInWifi) {
					if (GetNetworkInfo.isWifi(context)) {
						loader.displayImage(
								path,
								holder.image,
								BMapApiDemoApp.getContext().option(4));
						Config.EDITOR.putBoolean(path, true).commit();
						bean.setClickToLoadImage(false);
					}else{
						bean.setClickToLoadImage(true);
						holder.image.setImageResource(R.drawable.default_click_img);
					}
				}else{
					loader.displayImage(
							path,
							holder.image,
							BMapApiDemoApp.getContext().option(8));
					Config.EDITOR.putBoolean(path, true).commit();
					bean.setClickToLoadImage(false);
				}

				final VacationData tempBean = bean;
				final VacationHolder tempHolder = holder;
				final String tempPath = path;
				holder.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The first tap after a placeholder loads the image. Otherwise the tap
						// opens VacationInfoActivity with the line id and Config.SELECT_CITY as
						// the start city.
						if (tempBean.isClickToLoadImage()) {
							loader.displayImage(tempPath, tempHolder.image,
									BMapApiDemoApp.getContext().option(4));
							tempBean.setClickToLoadImage(false);
						}else{
							// 启动新页面 显示详细信息
							Intent intent = new Intent();
							intent.setClass(context, VacationInfoActivity.class);
							intent.putExtra("lineId", tempBean.getLineId());
							intent.putExtra("startCity", Config.SELECT_CITY);
							context.startActivity(intent);
						}
					}
				});
			} else {
				// Cancels any pending load into this recycled view, clears its image and listener,
				// and shows the default picture as the background instead.
				loader.cancelDisplayTask(holder.image);
				holder.image.setImageDrawable(null);
				holder.image.setOnClickListener(null);
				holder.image.setBackgroundDrawable(context
						.getResources().getDrawable(
								R.drawable.default_image_chang));
			}
		}

		return convertView;
	}

	/**
	 * Colours and sizes the text from the first 起 to its end; for "￥25.0 起" that is just the last
	 * character. The only caller always includes 起, so indexOf never returns -1 here.
	 */
	private SpannableString setTexColor(String str) {
		SpannableString span = new SpannableString(str);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
				context.getResources().getColor(R.color.home_special_price));
		span.setSpan(foregroundColorSpan, str.indexOf("起"), str.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		AbsoluteSizeSpan absoluteSize = new AbsoluteSizeSpan(
				DensityUtil.dip2px(context, 11));// 改变大小
		span.setSpan(absoluteSize, str.indexOf("起"), str.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return span;
	}

	/**
	 * Has three outcomes. With the preference off, the image loads at option(8). With it on and
	 * Wi-Fi present, it loads at option(4). With it on and no Wi-Fi, it loads at option(4) only if
	 * the URL key is already true; otherwise it shows the click placeholder and sets the
	 * click-to-load flag.
	 */
	private void showImageAccordNetwork(PlayInCityHolder holder , PlayInCityData bean){
		if (Config.autoShowPicInWifi) {//开启只在无线网络高清加载图片开关
				if (GetNetworkInfo.isWifi(context)) {//无线网络加载高清图
					holder.img.setTag(bean.getMainImage());
					loader.displayImage(bean.getMainImage(), holder.img,
							BMapApiDemoApp.getContext().option(4));
					bean.setClickToLoadImage(false);
				} else {
					if (Config.PREFERENCES.getBoolean(bean.getMainImage(), false)) {//判断次图片是否加载过了
						loader.displayImage(bean.getMainImage(), holder.img,
								BMapApiDemoApp.getContext().option(4));
					}else{//设置成默认图片
						holder.img.setImageResource(R.drawable.default_click_img);
						bean.setClickToLoadImage(true);
					}
				}
		} else {//未开启无线网络加载高清图，采用原模式加载图片
			holder.img.setTag(bean.getMainImage());
			// 调用imgaeLoader开源框架的方法异步请求网络图片
			loader.displayImage(bean.getMainImage(), holder.img,
					BMapApiDemoApp.getContext().option(8));
			bean.setClickToLoadImage(false);
		}

	}

	/**
	 * Looks up all five views once in its constructor, so a recycled row only reads fields.
	 */
	class PlayInCityHolder {
		private final ImageView img;
		private final TextView name;
		private final TextView price;
		private final TextView sub;
		private final ImageView mIvtag;//标签

		PlayInCityHolder(View convertView) {
			this.img = (ImageView) convertView.findViewById(R.id.main_image);
			this.name = (TextView) convertView
					.findViewById(R.id.business_name);
			this.price = (TextView) convertView
					.findViewById(R.id.lowest_price);
			this.sub = (TextView) convertView.findViewById(R.id.summary);
			this.mIvtag = (ImageView) convertView.findViewById(R.id.iv_pic_tag);
		}
	}

	private class VacationHolder {
		private ImageView image;
		private TextView title;
		private TextView city;
		private TextView description;
		private TextView days;
		private TextView price;
		private TextView validDate;

	}
}
