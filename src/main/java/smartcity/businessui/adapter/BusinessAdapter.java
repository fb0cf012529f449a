/*
 * Binds a list of HotelBean items to rows inflated from list_business_item and opens a web page
 * for an item when its image is tapped. getView reuses rows through a ViewHolder kept in each
 * row's tag, so it resets the visibility of the views it may hide before it shows the new item.
 * Whether an image loads depends on global Config flags, the Wi-Fi state and a preference entry
 * keyed by the image URL that records earlier loads. The price, category label, distance and
 * provider label come from the bean's LowestPrice, BusinessType, Distance and ThirdDataId.
 */
package smartcity.businessui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.webview.webview.XWebViewActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import smartcity.businessui.bean.HotelBean;

public class BusinessAdapter extends BaseAdapter {

	/**
	 * Must be an Activity because it inflates rows, builds the price span and launches
	 * XWebViewActivity through startActivity.
	 */
	private Activity context;
	/**
	 * The backing data is read on every getCount, getItem and getView call, so a null list makes
	 * getCount throw.
	 */
	private List<HotelBean> list;
	/**
	 * One span is built from the hotel_price_text style and reused for the suffix of every price
	 * string.
	 */
	private final TextAppearanceSpan mSpan;
	private ImageLoader loader;

	public BusinessAdapter(Activity context, List<HotelBean> list) {
		this.context = context;
		this.list = list;
		loader = BMapApiDemoApp.getImageLoader();
		mSpan = new TextAppearanceSpan(context, R.style.hotel_price_text);
	}

	/**
	 * Only swaps the reference; rows show the new list after the caller invokes BaseAdapter's
	 * notifyDataSetChanged.
	 */
	public void setList(List<HotelBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so an item's ID shifts whenever the list changes order
		// or size.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// On a row's first use, inflate it, look up each child once and store the holder as the
		// tag; a recycled row gets its holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_business_item, null);
			holder.item_img = (ImageView) convertView
					.findViewById(R.id.item_img);
			holder.item_title = (TextView) convertView
					.findViewById(R.id.item_title);
			holder.item_type = (TextView) convertView
					.findViewById(R.id.item_type);
			holder.item_img_tg = (ImageView) convertView
					.findViewById(R.id.item_img_tg);
			holder.item_price = (TextView) convertView
					.findViewById(R.id.item_price);
			holder.item_msg = (TextView) convertView.findViewById(R.id.item_msg);
			holder.item_distance = (TextView) convertView
					.findViewById(R.id.item_distance);
			holder.item_divider = convertView.findViewById(R.id.tv_divider);
			holder.item_third_hotel = (TextView) convertView
					.findViewById(R.id.tv_hotel_third);
			holder.item_hide_provenancee = (TextView) convertView
					.findViewById(R.id.tv_hide_provenance);
			holder.item_hide_icon = (ImageView) convertView
					.findViewById(R.id.iv_hide_icon);
			holder.item_hide_money = (TextView) convertView
					.findViewById(R.id.tv_hide_money);
			holder.tv_hide_group_buy = (TextView) convertView
					.findViewById(R.id.tv_hide_group_buy);
			holder.tv_hide_start = (TextView) convertView
					.findViewById(R.id.tv_hide_start);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the last row hides its divider. The else branch is needed because a recycled row
		// may have been the last row on an earlier bind.
		if (position == list.size() - 1) {
			holder.item_divider.setVisibility(View.GONE);
		} else {
			holder.item_divider.setVisibility(View.VISIBLE);
		}
		final HotelBean bean = list.get(position);
		Log.e("TAG", Config.deviceWidth + "");
		// Narrower screens get a shorter title: a 320-wide device caps it at 5 ems, exactly 480 at
		// 6, and 720 at 8.
		if (Config.deviceWidth < 480) {
			holder.item_title.setMaxEms(5);
		} else if (Config.deviceWidth == 480) {
			holder.item_title.setMaxEms(6);
		} else {
			holder.item_title.setMaxEms(8);
		}
		final ViewHolder tempHolder = holder;
		final HotelBean tempBean = bean;
		// With Wi-Fi-only auto loading on, images load on Wi-Fi. On another network an image loads
		// only if an earlier load marked its URL true in preferences; otherwise a click-to-load
		// placeholder shows.
		if (Config.autoShowPicInWifi) {
			if (GetNetworkInfo.isWifi(context)) {
				// The URL is set as the view's tag and then stored as a preferences key with the
				// value true, so later binds on a mobile network still show it.
				holder.item_img.setTag(bean.getMainImage());
				loader.displayImage(bean.getMainImage(), holder.item_img,
						BMapApiDemoApp.getContext().option(5));
				Config.EDITOR.putBoolean(bean.getMainImage(), true).commit();
				// Clearing the flag makes later taps on the image open the detail page instead of
				// loading it again.
				bean.setClickToLoadImage(false);
			} else {
				if (Config.PREFERENCES.getBoolean(bean.getMainImage(), false)) {
					loader.displayImage(bean.getMainImage(), holder.item_img,
							BMapApiDemoApp.getContext().option(5));
				} else {
					holder.item_img
							.setImageResource(R.drawable.default_click_img2);
				}
			}
		} else {
			holder.item_img.setTag(bean.getMainImage());
			loader.displayImage(bean.getMainImage(), holder.item_img,
					BMapApiDemoApp.getContext().option(5));
			Config.EDITOR.putBoolean(tempBean.getMainImage(), true).commit();
			bean.setClickToLoadImage(false);
		}
		// A new listener is set on every bind, so a tap on a recycled row refers to the bean shown
		// now. It loads the image while clickToLoadImage is true and otherwise opens the detail
		// page.
		holder.item_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (tempBean.isClickToLoadImage()) {
					tempHolder.item_img.setTag(tempBean.getMainImage());
					loader.displayImage(tempBean.getMainImage(),
							tempHolder.item_img, BMapApiDemoApp.getContext()
									.option(5));
					Config.EDITOR.putBoolean(tempBean.getMainImage(), true)
							.commit();
					tempBean.setClickToLoadImage(false);
				} else {
					goToXWebViewActivity(tempBean);
				}
			}
		});
		// A null or empty name becomes "" before Html.fromHtml, which turns any markup or entities
		// into plain text.
		String name = "";
		if (!TextUtils.isEmpty(bean.getBusinessName())) {
			name = bean.getBusinessName();
		}
		holder.item_title.setText(Html.fromHtml(name).toString());

		// Shown again here because the type switch below may have hidden it on an earlier bind of
		// this row.
		holder.item_type.setVisibility(View.VISIBLE);
		// Only a positive LowestPrice counts as a price. A zero or negative value gives the free
		// label for type 1 and hides the price for other types.
		float price = 0;
		if (bean.getLowestPrice() > 0) {
			price = bean.getLowestPrice();
		}
		if (price > 0) {
			holder.item_price.setVisibility(View.VISIBLE);
			if (bean.getBusinessType() == 3) {
				// Concatenating the float gives its decimal form: a price of 128 yields ￥128.0/人,
				// and mSpan styles the per-person suffix from index 6 to 8.
				String sp = "￥" + price + "/人";
				SpannableString span = new SpannableString(sp);
				span.setSpan(mSpan, sp.indexOf("/人"), sp.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.item_price.setText(span);
			} else {
				// Other types end with a 起 suffix: 99.5 becomes ￥99.5起, and only that last
				// character gets mSpan.
				String sp = "￥" + price + "起";
				SpannableString span = new SpannableString(sp);
				span.setSpan(mSpan, sp.indexOf("起"), sp.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.item_price.setText(span);
			}
		} else if (bean.getBusinessType() == 1) {
			// Type 1 without a price shows the free label, styled over its whole length.
			String str = "免费";
			SpannableString span = new SpannableString(str);
			span.setSpan(mSpan, 0, str.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.item_price.setText(span);
			holder.item_price.setVisibility(View.VISIBLE);
		} else {
			holder.item_price.setVisibility(View.GONE);
		}

		String msg = "";
		if (!TextUtils.isEmpty(bean.getSummary())) {
			msg = bean.getSummary();
		}
		holder.item_msg.setText(Html.fromHtml(msg).toString());

		// A non-empty distance is parsed as a double in km: 2.5 shows 2.5km, 1500 shows >1000km,
		// and exactly 1000 shows 1000.0km because the test is strict. Text that is not a number
		// makes parseDouble throw NumberFormatException.
		if (!TextUtils.isEmpty(bean.getDistance())
				&& !"".equals(bean.getDistance())) {
			String distance = "";
			double range = Double.parseDouble(bean.getDistance());
			if (range > 1000) {
				distance = ">1000km";
			} else {
				distance = range + "km";
			}
			holder.item_distance.setText(distance);
		} else {
			// Cleared so that a recycled row does not keep the previous item's distance.
			holder.item_distance.setText("");
		}

		// The category label follows the type code: 1 tickets, 2 hotel, 3 dining, 4 local
		// specialties. Any other code, 5 included, hides the label.
		if (bean.getBusinessType() == 1) {
			holder.item_type.setText("门票");
		} else if (bean.getBusinessType() == 2) {
			holder.item_type.setText("酒店");
		} else if (bean.getBusinessType() == 3) {
			holder.item_type.setText("餐饮");
		} else if (bean.getBusinessType() == 4) {
			holder.item_type.setText("特产");
		} else {
			holder.item_type.setVisibility(View.GONE);
		}
		// Both are reset to hidden before the third-party branch, because a recycled row may still
		// have them visible.
		holder.item_img_tg.setVisibility(View.GONE);
		holder.item_third_hotel.setVisibility(View.GONE);

		// A non-empty ThirdDataId marks a third-party item. Types 1, 2, 3 and 5 show a provider
		// name, type 3 also shows the item_img_tg badge, and other types leave both hidden.
		if (!TextUtils.isEmpty(bean.getThirdDataId())) {
			if (bean.getBusinessType() == 1) {// 同程
				holder.item_third_hotel.setVisibility(View.VISIBLE);
				holder.item_third_hotel.setText("同程旅游");
			} else if (bean.getBusinessType() == 2) {// 艺龙
				holder.item_third_hotel.setVisibility(View.VISIBLE);
				holder.item_third_hotel.setText("艺龙");
			} else if (bean.getBusinessType() == 3) {// 团购
				holder.item_img_tg.setVisibility(View.VISIBLE);
				holder.item_third_hotel.setVisibility(View.VISIBLE);
				holder.item_third_hotel.setText("百度糯米");
			} else if (bean.getBusinessType() == 5) {// 百度糯米
				holder.item_third_hotel.setVisibility(View.VISIBLE);
				holder.item_third_hotel.setText("百度糯米");
			}
		}
		return convertView;
	}

	/**
	 * 跳转到网页页面。
	 */
	private void goToXWebViewActivity(HotelBean bean) {
		Intent intent = new Intent(context, XWebViewActivity.class);
		intent.putExtra("url", bean.getDetailUrl());
		// Along with the detail URL, isThirdData passes whether ThirdDataId is non-empty; null and
		// empty both give false.
		String thirdDataId = bean.getThirdDataId();
		if (TextUtils.isEmpty(thirdDataId)) {
			intent.putExtra("isThirdData", false);
		} else {
			intent.putExtra("isThirdData", true);
		}
		context.startActivity(intent);
	}

	/**
	 * Fills a row's tv_hide_* views and iv_hide_icon with a price, plus a source icon and label
	 * taken from the bean.
	 */
	private void showHideLayout(ViewHolder holder, HotelBean hotelBean) {
		float price = 0;
		if (hotelBean.getLowestPrice() > 0) {
			price = hotelBean.getLowestPrice();
		}

		// A zero or negative price shows the free label; otherwise the raw float is shown, so 99.5
		// becomes ￥99.5 with no suffix.
		if (price <= 0) {
			String str = "免费";
			holder.tv_hide_start.setVisibility(View.INVISIBLE);
			holder.item_hide_money.setText(str);
		} else {
			holder.item_hide_money.setText("￥" + price);
		}

		holder.tv_hide_start.setVisibility(View.VISIBLE);

		// Without a ThirdDataId, the app's own icon and source label are used, and the group-buy
		// tag shows only for type 3. With one, types 1, 2, 3 and 5 each set a provider icon and
		// label, and only type 3 shows the group-buy tag and hides the start marker.
		if (TextUtils.isEmpty(hotelBean.getThirdDataId())) {
			holder.item_hide_icon.setImageResource(R.drawable.appicon);
			holder.item_hide_provenancee.setText("风景网");
			if (hotelBean.getBusinessType() == 3) {
				holder.tv_hide_group_buy.setVisibility(View.VISIBLE);
			} else {
				holder.tv_hide_group_buy.setVisibility(View.GONE);
			}
		} else {
			if (hotelBean.getBusinessType() == 1) {
				holder.tv_hide_group_buy.setVisibility(View.GONE);
				holder.item_hide_icon.setImageResource(R.drawable.tongcheng);
				holder.item_hide_provenancee.setText("同程旅游");
			} else if (hotelBean.getBusinessType() == 2) {
				holder.tv_hide_group_buy.setVisibility(View.GONE);
				holder.item_hide_icon.setImageResource(R.drawable.yilong);
				holder.item_hide_provenancee.setText("艺龙");
			} else if (hotelBean.getBusinessType() == 3) {
				holder.tv_hide_group_buy.setVisibility(View.VISIBLE);
				holder.item_hide_icon.setImageResource(R.drawable.baidunuomi);
				holder.item_hide_provenancee.setText("百度糯米");
				holder.tv_hide_start.setVisibility(View.INVISIBLE);
			} else if (hotelBean.getBusinessType() == 4) {
				holder.tv_hide_group_buy.setVisibility(View.GONE);
			} else if (hotelBean.getBusinessType() == 5) {// 百度糯米
				holder.tv_hide_group_buy.setVisibility(View.GONE);
				holder.item_hide_icon.setImageResource(R.drawable.baidunuomi);
				holder.item_hide_provenancee.setText("百度糯米");
			} else {
				holder.tv_hide_group_buy.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Caches a row's child views so that findViewById runs only when the row is first inflated;
	 * each row keeps one instance in its tag.
	 */
	class ViewHolder {
		ImageView item_img, item_img_tg, item_hide_icon;
		TextView item_title, item_price, item_msg, item_distance, item_type,
				item_third_hotel, item_hide_provenancee, item_hide_money,
				tv_hide_group_buy, tv_hide_start;
		View item_divider;
	}
}
