/*
 * Builds the rows of a list of orders, with one OrderAll per row. getView inflates list_item_all
 * once for each new view and caches its widgets in a ViewHolder kept as the view's tag. It then
 * fills the order-level texts and shows one of three detail panels, chosen by the order's business
 * type and filled from its first OrderItem. setStatus turns the numeric order status into a label.
 * Thumbnails go through a FinalBitmap loader that is created once per adapter.
 */
package smartcity.mineui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnovel.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import smartcity.mineui.bean.OrderAll;
import smartcity.mineui.bean.OrderItem;
import smartcity.util.StringUtils;

public class AllAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The caller's list is held by reference, so edits to it appear after notifyDataSetChanged. A
	 * null list makes getCount throw.
	 */
	private List<OrderAll> allLists;
	private Context mContext;
	private FinalBitmap mImageLoader;
	/**
	 * This is reassigned at the start of every getView call before any use, so it always refers to
	 * the row being bound at that moment.
	 */
	private ViewHolder holder;

	public AllAdapter(Context context, List<OrderAll> allLists) {
		inflater = LayoutInflater.from(context);
		this.allLists = allLists;
		mContext = context;
		// One loader per adapter instance, shared by the thumbnail of every row.
		mImageLoader = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return allLists.size();
	}

	@Override
	public OrderAll getItem(int position) {
		return allLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so a row's id changes when items are inserted or removed
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated. Any recycled view is assumed to come from this
		// adapter and to carry a ViewHolder tag, which the else branch casts.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_all, null);
			holder = new ViewHolder();
			holder.tvOrderNO = (TextView) convertView
					.findViewById(R.id.tv_order_code_all);			
			holder.tvAllName = (TextView) convertView
					.findViewById(R.id.tv_native_all);
			holder.tvLeftCount = (TextView) convertView
					.findViewById(R.id.tv_left_count);
			holder.tvAllStatue = (TextView) convertView
					.findViewById(R.id.tv_all_statue);
			holder.rlHotel = (RelativeLayout) convertView
					.findViewById(R.id.rl_hotel);
			holder.rlTicket = (RelativeLayout) convertView
					.findViewById(R.id.rl_ticket);
			holder.rlNative = (RelativeLayout) convertView
					.findViewById(R.id.rl_native);
			// Panel children are looked up within their own panel rather than across the whole
			// row.
			holder.imgNameTicket = (ImageView) holder.rlTicket
					.findViewById(R.id.img_name_ticket);
			holder.tvNameTicket = (TextView) holder.rlTicket
					.findViewById(R.id.tv_name_ticket);
			holder.tvEntryTimeTicket = (TextView) holder.rlTicket
					.findViewById(R.id.tv_entry_time_ticket);
			holder.tvNumberHouseTicket = (TextView) holder.rlTicket
					.findViewById(R.id.tv_number_house_ticket);
			holder.tvOutDateTicket = (TextView) holder.rlTicket
					.findViewById(R.id.tv_out_date_ticket);
			holder.imgNameHotel = (ImageView) holder.rlHotel
					.findViewById(R.id.img_name_hotel);
			holder.tvNameHotel = (TextView) holder.rlHotel
					.findViewById(R.id.tv_name_hotel);
			holder.tvOffDateHotel = (TextView) holder.rlHotel
					.findViewById(R.id.tv_off_date_hotel);
			holder.tvOutDateHotel = (TextView) holder.rlHotel
					.findViewById(R.id.tv_out_date_hotel);
			holder.tvNumberHouseHotel = (TextView) holder.rlHotel
					.findViewById(R.id.tv_number_house_hotel);
			holder.tvRoomNightsHotel = (TextView) holder.rlHotel
					.findViewById(R.id.tv_room_nights_hotel);
			holder.tvUtilPriceHotel = (TextView) holder.rlHotel
					.findViewById(R.id.tv_util_price_hotel);
			holder.imgNameNative = (ImageView) holder.rlNative
					.findViewById(R.id.img_name_native);
			holder.tvNameNative = (TextView) holder.rlNative
					.findViewById(R.id.tv_name_native);
			holder.tvNumberHouseNative = (TextView) holder.rlNative
					.findViewById(R.id.tv_number_house_native);
			holder.tvUtilPriceNative = (TextView) holder.rlNative
					.findViewById(R.id.tv_util_price_native);
			// Storing the holder as the tag lets later calls for this view skip every
			// findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Type and status are read before the try block, so the status label and the order texts
		// below are still filled when the item lookup fails.
		OrderAll o = getItem(position);
		final int type = o.getBusinessType();
		int statue = o.getOrderStatus();
		// A null or empty item list throws here. The catch below then hides all three panels, so
		// the row shows none of the panels and texts of the view it recycled.
		try {
			OrderItem item = o.getOrderItems().get(0);
			switch (type) {
			// Type 1 shows only the ticket panel. For example, an item with count 2 and unit price
			// "30" yields the texts "数量:2张" and "单价:30元".
			case 1:
				// 门票
				holder.rlTicket.setVisibility(View.VISIBLE);
				holder.rlHotel.setVisibility(View.GONE);
				holder.rlNative.setVisibility(View.GONE);
				holder.tvNameTicket.setText(item.getProductName());
				holder.tvEntryTimeTicket.setText("入景区日期：" + item.getTravelTime());
				holder.tvNumberHouseTicket.setText("数量:" + item.getCount() + "张");
				holder.tvOutDateTicket.setText("单价:" + item.getUnitPrice() + "元");
				// The default icon is set first, so a recycled row does not keep the previous
				// order's thumbnail when this item has none.
				holder.imgNameTicket
						.setImageResource(R.drawable.appicon);
				if (!StringUtils.isNull(item.getThumbSrc())) {
					// A source rejected by StringUtils.isNull, or equal to the literal text null,
					// leaves the default icon in place.
					if (!"null".equals(item.getThumbSrc())) {
						mImageLoader.display(holder.imgNameTicket,
								item.getThumbSrc());
					}
				}
				break;
			// Type 2 shows only the hotel panel, with check-in, check-out, room count, nights and
			// unit price taken from the same first item.
			case 2:
				holder.rlTicket.setVisibility(View.GONE);
				holder.rlHotel.setVisibility(View.VISIBLE);
				holder.rlNative.setVisibility(View.GONE);
				holder.tvNameHotel.setText(item.getProductName());
				holder.tvOffDateHotel.setText("入住日期：" + item.getEntryTime());
				holder.tvOutDateHotel.setText("离店日期：" + item.getOffTime());
				holder.tvNumberHouseHotel.setText("数量：" + item.getCount() + "间");
				holder.tvRoomNightsHotel.setText("入住：" + item.getRoomNights()
						+ "晚");
				holder.tvUtilPriceHotel.setText("单价：" + item.getUnitPrice() + "元");
				holder.imgNameHotel
						.setImageResource(R.drawable.appicon);
				if (!StringUtils.isNull(item.getThumbSrc())) {
					if (!"null".equals(item.getThumbSrc()))
						mImageLoader.display(holder.imgNameHotel,
								item.getThumbSrc());
				}
				break;
			// Types 3 and 4 fill the native panel in the same way. Only the first item of the
			// order is shown, whatever the list's size.
			case 3:
				holder.rlTicket.setVisibility(View.GONE);
				holder.rlHotel.setVisibility(View.GONE);
				holder.rlNative.setVisibility(View.VISIBLE);
				holder.tvNameNative.setText(item.getProductName());
				holder.tvNumberHouseNative.setText("数量:" + item.getCount() + "份");
				holder.tvUtilPriceNative.setText("单价:" + item.getUnitPrice() + "元");
				holder.imgNameNative
						.setImageResource(R.drawable.appicon);
				if (!StringUtils.isNull(item.getThumbSrc())) {
					if (!"null".equals(item.getThumbSrc())) {
						mImageLoader.display(holder.imgNameNative,
								item.getThumbSrc());
					}
				}
				break;
			case 4:
				holder.rlTicket.setVisibility(View.GONE);
				holder.rlHotel.setVisibility(View.GONE);
				holder.rlNative.setVisibility(View.VISIBLE);
				holder.tvNameNative.setText(item.getProductName());
				holder.tvNumberHouseNative.setText("数量:" + item.getCount() + "份");
				holder.tvUtilPriceNative.setText("单价:" + item.getUnitPrice() + "元");
				holder.imgNameNative
						.setImageResource(R.drawable.appicon);
				if (!StringUtils.isNull(item.getThumbSrc())) {
					if (!"null".equals(item.getThumbSrc())) {
						mImageLoader.display(holder.imgNameNative,
								item.getThumbSrc());
					}
				}
				break;
			}
		} catch (Exception e) {
			holder.rlTicket.setVisibility(View.GONE);
			holder.rlHotel.setVisibility(View.GONE);
			holder.rlNative.setVisibility(View.GONE);
		}
		setStatus(statue, holder.tvAllStatue);
		holder.tvOrderNO.setText("订单编号: " + o.getOrderNo());
		holder.tvAllName.setText(o.getBusinessName());
		// TotalAmount is a double, so string concatenation prints 88.0 for a whole amount, and the
		// text becomes "总金额: 88.0元".
		holder.tvLeftCount.setText("总金额: " + o.getTotalAmount() + "元");

		return convertView;
	}

	/**
	 * Maps status codes 1 to 11 to fixed labels, one per case.
	 */
	private void setStatus(int statue, TextView tvAllStatue) {
		switch (statue) {
		case 1:
			tvAllStatue.setText("等待付款");
			break;
		case 2:
			tvAllStatue.setText("等待发货");
			break;
		case 3:
			tvAllStatue.setText("等待收货");
			break;
		case 4:
			tvAllStatue.setText("已支付");
			break;
		case 5:
			tvAllStatue.setText("交易关闭");
			break;
		case 6:
			tvAllStatue.setText("申请退款");
			break;
		case 7:
			tvAllStatue.setText("已退款");
			break;
		case 8:
			tvAllStatue.setText("交易成功");
			break;
		case 9:
			tvAllStatue.setText("确认退款");
			break;
		case 10:
			tvAllStatue.setText("商户已接单");
			break;
		case 11:
			tvAllStatue.setText("商户不接单");
			break;
		}

	}

	/**
	 * Holds direct references to every widget the row updates. One instance is created per
	 * inflated view.
	 */
	private static class ViewHolder {
		public TextView tvOrderNO;
		public TextView tvAllName;
		public TextView tvLeftCount;
		public TextView tvAllStatue;

		// 三种布局
		public RelativeLayout rlHotel;
		public RelativeLayout rlTicket;
		public RelativeLayout rlNative;

		// rlTicket控件
		public ImageView imgNameTicket;
		public TextView tvNameTicket;
		public TextView tvEntryTimeTicket;
		public TextView tvNumberHouseTicket;
		public TextView tvOutDateTicket;

		// rlHotel控件
		public ImageView imgNameHotel;
		public TextView tvNameHotel;
		public TextView tvOffDateHotel;
		public TextView tvOutDateHotel;
		public TextView tvNumberHouseHotel;
		public TextView tvRoomNightsHotel;
		public TextView tvUtilPriceHotel;

		// rlNative布局
		public ImageView imgNameNative;
		public TextView tvNameNative;
		public TextView tvNumberHouseNative;
		public TextView tvUtilPriceNative;

	}
}
