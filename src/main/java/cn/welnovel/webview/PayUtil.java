package cn.welnovel.webview;

import android.app.Activity;
import android.widget.Toast;

/**
 * Pays an order of a web page (the page's Pay(data,type) call). No payment service is available in
 * this build: the order stays unpaid, so no pay_success broadcast is ever sent, and the user is told.
 */
public class PayUtil {

	private Activity activity;
	/** The payment kind the page asked for. */
	private int type;

	public PayUtil(Activity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	/**
	 * data is the order the page handed over. Nothing is paid.
	 */
	public void loadPayPage(String data) {
		Toast.makeText(activity, "暂不支持支付，订单未支付", Toast.LENGTH_SHORT).show();
	}
}
