package cn.welnovel.act.ticket;

import org.json.JSONObject;

import java.net.URLEncoder;

import cn.welnovel.data.AppState;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetRequest;

/**
 * Places the ticket order (with the pick-up person's ID number) and fills activity.order from the
 * JSON reply; posts 1 when OrderOK is "1", 2 when the server refused, 0 when it gave no answer.
 */
class SubmitRunnable implements Runnable {
	final TicketingFillInActivtity activity;

	SubmitRunnable(TicketingFillInActivtity activity) {
		this.activity = activity;
	}

	/** The order query; the ID-free order leaves the card out. */
	String query(boolean withCard) {
		TicketingFillInActivtity a = activity;
		String q = "serviceface/server.aspx?flag=5&PID=" + a.productId
				+ "&Num=" + a.numView.getText()
				+ "&TourTime=" + enc(a.travelTimeButton.getText().toString())
				+ "&TName=" + enc(a.pqNameEdit.getText().toString().trim())
				+ "&TPhone=" + enc(a.qpPhoneEdit.getText().toString().trim())
				+ "&UID=" + AppState.prefs.getString("userid");
		if (withCard) {
			q += "&TIDCard=" + enc(a.qpCardEdit.getText().toString().trim());
		}
		if (a.inputValue != null) {
			q += "&Remark=" + enc(a.inputValue);
		}
		return q;
	}

	static String enc(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	@Override
	public void run() {
		send(query(true));
	}

	void send(String query) {
		String reply = null;
		try {
			reply = GetRequest.getstring(Config.URL + query);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (reply == null) {
			activity.handler.sendEmptyMessage(0);
			return;
		}
		try {
			JSONObject o = new JSONObject(reply);
			activity.order.setOrderOK(o.optString("OrderOK"));
			activity.order.setMsg(o.optString("Msg"));
			activity.order.setOID(o.optString("OID"));
			activity.order.setProductName(o.optString("ProductName"));
			activity.order.setTotal(o.optString("Total"));
			activity.order.setPayType(o.optString("PayType"));
			activity.handler.sendEmptyMessage("1".equals(activity.order.getOrderOK()) ? 1 : 2);
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
