package cn.welnovel.act.ticket;

import android.content.Intent;
import android.view.View;

import cn.welnovel.data.AppState;

/** "Pay now" on the order summary: opens the card payment form for the order shown. */
class SubmitClickListener implements View.OnClickListener {
	private final OrderSubmitActivity activity;

	SubmitClickListener(OrderSubmitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent from = activity.getIntent();
		Intent intent = new Intent(activity, TicketPayActivity.class);
		intent.putExtra("OrderID", from.getStringExtra("OID"));
		intent.putExtra("OrderCode", from.getStringExtra("OID"));
		intent.putExtra("PayMoney", from.getStringExtra("Total"));
		intent.putExtra("ProductName", from.getStringExtra("ProductName"));
		intent.putExtra("BankName", from.getStringExtra("PayType"));
		intent.putExtra("trueName", AppState.prefs.getString("TrueName"));
		intent.putExtra("moble", AppState.prefs.getString("userphone"));
		intent.putExtra("IDNum", AppState.prefs.getString("IDNumber"));
		activity.startActivity(intent);
	}
}
