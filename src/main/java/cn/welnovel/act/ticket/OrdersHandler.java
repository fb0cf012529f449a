package cn.welnovel.act.ticket;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.welnovel.R;
import cn.welnovel.domain.TicketOrder;
import cn.welnovel.view.ToastUtil;

/**
 * 1: shows the orders loaded so far ("无订单" tip when none); 3: the list reached its end, the next
 * page loads; 0: no answer; -1: offline.
 */
class OrdersHandler extends Handler {
	private final MyTicketOrdersActivity activity;
	private boolean loading;

	OrdersHandler(MyTicketOrdersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			loading = false;
			activity.loadingDialog.dismiss();
			List<String> rows = new ArrayList<String>();
			for (TicketOrder o : activity.orders) {
				rows.add(o.getProductName() + "  ×" + o.getNum() + "  ￥" + o.getTotal() + "\n"
						+ o.getStatus() + "  " + o.getTime());
			}
			int first = activity.orderList.getFirstVisiblePosition();
			activity.orderList.setAdapter(new ArrayAdapter<String>(activity,
					android.R.layout.simple_list_item_1, rows));
			activity.orderList.setSelection(first);
			activity.loadedCount = rows.size();
			activity.tipsText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
			activity.tipsText.setText("无订单");
			break;
		case 3:
			if (!loading) {
				loading = true;
				new Thread(new OrdersLoader(activity)).start();
			}
			break;
		case 0:
			loading = false;
			activity.loadingDialog.dismiss();
			ToastUtil.show(activity, R.string.netException);
			break;
		default:
			ToastUtil.show(activity, R.string.neterror);
		}
	}
}
