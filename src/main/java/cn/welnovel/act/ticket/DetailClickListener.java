package cn.welnovel.act.ticket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import cn.welnovel.R;

/** Order details: back, and cancel (after a confirm). */
class DetailClickListener implements View.OnClickListener {
	private final TicketingOrderDetailsActivity activity;

	DetailClickListener(TicketingOrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ticketorderdetailback) {
			activity.goBack();
			return;
		}
		activity.cancelDialog = new AlertDialog.Builder(activity).setMessage("确定取消该订单？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						activity.cancelOrder();
					}
				}).setNegativeButton("取消", null).show();
	}
}
