package cn.welnovel.act.ticket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import cn.welnovel.R;

/**
 * My ticket orders: back, and the status filter ("全部订单" bar): a choice of status reloads the
 * list from page 1.
 */
class ClickListener implements View.OnClickListener {
	private final MyTicketOrdersActivity activity;

	ClickListener(MyTicketOrdersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.fanhui) {
			activity.finish();
			return;
		}
		activity.statusTitles = new String[] { "全部订单", "未支付", "已支付", "已取消" };
		activity.dialog = new AlertDialog.Builder(activity).setItems(activity.statusTitles,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						activity.allOrdersText.setText(activity.statusTitles[which]);
						activity.queryInfo.setStatus(which == 0 ? "" : activity.statusTitles[which]);
						activity.orders.clear();
						activity.currentPage = 1;
						activity.onLogin();
					}
				}).show();
	}
}
