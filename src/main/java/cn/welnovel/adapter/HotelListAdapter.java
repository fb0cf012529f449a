/*
 * Binds HotelDetail items to hotel list rows. getView inflates a row or reuses one through a
 * ViewHolder kept in the view's tag, then fills in name, address, price, 30-day sales, a score
 * badge and an optional distance. Thumbnails go through one afinal FinalBitmap loader per adapter.
 * The user position given to the constructor is fixed for the adapter's life and decides whether
 * distances appear.
 */
package cn.welnovel.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.HotelDetail;
import cn.welnovel.util.StrUtil;
import cn.welnovel.view.BitmapUtil;

import net.tsz.afinal.FinalBitmap;

public class HotelListAdapter extends ArrayListAdapter<HotelDetail> {
	private Activity mContext;
	private FinalBitmap mImageLoader;
	/**
	 * The same decoded icon serves as both the loading and the failure placeholder, so the two
	 * states look alike.
	 */
	private Bitmap loadingBitmap, loadfailBitmap;
	/**
	 * User coordinates; a zero in either one is treated as no known position and hides the
	 * distance text.
	 */
	private double lat, lng;

	public HotelListAdapter(Activity context, double lat, double lng) {
		super(context);
		this.mContext = context;
		this.lat = lat;
		this.lng = lng;
		mImageLoader = FinalBitmap.create(context);
		loadfailBitmap = BitmapUtil.ReadBitmapById(mContext, R.drawable.icon);
		loadingBitmap = loadfailBitmap;
	}

	static class ViewHolder {
		ImageView image;
		TextView hotelNameTextView;
		TextView chengJiaoNumTextView;
		TextView hotelAddressTextView;
		TextView hotelPriceTextView;
		TextView hotelScoreTextView;
		ImageView hotelScoreImage;
		TextView hotelDistanceTextView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means a new row: the child views are looked up once and cached in the
		// tag, so reused rows skip findViewById.
		if (convertView == null) {
			LayoutInflater mInflater = mContext.getLayoutInflater();
			convertView = mInflater.inflate(R.layout.activity_hotel_list_row,
					null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.hotel_img);
			holder.hotelNameTextView = (TextView) convertView
					.findViewById(R.id.hotel_name);
			holder.chengJiaoNumTextView = (TextView) convertView
					.findViewById(R.id.chengjiao_num);
			holder.hotelAddressTextView = (TextView) convertView
					.findViewById(R.id.hotel_address);
			holder.hotelPriceTextView = (TextView) convertView
					.findViewById(R.id.hotel_price);
			holder.hotelScoreTextView = (TextView) convertView
					.findViewById(R.id.score_num);
			holder.hotelScoreImage = (ImageView) convertView
					.findViewById(R.id.score_img);
			holder.hotelDistanceTextView = (TextView) convertView
					.findViewById(R.id.hotel_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HotelDetail info = mList.get(position);
		String hotelName = info.getName();
		String hotelAddress = info.getAddress();
		String score = info.getScore();
		int chenJiaoNum = info.getMonthSaleCount();
		int minPrice = info.getMinPrice();
		String iconPath = info.getImgThumb();
		// trim strips stray whitespace from the thumbnail URL; the path must be non-null or trim
		// throws.
		mImageLoader.display(holder.image, iconPath.trim(), loadingBitmap,
				loadfailBitmap);
		holder.hotelNameTextView.setText(hotelName);
		holder.hotelAddressTextView.setText(hotelAddress);
		holder.hotelPriceTextView.setText("￥" + minPrice);
		holder.chengJiaoNumTextView.setText("30天成交" + chenJiaoNum + "笔");
		holder.hotelScoreTextView.setText(score + "分");
		// Only the exact strings "1" to "5" pick a matching badge; anything else, such as "4.5" or
		// null, falls to the last branch.
		if ("1".equals(score)) {
			holder.hotelScoreImage
					.setBackgroundResource(R.drawable.vacation_info_score_01);
		} else if ("2".equals(score)) {
			holder.hotelScoreImage
					.setBackgroundResource(R.drawable.vacation_info_score_02);
		} else if ("3".equals(score)) {
			holder.hotelScoreImage
					.setBackgroundResource(R.drawable.vacation_info_score_03);
		} else if ("4".equals(score)) {
			holder.hotelScoreImage
					.setBackgroundResource(R.drawable.vacation_info_score_04);
		} else if ("5".equals(score)) {
			holder.hotelScoreImage
					.setBackgroundResource(R.drawable.vacation_info_score_05);
		} else {
			// The fallback shows the five-point badge and overwrites the text set above, so a
			// score of "4.5" displays as "5分".
			holder.hotelScoreImage
					.setBackgroundResource(R.drawable.vacation_info_score_05);
			holder.hotelScoreTextView.setText("5分");
		}
		// Example: lat 0 with lng 116.4 counts as no location and sets empty text, which also
		// clears a distance left on a recycled row.
		if (lat != 0 && lng != 0) {
			// The hotel coordinates pass through Double.valueOf, and StrUtil.gps2km then turns the
			// two points into the string shown with a km suffix.
			double hotelLat = Double.valueOf(info.getGoogleLat());
			double hotelLng = Double.valueOf(info.getGoogleLon());
			String distance = StrUtil
					.gps2km(lat, lng, hotelLat, hotelLng);
			holder.hotelDistanceTextView.setText(distance + "km");
		} else {
			holder.hotelDistanceTextView.setText("");
		}
		return convertView;
	}
}
