/*
 * Renders each Rate as a room row showing the room name, the rate plan in parentheses, the average
 * price and the bed type. It uses the same tag-held ViewHolder reuse as the other list adapters.
 */
package cn.welnovel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.Rate;
import cn.welnovel.domain.RoomInfo;

public class HotelRoomListAdapter extends ArrayListAdapter<Rate> {
	public HotelRoomListAdapter(Activity context) {
		super(context);
	}

	static class ViewHolder {
		TextView hotelRoomTextView;
		TextView hotelBreakfastTextView;
		TextView hotelPriceTextView;
		TextView hotelBedTextView;
	}

	/**
	 * These fields hold only the most recently bound item; each getView overwrites them before
	 * use.
	 */
	Rate rate;
	RoomInfo roomInfo;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater mInflater = mContext.getLayoutInflater();
			convertView = mInflater.inflate(
					R.layout.activity_hotel_room_list_row, null);
			holder = new ViewHolder();
			holder.hotelRoomTextView = (TextView) convertView
					.findViewById(R.id.hotel_room_TextView);
			holder.hotelBreakfastTextView = (TextView) convertView
					.findViewById(R.id.hotel_breakfast_TextView);
			holder.hotelPriceTextView = (TextView) convertView
					.findViewById(R.id.hotel_price_TextView);
			holder.hotelBedTextView = (TextView) convertView
					.findViewById(R.id.hotel_bed_TextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		rate = mList.get(position);
		roomInfo = rate.getRoomInfo();
		String roomName = roomInfo.getRoomName();
		// Defaults apply when rate is null: "不含早餐" as the plan text and "0" as the price.
		String breakfast = "不含早餐";
		String bedType = roomInfo.getBedType();
		String averagePrice = "0";
		if (rate != null) {
			breakfast = rate.getRatePlanName();
			averagePrice = rate.getAveragePrice();
		}
		holder.hotelRoomTextView.setText(roomName);
		// Example: a plan named "含早" renders as "(含早)", and a price of "299" renders as "￥299".
		holder.hotelBreakfastTextView.setText("(" + breakfast + ")");
		holder.hotelPriceTextView.setText("￥" + averagePrice);
		holder.hotelBedTextView.setText(bedType);
		return convertView;
	}
}
