package cn.welnovel.act.ticket;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.welnovel.domain.TicketOrder;

/** A tap on an order opens its details. */
class OrderItemClickListener implements AdapterView.OnItemClickListener {
	private final MyTicketOrdersActivity activity;

	OrderItemClickListener(MyTicketOrdersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TicketOrder o = activity.orders.get(position);
		Intent intent = new Intent(activity, TicketingOrderDetailsActivity.class);
		intent.putExtra("orderNum", o.getOrderCode());
		intent.putExtra("orderStatu", o.getStatus());
		intent.putExtra("onePrice", o.getPrice());
		intent.putExtra("ProductName", o.getProductName());
		intent.putExtra("orderID", o.getOrderId());
		activity.startActivity(intent);
	}
}
