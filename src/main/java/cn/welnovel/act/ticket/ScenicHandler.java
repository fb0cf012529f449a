package cn.welnovel.act.ticket;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.welnovel.R;
import cn.welnovel.domain.TicketProduct;
import cn.welnovel.view.ToastUtil;

/**
 * 1: lists the products ("name ￥price"); a tap opens the order form with the product's fields.
 * 0: the products could not be loaded.
 */
class ScenicHandler extends Handler {
	private final TicketScenicdeTailedActivity activity;

	ScenicHandler(TicketScenicdeTailedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		if (msg.what != 1) {
			ToastUtil.show(activity, R.string.neterror);
			return;
		}
		final List<TicketProduct> products = activity.scenicDetail.getProducts();
		List<String> rows = new ArrayList<String>();
		for (TicketProduct p : products) {
			rows.add(p.getName() + "  ￥" + p.getSalePrice());
		}
		activity.ticketList.setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, rows));
		activity.ticketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TicketProduct p = products.get(position);
				Intent intent = new Intent(activity, TicketingFillInActivtity.class);
				intent.putExtra("Name", p.getName());
				intent.putExtra("SalePrice", p.getSalePrice());
				intent.putExtra("ProductID", p.getProductID());
				intent.putExtra("PJiangJin", p.getBonus());
				intent.putExtra("PayMent", p.getPayMent());
				intent.putExtra("singleticket", p.getStartTime());
				intent.putExtra("GetTicketTypeId", "0");
				intent.putExtra("TakeTicketAddress", p.getTakeTicketAddress());
				intent.putExtra("ExChangeName", p.getExChangeName());
				intent.putExtra("StartTime", p.getStartTime());
				intent.putExtra("EndTime", p.getEndTime());
				intent.putExtra("defefasd", p.getStartTime() + "至" + p.getEndTime());
				activity.startActivity(intent);
			}
		});
	}
}
