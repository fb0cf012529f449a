package cn.welnovel.act.ticket;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.welnovel.R;
import cn.welnovel.view.ToastUtil;

/**
 * 1: the order was placed, the summary opens; 2: the server's message; 6: the ID number is
 * missing; 0: no answer.
 */
class FillInHandler extends Handler {
	private final TicketingFillInActivtity activity;

	FillInHandler(TicketingFillInActivtity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 1:
			Intent intent = new Intent(activity, OrderSubmitActivity.class);
			intent.putExtra("OID", activity.order.getOID());
			intent.putExtra("ProductName", activity.order.getProductName());
			intent.putExtra("Total", activity.order.getTotal());
			intent.putExtra("PayType", activity.order.getPayType());
			intent.putExtra("Postion", activity.takeTicketAddress);
			intent.putExtra("chuyou", activity.travelTimeButton.getText().toString());
			intent.putExtra("pingzheng", activity.voucherView.getText().toString());
			intent.putExtra("duipiao", activity.ticketTimeView.getText().toString());
			activity.startActivity(intent);
			break;
		case 2:
			ToastUtil.show(activity, activity.order.getMsg());
			break;
		case 6:
			ToastUtil.show(activity, "请填写取票人身份证号");
			break;
		default:
			ToastUtil.show(activity, R.string.neterror);
		}
	}
}
