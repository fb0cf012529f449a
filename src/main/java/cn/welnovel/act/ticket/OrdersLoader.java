package cn.welnovel.act.ticket;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;

import cn.welnovel.data.AppState;
import cn.welnovel.domain.TicketOrder;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetRequest;

/**
 * Loads page currentPage of the user's ticket orders (status filter of queryInfo), appends them
 * to orders and posts 1; 0 when the server gave no answer.
 */
class OrdersLoader implements Runnable {
	private final MyTicketOrdersActivity activity;

	OrdersLoader(MyTicketOrdersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String reply = GetRequest.getstring(Config.URL + "serviceface/server.aspx?flag=6&UID="
					+ AppState.userId + "&Status=" + URLEncoder.encode(activity.queryInfo.getStatus(), "UTF-8")
					+ "&Page=" + activity.currentPage);
			JSONObject o = new JSONObject(reply);
			JSONArray list = o.getJSONArray("List");
			for (int i = 0; i < list.length(); i++) {
				JSONObject r = list.getJSONObject(i);
				activity.orders.add(new TicketOrder(r.optString("OrderID"), r.optString("OrderCode"),
						r.optString("ProductName"), r.optString("Price"), r.optString("Num"),
						r.optString("Total"), r.optString("Status"), r.optString("Time")));
			}
			activity.totalPages = o.optInt("PageCount");
			activity.currentPage++;
			activity.handler.sendEmptyMessage(1);
		} catch (Throwable e) {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
